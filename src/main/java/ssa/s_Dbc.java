/*
 * Holds one client connection to a database server over an s_Rpc link. The constructor encrypts
 * the password, and Connect opens the socket and exchanges property lists. Later requests follow
 * one frame: s_write_begin, s_write_connectinfo, payload, s_write_end, then s_read_begin,
 * s_read_connectinfo, s_read_rc and s_read_end. Transaction, conversion and disconnect requests
 * run inside synchronized(rpc), so one reply can't interleave with another request. Server errors
 * are recorded by AddError and thrown later by s_ChkErrors, and I/O failures go through s_Broken,
 * which drops rpc; server property lists are applied by doProps, which also fills the conversion
 * cache used by getConvertInfo.
 */
package ssa;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

// Debug Trace
public class s_Dbc implements SSA_DBC
{
	/**
	 * traceif is read from SSA_ENV on the first println and then cached; traceif_resolved records
	 * that this has happened.
	 */
	private boolean     traceif_resolved = false;
	private boolean     traceif = false;
   /**
    * Destination of TraceOut; while null, TraceOut prints nothing.
    */
   private PrintWriter outwriter = null;
   public void setLogWriter (PrintWriter out)
   {
      this.outwriter = out;
      // The trace line goes to the writer just set, so setting null writes nothing.
      TraceOut("setLogWriter:" + outwriter);
   }

   //
   // Connection properties
   //
	private String  host      = null;
	private int     port      = 0;
	private String  uid       = null;
	/**
	 * The password after upper-casing and s_Crypt encryption; Connect sends its length and then
	 * its bytes.
	 */
	byte[]          encPwd;

	/**
	 * s_write_connectinfo writes this into each framed request and then increments it; each reply
	 * must carry the incremented value.
	 */
	private int     dbc_rpcseqno = 0;
	private String  s_current_catalog = "";
	private String  s_current_schema = null;
	private boolean s_supp_cancel = false;
	private boolean s_supp_exec_batch = false;
	private boolean s_supp_catalog = false;
	private boolean s_admin_only = false;
	/**
	 * Replaced by the server's CODEBASEVERSION value whenever doProps sees one.
	 */
	private int     s_dbmscodebaseint = 3000001;    // Default is 3000001

	/**
	 * Client mode bits set in Connect; doProps rejects a server mode that lacks any of them.
	 */
	private int             dbc_rpcmode;
	private s_CursorSyncBuf	dbc_cursorsyncbuf;				// A repository for CursorStates changes
	private s_StmtCache     dbc_stmtcache;

	private String	dbc_productname;
	private String	dbc_productversion;

	private boolean	dbc_isautocommit = true;
	private boolean	dbc_isreadonly = false;
	/**
	 * Set by setTransactionIsolation; once true, isolation values sent by the server no longer
	 * change the default level.
	 */
	private boolean dbc_explicit_transactionisolation = false;
	private int     dbc_transactionisolation = 2;  
	private int     dbc_default_transactionisolation = 2;  
	private int     default_exectimeoutms = 0;
	private int     default_connecttimeoutms = 0;
	private int     dbc_Uid;
	private int     dbc_connectid;
    private int     s_cursornum = 0;
    
    /**
     * Conversion arrays keyed by their own first element; the table is created on the first store.
     */
    private Hashtable    convertinfo = null; 
    /**
     * Property list received by Connect; null before a successful connect.
     */
    private s_PropContainer dbc_propsin = null;

	s_PropContainer getProps ()
	{
		return dbc_propsin;
	}

	String getProductname()
	{
		return dbc_productname;
	}

	String getProductversion()
	{
		return dbc_productversion;
	}

	String getUsername ()
	{
		return uid;
	}

	// Maps the SSA isolation level (0..3) to the RPC isolation flag
	private final int dbc_trxiso_ssa2rpc (int ssa_isolation) throws SsaException
	{ 
		// Any level outside 0..3 throws S1009 through s_InvArg, so the trailing return 0 is not
		// reached.
		switch ( ssa_isolation )
		{ 
		case 0:  return s_Const.SQLSRV_TRXISO_READ_UNCOMMITTED; 
		case 1:	return s_Const.SQLSRV_TRXISO_READ_COMMITTED; 
		case 2:	return s_Const.SQLSRV_TRXISO_REPEATABLE_READ; 
		case 3:		return s_Const.SQLSRV_TRXISO_SERIALIZABLE; 
		} 
		s_InvArg (); 
		return 0; 
	} 
	
	// Maps the RPC isolation flag back to the SSA isolation level
	private final int dbc_trxiso_rpc2ssa (int rpc_isolation) throws SsaException
	{ 
		// doProps uses this for the server's TRXISOLATION value, so an unknown flag from the
		// server throws S1009 while the properties are applied.
		switch ( rpc_isolation )
		{ 
		case s_Const.SQLSRV_TRXISO_READ_UNCOMMITTED:		return 0;  
		case s_Const.SQLSRV_TRXISO_READ_COMMITTED:		return 1; 
		case s_Const.SQLSRV_TRXISO_REPEATABLE_READ:		return 2; 
		case s_Const.SQLSRV_TRXISO_SERIALIZABLE:			return 3; 
		} 
		s_InvArg (); 
		return 0; 
	} 
	
	/**
	 * Stores or replaces the array for one type; doProps calls it for every CANCONVERT entry it
	 * receives.
	 */
	private final void setConvertInfo (int type, int[] info)
	{
		Integer itype = Integer.valueOf (type);
		if (convertinfo == null)
			convertinfo = new Hashtable(10);
		else 
			convertinfo.remove(itype);
		convertinfo.put(itype, info);
	}

	private final int[] getConvertInfo (int type) throws SsaException
	{
		Integer itype = Integer.valueOf (type);

		// Fails with 08003 when there is no connection, before the lock is taken, because rpc
		// itself is the lock object.
		s_Chk ();
		synchronized (rpc)      // sync the whole transaction
		{
			int[] found_info = null;

			if (convertinfo != null) 
				found_info = (int[])convertinfo.get(itype);

			if (found_info == null)
			{
				// On a cache miss the server is asked about this one type: a CANCONVERT property
				// holding the one-element array [type] is sent.
				int[] find = new int[1];
				find[0] = type;

				s_PropContainer propsin = new s_PropContainer();
				propsin.s_putLongArray (s_PropContainer.SU_PROPID_CANCONVERT, find);
				try
				{
					rpc.s_write_begin( 1, s_Const.SRVRPC_SQL_CONTROLWITHPROLI );
					s_write_connectinfo ();
					propsin.write( rpc );
					rpc.s_write_end ();

					s_PropContainer newprops = null;
					rpc.s_read_begin ();
					s_read_connectinfo ();
					// A zero result code is followed by a property list; its CANCONVERT entries
					// reach setConvertInfo through doProps after the reply is finished.
					if (( s_read_rc () == 0 ))
					{
						newprops = new s_PropContainer(rpc);
					}
					else
						s_read_error ();
					// After an error only the error is thrown, below.
					if (rpc != null)
						rpc.s_read_end ();
					if (newprops != null)
						doProps (newprops);
				}
				catch (IOException e)
				{
					TraceOut("getConvertInfo:IOException:"+e);
					// s_Broken closes the link and throws 08S01, so nothing below runs in that
					// case.
					s_Broken();
				}
				// Throws the first error recorded by s_read_error, if there is one.
				s_ChkErrors ();
			}
			
			// The cache is read again because doProps may have filled it; null here means the
			// server sent no entry for this type, and the next call asks again.
			if (convertinfo != null) 
			     found_info = (int[])convertinfo.get(itype);
			else
			     found_info = null;
			return found_info;
		}
	}

	/**
	 * Counts the whole array, including element 0, which equals type because entries are keyed by
	 * it. For example, a stored [5, 7, 9] for type 5 gives 3, and an absent entry gives 0.
	 */
	int getConvertInfoCount (int type) throws SsaException
	{
		int[] found_info = getConvertInfo (type);

        if (found_info == null)
			return 0;

        return found_info.length;
	}

	int getConvertInfoElement (int type, int position) throws SsaException
	{
		int[] found_info = getConvertInfo (type);
		
		if (found_info == null)
			return 0;

		// position must lie in 0..getConvertInfoCount(type)-1; position 0 returns type itself.
		return found_info[position];
	}

	// ----------------------------------------------------------------
	//      CONSTRUCTOR ---   PUBLIC
	// ----------------------------------------------------------------

	public s_Dbc()
	{
		// Leaves host null, so Connect fails with 08001; the statement cache, cursor sync buffer
		// and encPwd also stay unset.
		host      = null;
		port      = 0;
		uid       = null;
	    dbc_rpcseqno       = 0;
		default_exectimeoutms     = 0;
		default_connecttimeoutms  = 0;
		s_current_catalog = "";
		s_current_schema = null;
		s_supp_cancel = false;
		s_supp_exec_batch = false;
		s_supp_catalog = false;
		s_admin_only = false;
	}


	// ----------------------------------------------------------------
	//      CONSTRUCTOR ---   PUBLIC
	// ----------------------------------------------------------------
	public s_Dbc(String machine, int xport, String username, String password)
	{
		host = machine;
		port = xport;
		// Both user name and password are upper-cased before use, so neither may be null.
		uid  = username.toUpperCase();
		String pwd = password.toUpperCase();
	    dbc_rpcseqno  = 0;
		s_current_catalog = "";
		s_current_schema = null;
		s_supp_cancel = false;
		s_supp_exec_batch = false;
		s_supp_catalog = false;
		s_admin_only = false;

		// The password bytes use the platform default charset and are encrypted into a buffer
		// sized by s_Crypt.outLength.
		byte[] uns_password = pwd.getBytes();
		s_Crypt crypt = new s_Crypt(uns_password);
		encPwd = new byte[crypt.outLength(uns_password.length)];
		crypt.s_encrypt( uns_password, encPwd );

		// Both helpers keep a reference back to this connection.
		dbc_stmtcache = new s_StmtCache ( this );
		dbc_cursorsyncbuf = new s_CursorSyncBuf ( this );
		default_exectimeoutms     = 0;
		default_connecttimeoutms  = 0;
	}

	int getDBMSCodeBaseInt ()
	{
		return s_dbmscodebaseint;
	}

	boolean supp_catalog ()
	{
		return s_supp_catalog;
	}

	void set_admin_only (boolean on) throws SsaException
	{
		// The admin-only flag is sent only in the connect request, so changing it while connected
		// fails with HY010.
		if (rpc != null)
			throw new SsaException ("HY010");

		s_admin_only = on;
	}

	boolean supp_cancel()
	{
		return s_supp_cancel;
	}

	boolean supp_exec_batch()
	{
		return s_supp_exec_batch;
	}

	String get_current_catalog()
	{
		return s_current_catalog;
	}

	String get_current_schema()
	{
		return s_current_schema;
	}

	void s_AddAndThrowError(String sqlstate) throws SsaException
	{
		throw new SsaException (sqlstate);
	}

	//--------------------------------------------------------------------------
	//          add_cursorcount
	// Counts the open cursors. When the last cursor is closed in autocommit
	// mode and try_commit is set, a commit is sent.

	private int cursorcount = 0;

	void add_cursorcount(boolean open_cursor, boolean try_commit)
	{
		if (open_cursor)
			cursorcount++;
		else
	    {
			cursorcount--;
			// Only the close that brings the count to zero commits, and only in autocommit mode
			// when the caller asks for it; a failure of that commit is dropped.
			if (cursorcount == 0 && dbc_isautocommit && try_commit)
			{
				try { SQLTransact(s_Const.SQLSRV_TRANSOPT_COMMIT); } catch (SsaException e){};
			}
		}
		// A negative count is only traced and is left as it is.
		if (cursorcount<0)
		  TraceOut("FATAL:cursorcount=" + cursorcount);
	}

	void dropstmt (int stmtid)
	{
		// Send a "drop stmt" as a gateway specific
		// command. Ignore error messages if RPC is not up
		//
		try {dbc_stmtcache.s_DropOrCloseByStmtId( stmtid, true);} catch (Exception e){}
	}

	String getHost ()
	{
		return host;
	}

	int getPort ()
	{
		return port;
	}


	int getUid ()
	{
		return dbc_Uid;
	}

	int getConnectid ()
	{
		return dbc_connectid;
	}

	void println (int type, String msg1, String msg2)
	{
		if (!traceif_resolved)
		{
			traceif = SSA_ENV.traceif();
			traceif_resolved = true;
		}
		if (traceif)
			SSA_ENV.println (type, dbc_Uid, -1, msg1, msg2);
	}

	//--------------------------------------------------------------------------
	//          Connect
	//
	// Throws: SsaException
	//--------------------------------------------------------------------------
	public void Connect() throws SsaException
	{
		// A second Connect on an open connection fails with 08002 just below.
		if (host == null)
		{
			throw new SsaException("08001");
		}
	
		//
	    // Connect
		//
		if (rpc != null)
			throw new SsaException("08002");
	
		// rpc is assigned before the socket opens, and each failure path below sets it back to
		// null.
		rpc = new s_Rpc();
		// Sets the number of attempts. With a 10000 ms timeout nrtrys is 5, so a failing server is
		// tried five times, one second apart, before HYT00. Any timeout below 4000 ms allows a
		// single attempt.
		int nrtrys = default_connecttimeoutms / 2000;
	
		// With a connect timeout, failed attempts are retried once a second
		while (true)
		{
			boolean retry = false;
		   	try
			{
				// An InterruptedIOException is caught before its IOException superclass and ends
				// the loop at once with HYT00. Without a timeout, a plain IOException gives 08001.
				rpc.s_connect(host, port,default_connecttimeoutms);
			}
			catch (InterruptedIOException e)
			{
				TraceOut("Connect:InterruptedIOException:"+e);
				rpc = null;
		   		throw new SsaException("HYT00");
			}
			catch (IOException e)
			{
				retry=true;
				if (default_connecttimeoutms == 0)
				{
					TraceOut("Connect:IOException:"+e);
					rpc = null;
					throw new SsaException("08001");
				}
				else
				if (nrtrys < 2)
				{
					TraceOut("Connect:IOException:"+e);
					rpc = null;
					throw new SsaException("HYT00");
				}
			}
			nrtrys--;
			if (!retry)
				break;
			// An interrupt during the pause is swallowed, and the next attempt follows.
			try { Thread.sleep(1000L); } catch (InterruptedException e) {}
		}
				
		//
	    // utility connect()
	    //
		rpc.useUnicodeData(true);  // Force UCS-2 while RPC frame is initialized
		rpc.useUnicodeSql (true);  // DBC properties are always UCS-2

		//
		// Send & Receive RPC connect
		//
		dbc_rpcmode = s_Const.SRVRPC_RPCMODE_EXTSYNC | s_Const.SRVRPC_RPCMODE_RPCSEQNO | s_Const.SRVRPC_RPCMODE_EXTREPLY;
		// These are the client's proposed settings; the server's reply list can override
		// autocommit, read-only, cancel, batch and admin-only through doProps.
		s_PropContainer propsin  = new s_PropContainer();
		propsin.s_putLong(s_PropContainer.SU_PROPID_RPCMODE, dbc_rpcmode);                   // client RPC mode
		propsin.s_putBoolean(s_PropContainer.SU_PROPID_AUTOCOMMIT,dbc_isautocommit );        // autocommit
		propsin.s_putBoolean(s_PropContainer.SU_PROPID_READONLY,dbc_isreadonly );          // read only
		propsin.s_putBoolean(s_PropContainer.SU_PROPID_UNICODE_SQL,true );                    // unicode SQL
		propsin.s_putBoolean(s_PropContainer.SU_PROPID_UNICODE_DATA,true );                    // unicode data
		propsin.s_putString (s_PropContainer.SU_PROPID_MACHINENAME,  rpc.getMachineName());   // machine name
		propsin.s_putBoolean(s_PropContainer.SU_PROPID_SUPP_CANCEL,true );                    // cancel
		propsin.s_putBoolean(s_PropContainer.SU_PROPID_ADMIN_ONLY,s_admin_only );            // admin only
		propsin.s_putBoolean(s_PropContainer.SU_PROPID_EXEC_BATCH,true );                    // exec batch

		// Connect request: magic id, format, user id, encrypted password
		// and the client property list
		try {
			rpc.s_write_begin( 1, s_Const.SRVRPC_SQL_CONNECTWITHPROLI );
			rpc.s_write_long ( 0x01020304 ); // MAGICID
			rpc.s_write_int  ( 0x06 );
			rpc.s_write_int  ( 1 );          // SSAFORMAT
			rpc.s_write_metastr(uid);
			rpc.s_write_int  ( encPwd.length );
			rpc.s_write_buf( encPwd, encPwd.length );
			propsin.write( rpc );
			rpc.s_write_end();

			rpc.s_read_begin();
			// The server assigns the user id and the connect id. s_write_connectinfo echoes both
			// in later requests, and s_read_connectinfo checks the user id in each reply.
			dbc_Uid = rpc.s_read_int();
			dbc_connectid = (int)rpc.s_read_long();

			int rc = rpc.s_read_int();
			switch (rc)
			{
				case 0x0000:
				case s_Const.SRV_RC_EXTCONNECT1:
					//
					// Create the Connect property set with REAL property values
					//
					dbc_propsin = new s_PropContainer( rpc );
					rpc.s_read_end();
					// The encodings are reset before doProps, so the server's UNICODE_SQL and
					// UNICODE_DATA entries decide the encoding for later traffic.
					rpc.useUnicodeData(false);  // Switch back to what is in propsin
					rpc.useUnicodeSql (false);

					doProps (dbc_propsin);
					break;
				default:
					// Any other result closes the link; the 08004 thrown here is caught by the
					// handler below, which nulls rpc and throws 08004 again.
					rpc.s_read_end();
					rpc.s_disconnect();
					s_AddAndThrowError("08004");
			} 
		} 
		catch (Exception e)
		{
			// The connect id is read once more on failure, with I/O errors ignored, and then the
			// connection is closed and dropped.
			try { dbc_connectid = (int)rpc.s_read_long(); } catch (InterruptedIOException e1) {} catch (IOException e1) {}
			try { rpc.s_disconnect(); } catch (IOException e1) {}
			rpc = null;
			s_AddAndThrowError("08004");
		}
	}

	//--------------------------------------------------------------------------
	//          Disconnect
	//--------------------------------------------------------------------------
	public void Disconnect() throws SsaException
	{
		// Without a connection this throws 08003, and the return after it is not reached.
		if (rpc == null)
		{
			s_AddAndThrowError("08003");
			return;
		}
	
		synchronized (rpc)
		{
			try
			{
				// This request carries only the user id and connect id, with no sequence number,
				// so dbc_rpcseqno is left unchanged.
				rpc.s_write_begin( 1, s_Const.SRVRPC_SQL_DISCONNECT );
				rpc.s_write_int( dbc_Uid );
				rpc.s_write_long( dbc_connectid );
				rpc.s_write_end();
	
				rpc.s_read_begin();
				dbc_Uid = rpc.s_read_int();        // Still the same
				int rc = rpc.s_read_int();
				rpc.s_read_end();
				// A nonzero result only raises a warning, and AddWarning records nothing, so the
				// close goes ahead.
				if ( rc != 0 )
					AddWarning (  "01002" ); 
				rpc.s_disconnect();
			}
			catch (Exception e)
			{
				try { rpc.s_disconnect(); } catch (IOException e1) {}
				rpc = null;
				AddWarning (  "01002" ); 
			}
		}
	
		// rpc ends null on every path, so s_Chk then fails with 08003 and Connect may be called
		// again.
		rpc = null;
	}
	
	//--------------------------------------------------------------------------
	//          EndTran
	//
	// This is just the same as Commit and Rollback, but here we have all in one.
	// Throws: SsaException
	//--------------------------------------------------------------------------
	public void EndTran(int type) throws SsaException
	{
		// Cursor open/close state is pushed to the server before the type is checked, so even an
		// invalid type performs the sync.
		dbc_cursorsyncbuf.sync(true);
		switch(type)
		{
		case 0:
			println(0, "Commit",null);
			SQLTransact(s_Const.SQLSRV_TRANSOPT_COMMIT);
			println(0, "Commit done",null);
			break;
		case 1:
			println(0, "Rollback",null);
			SQLTransact(s_Const.SQLSRV_TRANSOPT_ROLLBACK);
			println(0, "Rollback done",null);
			break;
		default:
			throw new SsaException("HY012");
		}
	}

	public SSA_STMT AllocStmt() throws SsaException
	{
		// Statements can be allocated only on an open connection.
		s_Chk ();
		s_Stmt newstmt = new s_Stmt(this);
		
		return newstmt;
	}
	
	public SSA_PROP GetConnectPropertyList () throws SsaException
	{
		return new s_PropDbc(this);
	}

	final boolean  s_isOpen () throws SsaException
	{
		if ( rpc == null )
			return false;

		return true;
	}

	final void s_InvArg() throws SsaException
	{
		this.s_AddAndThrowError("S1009");
	}

	final void s_Chk() throws SsaException
	{
		if ( !s_isOpen() )
			this.s_AddAndThrowError("08003");
	}
	

	//--------------------------------------------------------------------------------------//
	// SQLTransact
	//--------------------------------------------------------------------------------------//
	private void SQLTransact(final int how) throws SsaException
	{
		s_Chk ();
	
		// Holding the rpc lock keeps other threads from sending between this request and its
		// reply.
		synchronized (rpc)
		{
			try
			{
				rpc.s_write_begin( 1, s_Const.SRVRPC_SQL_TRANSOPT );
				s_write_connectinfo ();
				rpc.s_write_int (how);
				dbc_cursorsyncbuf.write(rpc);
				rpc.s_write_end();
				dbc_cursorsyncbuf.sync(false);  // Do every thing with sync object *including* apply its attributes, 
										   // until the rpc object again is unlocked.
				rpc.s_read_begin();
				s_read_connectinfo ();
				// The reply brings cursor state back into the sync buffer before the result code.
				dbc_cursorsyncbuf.read(rpc);
	
				int rc = s_read_rc ();
				// s_read_error only records the error; if its code marks a broken or dropped
				// connection, AddError also closes rpc.
				if ( rc != 0 )
					s_read_error ();
	
				// An error that drops the connection leaves no reply to finish.
				if (rpc != null)
					rpc.s_read_end();
			}
			catch (IOException e)
			{
				TraceOut("SQLTransact:IOException:"+e);
				s_Broken();
			}
		}
		// Recorded errors are thrown after the lock is released.
		this.s_ChkErrors();
	}

// ----------------------------------------------------------------
//		Private Services --- INTERNAL:
// ----------------------------------------------------------------

	private s_Rpc rpc = null;

	s_Rpc getRpc()
	{
		return rpc;
	}

	s_StmtCache getStmtCache()
	{
		return dbc_stmtcache;
	}

	s_CursorSyncBuf getSyncCursors()
	{
		return dbc_cursorsyncbuf;
	}
		

	/**
	 * Yields SQL_CUR1, SQL_CUR2 and so on; once the counter overflows past Integer.MAX_VALUE it
	 * restarts at 0, giving SQL_CUR0.
	 */
	final  String s_getNewCursorName()
	{
		s_cursornum++;
		if ( s_cursornum < 0 )
		{
			s_cursornum = 0;
		}

		return "SQL_CUR" + s_cursornum;
	}

	final void doProps( s_PropContainer props ) throws SsaException
	{
		// Keys are read until getKey returns 0, and keys without a case below are skipped.
		Enumeration iter = props.getKeyEnumeration();
		int kval = props.getKey( iter );
		while ( kval != 0 )
		{
			switch ( kval )
			{
			case s_PropContainer.SU_PROPID_TRXISOLATION:
				dbc_transactionisolation = dbc_trxiso_rpc2ssa (props.s_getLong( kval ));
				if (!dbc_explicit_transactionisolation)
					dbc_default_transactionisolation = dbc_transactionisolation;
				break;
			case s_PropContainer.SU_PROPID_CODEBASEVERSION:
				s_dbmscodebaseint = props.s_getLong( kval );
				break;
			case s_PropContainer.SU_PROPID_RPCMODE:
				{
					int serv_rpcmode = props.s_getLong( kval );
					// The server must accept every client bit. For example, if dbc_rpcmode were 7
					// and the server sent 3, then 7 & 3 = 3 differs from 7 and the connect fails.
					if ( (dbc_rpcmode & serv_rpcmode ) != dbc_rpcmode )
						throw new SsaException ( "Received an illegal RPC-mode" + serv_rpcmode + ", expected " + dbc_rpcmode);
				}
				break;
			case s_PropContainer.SU_PROPID_SERVERNAME:
				dbc_productname = props.s_getString( kval );
				break;
			case s_PropContainer.SU_PROPID_SERVERVERSION:
				dbc_productversion = props.s_getString( kval );
				break;
			case s_PropContainer.SU_PROPID_CATALOG:
				s_current_catalog = props.s_getString(  kval );
				// Receiving any catalog marks catalogs as supported.
				s_supp_catalog = true;
				break;
			case s_PropContainer.SU_PROPID_SCHEMA:
				s_current_schema = props.s_getString(  kval );
				break;
			case s_PropContainer.SU_PROPID_AUTOCOMMIT:
				dbc_isautocommit = props.s_getBoolean( kval );
				break;
			case s_PropContainer.SU_PROPID_READONLY:
				dbc_isreadonly = props.s_getBoolean( kval );
				break;
			case s_PropContainer.SU_PROPID_UNICODE_SQL:
				// These change how rpc encodes later SQL text and data.
				rpc.useUnicodeSql (props.s_getBoolean( kval ));
				break;
			case s_PropContainer.SU_PROPID_UNICODE_DATA:
				rpc.useUnicodeData (props.s_getBoolean( kval ));
				break;
			case s_PropContainer.SU_PROPID_SUPP_CANCEL:
				s_supp_cancel = props.s_getBoolean( kval );
				break;
			case s_PropContainer.SU_PROPID_ADMIN_ONLY:
				s_admin_only = props.s_getBoolean( kval );
				break;
			case s_PropContainer.SU_PROPID_EXEC_BATCH:
				s_supp_exec_batch = props.s_getBoolean( kval );
				break;
		    case s_PropContainer.SU_PROPID_CANCONVERT :
			{
				// convert info, keyed by its first element
				int[] info = props.s_getLongArray( kval );
				setConvertInfo(info[0],info);
			}
			}
			kval = props.getKey( iter );
		}
	}

	
	final int s_write_connectinfo () throws IOException
	{
	    rpc.s_write_int( dbc_Uid );
        rpc.s_write_long( dbc_connectid );
		rpc.s_write_long( dbc_rpcseqno );
	    // Returns the incremented number. A request sent with 5 leaves dbc_rpcseqno at 6, and
	    // s_read_connectinfo then requires the reply to carry 6.
	    return ( ++dbc_rpcseqno );
	}
	
	
	final void s_read_connectinfo () throws IOException, SsaException
	{
	    int uid = rpc.s_read_int();   
	    // A reply for another user id is fatal and uses error code -1.
	    if ( dbc_Uid != uid )
	        throw new SsaException ( -1, "FATAL:read invalid uid:" + uid + " expected:" + dbc_Uid);
	
       	int rpcseqno = (int)rpc.s_read_long();

		if ( rpcseqno != dbc_rpcseqno )
		    throw new SsaException ( "Received an illegal sequence number " + rpcseqno + ", expected " + dbc_rpcseqno);
	}
	
	
	int s_read_rc () throws IOException
	{
		int rc = rpc.s_read_int();
		// Extended reply records ahead of the real result code are consumed here; each one is an
		// id followed by the next code. FLUSHCACHE marks the statement cache for a flush, and
		// other ids are ignored.
		while ( rc == s_Const.SRV_RC_EXTREPLY )
		{
			int id = rpc.s_read_int();
			switch (id)
			{
			case s_Const.SRV_RC_EXTREPLY_FLUSHCACHE:
				dbc_stmtcache.s_needflush(true);
			}
			rc = rpc.s_read_int();
		}
		return rc;
	}

	void s_read_error () throws SsaException, IOException
	{
	    // Java evaluates arguments left to right, so the error code is read before the message,
	    // matching their order in the stream.
	    this.AddError ( rpc.s_read_int(), rpc.s_read_metastr() );
	}
	
	void AddWarning ( String sqlstate )
	{
		// Warnings are not recorded
	}
		
	void AddError (int errcode, String errstr) throws SsaException
	{
		SsaException error = SsaException.s_Create (errcode, errstr);
		// Only the first error since the last s_ChkErrors is thrown; lasterror is overwritten each
		// time.
		if ( this.firsterror == null )
		    this.firsterror = error;
		this.lasterror = error;
	
	 
	    // For these codes the link is closed and rpc nulled without throwing, so callers must
	    // check rpc before finishing the reply.
	    if ( errcode == s_Const.SRV_ERR_BROKENCONN
		 || errcode == s_Const.SRV_ERR_THROWOUT)
	    {
			// Cleanup...
			s_FatalError(0);
	    }
	}

	private SsaException firsterror = null; // Only the first error will be reported
	private SsaException lasterror  = null; // the most recent error
	                                        
	final void s_ChkErrors() throws SsaException
	{
		if ( this.firsterror != null )
		{
			SsaException error = this.firsterror;
			// Cleared before throwing so that the next request starts with no pending error.
			this.firsterror = null;
			throw error;
		}
	}

	//----------------------------------------------------------
	//       Broken
	// deassign rpc, report error and quit 
	//----------------------------------------------------------
	void s_Broken() throws SsaException
	{
			TraceOut("Connection is broken");
			// Closes and drops rpc first, so later calls fail with 08003 instead of reusing the
			// broken link.
			s_FatalError(0);
			s_AddAndThrowError("08S01");
	}

	void s_FatalError( int errId ) throws SsaException
	{
	    try
	    {
	    	// Disconnect errors are ignored; with errId 0 this only closes the link.
	    	if ( rpc != null )
	    	  {rpc.s_disconnect(); rpc = null;}
	    }
		catch ( Exception e ) {}
		
		if ( errId != 0)
		{
			TraceOut("Internal error " + errId);
			throw new SsaException ( "Internal error " + errId);
		}
	}

	void  TraceOut(String buffer)
	{
		try
		{
			// Any exception from the writer is swallowed, so tracing never interrupts the caller.
			if(outwriter!=null)
			{
				outwriter.println("TraceOut:"+buffer);
				outwriter.flush();
			}
		}
		catch(Exception e){}
	}

	// ----------------------------------------------------------------
	//		CONNECT ATTRIBUTES
	// ----------------------------------------------------------------
	public void setReadOnly (boolean b) throws SsaException
	{
		// Always throws code -11; the read-only value comes only from the connect properties.
		throw new SsaException(-11);
	}

	boolean getReadOnly () throws SsaException
	{
		return dbc_isreadonly;
	}

	void setAutoCommit (boolean b) throws SsaException
	{
		if (dbc_isautocommit == b) return;  // Nothing to do

		// Without a connection only the flag changes, and Connect later sends it. With a
		// connection, cursor state is synced and the server switched first, and the flag changes
		// only if SQLTransact does not throw.
		if (rpc != null)
		{
			if (b)
			{
				println(0, "Autocommit ON",null);
				dbc_cursorsyncbuf.sync(true); // We have to sync openclose state to server before transaction
				SQLTransact(s_Const.SQLSRV_TRANSOPT_AUTOCOMMIT_ON);
			}
			else
			{
				println(0, "Autocommit OFF",null);
				dbc_cursorsyncbuf.sync(true); // We have to sync openclose state to server before transaction
				SQLTransact(s_Const.SQLSRV_TRANSOPT_AUTOCOMMIT_OFF);
			}
		}
		dbc_isautocommit = b;
	}

	boolean getAutoCommit () throws SsaException
	{
		return dbc_isautocommit;
	}

	void setTransactionIsolation ( int level ) throws SsaException
	{
		if (level == dbc_transactionisolation) return;

		if (rpc != null)
		{
			// Levels 0 and 1 send the same option. Levels outside 0..3 throw S1009 only when
			// connected.
			switch (level)
			{
			case 0:
			case 1:
					SQLTransact (s_Const.SQLSRV_TRANSOPT_NONREPEATABLEREAD);
					break;
			case 2:
					SQLTransact (s_Const.SQLSRV_TRANSOPT_CHECKWRITESET);
					break;
			case 3:
					SQLTransact (s_Const.SQLSRV_TRANSOPT_CHECKREADSET);
					break;
			default:
					s_InvArg ();
			}
		}
		s_ChkErrors ();
		dbc_transactionisolation = level;
		// From now on, isolation values sent by the server no longer move the default level.
		dbc_explicit_transactionisolation = true;
	}

	int getTransactionIsolation () throws SsaException
	{
		return dbc_transactionisolation;
	}


	int getDefaultTransactionIsolation () throws SsaException
	{
		return dbc_default_transactionisolation;
	}

	int getConnectTimeoutMs () throws SsaException
	{
		return default_connecttimeoutms;
	}

	void setConnectTimeoutMs (int timeout) throws SsaException
	{
		// Takes effect on the next Connect, both as the socket timeout and for the retry count.
		default_connecttimeoutms=timeout;
	}

	int getExecTimeoutMs () throws SsaException
	{
		return default_exectimeoutms;
	}

	void setExecTimeoutMs (int timeout) throws SsaException
	{
		default_exectimeoutms=timeout;
	}

	public boolean isRPCConnection ()
	{
		return true;
	}

}
