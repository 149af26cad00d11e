package ssa;

/**
 * This class contains system constants which must be used in a system.
 *
 */
class s_Const {

// _SRVRPC_RPCMODE: mask values
  static final boolean IS_SRVRPC_RPCMODE_EXTSYNC = true; // append ***.extsync

  /**
   * RPC mode bits are distinct powers of two so that they can be combined by OR.
   */
  static final int SRVRPC_RPCMODE_TVALASVTPL = 0x01;
  static final int SRVRPC_RPCMODE_CLOSECUR = 0x02;
  static final int SRVRPC_RPCMODE_EXTSYNC = 0x04;
  static final int SRVRPC_RPCMODE_RPCSEQNO = 0x08;
  static final int SRVRPC_RPCMODE_BLOBCRC = 0x10;
  static final int SRVRPC_RPCMODE_UNICODEDATA = 0x20;
  static final int SRVRPC_RPCMODE_UNICODESQL = 0x40;
  static final int SRVRPC_RPCMODE_SRVSIDE = 0x80;
  static final int SRVRPC_RPCMODE_EXTREPLY = 0x100;

// extsync: sync state, attached to *.extsync
  static final int SC_SYNCST_NONE = 0;
  /**
   * Sync states are plain codes, not bits.
   */
  static final int SC_SYNCST_MUSTSYNC = 1;
  static final int SC_SYNCST_SYNCDONE = 2;

// the following values are internal to the ssa jdbc driver only.
  static final int SRVRPC_MAXDATALEN = 65520; //FFF0h must be the same as KT

  /**
   * Maximum length of the client identifier string.
   */
  static final int CLI_ID_LENGTH = 254; // Client identifier, user/machine/pid

  /**
   * These byte bounds do not match Java's byte range of -128..127.
   */
  static final int MIN_BYTE = -127;
  static final int MAX_BYTE = 255;
  static final int MIN_SHORT = -32768;
  /**
   * This is one more than Short.MAX_VALUE. Adding it to a year, or subtracting MIN_SHORT, moves by
   * 32768 either way.
   */
  static final int MAX_SHORT = 32768;
  /**
   * Declared as long to hold the full int range without a cast.
   */
  static final long MIN_INT = -2147483648;
  static final long MAX_INT = 2147483647;
  static final String SLASH = "/";

  /*
   ************** remote procedure called *********************
   */
  // SERVER SIDE code selector:
// struct s_16 (2byte int) from/to the server and used to
// decide which method to call

// Cs_ConnectWithProli initiates a connect, used to contain the Java version
  static final short SRVRPC_JAVA_CLIENT = 6;
  /**
   * Sent with the connect request.
   */
  static final short SRVRPC_JAVA_VERSION = 1;
// client form class, ie Cs_ConnectWithProli x = .., x.SC_FORM_CLASS
  static final short SRVRPC_SQL_CLASS = 1;
// client frame class, ie .., x.class == Cs_ConnectWithProli, x.SC_FRAME_CLASS
  static final short SRVRPC_JAVA_CLASS = 9;

  /**
   * Each code selects the server-side routine to call.
   */
  static final short SRVRPC_JAVA_CONNECT = 0;
  static final short SRVRPC_SQL_DISCONNECT = 1;

//obsolete initiates statement and execute immediately the statement
  static final short SRVRPC_SQL_STATEMENT_INIT = 2;

  static final short SRVRPC_SQL_STATEMENT_DONE = 3;
  static final short SRVRPC_SQL_STATEMENT_EXECUTE = 4;
  static final short SRVRPC_SQL_STATEMENT_FETCH = 5;
  static final short SRVRPC_SQL_TRANSOPT = 6;
  static final short SRVRPC_SQL_CONTROL = 7;
  static final short SRVRPC_SQL_STATEMENT_DAX = 8;
  static final short SRVRPC_SQL_STATEMENT_DAXCANCEL = 9;
  static final short SRVRPC_SQL_STATEMENT_RBLOB = 10;
  static final short SRVRPC_SQL_STATEMENT_RBLOBCANCEL = 11;

// previous: Cs_ConnectWithProli, different to Cs_Connect with call proli r
  static final short SRVRPC_SQL_CONNECTWITHPROLI = 13;
// previous: s_Control2, calls either Cs_Control2, Cs_ControlCall2
  static final short SRVRPC_SQL_CONTROLWITHPROLI = 14;
// replaces obsolete Cs_StatementInit
  static final short SRVRPC_SQL_STATEMENT_INITWITHPROLI = 15;
// replaces obsolete Cs_StatementExecute
  static final short SRVRPC_SQL_STATEMENT_EXECWITHPROLI = 16;
  static final short SRVRPC_SQL_STATEMENT_CANCEL = 17;

  /**
   * This is the code for batch execution.
   */
  static final short SRVRPC_SQL_STATEMENT_EXECBATCHWITHPROLI = 19;


  /*
   ************** end of remote procedure called *********************
   */
  static final int SQLSRV_TRXISO_NONE = 0;
  /**
   * Isolation levels are distinct powers of two.
   */
  static final int SQLSRV_TRXISO_READ_UNCOMMITTED = 1;
  static final int SQLSRV_TRXISO_READ_COMMITTED = 2;
  static final int SQLSRV_TRXISO_REPEATABLE_READ = 4;
  static final int SQLSRV_TRXISO_SERIALIZABLE = 8;
  static final int SQLSRV_TRXISO_VERSIONING = 16;

  /*
   ************** transaction options  *********************
   */
  static final short SQLSRV_TRANSOPT_CHECKREADSET = 0;
  /**
   * Transaction option codes are consecutive values from 0 to 9.
   */
  static final short SQLSRV_TRANSOPT_CHECKWRITESET = 1;
  static final short SQLSRV_TRANSOPT_AUTOCOMMIT_ON = 2;
  static final short SQLSRV_TRANSOPT_AUTOCOMMIT_OFF = 3;
  static final short SQLSRV_TRANSOPT_READONLY = 4;
  static final short SQLSRV_TRANSOPT_READWRITE = 5;
  static final short SQLSRV_TRANSOPT_COMMIT = 6;
  static final short SQLSRV_TRANSOPT_ROLLBACK = 7;
  static final short SQLSRV_TRANSOPT_NOP = 8;
  static final short SQLSRV_TRANSOPT_NONREPEATABLEREAD = 9;

  /*
   ************** end of transaction options  *********************
   */

//SU_* for success
  static final int SU_SUCCESS = 0; // success
//SRVRPC_RETURN_CODE:
// return type code (NOT used in exception-like, that return type code=1)
  static final int SRV_RC_MORE = 14001;
  /**
   * These are reply codes, not errors.
   */
  static final int SRV_RC_END = 14002;
  static final int SRV_RC_EXTCONNECT1 = 14004;
  static final int SRV_RC_EXTREPLY = 14005; // used with SRVRPC_RPCMODE_EXTREPLY
  static final int SRV_RC_EXTREPLY_FLUSHCACHE = 14006; // used with SRVRPC_RPCMODE_EXTREPLY

// 21000..21999 INFYMAN err: (com.* related errors)
  static final int COM_ERRORBEGIN = 21000;
  /**
   * This is the inclusive upper end of the range, matching the range comment.
   */
  static final int COM_ERROREND = 21999;

//10000..10999 DB errors
  static final int DBE_ERR_UNIQUE =  10005;
  /**
   * DBE_ERR codes stay within 10000..10999.
   */
  static final int DBE_ERR_LOSTUPDATE =  10006;
  static final int DBE_ERR_NOTSERIALIZABLE =  10007;
  static final int DBE_ERR_BACKUPACT =  10019;
  static final int DBE_ERR_DEADLOCK =  10031;
  static final int DBE_ERR_PRIMUNIQUE =  10033;

//14500..14999 SERVER errors
  static final int SRV_ERR_FAILED = 14501;
  /**
   * Server error codes stay within 14500..14999.
   */
  static final int SRV_ERR_COMERROR = 14503;
  static final int SRV_ERR_ILLUSERORPASS = 14505;
  static final int SRV_ERR_CLOSED = 14506;
  static final int SRV_ERR_TOOMANYUSERS = 14507;
  static final int SRV_ERR_VERSMISMATCH = 14509;
  static final int SRV_ERR_BROKENCONN = 14518;
  static final int SRV_ERR_THROWOUT = 14519;
  static final int SRV_ERR_OPERTIMEOUT = 14529;
  static final int SRV_ERR_CLINOUNICODESUPP = 14530;
  static final int SRV_ERR_STMTCANCEL = 14533;
  static final int SRV_ERR_ADMINONLY = 14534;

//13000..13999 SSA ALTER/DBE execptions
  static final int E_RELNOTEXIST_S = 13011;
  static final int E_RELEXIST_S = 13013;
  static final int E_KEYNOTEXIST_S = 13014;
  static final int E_KEYNAMEEXIST_S = 13057;
  static final int E_ATTRNOTEXISTONREL_SS = 13015;
  static final int E_ILLCOLNAME_S = 13051; //  ILLCOLNAME     "impossible column name."  \typ:error \no:51 \code:42000 \des:"42000: a column name is used more than once in a table." \cri:severe \over:generalsql \super:

  /**
   * These ALTER/DBE codes are not in numeric order.
   */
  static final int E_DIVBYZERO = 13009;
  static final int E_NUMERICOVERFLOW = 13070; // NUMERICOVERFLOW “numeric result causes overflow.” \typ:error \no:70 \code:22003 \type:mathematical \des:"22003: Numeric value out of range"
  static final int E_NUMERICUNDERFLOW = 13071; // NUMERICUNDERFLOW "numeric result causes underflow." \typ:error \no:71 \code:22003 \type:mathematical \des:"22003: Numeric value out of range." \severe: moderate \over:data
  static final int E_NUMERICOUTOFRANGE = 13072; // NUMERICOUTOFRANGE "numeric value is too large or small to store in long." \typ:error \no:72 \code:22003 \type:mathematical \des:"22003: Numeric value out of range."
  static final int E_MATHERR = 13073; // MATHERR “mathematical function with invalid arguments.” \typ:error \no:73  \code:-96001?? \type:mathematical \des:"22003: Numeric value out of range."
  static final int E_ILLPSEUDOCOLDATA = 13054;
  static final int E_ILLASSIGN_SS = 13039;

  /*
   * result set ( Cs_Statement.RS_* )
   */
  static final int RS_RSETCURTYPE_UNKNOWN = 0x00;
  /**
   * Result set cursor types are consecutive codes, not bits.
   */
  static final int RS_RSETCURTYPE_SQL_QUERY = 0x01;
  static final int RS_RSETCURTYPE_SQL_DML = 0x02;
  static final int RS_RSETCURTYPE_SQL_DDL = 0x03;
  static final int RS_RSETCURTYPE_SQL_TRX = 0x04;
  static final int RS_RSETCURTYPE_PROC_CALL = 0x05;
  static final int RS_RSETCURTYPE_PROC_DDL = 0x06;
// administrative command as (re)connect/shutdown
  static final int RS_RSETCURTYPE_ADMINCMD = 0x07;
// options command as BCP, see RS_KODEOPTS_* as hint what to do.
  static final int RS_RSETCURTYPE_SYNCCMD = 0x08;

  /**
   * Attribute flags are single bits and may be combined.
   */
  static final int RS_RSETATTRFLAG_AUTOINCREMENT = 0x01;
  static final int RS_RSETATTRFLAG_UNNAMED = 0x02;
  static final int RS_RSETATTRFLAG_READONLY = 0x04;
  static final int RS_RSETATTRFLAG_DEFINITELYUPDATABLE = 0x08;
  static final int RS_RSETATTRFLAG_NOLIKESEARCH = 0x10;
  static final int RS_RSETATTRFLAG_NOBASICSEARCH = 0x20;
  static final int RS_RSETATTRFLAG_EQSEARCHONLY = 0x40;
  static final int RS_RSETATTRFLAG_PSEUDOCOL = 0x80;

  /**
   * Cursor flags are single bits.
   */
  static final int RS_RSETCURFLAG_FORWARDONLY = 0x01;
  static final int RS_RSETCURFLAG_READONLY = 0x02;

  /*
  * s_InvalidOp() parameter
   */
  static final int INV_EXEC_STMTID = 1;
  /**
   * The codes run consecutively from 1 to 8.
   */
  static final int INV_FETCH_STMTID = 2;
  static final int INV_TIMEDATE_LENGTH = 3;
  static final int INV_COLCOUNT_READ = 4;
  static final int INV_READ_RESULTROW = 5;
  static final int INV_UID_READ = 6;
  static final int INV_BLOBSIZE = 7;
  static final int INV_TASK_EXP = 8;

// end of class
}
