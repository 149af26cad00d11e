/*
 * Binds and reads a timestamp column for a native statement handle, holding the value in an
 * SsaTimestamp of calendar fields and a nanosecond fraction. Getters call getData, which refreshes
 * s_value and derives the year and month offsets that the deprecated Timestamp constructor needs,
 * then build a Date, Time, Timestamp or string. Setters fill a fresh SsaTimestamp and send it
 * through setData while holding the connection's mutex. Conversion failures end in s_InvDt.
 * setParameterData re-sends the cached s_value.
 */
package solid.jdbc;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import ssa.SSA_STMT;
import ssa.SsaTimestamp;

/** This class is used internally by the Solid JDBC driver.
* Used with Solid Timestamp data type
*/
class SolidTTs extends SolidTA {

    /**
     * Cached timestamp; null until a read or setter fills it and after s_clear, and getData
     * replaces it on every read.
     */
    private SsaTimestamp s_value;
    private int nanos;
    /**
     * Set only by getData: the stored year minus 1900 and the stored month minus 1, so a stored
     * month of 1 becomes 0, matching the deprecated Timestamp constructor.
     */
    private int year=0;
    private int month=0;

    SolidTTs(SolidConnection connection, int column, SSA_STMT stmtHandler) {
        super(connection, stmtHandler, column);
        SolidDriver.println("SolidTTs' Constructor begin ...",3);
        s_columnnumber_ = column;
    }

    private SsaTimestamp getData() throws SQLException {
        try {
            s_value = stmtHandler_.GetTimestampData(s_columnnumber_);
        } catch (ssa.SsaException exep) {
            s_connection.s_AddAndThrowError(exep.errstr, exep.sqlstate, exep.errcode);
        }
        // The offsets are recomputed after every fetch, so getTimestamp(rset) uses the current
        // value and not a previous one.
        year=s_value.year-1900;
        month=s_value.month-1;
        return s_value;
    }

    private void setData() throws SQLException{
        try {
            synchronized(s_connection.s_mutex) {
                stmtHandler_.SetTimestampParam(s_columnnumber_, s_value);
            }
        } catch (ssa.SsaException exep) {
            s_connection.s_AddAndThrowError(exep.errstr, exep.sqlstate, exep.errcode);
        }
    }

    void s_clear() {
      s_value = null;
    }

    // Convert and return the column value if possible ..

    String getString(SolidResultSet result_set) throws SQLException {
        // Follows Timestamp.toString, giving yyyy-mm-dd hh:mm:ss with at least one fraction digit,
        // so a zero fraction prints as ".0".
        return ((getTimestamp(result_set)).toString());
    }

    /**
     * Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...]; a date without a time fails and is
     * reported through s_InvDt.
     */
    void setString(String str) throws SQLException {
       try {
            java.sql.Timestamp t = java.sql.Timestamp.valueOf(str);
            setTimestamp(t);
       } catch (Exception e) {
            s_InvDt();
       }
    }

    java.sql.Date getDate(SolidResultSet rset) throws SQLException
    {
        java.sql.Date t = null;
        try {
            getData();
            // The fields are joined without padding, so month 3 and day 7 give "-3-7" after the
            // year, which Date.valueOf accepts; the time of day and the fraction are dropped.
            t = java.sql.Date.valueOf(
                      "" + s_value.year + "-" + s_value.month + "-" + s_value.day);
        } catch (Exception e) {
            s_InvDt();
        }
        return t;
    }

    java.sql.Date getDate(SolidResultSet rset, Calendar cal) throws SQLException
    {
        java.sql.Date t = null;
        try {
            getData();
            // Hour, minute and second are passed as 0, so the result marks the start of the stored
            // day as s_millis computes it with cal.
            t = new java.sql.Date(s_millis(cal, s_value.year, s_value.month, s_value.day, 0, 0, 0));
        } catch (Exception e) {
            s_InvDt();
        }
        return t;
    }

    java.sql.Time getTime(SolidResultSet rset) throws SQLException
    {
        java.sql.Time t = null;
        try {
            getData();
            // Built from unpadded fields, which Time.valueOf accepts; the date and the fraction
            // are dropped.
            t = java.sql.Time.valueOf(
                      "" + s_value.hour + ":" + s_value.minute + ":" + s_value.second);
        } catch (Exception e) {
            s_InvDt();
        }
        return t;
    }

    java.sql.Time getTime(SolidResultSet rset, Calendar cal) throws SQLException
    {
        java.sql.Time t = null;
        try {
            getData();
            t = new java.sql.Time(s_millis(cal, 1970, 1, 1, s_value.hour, s_value.minute, s_value.second));
        } catch (Exception e) {
            s_InvDt();
        }
        return t;
    }

    java.sql.Timestamp getTimestamp(SolidResultSet rset) throws SQLException
    {
        java.sql.Timestamp t = null;
        try {
            getData();
            // Uses the year and month offsets that getData just derived, with the full nanosecond
            // fraction.
            t = new Timestamp(year, month, s_value.day, s_value.hour, s_value.minute,
                              s_value.second, s_value.fraction);
        } catch (Exception e) {
            s_InvDt();
        }
        return t;
    }

    java.sql.Timestamp getTimestamp(SolidResultSet rset, Calendar cal) throws SQLException
    {
        java.sql.Timestamp t = null;
        try {
            getData();
            // The date and time are taken in the calendar's zone.
            t = new Timestamp(s_millis(cal, s_value.year, s_value.month, s_value.day, s_value.hour, s_value.minute,
                      s_value.second));
            // setNanos replaces the sub-second part with the stored fraction, since s_millis gets
            // no fraction argument.
            t.setNanos(s_value.fraction);
        } catch (Exception e) {
            s_InvDt();
        }
        return t;
    }

    /**
     * The deprecated getters read in the default zone; getYear counts from 1900 and getMonth
     * starts at 0, hence the offsets, so a getMonth of 0 stores month 1.
     */
    void setTimestamp(java.sql.Timestamp t) throws SQLException
    {
        s_value = new SsaTimestamp();
        s_value.year = 1900 + t.getYear();
        s_value.month = t.getMonth() + 1;
        s_value.day = t.getDate();
        s_value.hour = t.getHours();
        s_value.minute = t.getMinutes();
        s_value.second = t.getSeconds();
        s_value.fraction = t.getNanos();
        setData();
    }

    /**
     * cal.setTime changes the caller's Calendar; 250 milliseconds are stored as a fraction of
     * 250,000,000 nanoseconds.
     */
    void setTimestamp(java.util.Date d, Calendar cal) throws SQLException
    {
        cal.setTime(d);
        s_value=new SsaTimestamp();
        s_value.year = cal.get(Calendar.YEAR);
        s_value.month = (cal.get(Calendar.MONTH))+1;
        s_value.day = cal.get(Calendar.DATE);
        s_value.hour = cal.get(Calendar.HOUR_OF_DAY);
        s_value.minute = cal.get(Calendar.MINUTE);
        s_value.second = cal.get(Calendar.SECOND);
        // fraction is in nanoseconds
        s_value.fraction = cal.get(Calendar.MILLISECOND) * 1000000;
        setData();
    }

    /**
     * Time of day and fraction are zeroed, so only the date is bound.
     */
    void setDate(java.sql.Date t) throws SQLException
    {
        s_value = new SsaTimestamp();
        s_value.year = 1900 + t.getYear();
        s_value.month = t.getMonth() + 1;
        s_value.day = t.getDate();
        s_value.hour=0;
        s_value.minute=0;
        s_value.second=0;
        s_value.fraction=0;
        setData();
    }

    /**
     * Delegates to setTimestamp, so the time of day and milliseconds in d are bound as well,
     * unlike setDate(Date), which zeroes them.
     */
    void setDate(java.util.Date d, Calendar cal) throws SQLException
    {
        setTimestamp(d,cal);
    }

    /**
     * Year, month and day are stored as 0 and only the time of day is set; the fraction is 0 here,
     * whereas the Calendar overload keeps milliseconds.
     */
    void setTime(java.sql.Time t) throws SQLException
    {
        s_value = new SsaTimestamp();
        s_value.year=0;
        s_value.month=0;
        s_value.day=0;
        s_value.hour=t.getHours();
        s_value.minute=t.getMinutes();
        s_value.second=t.getSeconds();
        s_value.fraction=0;
        setData();
    }

    void setTime(java.util.Date d, Calendar cal) throws SQLException
    {
        cal.setTime(d);
        s_value = new SsaTimestamp();
        s_value.year = 0;
        s_value.month = 0;
        s_value.day = 0;
        s_value.hour = cal.get(Calendar.HOUR_OF_DAY);
        s_value.minute = cal.get(Calendar.MINUTE);
        s_value.second = cal.get(Calendar.SECOND);
        s_value.fraction=cal.get(Calendar.MILLISECOND) * 1000000;
        setData();
    }

    /**
     * Re-sends the cached s_value without rebuilding it.
     */
    public void setParameterData() throws SQLException {
        setData();
    }
}
