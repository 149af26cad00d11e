/*
 * Converts between one integer column or parameter of a statement handle and the JDBC types. Reads
 * fetch the value into s_value through getData and convert it from there. The byte, short, int and
 * boolean setters store and bind at once. Long, float, double, text and BigDecimal values go
 * through setChecked, which binds only values that fit an int with nothing cut off.
 * setParameterData rebinds whatever s_value last held, whether it was read or set.
 */
package solid.jdbc;

import java.math.BigDecimal;
import java.sql.DataTruncation;
import java.sql.SQLException;

import ssa.SSA_STMT;
import ssa.SsaException;

/**
 * A column or parameter of an integer type (INTEGER, SMALLINT, TINYINT, BIT), read and written as
 * a 32-bit integer through the statement handle.
 */
class SolidTI extends SolidTA
{
    private int s_value;    //data value

    SolidTI(SolidConnection solidconnection, int columnNumber, SSA_STMT stmt, SolidColProp colprop)
    {
        super(solidconnection, stmt, columnNumber);
        // Used only as the transfer size reported in DataTruncation.
        s_columnlen_ = colprop.s_ci_len;
        s_value = 0;
    }

    private int getData() throws SQLException
    {
        try
        {
            s_value = stmtHandler_.GetIntegerData(s_columnnumber_);
        }
        catch (SsaException se)
        {
            s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
        }
        return s_value;
    }

    private void setData() throws SQLException
    {
        try
        {
            synchronized (s_connection.s_mutex)
            {
                stmtHandler_.SetIntegerParam(s_columnnumber_, s_value);
            }
        }
        catch (SsaException se)
        {
            s_connection.s_AddAndThrowError(se.errstr, se.sqlstate, se.errcode);
        }
    }

    /**
     * Binds l when it fits in an int; a fractional value was already cut by the caller, which says
     * so through exact.
     */
    private void setChecked(long l, boolean exact) throws SQLException
    {
        // Example: 3000000000 casts to -1294967296, which differs, so it is a truncation; so is
        // 2.5 passed in as 2 with exact false.
        if (!exact || l != (int) l)
            throw new DataTruncation(s_columnnumber_, true, false, 10, s_columnlen_);
        s_value = (int) l;
        setData();
    }

    String getString(SolidResultSet rs) throws SQLException
    {
        return Integer.toString(getData());
    }

    void setString(String s) throws SQLException
    {
        long l = 0;
        try
        {
            // Parsing as a long lets "3000000000" reach setChecked and be reported as a
            // truncation, while "1.5" fails to parse and goes to s_InvAss.
            l = Long.parseLong(s.trim());
        }
        catch (Exception e)
        {
            s_InvAss();
        }
        setChecked(l, true);
    }

    boolean getBoolean(SolidResultSet rs) throws SQLException
    {
        return getData() != 0;
    }

    void setBoolean(boolean b) throws SQLException
    {
        s_value = b ? 1 : 0;
        setData();
    }

    byte getByte(SolidResultSet rs) throws SQLException
    {
        s_ChkInt(rs, getData(), 255L);
        return (byte) s_value;
    }

    void setByte(byte b) throws SQLException
    {
        s_value = b;
        setData();
    }

    short getShort(SolidResultSet rs) throws SQLException
    {
        s_ChkInt(rs, getData(), 65535L);
        return (short) s_value;
    }

    void setShort(short s) throws SQLException
    {
        s_value = s;
        setData();
    }

    int getInt(SolidResultSet rs) throws SQLException
    {
        return getData();
    }

    void setInt(int i) throws SQLException
    {
        s_value = i;
        setData();
    }

    long getLong(SolidResultSet rs) throws SQLException
    {
        return getData();
    }

    void setLong(long l) throws SQLException
    {
        setChecked(l, true);
    }

    float getFloat(SolidResultSet rs) throws SQLException
    {
        // The result is exact only up to 2^24: 16777217 comes back as 16777216.0f.
        return getData();
    }

    void setFloat(float f) throws SQLException
    {
        // Example: 2.5f casts to 2, and 2.0f differs from 2.5f, so exact is false; NaN casts to 0
        // and also fails the comparison.
        setChecked((long) f, f == (float) (long) f);
    }

    double getDouble(SolidResultSet rs) throws SQLException
    {
        return getData();
    }

    void setDouble(double d) throws SQLException
    {
        setChecked((long) d, d == (double) (long) d);
    }

    BigDecimal getBigDecimal(SolidResultSet rs, int scale) throws SQLException
    {
        // setScale with no rounding mode only adds zeros: 7 at scale 2 gives 7.00, while a scale
        // that would drop a nonzero digit throws ArithmeticException.
        return BigDecimal.valueOf(getData()).setScale(scale);
    }

    BigDecimal getBigDecimal(SolidResultSet rs) throws SQLException
    {
        return BigDecimal.valueOf(getData());
    }

    /** A value with a fraction is an invalid assignment, as in SolidTBigInt. */
    void setBigDecimal(BigDecimal bigdecimal) throws SQLException
    {
        // 2.00 raises the warning but still binds 2, because compareTo ignores scale; 2.5 has
        // longValue 2, which differs, so it goes to s_InvAss.
        if (bigdecimal.scale() > 0)
            s_connection.s_AddWarning("S1094");
        long l = bigdecimal.longValue();
        if (bigdecimal.compareTo(BigDecimal.valueOf(l)) != 0)
            s_InvAss();
        setChecked(l, true);
    }

    public void setParameterData() throws SQLException
    {
        setData();
    }
}
