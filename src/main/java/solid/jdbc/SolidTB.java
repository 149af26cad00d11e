/*
 * Value holder for a binary column. Values are read whole into memory or, at 8192 bytes and up,
 * through blob streams that fetch on demand. Setters check the length against the column length.
 * They then either bind the bytes at once with SetBinaryParam or keep streams, readers and long
 * strings until setParameterData sends them through SolidTA's chunked setData. Before reads,
 * isBlob refreshes the column length from the handle and caps it by the statement's max field
 * size.
 */
package solid.jdbc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.DataTruncation;
import java.sql.SQLException;

import ssa.SsaException;

public class SolidTB extends SolidTA
{

	/**
	 * The statement's max field size; 0 or less means no cap, and it stays 0 if it cannot be read.
	 */
	private int 				maxfieldsize;
	private byte[] 			s_value;		//data array
	private int				s_length = 0;
	private InputStream s_inStream = null;
	private Reader s_Reader = null;
	/**
	 * Set by the first setString over 8192 chars; after that, setString streams the string instead
	 * of storing it.
	 */
	private boolean			s_setNow = false;
	private String s_stringValue = null;

	SolidTB ( SolidConnection solidconnection,int columnNumber,SolidStatement statement, SolidColProp solidColProp)
	{
		super(solidconnection, statement.s_stmtHandler, columnNumber);
		SolidDriver.println("SolidTB's Constructor begin ... ", 3);
		s_columnnumber_ = columnNumber;
		 s_columnlen_ = solidColProp.s_ci_len;
		 // Initial blob flag from the declared length; isBlob recomputes it for each row.
		 s_isBlob_ = (s_columnlen_ >= 8192);
		try
		{
			maxfieldsize = statement.getMaxFieldSize();
		}
		catch(SQLException se)
		{
			SolidDriver.println(se,"Exception",2);
		}

	}

	boolean isBlob() throws SQLException
	{
		byte[] retVal = new byte[1];
		try
		{
			// A zero-length read returns the value's data length without copying any bytes.
			s_columnlen_ = stmtHandler_.GetBinaryData(s_columnnumber_, 0, retVal, 0);
		}
		catch (SsaException se)
		{
			s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
		}

		// Caps at maxfieldsize when positive: a 10000-byte value with a max of 4000 counts as
		// 4000, which is below 8192 and so is read whole.
		s_columnlen_ =  ( ((maxfieldsize > 0) && (maxfieldsize < s_columnlen_))? maxfieldsize : s_columnlen_);

    s_isBlob_ = (s_columnlen_ >= 8192);

		return s_isBlob_;
	}


	private void getData()
	   throws SQLException
	{
		SolidDriver.println("SolidTB.getData() begin ... ", 4);

		int alloteddatalen = 0;

		// Reads at most the capped length, so longer values are cut at maxfieldsize.
		alloteddatalen =  ((maxfieldsize > 0) && (maxfieldsize < s_columnlen_))? maxfieldsize : s_columnlen_;

		s_value = new byte[alloteddatalen];

		try
		{
			stmtHandler_.GetBinaryData(s_columnnumber_, 0, s_value, alloteddatalen);
		}
		catch (SsaException se)
		{
			s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
		}
	}

	private void setData() throws SQLException
	{

		try
		{
			synchronized (s_connection.s_mutex)
			{

				stmtHandler_.SetBinaryParam(s_columnnumber_, s_value);
			}
		}
		catch(SsaException se)
		{
			s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
		}
	}
	/**
	 * getInstanceType()
	 * @return int
	 *   overridden to retrieve the object's kind.
	 */
	int getInstanceType()
	{
		return TB;
	}

	private void s_ChkParValue() throws SQLException
	{

		// A value longer than the column is rejected as a parameter-write DataTruncation.
		if(s_value.length > s_columnlen_)
		{

			DataTruncation dt  = new DataTruncation(s_columnnumber_,true,false,s_value.length,s_columnlen_);
			throw dt;
		}
	}

	private void s_ChkParValue(int s_length) throws SQLException
	{

		// The same check for streams and readers, made at set time from the declared length.
		if(s_length > s_columnlen_)
		{

			DataTruncation dt  = new DataTruncation(s_columnnumber_ + 1, true, false, s_length, s_columnlen_);
			throw dt;
		}
	}
	void s_clear()
	{
    super.s_clear();
   	s_value = null;
	}


	String getString(SolidResultSet solidresultset)
     throws SQLException
	{

		if(isBlob())
		{

			// Large values are read through the blob stream one byte per char, s_columnlen_ bytes
			// in all.
			InputStream is =getLongStream(solidresultset);

			char[] c =new char[s_columnlen_];
			try
			{

				for(int i = 0; i < s_columnlen_; i++)
				{

					c[i] = (char)is.read();
				}
			}
			catch(IOException ioe)
			{

				SolidDriver.println(ioe, "Exception" , 2);
				s_connection.s_AddAndThrowError(ioe.toString(), "S1000", 0);
			}

			return new String(c);
		}
		else
		{

		 getData();
     // Short values are decoded with the platform default charset.
     return new String(s_value);
		}
	}

	/*************************************
	 * unicodebytesToString
	 * @param ubytes byte[]
	 * @return String
	 * Utility function which converts a byte array to a String.
	 */

	String unicodebytesToString(byte[] ubytes)
	{

  	StringBuffer sb = new StringBuffer("");

 		int i=0;

 		// Pairs of bytes become chars, high byte first, and the loop runs to the very end of the
 		// array.
 		for (i=0;i<ubytes.length;)
 			sb.append((char)( (ubytes[i++]<<8)|(ubytes[i++]&0xff)));

 		return sb.toString();
	}

	void setString(String s)
       throws SQLException
  {
		int k =0;
		int len = s.length();

		boolean more = true;
		// Strings over 8192 chars are not sent at once: the first call stores them, and
		// setParameterData later calls setString again, which then streams them.
		if(len > 8192)
		{
			if(!s_setNow)

			{
				s_setNow = true;
				s_stringValue = s;
			}
			else
			{

				char[] chBuffer =  new char[8192];

				try
				{
					while(more)
			  {

					if(len > 8192)

				  {

				  	 // Full 8192-char chunk; 20000 chars go out as 8192, 8192 and then 3616.
				  	 s.getChars(k, k+8192, chBuffer, 0);

				  	 len -= 8192;

				  	 k+= 8192;

				  	 if(len == 0)
				  			 more = false;
					 }

					 else
					 {

				  	 chBuffer = new char[len];
						 s.getChars(k, k+len, chBuffer, 0);

				  	 more = false;
					 }

				   byte[] bbuffer =  new byte[chBuffer.length];

					 for (int j=0; j< bbuffer.length; j++)
					 {

						// Each char keeps only its low 8 bits: 'A' (0x41) becomes the byte 0x41.
						bbuffer[j] = (byte)chBuffer[j];
				   }
					stmtHandler_.PutLongBinaryParam(s_columnnumber_, bbuffer);
				}
		    stmtHandler_.EndPutLongParamData(s_columnnumber_);
		 }
		 catch (SsaException se)
		 {

		  System.out.println("Exception inside the setString of TC");
		  s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
		 }
			}
		}
    else
    {
	    // Short strings are encoded with the platform default charset, checked against the column
	    // length, and bound now.
	    s_value =  s.getBytes();

	    s_ChkParValue();
	    setData();
    }
	}

	byte[] 					getBytes(SolidResultSet solidresultset)
                throws SQLException
  {
  	 // isBlob refreshes s_columnlen_ so that getData allocates the current row's length.
  	 isBlob();
     getData();
     return s_value;
  }

  void 						setBytes(byte[] bytes)
			                  throws SQLException
  {

     // Arrays over 8192 bytes go through the stream path and are sent by setParameterData, whole
     // at every execute. Shorter ones are copied and bound now.
     if(bytes.length > 8192)
     {
	      InputStream instream =  new ByteArrayInputStream(bytes);
	      setBinaryStream(instream, bytes.length);
	      s_value = bytes;
     }
     else
     {
	      s_value =  new byte[bytes.length];

	      for (int i=0; i< bytes.length; i++)
	      {

				 s_value[i] = bytes[i];
  	    }

	      s_ChkParValue();
	      setData();
     }
	}


	InputStream getAsciiStream( SolidResultSet solidresultset)
                               throws SQLException
  {

  	return  getLongStream(solidresultset);
  }

  void 						setAsciiStream(InputStream inputstream, int len)
               throws SQLException
  {

  	// Nothing is read here; the stream and its length are kept for setParameterData.
  	s_ChkParValue(len);
	  s_inStream = inputstream;
	  s_length = len;
  }

  InputStream 		  getUnicodeStream(SolidResultSet solidresultset)
                               throws SQLException
  {

     return  getLongStream(solidresultset);
  }

  void setUnicodeStream(InputStream inputstream, int len)
			                  throws SQLException
  {

      s_ChkParValue(len);
	    s_inStream = inputstream;

	    s_length = len;
  }

  InputStream getBinaryStream(SolidResultSet solidresultset)
              throws SQLException
  {
	  SolidDriver.println("SolidTB.getBinaryStream begin ... ", 4);

      return getLongStream(solidresultset);
  }

  void setBinaryStream(InputStream inputstream, int len)
	          throws SQLException
  {
      s_ChkParValue(len);
	    s_inStream = inputstream;
	    s_length = len;
  }


  public Reader getCharacterStream (SolidResultSet resultset)
    throws SQLException
  {

    isBlob();

    // The reader pulls data from the handle on demand, using the length isBlob has just refreshed.
    return new SolidBlobReader(s_columnnumber_, stmtHandler_, s_columnlen_, maxfieldsize, this);
  }

  public void setCharacterStream (Reader reader, int len)
    throws SQLException
  {
      s_ChkParValue(len);
	    s_Reader = reader;

	    s_length = len;
  }


  InputStream getLongStream(SolidResultSet solidresultset)
            						  throws SQLException
  {

      SolidDriver.println("SolidTB.getLongStream(SolidResultSet) begin ...", 4);

      if(isBlob())
      {

				// Values of 8192 bytes or more are streamed from the handle; smaller ones are
				// fetched whole into memory.
				return new SolidBlobInputStream(s_columnnumber_, stmtHandler_, s_columnlen_, maxfieldsize, this);
      }
      else
      {

     		 SolidDriver.println("Inside the SolidTB.getLongStream before getData() ", 5);

       	 getData();

       	 return new ByteArrayInputStream(s_value);
      }

  }

  public void setParameterData() throws SQLException
  {

    // A deferred long string goes first, at every execute. Otherwise a Reader wins over an
    // InputStream, and with neither, the bytes in s_value are bound; a stream made by setBytes is
    // made again from s_value, so that it is read from the start.
    if(s_setNow)
    {

      setString(s_stringValue);
    }
    else
    {

    	if (s_inStream == null && s_Reader == null)

        setData();

      else if (s_Reader == null)

        setData(s_value != null ? new ByteArrayInputStream(s_value) : s_inStream, s_length);

      else

        setData(s_Reader, s_length);
    }
  }
}
