/*
 * Reads and writes one decimal column or parameter as text. getData fetches the text, trims it and
 * parses a BigDecimal, which every getter converts from. Setters format their argument and pass
 * the text to setData, which records it in s_value and binds it under the connection's mutex.
 * setParameterData resends that recorded text.
 */
package solid.jdbc;

import java.math.BigDecimal;
import java.sql.SQLException;

import ssa.SSA_STMT;
import ssa.SsaException;

/**
 * A column or parameter of a decimal type (NUMERIC, DECIMAL). The value travels as its text,
 * through GetDecimalData and SetDecimalParam.
 */
class SolidTN extends SolidTA
{
    private String s_value = null;    //text of the value

    SolidTN(SolidConnection solidconnection, int columnNumber, SSA_STMT stmt)
    {
        super(solidconnection, stmt, columnNumber);
    }

    private BigDecimal getData() throws SQLException
    {
        try
        {
            s_value = stmtHandler_.GetDecimalData(s_columnnumber_);
        }
        catch (SsaException se)
        {
            s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
        }
        return new BigDecimal(s_value.trim());
    }

    private void setData(String value) throws SQLException
    {
        // The text is recorded before the bind, so setParameterData resends it even if this bind
        // fails.
        s_value = value;
        try
        {
            synchronized (s_connection.s_mutex)
            {
                stmtHandler_.SetDecimalParam(s_columnnumber_, s_value);
            }
        }
        catch (SsaException se)
        {
            s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
        }
    }

    String getString(SolidResultSet rs) throws SQLException
    {
        return getData().toString();
    }

    /** Only text that is a number is bound; anything else is an invalid assignment. */
    void setString(String s) throws SQLException
    {
        try
        {
            // Example: "  12.50 " is bound as "12.50", and "abc" goes to s_InvAss.
            setBigDecimal(new BigDecimal(s.trim()));
        }
        catch (NumberFormatException e)
        {
            s_InvAss();
        }
    }

    boolean getBoolean(SolidResultSet rs) throws SQLException
    {
        return getData().signum() != 0;
    }

    void setBoolean(boolean b) throws SQLException
    {
        setData(b ? "1" : "0");
    }

    byte getByte(SolidResultSet rs) throws SQLException
    {
        // The value is converted through double, so the cast drops any fraction: 12.9 gives 12 if
        // the range check lets it through.
        double d = getData().doubleValue();
        ChkDoubleToByte(rs, d);
        return (byte) d;
    }

    void setByte(byte b) throws SQLException
    {
        setData(String.valueOf(b));
    }

    short getShort(SolidResultSet rs) throws SQLException
    {
        double d = getData().doubleValue();
        ChkDoubleToShort(rs, d);
        return (short) d;
    }

    void setShort(short s) throws SQLException
    {
        setData(String.valueOf(s));
    }

    int getInt(SolidResultSet rs) throws SQLException
    {
        double d = getData().doubleValue();
        ChkDoubleToInt(rs, d);
        return (int) d;
    }

    void setInt(int i) throws SQLException
    {
        setData(String.valueOf(i));
    }

    long getLong(SolidResultSet rs) throws SQLException
    {
        BigDecimal value = getData();
        // The check uses the double form, but the result is exact: 9007199254740993 is returned as
        // it is, though its double is 9007199254740992.
        ChkDoubleToLong(rs, value.doubleValue());
        return value.longValue();
    }

    void setLong(long l) throws SQLException
    {
        setData(String.valueOf(l));
    }

    float getFloat(SolidResultSet rs) throws SQLException
    {
        return getData().floatValue();
    }

    void setFloat(float f) throws SQLException
    {
        // Going through the float's shortest text keeps 0.1f as "0.1" rather than its binary
        // expansion 0.100000001490116...
        setBigDecimal(new BigDecimal(String.valueOf(f)));
    }

    double getDouble(SolidResultSet rs) throws SQLException
    {
        return getData().doubleValue();
    }

    void setDouble(double d) throws SQLException
    {
        // valueOf uses Double.toString, so 0.1 is bound as "0.1".
        setBigDecimal(BigDecimal.valueOf(d));
    }

    BigDecimal getBigDecimal(SolidResultSet rs, int scale) throws SQLException
    {
        // With ROUND_HALF_UP, 1.005 at scale 2 gives 1.01.
        return getData().setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    BigDecimal getBigDecimal(SolidResultSet rs) throws SQLException
    {
        return getData();
    }

    void setBigDecimal(BigDecimal bigdecimal) throws SQLException
    {
        // toPlainString never uses an exponent, so 1E+3 is sent as "1000".
        setData(bigdecimal.toPlainString());
    }

    public void setParameterData() throws SQLException
    {
        setData(s_value);
    }
}
