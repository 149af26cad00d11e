/*
 * Converts between the JDBC getters and setters and one 8-bit character column or parameter of a
 * statement handle. Most reads go through getData. It first calls isBlob to learn the current
 * value's length, capped by the statement's max field size, and then fetches that many bytes. The
 * numeric, date and time getters parse the decoded text after trimming it. Setters turn their
 * argument into text and then bytes, and bind it at once under the connection's mutex. Stream
 * setters, and text over 8192 bytes, only record a source and a length, which setParameterData
 * sends later. s_value is shared by both paths and holds the bytes last read or last set.
 */
package solid.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.DataTruncation;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import ssa.SsaException;

/**
 * A column or parameter of an 8-bit character type (CHAR, VARCHAR, LONG VARCHAR). Values travel as
 * ISO 8859-1 bytes through Get8BitStringData and Set8BitStringParam; other types convert to and
 * from their text. Values of 8192 bytes or more are read and written as long data in chunks.
 */
class SolidTC extends SolidTA
{
    /**
     * A value of 0 means no cap. It is read once in the constructor and stays 0 if getMaxFieldSize
     * fails there.
     */
    private int maxfieldsize = 0;
    private byte[] s_value;		//data array
    /**
     * The declared length of the recorded stream or reader, checked against the column length
     * before it is kept.
     */
    private int s_length = 0;
    private InputStream s_inStream = null;
    private Reader s_Reader = null;

    /**
     * Starts from the declared column length in the column properties; isBlob replaces it with
     * each value's length on every read.
     */
    SolidTC(SolidConnection conn, int columnno, SolidStatement stmt, SolidColProp colprop)
    {
        super(conn, stmt.s_stmtHandler, columnno);
        SolidDriver.println("SolidTC's Constructor begin ... ", 3);
        s_columnlen_ = colprop.s_ci_len;
        s_isBlob_ = (s_columnlen_ >= 8192);
        try
        {
            maxfieldsize = stmt.getMaxFieldSize();
        }
        catch (SQLException e)
        {
            SolidDriver.println(e, "Exception", 2);
        }
    }

    /**
     * Reads the length of the current value, capped by the max field size, into s_columnlen_; as
     * in SolidTB, a value of 8192 bytes or more is long data.
     */
    boolean isBlob() throws SQLException
    {
        try
        {
            // Asks for 0 bytes into a one-byte buffer and keeps the returned count as the value's
            // full length.
            s_columnlen_ = stmtHandler_.Get8BitStringData(s_columnnumber_, 0, new byte[1], 0);
        }
        catch (SsaException se)
        {
            s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
        }
        // Example: a 500-byte value with a max field size of 100 gives 100, so getData reads only
        // 100 bytes and a value that would be long data can fall under 8192.
        if (maxfieldsize > 0 && maxfieldsize < s_columnlen_)
            s_columnlen_ = maxfieldsize;
        s_isBlob_ = (s_columnlen_ >= 8192);
        return s_isBlob_;
    }

    /** Reads the whole current value, up to the max field size. */
    private byte[] getData() throws SQLException
    {
        isBlob();
        // The array is sized to the capped length, so an empty value gives an empty array and the
        // text "".
        s_value = new byte[s_columnlen_];
        try
        {
            stmtHandler_.Get8BitStringData(s_columnnumber_, 0, s_value, s_columnlen_);
        }
        catch (SsaException se)
        {
            s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
        }
        return s_value;
    }

    private String getText() throws SQLException
    {
        // ISO 8859-1 maps each byte to one character, so a 100-byte value gives a 100-character
        // string.
        return new String(getData(), StandardCharsets.ISO_8859_1);
    }

    private void setData() throws SQLException
    {
        try
        {
            // Binds while holding the connection's mutex, as the binds in SolidTI and SolidTN do.
            synchronized (s_connection.s_mutex)
            {
                stmtHandler_.Set8BitStringParam(s_columnnumber_, s_value);
            }
        }
        catch (SsaException se)
        {
            s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
        }
    }

    int getInstanceType()
    {
        return TC;
    }

    // throws DataTruncation if the value is longer than the column
    private void s_ChkParValue(int length) throws SQLException
    {
        // Both lengths are in bytes. s_columnlen_ is the declared length unless a read since
        // construction replaced it with the length of a fetched value.
        if (length > s_columnlen_)
        {
            // Example: a 50-byte text for a 40-byte column reports data size 50 and transfer size
            // 40, and it is thrown before s_value changes.
            throw new DataTruncation(s_columnnumber_ + 1, true, false, length, s_columnlen_);
        }
    }

    String getString(SolidResultSet set) throws SQLException
    {
        return getText();
    }

    /**
     * Text over 8192 characters takes the stream path and is sent by setParameterData, whole at
     * every execute.
     */
    void setString(String param) throws SQLException
    {
        // Characters outside ISO 8859-1 are encoded as '?', so the byte count equals the character
        // count.
        byte[] bytes = param.getBytes(StandardCharsets.ISO_8859_1);
        s_ChkParValue(bytes.length);
        s_value = bytes;
        // Exactly 8192 bytes is still bound directly, while 8193 takes the stream path with
        // s_value already holding the bytes.
        if (bytes.length > 8192)
        {
            setAsciiStream(new ByteArrayInputStream(bytes), bytes.length);
            return;
        }
        setData();
    }

    boolean getBoolean(SolidResultSet set) throws SQLException
    {
        // Goes through getLong, so " 0 " is false, "7" is true, and text such as "yes" goes to
        // s_InvAss.
        return getLong(set) != 0;
    }

    void setBoolean(boolean param) throws SQLException
    {
        setString(param ? "1" : "0");
    }

    byte getByte(SolidResultSet set) throws SQLException
    {
        // The text is parsed as a long first, so "300" reaches the range check as 300 rather than
        // wrapping in the cast.
        long lval = getLong(set);
        s_ChkInt(set, lval, 255L);
        return (byte) lval;
    }

    void setByte(byte param) throws SQLException
    {
        setString(String.valueOf(param));
    }

    short getShort(SolidResultSet set) throws SQLException
    {
        long lval = getLong(set);
        s_ChkInt(set, lval, 65535L);
        return (short) lval;
    }

    void setShort(short param) throws SQLException
    {
        setString(String.valueOf(param));
    }

    int getInt(SolidResultSet set) throws SQLException
    {
        long lval = getLong(set);
        s_ChkInt(set, lval, -1L);
        return (int) lval;
    }

    void setInt(int param) throws SQLException
    {
        setString(String.valueOf(param));
    }

    long getLong(SolidResultSet set) throws SQLException
    {
        long lval = 0;
        try
        {
            // The trim lets padded CHAR text such as "42   " parse, while text with a fraction
            // such as "4.5" fails parseLong and goes to s_InvAss.
            lval = Long.parseLong(getText().trim());
        }
        catch (NumberFormatException e)
        {
            s_InvAss();
        }
        return lval;
    }

    void setLong(long param) throws SQLException
    {
        setString(String.valueOf(param));
    }

    float getFloat(SolidResultSet set) throws SQLException
    {
        return (float) getDouble(set);
    }

    void setFloat(float param) throws SQLException
    {
        // String.valueOf gives exponent form for large or small values, such as "1.0E10", and
        // getDouble reads that form back.
        setString(String.valueOf(param));
    }

    double getDouble(SolidResultSet set) throws SQLException
    {
        double val = 0.0;
        try
        {
            val = Double.parseDouble(getText().trim());
        }
        catch (NumberFormatException e)
        {
            s_InvAss();
        }
        return val;
    }

    void setDouble(double param) throws SQLException
    {
        setString(String.valueOf(param));
    }

    BigDecimal getBigDecimal(SolidResultSet set, int scale) throws SQLException
    {
        // With ROUND_HALF_UP, the text "2.345" at scale 2 gives 2.35.
        return getBigDecimal(set).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    BigDecimal getBigDecimal(SolidResultSet set) throws SQLException
    {
        try
        {
            return new BigDecimal(getText().trim());
        }
        catch (NumberFormatException e)
        {
            s_InvAss();
            return null;
        }
    }

    void setBigDecimal(BigDecimal param) throws SQLException
    {
        // toString may use an exponent, such as "1E+3" for 1000 at scale -3; getBigDecimal parses
        // that form back.
        setString(param.toString());
    }

    byte[] getBytes(SolidResultSet set) throws SQLException
    {
        return getData();
    }

    Date getDate(SolidResultSet set) throws SQLException
    {
        Date dt = null;
        try
        {
            // Date.valueOf takes only yyyy-[m]m-[d]d, so text with a time part goes to s_InvDt.
            dt = Date.valueOf(getText().trim());
        }
        catch (IllegalArgumentException e)
        {
            s_InvDt();
        }
        return dt;
    }

    void setDate(Date param) throws SQLException
    {
        setString(String.valueOf(param));
    }

    Time getTime(SolidResultSet set) throws SQLException
    {
        Time time = null;
        try
        {
            time = Time.valueOf(getText().trim());
        }
        catch (IllegalArgumentException e)
        {
            s_InvDt();
        }
        return time;
    }

    void setTime(Time param) throws SQLException
    {
        setString(String.valueOf(param));
    }

    Timestamp getTimestamp(SolidResultSet set) throws SQLException
    {
        Timestamp timest = null;
        try
        {
            timest = Timestamp.valueOf(getText().trim());
        }
        catch (IllegalArgumentException e)
        {
            s_InvDt();
        }
        return timest;
    }

    void setTimestamp(Timestamp param) throws SQLException
    {
        setString(String.valueOf(param));
    }

    private InputStream getLongStream() throws SQLException
    {
        // Long data is read in chunks by SolidBlobInputStream, while shorter values are fetched
        // whole into memory.
        if (isBlob())
            return new SolidBlobInputStream(s_columnnumber_, stmtHandler_, s_columnlen_, maxfieldsize, this);
        return new ByteArrayInputStream(getData());
    }

    InputStream getAsciiStream(SolidResultSet set) throws SQLException
    {
        return getLongStream();
    }

    /** Two bytes a character, high byte first, as SolidUBlobInputStream gives for wide columns. */
    InputStream getUnicodeStream(SolidResultSet set) throws SQLException
    {
        // Example: "A" becomes the bytes 0x00 0x41.
        return new ByteArrayInputStream(getText().getBytes(StandardCharsets.UTF_16BE));
    }

    InputStream getBinaryStream(SolidResultSet set) throws SQLException
    {
        return getLongStream();
    }

    /** The reader gives a character per byte. */
    public Reader getCharacterStream(SolidResultSet set) throws SQLException
    {
        // isBlob refreshes s_columnlen_ so that the reader gets the capped length of the current
        // value.
        isBlob();
        return new SolidBlobReader(s_columnnumber_, stmtHandler_, s_columnlen_, maxfieldsize, this);
    }

    /**
     * Stream setters only check the length and record the source; setParameterData sends the data.
     */
    void setAsciiStream(InputStream ins, int length) throws SQLException
    {
        // Only the declared length is checked; the stream is not read here, so its real length can
        // differ.
        s_ChkParValue(length);
        s_inStream = ins;
        s_length = length;
    }

    void setUnicodeStream(InputStream ins, int length) throws SQLException
    {
        // The bytes are recorded as they are, with no decoding of the two-byte form.
        setAsciiStream(ins, length);
    }

    void setBinaryStream(InputStream ins, int length) throws SQLException
    {
        setAsciiStream(ins, length);
    }

    void setCharacterStream(Reader reader, int length) throws SQLException
    {
        s_ChkParValue(length);
        s_Reader = reader;
        s_length = length;
    }

    public void setParameterData() throws SQLException
    {
        // A reader wins over an input stream, and with neither the bytes in s_value are bound. A
        // stream made by setString is made again from s_value, so that it is read from the start.
        if (s_inStream == null && s_Reader == null)
            setData();
        else if (s_Reader == null)
            setData(s_value != null ? new ByteArrayInputStream(s_value) : s_inStream, s_length);
        else
            setData(s_Reader, s_length);
    }
}
