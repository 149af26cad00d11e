package solid.jdbc;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import ssa.SSA_STMT;
import ssa.SsaDate;

/** This class is used internally by the Solid JDBC driver.
* Class is used for Solid Date type
*/
class SolidTDt extends SolidTA {

    /**
     * Null until a getter fetches the column or a setter builds it; s_clear sets it back to null.
     */
    private SsaDate s_value;

    SolidTDt(SolidConnection connection, int column, SSA_STMT stmtHandler) {
        super(connection, stmtHandler, column);
        SolidDriver.println("SolidTDt's Constructor begin ...",3);
    }

    private SsaDate getData() throws SQLException {
        try {
            // Each fetch replaces s_value, which getDate with a calendar then reads.
            s_value = stmtHandler_.GetDateData(s_columnnumber_);
        } catch (ssa.SsaException exep) {
            s_connection.s_AddAndThrowError(exep.errstr, exep.sqlstate, exep.errcode);
        }
        return s_value;
    }

    private void setData() throws SQLException {
        try {
            synchronized(s_connection.s_mutex) {
                stmtHandler_.SetDateParam(s_columnnumber_, s_value);
            }
        } catch (ssa.SsaException exep) {
            s_connection.s_AddAndThrowError(exep.errstr, exep.sqlstate, exep.errcode);
        }
    }

    /** Binds the date part of cal, which holds the value to bind. */
    private void setData(Calendar cal) throws SQLException {
        s_value = new SsaDate();
        s_value.year = cal.get(Calendar.YEAR);
        // Calendar months count from 0 and SsaDate months from 1, so January is 0 there and 1
        // here.
        s_value.month = cal.get(Calendar.MONTH) + 1;
        s_value.day = cal.get(Calendar.DATE);
        setData();
    }

    String getString(SolidResultSet result_set) throws SQLException {
        // The text is yyyy-mm-dd with zero padding.
        return getDate(result_set).toString();
    }

    void setString(String str) throws SQLException {
        java.sql.Date d = null;
        try {
            // Date.valueOf accepts yyyy-[m]m-[d]d only.
            d = java.sql.Date.valueOf(str);
        } catch (Exception e) {
            s_InvDt();
        }
        setDate(d);
    }

    java.sql.Date getDate(SolidResultSet rset) throws SQLException {
        java.sql.Date t = null;
        try {
            getData();
            // Month and day are not zero-padded, which valueOf accepts for [m]m and [d]d.
            t = java.sql.Date.valueOf(
                      "" + s_value.year + "-" + s_value.month + "-" + s_value.day);
        } catch (Exception e) {
            s_InvDt();
        }
        return t;
    }

    java.sql.Date getDate(SolidResultSet rset, Calendar cal) throws SQLException {
        // This is called for its fetch and check; its result is dropped and s_value is used
        // instead.
        getDate(rset);
        // As in SolidTTs, the date is taken in the calendar's zone.
        return new java.sql.Date(s_millis(cal, s_value.year, s_value.month, s_value.day, 0, 0, 0));
    }

    java.sql.Timestamp getTimestamp(SolidResultSet rset) throws SQLException {
        // The timestamp is midnight of that date in the default time zone.
        return new Timestamp(getDate(rset).getTime());
    }

    java.sql.Timestamp getTimestamp(SolidResultSet rset, Calendar cal) throws SQLException {
        return new Timestamp(getDate(rset, cal).getTime());
    }

    void setDate(java.sql.Date d) throws SQLException {
        // The date part is taken in the JVM's default time zone.
        setDate(d, Calendar.getInstance());
    }

    void setDate(java.util.Date d, Calendar cal) throws SQLException {
        // setTime changes the caller's calendar.
        cal.setTime(d);
        setData(cal);
    }

    /** The time of day of a timestamp is dropped. */
    void setTimestamp(java.sql.Timestamp t) throws SQLException {
        // A Timestamp is a java.util.Date, so it goes straight to setDate with a calendar.
        setDate(t, Calendar.getInstance());
    }

    void setTimestamp(java.util.Date d, Calendar cal) throws SQLException {
        setDate(d, cal);
    }

    public void setParameterData() throws SQLException {
        // This binds the last value set or fetched again.
        setData();
    }
}
