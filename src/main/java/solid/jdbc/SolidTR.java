/*
 * Binds and reads a double-precision column or parameter for a native statement handle, converting
 * between the stored double and the Java types a result set or prepared statement asks for. Every
 * getter fetches a fresh value from the handle through getData. Every setter goes through setData,
 * which caches the value in s_value and then sends it while holding the connection's mutex. Native
 * errors go to the connection's error routine, and failed conversions go to s_InvAss.
 * setParameterData re-sends the cached value, so calling s_clear and then setParameterData sends
 * 0.0.
 */
package solid.jdbc;

import java.sql.SQLException;

import ssa.SSA_STMT;

/** This class is used internally by the Solid JDBC driver.
* It represents a Solid floating point data type.
*
* @see SolidConnection
*/
class SolidTR extends SolidTA {
    /**
     * Last value read from or bound to the column; setParameterData sends it again, so it must
     * hold the intended parameter before that call.
     */
    private double s_value = 0.0;

    SolidTR(SolidConnection connection, int column, SSA_STMT stmtHandler) {
        super(connection, stmtHandler, column);
        s_columnnumber_ = column;
    }

    /**
     * Reads the column from the handle on each call rather than reusing s_value, so each getter
     * sees the handle's current value.
     */
    private double getData() throws SQLException{
        try {
            s_value = stmtHandler_.GetDoubleData(s_columnnumber_);
        } catch (ssa.SsaException exep) {
            s_connection.s_AddAndThrowError(exep.errstr, exep.sqlstate, exep.errcode);
        }
        return s_value;
    }

    private void setData(double value) throws SQLException {
        try {
            s_value = value;
            // Binding holds the connection's shared mutex, so parameter binding on the statement
            // handle is serialized with other code that takes that lock.
            synchronized (s_connection.s_mutex) {
                stmtHandler_.SetDoubleParam(s_columnnumber_, s_value);
            }
        } catch (ssa.SsaException exep) {
            s_connection.s_AddAndThrowError(exep.errstr, exep.sqlstate, exep.errcode);
        }
    }

    void s_clear() {
        s_value = 0.0;
    }

    String getString(SolidResultSet rset) throws SQLException {
        return (Double.toString(getData()));
    }

    /**
     * Any parse failure, including a null or non-numeric string, is reported through s_InvAss
     * instead of passing the exception on; "1e3" parses to 1000.0.
     */
    void setString(String value) throws SQLException {
        try {
            setData((Double.valueOf(value)).doubleValue());
        } catch (Exception e) {
            s_InvAss();
        }
    }

    /**
     * NaN compares unequal to 0.0 and so reads as true, while both 0.0 and -0.0 read as false.
     */
    boolean getBoolean(SolidResultSet rset) throws SQLException {
        if (getData() == 0.0) {
            return false;
        }
        else {
            return true;
        }
    }

    void setBoolean(boolean value) throws SQLException{
        if (value == true) {
            setData(1.0);
        } else {
            setData(0.0);
        }
    }

    byte getByte(SolidResultSet rset) throws SQLException {
        ChkDoubleToByte(rset,getData());
        return (byte) getData();
    }

    void setByte(byte value) throws SQLException{
        setData(value);
    }

    /**
     * The check runs before the cast because Java narrows a double to short through int and wraps,
     * so 40000.0 would cast to -25536; 3.9 casts to 3.
     */
    short getShort(SolidResultSet rset) throws SQLException {
        double x = getData();
        ChkDoubleToShort(rset,x);
        return (short)x;
    }

    void setShort(short value) throws SQLException {
        setData(value);
    }

    int getInt(SolidResultSet rset) throws SQLException {
        double x = getData();
        ChkDoubleToInt(rset,x);
        return (int)x;
    }

    void setInt(int value) throws SQLException {
        setData(value);
    }

    long getLong(SolidResultSet rset) throws SQLException {
        ChkDoubleToLong(rset,getData());
        return (long)getData();
    }

    void setLong(long value) throws SQLException {
        setData(value);
    }

    float getFloat(SolidResultSet rset) throws SQLException {
        return (float)getData();
    }

    void setFloat(float value) throws SQLException {
        setData(value);
    }

    double getDouble(SolidResultSet rset) throws SQLException {
        return getData();
    }

    void setDouble(double value) throws SQLException {
        setData(value);
    }

    /**
     * new BigDecimal(double) takes the exact binary value, so 0.1 becomes a long expansion that
     * setScale with scale 2 and half-up rounding turns into 0.10; NaN or an infinity throws
     * NumberFormatException, which is reported through s_InvAss.
     */
    java.math.BigDecimal getBigDecimal(SolidResultSet rset, int scale) throws SQLException
    {
        try {
            getData();
            return (new java.math.BigDecimal(getData())).setScale(scale,
                                        java.math.BigDecimal.ROUND_HALF_UP);

       } catch (NumberFormatException e) {
            s_InvAss();
       }

       return null;
    }

    java.math.BigDecimal getBigDecimal(SolidResultSet rset) throws SQLException
    {
        try {
            getData();
            return (new java.math.BigDecimal(getData()));

       } catch (NumberFormatException e) {
            s_InvAss();
       }

       return null;
    }

    /**
     * doubleValue rounds to the nearest double, so digits beyond about 17 significant figures are
     * not bound.
     */
    void setBigDecimal(java.math.BigDecimal inbigdec) throws SQLException
    {
        s_value = inbigdec.doubleValue();
        setData(s_value);
    }

    /**
     * Re-sends the cached value without changing it.
     */
    public void setParameterData() throws SQLException {
        setData(s_value);
    }
}
