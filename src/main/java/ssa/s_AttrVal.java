/*
 * Holds one column or parameter value behind a common base, with valueObjectFactory choosing the
 * subclass from the column's SQL type code. Each subclass loads its value from the server in
 * read_value, sends it in write_value, and overrides only the getters and setters its type
 * supports; the defaults here make any other getter fail with state HY003 and any other setter
 * with 07006. The flags s_has_value and s_nullvalue are shared by all subclasses and kept in step
 * by SetNullParam, valueSet, valueUnSet and each s_clear. Float and double input can be checked
 * against range bounds before it is stored.
 */
package ssa;

import java.io.IOException;

abstract class s_AttrVal {
  /* arithmetische Grenzwerte, die der Treiber erkennt */
  static final double SS_MOST_POSITIVE_PORTABLE_DOUBLE = 8.988465674311579E307;
  static final double SS_LEAST_POSITIVE_PORTABLE_DOUBLE= Double.MIN_NORMAL;
  static final float SS_MOST_POSITIVE_PORTABLE_FLOAT   = 1.7014117E38F;
  static final float SS_LEAST_POSITIVE_PORTABLE_FLOAT  = Float.MIN_NORMAL;
  static final double SS_MOST_NEGATIVE_PORTABLE_DOUBLE =
                                               -SS_MOST_POSITIVE_PORTABLE_DOUBLE;
  static final double SS_LEAST_NEGATIVE_PORTABLE_DOUBLE=
                                              -SS_LEAST_POSITIVE_PORTABLE_DOUBLE;
  static final float SS_MOST_NEGATIVE_PORTABLE_FLOAT   =
                                                 -SS_MOST_POSITIVE_PORTABLE_FLOAT;
  static final float SS_LEAST_NEGATIVE_PORTABLE_FLOAT  =
                                                -SS_LEAST_POSITIVE_PORTABLE_FLOAT;

  /**
   * s_has_value turns true in valueSet and SetNullParam and false in valueUnSet; s_nullvalue is
   * taken from the wire flag in read_value, set by SetNullParam and otherwise cleared only by
   * valueSet.
   */
  boolean      s_has_value; /* gesetzt, wenn atval gesetzt ist       */
  boolean      s_nullvalue; /* Wert ist null                         */
  s_AttrType atype;       /* zum attribut geparsten typ            */
  /**
   * Set only from the second wire flag in read_value; every write_value shown sends false in that
   * place.
   */
  protected boolean s_isBlob; /* gesetzt, wenn es sich um blobobjekt
                               * handelt
                               */
  s_AttrVal (s_AttrType atype) {
      this.atype      = atype;
      this.s_has_value = false;
      this.s_nullvalue = false;
  }

  /**
   * Code 3 gives s_AttrValNumeric and code 12 gives s_AttrValBin, for instance; any unlisted code
   * makes notImplemented throw, so null is never returned.
   */
  static s_AttrVal valueObjectFactory (s_AttrType atype) throws SsaException {
      s_AttrVal atval = null;
      switch (atype.s_ci_sqltype) {
      case -10:
      case -9:
      case -8:
          atval = new s_AttrValUcode(atype);
          break;
      case -7:
      case -6:
      case 4:
      case 5:
          atval = new s_AttrValInt(atype);
          break;
      case -5:
          atval = new s_AttrValBigInt(atype);
          break;
      case -4:
      case -3:
      case -2:
      case -1:
      case 1:
      case 12:
          atval = new s_AttrValBin(atype);
          break;
      case 6:
      case 7:
      case 8:
          atval = new s_AttrValDouble(atype);
          break;
      case 2:
      case 3:
          atval = new s_AttrValNumeric(atype);
          break;
      case 9:
      case 10:
      case 11:
          atval = new s_AttrValTimestamp(atype);
          break;
      default:
          notImplemented();
          break;
      }

      return atval;
  }

  /**
   * These three helpers always throw, with states HY003, 07006 and 22008, so the return after a
   * call in the default getters is never reached.
   */
  void s_InvAss () throws SsaException {
      throw new SsaException("HY003");
  }

  void s_InvCnv () throws SsaException {
      throw new SsaException("07006");
  }

  void s_InvDt () throws SsaException {
      throw new SsaException("22008");
  }

  static void notImplemented() throws SsaException {
      throw new SsaException(-1,"Sorry, feature not implemented yet.");
  }

  /**
   * D == D is false only for NaN; zero of either sign passes, while Double.MIN_VALUE, nonzero but
   * below Double.MIN_NORMAL, fails.
   */
  private boolean SS_DOUBLE_IS_PORTABLE(double D)
  {
    return (D == D &&
  	          (D < 0
  		         ? (SS_MOST_NEGATIVE_PORTABLE_DOUBLE <= D &&
  			          D <= SS_LEAST_NEGATIVE_PORTABLE_DOUBLE)
  		         : D == (double) 0.0 ||
  		           (SS_LEAST_POSITIVE_PORTABLE_DOUBLE <= D &&
  		            D <= SS_MOST_POSITIVE_PORTABLE_DOUBLE)
  		           )
  	          );
  }

  private boolean SS_FLOAT_IS_PORTABLE(float F)
  {
    return (F == F &&
    	        (F < 0
    		       ? (SS_MOST_NEGATIVE_PORTABLE_FLOAT <= F &&
    			        F <= SS_LEAST_NEGATIVE_PORTABLE_FLOAT)
    		       : F == (float) 0.0 ||
         		     (SS_LEAST_POSITIVE_PORTABLE_FLOAT <= F &&
         		      F <= SS_MOST_POSITIVE_PORTABLE_FLOAT)
         		    )
           );
  }

  /**
   * Throws state 07006 for NaN, infinity or a value the range test refuses, and returns normally
   * otherwise.
   */
  void s_ChkFloat( float value ) throws SsaException {
    if (Float.isNaN(value))
      s_InvCnv();
    if (Float.isInfinite(value))
      s_InvCnv();
    if (!SS_FLOAT_IS_PORTABLE(value))
      s_InvCnv();
  }

  void s_ChkDouble( double value ) throws SsaException {
    if (Double.isNaN(value))
      s_InvCnv();
    if (Double.isInfinite(value))
      s_InvCnv();
    if (!SS_DOUBLE_IS_PORTABLE(value))
      s_InvCnv();
  }

  /* Methode setzt Attributwert auf clear (aber nicht 'null') */
  abstract void s_clear ();

  /**
   * s_AttrValBin reports an open read or write blob; the other subclasses shown always report
   * none.
   */
  abstract boolean hasOpenBlob ();

  /* rpc method */
  abstract void write_value (s_Rpc rpc) throws IOException;

  /* rpc method */
  void s_write_daxvalue (int numparam, int parampos) throws SsaException {
  }

  /* read values from server */
  abstract void read_value (s_Rpc rpc) throws IOException;

  /* value getter methods */
  int GetBinaryData(s_Stmt stmt, int numparam, int pos, byte[] buf, int bufsize) throws SsaException {
      s_InvAss();
      return 0;
  }
  String GetUNICODEData(s_Stmt stmt, int numparam, int pos, int bufsize) throws SsaException {
      s_InvAss();
      return null;
  }
  int Get8BitStringData(s_Stmt stmt, int numparam, int pos, byte[] buf, int bufsize) throws SsaException {
      s_InvAss();
      return 0;
  }
  int GetIntegerData() throws SsaException {
      s_InvAss();
      return 0;
  }
  double GetDoubleData() throws SsaException {
      s_InvAss();
      return 0;
  }
  String GetDecimalData() throws SsaException {
      s_InvAss();
      return null;
  }
  SsaDate GetDateData() throws SsaException {
      s_InvAss();
      return null;
  }
  SsaTime GetTimeData() throws SsaException {
      s_InvAss();
      return null;
  }
  SsaTimestamp GetTimestampData() throws SsaException {
      s_InvAss();
      return null;
  }
  long Get64BitIntegerData() throws SsaException {
      s_InvAss();
      return 0;
  }

  /**
   * s_clear runs first because it calls valueUnSet; the flags set after it leave the value present
   * and null, so write_value then sends only the null flag.
   */
  void SetNullParam() throws SsaException {
      s_clear();
      s_nullvalue = true;
      s_has_value = true;
  }

  void chkIfNull() throws SsaException {
      if (s_nullvalue) {
          throw new SsaException("HY000");
      }
  }

  /* mark this column as set, can be overridden, is called when atval
   * is set
   */
  protected void valueSet()
  {
    // Also clears the null mark, so storing a value after SetNullParam makes it non-null again.
    s_nullvalue = false;
    s_has_value = true;
  }

  /* mark this column as unset, can be overridden, is called when atval
   * is set, ex: blobobjects if openblob-request
   */
  protected void valueUnSet()
  {
    // The null mark stays as it was, so a cleared value that was null still reads as null until
    // valueSet runs.
    s_has_value = false;
  }

  void SetBinaryParam(byte[] data) throws SsaException {
      s_InvCnv();
  }
  void SetUNICODEParam(String data) throws SsaException {
      s_InvCnv();
  }
  void Set8BitStringParam(byte[] data) throws SsaException {
      s_InvCnv();
  }
  void SetIntegerParam(int intval) throws SsaException {
      s_InvCnv();
  }
  void SetDoubleParam(double doubleval) throws SsaException {
      s_InvCnv();
  }
  void SetDecimalParam(String decval) throws SsaException {
      s_InvCnv();
  }
  void SetDateParam(SsaDate dateval) throws SsaException {
      s_InvCnv();
  }
  void SetTimeParam(SsaTime timeval) throws SsaException {
      s_InvCnv();
  }
  void SetTimestampParam(SsaTimestamp tsval) throws SsaException {
      s_InvCnv();
  }
  void Set64BitIntegerParam(long longval) throws SsaException {
      s_InvCnv();
  }
  /* ueberladene long methoden; koennen mehrmals aufgerufen
   * werden (beim binarydata kommt natuerlich
   * nur Binary dran)
   */
  void PutLongBinaryParam (s_Stmt stmt, int numparam, byte[] data) throws SsaException {
      s_InvCnv();
  }
  void PutLongUNICODEParam (s_Stmt stmt, int numparam, String data) throws SsaException {
      s_InvCnv();
  }
  void PutLong8BitStringParam (s_Stmt stmt, int numparam, byte[] data) throws SsaException {
      s_InvCnv();
  }

  /* beendet das putbytedata */
  void EndPutLongParamData() throws SsaException {
      // The default end of a long put also fails with 07006; s_AttrValBin overrides it.
      s_InvCnv();
  }

  /* returns true if a write updateable key has been written succesfully,
   * makes only sense on strings
   */
  boolean writerblobkey (s_Rpc rpc) throws SsaException {
      throw new SsaException(-1,"Internal error");
  }

  public String toString () {
      return "TYPE NOT SUPPORTED";
  }
}
