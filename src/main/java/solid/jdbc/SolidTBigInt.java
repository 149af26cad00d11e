/*
 * Value holder for a 64-bit integer column that keeps the last value read or set in s_value.
 * Getters fetch it with Get64BitIntegerData and convert, using s_ChkInt to make sure it fits
 * narrower integer types. Setters convert the Java value to a long and bind it at once with
 * Set64BitIntegerParam under the connection mutex. Text, floating and decimal inputs that do not
 * convert exactly are rejected. setParameterData binds s_value again; it starts at 0.
 */
package solid.jdbc;

import java.math.BigDecimal;
import java.sql.DataTruncation;
import java.sql.SQLException;

import ssa.SSA_STMT;
import ssa.SsaException;

class SolidTBigInt extends SolidTA
{


  private long s_value;    //data value

  SolidTBigInt ( SolidConnection solidconnection, int columnNumber, SSA_STMT stmt)
  {
      super(solidconnection, stmt, columnNumber);
      s_columnnumber_ = columnNumber;
      s_value = 0;
  }


  private long getData () throws SQLException
  {

      try
      {
          s_value = stmtHandler_.Get64BitIntegerData(s_columnnumber_);
      }
      catch(SsaException se)
      {
          s_connection.s_AddAndThrowError (se.errstr, se.sqlstate, se.errcode);
      }

      return s_value;
  }

  private void setData (  ) throws SQLException
  {

      try
      {
          synchronized (s_connection.s_mutex)
          {
              stmtHandler_.Set64BitIntegerParam(s_columnnumber_, s_value);
          }
      }
      catch(SsaException se)
      {
          s_connection.s_AddAndThrowError (se.errstr, se.sqlstate, se.errcode);
      }
  }


  private void s_ChkParValue ( boolean overflow ) throws SQLException
  {

      // Masking with ~0L keeps every bit, so whether this throws depends only on overflow.
      boolean loss = ! ( (s_value & ~0L) ==s_value);
      if ( loss || overflow )
      {
          DataTruncation dt = new DataTruncation (s_columnnumber_, true, false, 19, s_columnlen_);
          throw dt;
      }
  }


  String getString (SolidResultSet solidresultset)
  throws SQLException
  {
      return Long.toString(getData () );
  }


  void setString (String s)
    throws SQLException
  {
      try
      {
          s_value = java.lang.Long.parseLong(s);
      }
      catch(Exception e)
      {
          // A string that is not a plain decimal long, such as "12a" or "1.5", fails with Invalid
          // Assignment.
          s_InvAss();
      }
      s_ChkParValue (false);
      setData ();
  }


  boolean getBoolean(SolidResultSet solidresultset)
                       throws SQLException
  {
      // Any nonzero value reads as true.
      return (getData () != 0L);
  }


  void setBoolean(boolean b)
                 throws SQLException
  {

      s_value = (b ? 1L : 0L);
      setData ();
  }


  byte getByte(SolidResultSet solidresultset)
                 throws SQLException
  {
      getData ();
      // The magnitude must fit in 8 bits, so 300 fails with 22005.
      s_ChkInt (solidresultset, s_value, 255L);
      return (byte)s_value;
  }


  void setByte(byte b)
                throws SQLException
  {
      s_value = b;
      setData ();
  }


  short getShort(SolidResultSet solidresultset)
                  throws SQLException
  {
      getData ();
      // The magnitude must fit in 16 bits, so 70000 fails.
      s_ChkInt (solidresultset, s_value, 65535L);
      return (short)s_value;
  }


  void setShort(short s)
                 throws SQLException
  {
      s_value = s;
      s_ChkParValue (false);
      setData ();

  }


  int getInt(SolidResultSet solidresultset)
              throws SQLException
  {
      getData ();
      // Mask -1L lets every value pass, and the cast keeps the low 32 bits.
      s_ChkInt (solidresultset, s_value, -1L);
      return (int)s_value;
  }


  void setInt(int i)
               throws SQLException
  {
      s_value = i;
      s_ChkParValue (false);
      setData ();

  }


  long getLong(SolidResultSet solidresultset)
                throws SQLException
  {

      getData ();
      return s_value;
  }


  void setLong(long l )
                throws SQLException
  {
      s_value = l;
      if (s_value != l)
          s_InvAss ();
      s_ChkParValue (false);
      setData ();

  }


  float getFloat(SolidResultSet solidresultset)
                  throws SQLException
  {

      getData ();
      // Widened to float, which keeps 24 bits of precision, so large values are rounded.
      return s_value;
  }


  void setFloat(float f)
                 throws SQLException
  {
      // The cast drops the fraction, and the round trip detects it: 2.5f becomes 2, which differs
      // from 2.5f, so DataTruncation is thrown. 1e20f becomes Long.MAX_VALUE, which also differs.
      s_value = (long) f;
      boolean grandoverflow = false;
      if (f != (float) s_value)
	  grandoverflow = true;
      s_ChkParValue (grandoverflow);
      setData ();

  }


  double getDouble(SolidResultSet solidresultset)
                    throws SQLException
  {
      getData ();
      return s_value;
  }


  void setDouble(double d)
                  throws SQLException
  {
      // Same round-trip check as setFloat: 3.0 passes and 3.5 throws.
      s_value = (long) d;
      boolean grandoverflow = false;
      if (d != (double) s_value)
	  grandoverflow = true;
      s_ChkParValue (grandoverflow);
      setData ();
  }


  BigDecimal getBigDecimal(SolidResultSet solidresultset, int scale)
                            throws SQLException
  {

      getData ();
      // valueOf gives scale 0, and setScale appends zeros: 42 with scale 2 is 42.00.
      try { return (BigDecimal.valueOf (s_value)).setScale (scale); }
      catch (NumberFormatException nfe) { s_InvAss (); return null; }
  }

  BigDecimal getBigDecimal(SolidResultSet solidresultset)
                            throws SQLException
  {

      getData ();
      try { return (BigDecimal.valueOf (s_value)); }
      catch (NumberFormatException nfe) { s_InvAss (); return null; }
  }


  void setBigDecimal(BigDecimal bigdecimal)
                      throws SQLException
  {
      // Any positive scale adds warning S1094, even with zero digits. For example, 12.00 warns,
      // becomes 12, compares equal and is bound, while 12.50 becomes 12, differs and fails.
      if (bigdecimal.scale() > 0)
          s_connection.s_AddWarning("S1094");
      s_value = bigdecimal.longValue ();
      if (bigdecimal.compareTo (BigDecimal.valueOf(s_value)) != 0)
          s_InvAss ();
      setData ();
  }


  public void setParameterData()
                   throws SQLException
  {

    // Binds s_value again, so the last value set, or 0 if none was set, is sent.
    setData ();
  }

}
