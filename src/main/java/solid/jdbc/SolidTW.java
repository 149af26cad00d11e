/*
 * Reads and writes one result column or statement parameter of a character type by moving its
 * value as text through the statement handler's Unicode get and set calls. Every getter fetches
 * the text with getData and then returns it or parses it into the requested Java type. Every
 * scalar setter formats its value into s_value, checks the length against the column and sends it
 * with setData. Columns of 8192 characters or more count as long data, which is read in
 * 8192-character chunks or handed to streaming readers. Stream and reader setters only record the
 * source and length; setParameterData sends them later.
 */
package solid.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.DataTruncation;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import ssa.SsaException;

class SolidTW extends SolidTA {

    /**
     * Characters returned by getData, added up over every call on this object; the max-field-size
     * cut compares the limit with this running sum.
     */
    int totalstrlen = 0;
    private int s_columnlen_;
    /**
     * Limit taken from the statement's getMaxFieldSize; it stays 0 when that call fails, and 0
     * means getData cuts nothing.
     */
    private int maxfieldsize = 0;
    /**
     * Pending stream or reader parameter and its declared length, kept until setParameterData
     * sends them.
     */
    private InputStream s_inStream = null;
    private Reader s_Reader = null;
    private int s_length = 0;
    /**
     * Holds the last text read by getData or isBlob, or the last value formatted by a setter.
     * Several getters parse this field rather than getData's return value, so they see the whole
     * chunk even when getData cut it.
     */
    private String s_value;

    SolidTW(SolidConnection conn, int columnno, SolidStatement stmt, SolidColProp colprop) {
	    super(conn, stmt.s_stmtHandler, columnno);
        SolidDriver.println("SolidTW' Consdtructor begin ... ", 3);
	    s_columnlen_ = colprop.s_ci_len;
	    // A declared length of 8192 or more marks long data; isBlob can later reset this flag from
	    // the data itself.
	    s_isBlob_ = (s_columnlen_ >= 8192);
	    try{
	        maxfieldsize = stmt.getMaxFieldSize();
	    }catch(SQLException e) {
            SolidDriver.println(e, "Exception", 2);
	    }
    }


    /**
     * Fetches up to 8192 characters from offset 0 and marks the column as long data only if all
     * 8192 come back, so a wide column holding a short value is read in one piece. s_value is
     * replaced by this fetched text.
     */
    boolean isBlob() throws SQLException{
	    try {
            s_value = stmtHandler_.GetUNICODEData(s_columnnumber_, 0, 8192);
        }catch (SsaException e) {
            s_connection.s_AddAndThrowError(e.errstr, e.sqlstate, e.errcode);
        }
        s_isBlob_ = s_value.length() >= 8192;
        return(s_isBlob_);
    }


    private String  getData (int offs) throws SQLException{
	    int r = 0;
        SolidDriver.println("SolidTW.getData(int) begin ... ", 4);
	    // Chunk size: 8192 characters for long data, otherwise the whole declared column length,
	    // read from character offset offs.
	    int best = s_isBlob_ ? 8192  : s_columnlen_;
	    try {
	        s_value = stmtHandler_.GetUNICODEData(s_columnnumber_, offs, best);
        }catch (SsaException e) {
            s_connection.s_AddAndThrowError(e.errstr, e.sqlstate, e.errcode);
        }

	    // The sum keeps growing across calls, including the chunks of one getString loop, so the
	    // limit applies to their total.
	    totalstrlen  += s_value.length();
	    // cut the returned chunk so the total read stays within the max field size
	    if ( (maxfieldsize != 0) && (maxfieldsize < totalstrlen)) {
		    // The cut keeps only what fits after the r characters of the chunks read before. With a
		    // limit of 10000, chunks of 8192 and 3000 give a total of 11192 and r = 8192, so the
		    // second chunk is cut to 1808; a chunk wholly past the limit gives nothing.
		    r = totalstrlen - s_value.length();
                return(s_value.substring(0, Math.max(0, maxfieldsize - r)));
        }

    	return(s_value);
    }

    private void setData () throws SQLException {
        try {
	        // Sends s_value as the parameter's text; each scalar setter runs s_ChkParValue first.
	        stmtHandler_.SetUNICODEParam(s_columnnumber_, s_value);
        }catch (SsaException e) {
            s_connection.s_AddAndThrowError(e.errstr, e.sqlstate, e.errcode);
        }
    }


    int getInstanceType() {
            return TW;
    }


    // throws DataTruncation if the value is longer than the column
    private void s_ChkParValue() throws SQLException
    {
        if (s_value.length() > s_columnlen_ )
        {
            // The parameter index is one-based, so column number 0 reports parameter 1. The flags
            // mark a parameter truncated on write, with the actual length and the column length as
            // the two sizes.
            throw new java.sql.DataTruncation(s_columnnumber_ + 1,
                true, false, s_value.length(), s_columnlen_);
        }
    }

    /**
     * Same check for stream and reader lengths, which are known before any data is read.
     */
    private void s_ChkParValue(int length) throws SQLException
    {
        if (length > s_columnlen_)
        {
            throw new java.sql.DataTruncation(s_columnnumber_ + 1,
                true, false, length, s_columnlen_);
        }
    }

    String getString(SolidResultSet set) throws SQLException{
        StringBuffer strbuf = new StringBuffer("");
        int instlen = 0;
        int i;

        // Long data is read chunk by chunk, each call asking at the offset after the characters
        // already taken. The loop stops at the first chunk shorter than 8192: for 20000 characters
        // the chunks are 8192, 8192 and 3616, and for exactly 16384 a third, empty chunk ends the
        // loop.
        if(s_isBlob_) {
            do {
               String chunk = getData (instlen);
            // The length comes from s_value, the uncut chunk, so the offset advances by the full
            // chunk even when getData returned a shorter cut piece.
            if((i = s_value.length()) > 0){
                strbuf.append(chunk);
                instlen += i;
                }
            } while(i >= 8192);
		     return strbuf.toString();
        }

		// Short data comes back in one call covering the whole declared column length.
		return(getData(0));
    }

    void setString(String param) throws SQLException{
      // Longer strings take the reader path, so setCharacterStream checks the length and
      // setParameterData streams them, whole at every execute.
      this.s_value = param;
      if (param.length() > 8192 )
      {
           setCharacterStream(new StringReader(param),param.length());
           return;
      }
      s_ChkParValue();
      setData();

   }


    boolean getBoolean(SolidResultSet set) throws SQLException{
        // Any nonzero number, for example "-3", gives true; text that is not a whole number goes
        // to s_InvAss through getLong.
        long lval = getLong(set);
        if (lval != 0) return true;
        else return false;
    }

    void setBoolean(boolean param) throws SQLException {
      if( param)
       {
         s_value = String.valueOf(1);
         setData();
       }
      else
       {
         s_value = String.valueOf(0);
         setData();
      }
    }


    byte getByte(SolidResultSet set) throws SQLException{
        long    lval = getLong(set);
        // s_ChkInt receives the parsed value and the limit before the cast keeps only the low
        // bits.
        s_ChkInt(set, lval, 255L);
        return((byte) lval);
    }


    void setByte(byte par) throws SQLException {
      s_value = String.valueOf(par);
      s_ChkParValue();
      setData();

    }


    short getShort(SolidResultSet set) throws SQLException{
        long    lval = getLong(set);
        s_ChkInt(set, lval, 65535L);
        return((short) lval);
    }



    void setShort(short param) throws SQLException {
      s_value = String.valueOf(param);
      s_ChkParValue();
      setData();

   }



    int getInt(SolidResultSet set) throws SQLException{
        long    lval = getLong(set);
        s_ChkInt(set, lval, -1L);
        return((int) lval);
    }


    void setInt(int param) throws SQLException {
      s_value = String.valueOf(param);
      s_ChkParValue();
      setData();

   }


    long getLong(SolidResultSet set) throws SQLException{
        long lval = 0;
        try {
        	// Long.parseLong takes only a whole signed number, so "12.5" or text with spaces fails
        	// and goes to s_InvAss; 0 is returned if s_InvAss returns.
        	lval = Long.parseLong(getData( 0 ));
        } catch (NumberFormatException e) {
            s_InvAss();
        }
        return(lval);
    }


    void setLong(long param) throws SQLException {
      s_value = String.valueOf(param);
      s_ChkParValue();
      setData();

   }


    float getFloat(SolidResultSet set) throws SQLException{
         float val = 0.0f;
        // The catch takes any Exception, so an SQLException raised by getData is also handled by
        // s_InvAss instead of being passed on; getDouble does the same.
        try {
      	     val = Float.valueOf(getData( 0 )).floatValue();
         } catch (Exception e) {
             s_InvAss();
         }
         return(val);
    }

    void setFloat(float param) throws SQLException {
      s_value = String.valueOf(param);
      s_ChkParValue();
      setData();

   }



    double getDouble(SolidResultSet set) throws SQLException{
        double val = 0.0;
        try {
                val = Double.valueOf(getData( 0 ) ).doubleValue();
        } catch (Exception e) {
            s_InvAss();
        }
        return(val);
    }


    void setDouble(double param) throws SQLException {
      s_value = String.valueOf(param);
      s_ChkParValue();
      setData();

   }


    BigDecimal getBigDecimal(SolidResultSet set, int scale) throws SQLException{
        try {
            getData(0);
            // setScale without a rounding mode throws ArithmeticException when digits would be
            // dropped, such as "1.25" at scale 1; only NumberFormatException is caught here.
            return new BigDecimal(s_value).setScale(scale);
        }catch(NumberFormatException e) {
            s_InvAss();
            return null;
        }

    }

    BigDecimal getBigDecimal(SolidResultSet set)
    throws java.sql.SQLException{
    try {
        getData(0);
    	return new BigDecimal(s_value);
    }catch(NumberFormatException e) {
          s_InvAss();
          return null;
	    }
    }

    void setBigDecimal(BigDecimal param) throws SQLException {
        // toString may use exponent notation, such as 1E+3, and that text's length is what the
        // column check sees.
        s_value = param.toString();
        s_ChkParValue();
        setData();
   }

    /**
     * Encodes s_value as two bytes per character, high byte first: 'A' (0x0041) gives 0x00 then
     * 0x41, so n characters give 2n bytes.
     */
    private byte[] getRawBytes(){
        int chainpos;
        int index = 0;

	    StringBuffer buf1 = new StringBuffer(s_value);
        byte[] unichar = new byte[2*buf1.length()];
	    for (chainpos = 0 ; chainpos < buf1.length() ; chainpos++) {
	        char ch = buf1.charAt(chainpos);
	        unichar[index] =  (byte)(ch>>>8);
	        index++;
            unichar[index] = (byte)(ch & 0xFF);
	        index++;
        }
        return(unichar);

    }

    byte[] getBytes(SolidResultSet set) throws SQLException{
        byte[] b;

	    getData( 0 );
        // Uses the platform's default charset, unlike the two-byte form that getRawBytes builds.
        b = s_value.getBytes();
        return b;
    }

    Date getDate(SolidResultSet set)
    throws java.sql.SQLException{
        java.sql.Date dt = null;

        try {
            getData(0);
            // Date.valueOf needs yyyy-[m]m-[d]d text. Other text, or an SQLException from getData,
            // ends in s_InvDt because any Exception is caught; getTime and getTimestamp follow the
            // same pattern.
            dt = java.sql.Date.valueOf(s_value);
        } catch (Exception e) {
            s_InvDt();
        }
        return(dt);
    }


    void setDate(java.sql.Date param)
    throws java.sql.SQLException {
      s_value = String.valueOf(param);
      s_ChkParValue();
      setData();

    }


    Time getTime(SolidResultSet set) throws SQLException{
        java.sql.Time time = null;

        try {
            getData(0);
            // Time.valueOf needs hh:mm:ss text.
            time = java.sql.Time.valueOf(s_value);
        } catch (Exception e) {
            s_InvDt();
        }
        return(time);
    }


    void setTime(java.sql.Time param) throws java.sql.SQLException {
      s_value = String.valueOf(param);
      s_ChkParValue();
      setData();

   }


    Timestamp getTimestamp(SolidResultSet set) throws SQLException{
        java.sql.Timestamp timest = null;

        try {
            getData(0);
            // Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss text with an optional fraction of a
            // second.
            timest = java.sql.Timestamp.valueOf(s_value);
        } catch (Exception e) {
            s_InvDt();
        }
        return(timest);
    }


    void setTimestamp(java.sql.Timestamp param)
     throws java.sql.SQLException {
      s_value = String.valueOf(param);
      s_ChkParValue();
      setData();
   }


    InputStream getAsciiStream(SolidResultSet set) throws SQLException{
	    if(s_isBlob_){
            // Long data is read through a stream over the handler, which also receives the
            // maxfieldsize limit.
            return new SolidBlobInputStream(s_columnnumber_, stmtHandler_, -1, maxfieldsize, this);
        }
        // Short data is read once and turned into bytes in the default charset.
        return(new ByteArrayInputStream(getData(0).getBytes()));

    }



     void setAsciiStream(InputStream ins, int length) throws SQLException  {
	   // The length is compared directly with the column length; nothing is read from the stream
	   // until setParameterData.
	   s_ChkParValue(length);
       this.s_inStream = ins;
       this.s_length = length;
     }


    InputStream getUnicodeStream(SolidResultSet set) throws SQLException{
        if(s_isBlob_)
            return new SolidUBlobInputStream(s_columnnumber_, stmtHandler_,
                                                                               s_columnlen_, maxfieldsize, this);
        getData(0);
    	// Short data gets the same two-bytes-per-character encoding that SolidUBlobInputStream
    	// produces for long data.
    	return (new ByteArrayInputStream(getRawBytes()));
    }



    void setUnicodeStream(InputStream ins, int length) throws SQLException  {
      // The length is in bytes and must be even. It is halved to characters for the column check
      // and then stored as bytes again, so 10 bytes are checked as 5 characters and s_length stays
      // 10.
      if (length%2 != 0) throw new SQLException("Invalid length of Unicode Stream(odd number)");
      length /=2;
      s_ChkParValue(length);
      isunicode = true;
      this.s_inStream = ins;
      this.s_length = 2*length;
   }


    InputStream getBinaryStream(SolidResultSet set) throws SQLException{
       if(s_isBlob_)
         return new SolidBlobInputStream(s_columnnumber_, stmtHandler_,-1, maxfieldsize, this);

       getData(0);
       return new ByteArrayInputStream(getRawBytes());
    }


    void setBinaryStream(InputStream ins, int length) throws SQLException  {
          s_ChkParValue(length);
          this.s_inStream = ins;
          this.s_length = length;
    }


	public Reader getCharacterStream(SolidResultSet set) throws java.sql.SQLException {
        if(s_isBlob_)
          return new SolidBlobReader(s_columnnumber_, stmtHandler_, -1, maxfieldsize,this);
      	getData(0);
        // Short data is read once and served from a StringReader over s_value.
        return new StringReader(s_value);
    }

    void setCharacterStream(Reader reader, int length) throws SQLException{
        s_ChkParValue(length);
        this.s_Reader = reader;
        this.s_length = length;
    }


    public void setParameterData() throws SQLException{

         // With no stream set, the plain value is sent. A reader takes precedence over an input
         // stream when both are set; a reader made by setString is made again from s_value, so
         // that it is read from the start.
         if(s_inStream == null && s_Reader == null)
             setData();
        else if( s_Reader == null )
             setData(s_inStream, s_length);
        else setData(s_value != null ? new StringReader(s_value) : s_Reader, s_length);

    }

}
