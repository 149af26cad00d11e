/*
 * Base class for one column's value holder. It keeps the connection, the statement handle, the
 * column number and the column length. By default every typed getter fails with Invalid Assignment
 * and every typed setter with Invalid Conversion, so a subclass overrides only the conversions its
 * column type supports. The two setData methods stream long parameter data to the handle in chunks
 * of up to 8192, choosing the put call from getInstanceType, and then close the parameter with
 * EndPutLongParamData. Each handle call in them holds the connection's s_mutex.
 */
package solid.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import ssa.SSA_STMT;
import ssa.SsaException;

/**
 *  SolidTA  Abstract class to inherit from all column data with different
 *  data type.
 */

abstract class SolidTA
{

	/**
	 * Supplies the s_mutex that serializes handle calls and the error reporting that handle and
	 * I/O failures are passed to.
	 */
	SolidConnection s_connection;

	SolidColProp atype;

	protected SSA_STMT stmtHandler_;

	/**
	 * Index passed with every get, put and bind call on the handle.
	 */
	protected int s_columnnumber_;		// column number

	protected int s_columnlen_; 			// column length

	protected byte s_columndata_[]; 		// column data bytes array

	protected boolean s_isBlob_;

	/* The following three statics signifies the kind of object that the class instance
	 *  belongs to.
	 */

	static final int TC = 1;		// 8-bit String instance

	static final int TB = 2; 		// Binary type instance

	static final int TW = 3;		// Unicode String instance

	/**
	 * When false, a TW instance widens each byte read into one char. When true, the bytes are sent
	 * as big-endian pairs through unicodebytesToString.
	 */
	protected boolean isunicode;


	/**
	 * Constructor for SolidTA
	 * @param cn Connection
	 * @param stmt SSA_STMT
     * @param columnNumber int 
	 */

	SolidTA(SolidConnection cn, SSA_STMT stmt, int columnNumber)
	{

		s_connection = cn;

		s_columnnumber_ = columnNumber;

		stmtHandler_ = stmt;

		isunicode = false;
	}

	/* getInstanceType()
	 *
	 * Retrieve the object's kind.
	 *
	 */

	int getInstanceType()
	{

		// -1 matches none of TC, TB or TW, so in a class that does not override this, setData's
		// switch puts no chunk, yet EndPutLongParamData is still called.
		return -1;
	}

	/*
	 *  setData()
	 *  Put data in the server
	 */

	protected void setData(InputStream is, int length) throws SQLException
	{

		SolidDriver.println("SolidTA.setData(InputSteam, int) begin ... ", 3);
		try
		{
			// The amount sent is the smaller of length and is.available(); for example, length
			// 20000 with 5000 available sends 5000.
			int available = is.available();

			int s_bytesRead = available > length ? length: available;

			// Chunk size: 20000 bytes go out as 8192, 8192 and then 3616 in the last pass.
			int alottedLen = 8192;

			char[] buf = new char[alottedLen];

			byte[] bytes = new byte[alottedLen];

			int i=0;

			boolean more = true;

			while (more)
			{

				SolidDriver.println("SolidTA.setData(InputSteam, int) inside while", 4);

				// Full chunk: the same arrays are reused. When the count reaches exactly zero the
				// loop stops with no extra empty put, so 16384 bytes go out as two chunks.
				if (s_bytesRead >= alottedLen)
				{

					if ( (getInstanceType() == TW) && (! isunicode))
					{

						for (i = 0; i< alottedLen ; i++)
						{

						  buf[i] = (char) is.read();

						}
					}
					else
					{

						is.readNBytes(bytes, 0, alottedLen);
					}

					s_bytesRead -= alottedLen;

					if (s_bytesRead == 0)	more = false;
				}
				else
				{

					// Last, short chunk: the arrays are sized to the remaining count, so no stale
					// bytes from an earlier pass are sent. With 0 remaining, an empty chunk is
					// put.
					buf = new char[s_bytesRead];

					if ( (getInstanceType() == TW) && (! isunicode))
					{

						for (i = 0; i< s_bytesRead ; i++)
		  		    {

					 	 buf[i] = (char) is.read();

					   }
					}

					else
					{

				 	 bytes = new byte[s_bytesRead];
					 is.readNBytes(bytes, 0, s_bytesRead);

					}

					more = false;
				}

				// Each chunk goes through the put call for the subclass kind; TC and TB send the
				// bytes as read.
				switch (getInstanceType())
				{

					case TC:
					   synchronized (s_connection.s_mutex)
					   {
					    stmtHandler_.PutLong8BitStringParam(s_columnnumber_, bytes);
					   }
					   break;

					case TW:

					if (isunicode)
					{

						synchronized (s_connection.s_mutex)
						{
					    // Unicode data arrives as big-endian byte pairs, so it is turned into
					    // chars before the put.
					    stmtHandler_.PutLongUNICODEParam(s_columnnumber_, unicodebytesToString(bytes));
						}
					}
					else
					{

						synchronized (s_connection.s_mutex)
						{
					    stmtHandler_.PutLongUNICODEParam(s_columnnumber_, new String(buf));
						}
					}
					break;

					case TB:
						synchronized (s_connection.s_mutex)
						{
					   stmtHandler_.PutLongBinaryParam(s_columnnumber_, bytes);
						}
					   break;
				}
			}
			// Closes the long parameter after the last chunk, and runs even when the switch
			// matched no kind.
			synchronized (s_connection.s_mutex)
			{

				stmtHandler_.EndPutLongParamData(s_columnnumber_);
			}
		}
		catch (SsaException se)
		{
			// Handle errors pass their own message, SQLSTATE and code on to the connection.
			s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
		}
		catch (IOException ioe)
		{

			// A read failure is logged and thrown to the caller.
			SolidDriver.println(ioe,"IOException",2);
			s_connection.s_AddAndThrowError(ioe.toString(), "S1000", 0);
		}

	}
  /**
   * unicodebytesToString
   * @param bytes byte[]
   * @return String 
   */

	String unicodebytesToString(byte[] bytes)
	{

		// Each pair of bytes becomes one char, high byte first, so {0x00, 0x41} gives "A". The
		// loop stops before a lone last byte, so an odd length drops it.
		StringBuffer sb = new StringBuffer("");

		int i=0;

		for (i=0; i<bytes.length-1;)
		{

			sb.append((char)((bytes[i++]<<8)|(bytes[i++]&0xFF)));
		}
			return sb.toString();

	}

   /**
    * setData
    * @param reader Reader
    * @param length int 
    * @throws SQLException
    */

	protected void setData(Reader reader ,int length) throws SQLException
	{


		try
		{

			// Unlike the stream version, the length is taken as given; the reader reaching its end
			// stops the loop early.
			int s_bytesRead = length;

			int alottedLen = 8192;

			int readCount=0, totalread= 0;

			char[] buf = new char[alottedLen];

			boolean more = true;

			while (more)
			{

  			if (s_bytesRead >= alottedLen)
  			{

  				readCount = readFully(reader, buf, alottedLen);

  				// The end of the stream ends the loop after this chunk, which sends only the
  				// chars read.
  				if  (readCount < alottedLen) {
  			 			 more = false;
  			 			 buf = java.util.Arrays.copyOf(buf, readCount);
  				}

  				totalread += alottedLen;

  				s_bytesRead -= alottedLen;

  				if (s_bytesRead == 0)
  				{

  					more = false;
   			  }

  			}
  			else
  			{

  				// Last part: chars are read into a buffer of the remaining count and only those
  				// read are copied, so a short reader gives a shorter final chunk.
  				char[] localBuffer = new char[s_bytesRead];

  				readCount = readFully(reader, localBuffer, s_bytesRead);

  				buf =  new char[readCount];

  				System.arraycopy(localBuffer, 0, buf, 0, readCount);

  				more = false;
  			}

  			switch (getInstanceType())
  			{

  				case TC:
						synchronized (s_connection.s_mutex)
						{
  					 // 8-bit character columns receive each char as one byte.
  					 stmtHandler_.PutLong8BitStringParam(s_columnnumber_, new String(buf).getBytes(StandardCharsets.ISO_8859_1));
						}
  					break;

  				case TW:
						synchronized (s_connection.s_mutex)
						{
  					 stmtHandler_.PutLongUNICODEParam(s_columnnumber_, new String(buf));
						}
  					break;

  				case TB:
						synchronized (s_connection.s_mutex)
						{
  					 // Binary columns receive each char as two bytes via getRawBytes.
  					 stmtHandler_.PutLongBinaryParam(s_columnnumber_, getRawBytes(buf));
						}
  					break;
  			}
			}
			// Sent once after all chunks, including when the reader was empty and only an empty
			// chunk went out.
			synchronized (s_connection.s_mutex)
			{
				stmtHandler_.EndPutLongParamData(s_columnnumber_);
			}
		}
		catch (SsaException se)
		{
			s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
		}
		catch (IOException ioe)
		{
			SolidDriver.println(ioe, "IOException" , 2);
			s_connection.s_AddAndThrowError(ioe.toString(), "S1000", 0);
		}

	}

	/** Reads up to len chars into buf, as many as the reader has; 0 at its end. */
	private static int readFully(Reader reader, char[] buf, int len) throws IOException
	{
		int count = 0;
		// Each read fills from where the last one stopped, so partial reads are joined until len
		// chars or end of stream.
		for (int n = 0; count < len && (n = reader.read(buf, count, len - count)) != -1; count += n) {}
		return count;
	}

	/** The instant of the given date and time of day in the time zone of cal, which is left as it was. */
	static long s_millis(Calendar cal, int year, int month, int day, int hour, int minute, int second)
	{
		// The clone keeps cal's fields unchanged, and clear() zeroes milliseconds and every field
		// not set below.
		Calendar c = (Calendar) cal.clone();
		c.clear();
		// Calendar months start at 0, so month 3 is stored as index 2.
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis();
	}

 /**
  * getRawBytes
  * @param ch char[]
  * @return byte[]
  */

  private byte[] getRawBytes(char[] ch)
	{

    // Writes each char as two bytes, high byte first, the reverse of unicodebytesToString: "A"
    // gives {0x00, 0x41}, so n chars give 2n bytes.
    StringBuffer sb =  new StringBuffer(String.valueOf(ch));

    byte[] b = new byte[2*sb.length()];

		int k =0;

    for (int i=0; i< sb.length(); i++)
    {

      char c = sb.charAt(i);

      b[k] = (byte)(c>>8);

      k = k + 1;

      b[k] = (byte)(c&0xff);

      k = k + 1;
	  }

	return b;
	}

	/**
	 * Raised by the default getters when the column cannot give the requested Java type.
	 */
	void s_InvAss()
	   throws SQLException
	{

		throw new SQLException(
			   "[Solid JDBC 02.10.0024]  Invalid Assignment");
	}


	/**
	 * Raised by the default setters when the Java value cannot be stored in this column type.
	 */
	void s_InvCnv()
       throws SQLException
    {

		throw new SQLException(
			   "[Solid JDBC 02.10.0024]  Invalid Conversion ");
	}


	void s_InvDt()
       throws SQLException
    {

		throw new SQLException(
			   "[Solid JDBC 02.10.0024]  Invalid Date");
	}


	/**
	 * Checks that the magnitude of l fits in the bits of mask, and otherwise fails with SQLSTATE
	 * 22005. With mask 255, 300 & 255 is 44, not 300, so it fails, while -5 passes as 5. A mask of
	 * -1L lets every value pass.
	 */
	void s_ChkInt(SolidResultSet rs, long l, long mask)
      throws SQLException
  {

    if (l<0) l = -l;

    if (l != (l&mask))
	    s_connection.s_AddAndThrowError("22005");
	}




	/**
	 * Truncates toward zero. A result above 255 or below -127 throws, and a fraction such as 3.7
	 * (t = 3) only records a truncation warning on the result set.
	 */
	void ChkDoubleToByte(SolidResultSet rs, double d)
      throws SQLException
  {
		int t = (int)d;

		if ((t > 255)|| (t < -127) )
		{

			throw new SQLException(
				   "[Solid JDBC 02.10.0024]  Invalid Conversion ");
		}
		if (d != (double) t)
		{

            rs.DataTruncWrn(s_columnnumber_, 16, 3);
		}
	}


	/**
	 * Same pattern for short: a result outside -32768..32767 throws an SQLException with message
	 * 07006, and a fraction gives a warning.
	 */
	void ChkDoubleToShort(SolidResultSet rs, double d)
      throws SQLException
  {

    int t = (int)d;
		if ((t > 32767)|| (t < -32768))
	  	   throw new SQLException("07006");

		if (d != (double)t)
	      rs.DataTruncWrn(s_columnnumber_, 16, 5);

	}


	/**
	 * The cast to long exposes values beyond int range before narrowing; 3e9 gives 3000000000,
	 * which is above Integer.MAX_VALUE, so it throws.
	 */
	void ChkDoubleToInt(SolidResultSet rs, double d)
      throws SQLException
  {

    long t = (long) d;
    if ((t > Integer.MAX_VALUE)|| (t < Integer.MIN_VALUE))
	  	   throw new SQLException("07006");
		if (d != (double)t)
	 	    rs.DataTruncWrn(s_columnnumber_, 16, 10);
	}


	/**
	 * No range check: only a fractional part, such as in 1.5, raises the warning.
	 */
	void ChkDoubleToLong(SolidResultSet rs, double d)
      throws SQLException
  {

		if (d != (double)(long)d)
	     rs.DataTruncWrn(s_columnnumber_, 16, 10);
	}

	/**
	 * Drops the connection, data and handle references; calls that use them afterwards fail with
	 * NullPointerException.
	 */
	void s_clear()
  {

		s_connection = null;

		s_columndata_ = null;

		stmtHandler_  = null;

	}


	/**
	 * Every subclass must convert its column to text and back.
	 */
	abstract String 				getString(SolidResultSet rs)
	                                     throws SQLException;

	abstract void				 	setString(String s)
	                                     throws SQLException;


	boolean 					getBoolean(SolidResultSet rs)
	                                      throws SQLException
	{

		// s_InvAss throws here, so the return below only satisfies the compiler.
		s_InvAss();

		return false;
	}


	void 						setBoolean(boolean b)
	                                   throws SQLException
	{

			 s_InvCnv();
	}

	byte 						getByte(SolidResultSet rs)
	                                  throws SQLException
	{

		s_InvAss();

    return 0;
	}

	void 						setByte(byte b)
	                                throws SQLException
	{

		 s_InvCnv();
	}


	short 						getShort(SolidResultSet rs)
	                                   throws SQLException
	{

		 s_InvAss();

     return 0;
	}


	void 						setShort(short i)
	                                 throws SQLException
	{

		 s_InvCnv();
	}


	int 						getInt(SolidResultSet rs)
	                                 throws SQLException
	{

		 s_InvAss();

     return 0;
	}


	void 						setInt(int i)
	                               throws SQLException
	{

		 s_InvCnv();
	}


	long 						getLong(SolidResultSet rs)
	                                  throws SQLException
	{

		 s_InvAss();

     return 0;
	}


	void 						setLong(long l)
	                                throws SQLException
	{

		 s_InvCnv();
	}


	float 						getFloat(SolidResultSet rs)
	                                   throws SQLException
	{

		 s_InvAss();

     return 0;
	}


	void 						setFloat(float f)
	                                 throws SQLException
	{

		 s_InvCnv();
	}


	double 						getDouble(SolidResultSet rs)
	                                    throws SQLException
	{

     s_InvAss();

     return 0.0;
	}

	void 						setDouble(double d)
	                                  throws SQLException
	{

     s_InvCnv();
	}


	BigDecimal 					getBigDecimal(SolidResultSet solidresultset, int scale)
			                          throws SQLException
	{

     s_InvAss();

     return null;
	}


	BigDecimal 					getBigDecimal(SolidResultSet solidresultset)
			                          throws SQLException
	{

     s_InvAss();

     return null;
	}


	void 						setBigDecimal(BigDecimal bigdecimal)
			                                throws SQLException
	{

     s_InvCnv();
	}


	byte[] getBytes(SolidResultSet solidresultset)
			                        throws SQLException
	{

		 s_InvAss();

     return null;
	}


	void 						setBytes(byte[] bytes)
			                               throws SQLException
	{

     s_InvCnv();
	}


	/**
	 * Each subclass binds its held value to the statement handle here.
	 */
	public abstract void         setParameterData()
	                                   throws SQLException;


	Date 	getDate(SolidResultSet solidresultset)
			     throws SQLException
	{
		 s_InvAss();

		 return null;
	}

	Date 	getDate(SolidResultSet solidresultset, Calendar calendar)
			throws SQLException
	{
		 s_InvAss();
		 return null;
	}

	void 						setDate(Date date)
			                              throws SQLException
	{

     s_InvCnv();
	}

	void setDate(java.util.Date date, Calendar calendar)
			throws SQLException
	{
    s_InvCnv();
	}

	void setTime(java.util.Date date, Calendar calendar)
			throws   SQLException
	{
    s_InvCnv();
	}

	void setTimestamp(java.util.Date date,Calendar calendar)
			throws SQLException
	{
     s_InvCnv();
	}

	Time                        getTime(SolidResultSet solidresultset)
			                          throws SQLException
	{

	   s_InvAss();

     return null;
	}

	Time 	getTime(SolidResultSet solidresultset, Calendar calendar)
			                  throws SQLException
	{

		s_InvAss();
			  return null;
	}

    Timestamp                   getTimestamp(SolidResultSet solidresultset, Calendar calendar)
		                      throws SQLException
    {

		s_InvAss();
			 return null;
    }

  void                        setTime(Time time)
			                                 throws SQLException
  {

    s_InvCnv();
  }

  Timestamp                   getTimestamp(SolidResultSet solidresultset)
			                          throws SQLException
  {

    s_InvAss();

    return null;
  }


  void                        setTimestamp(Timestamp timestamp)
			                                     throws SQLException
  {

    s_InvCnv();
  }

  InputStream                 getAsciiStream(SolidResultSet solidresultset)
			                              throws SQLException
  {

    s_InvAss();

    return null;
  }


  void                        setAsciiStream(InputStream inputstream, int length)
			                                throws SQLException
  {

    s_InvCnv();
  }


  InputStream                 getUnicodeStream(SolidResultSet solidresultset)
			                              throws SQLException
  {

    s_InvAss();

    return null;
  }


  void                        setUnicodeStream(InputStream inputstream, int length)
			                                  throws SQLException
  {

    s_InvCnv();
  }


  InputStream                 getBinaryStream(SolidResultSet solidresultset)
			                             throws SQLException
  {

    s_InvAss();

    return null;
  }


  void                 setBinaryStream(InputStream inputstream, int length)
			                     throws SQLException
  {

    s_InvCnv();
  }

  public Reader getCharacterStream (SolidResultSet resultset)
    throws SQLException
  {
      s_InvAss();
      return null;
  }


  void                 setCharacterStream(Reader reader, int length)
			                      throws SQLException
  {

    s_InvCnv();
  }

}
