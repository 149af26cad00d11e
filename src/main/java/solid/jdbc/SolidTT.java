/*
 * Binds and reads a time-of-day column for a native statement handle, holding hour, minute, second
 * and a nanosecond fraction in an SsaTime. Getters refresh s_value from the handle through getData
 * before turning it into a string or a java.sql.Time. Setters build a fresh SsaTime from the Java
 * value and send it through setData, which holds the connection's mutex. Conversion failures in
 * the time paths end in s_InvDt. setParameterData re-sends whatever s_value holds, so it relies on
 * a setter having run since construction or the last s_clear.
 */
package solid.jdbc;

import java.sql.SQLException;
import java.sql.Time;
import java.util.Calendar;

import ssa.SSA_STMT;
import ssa.SsaTime;

/** This class is used internally by the Solid JDBC driver.
* Class is used for Solid Time type
*/

class SolidTT extends SolidTA {

    /**
     * Cached time; null until a read or setter fills it, and null again after s_clear.
     */
    private SsaTime s_value;
    private int nanos;

    SolidTT(SolidConnection connection, int column, SSA_STMT stmtHandler) {
        super(connection, stmtHandler, column);
        SolidDriver.println("SolidTT's Constructor begin ...",3);
        s_columnnumber_ = column;
    }

    private SsaTime getData() throws SQLException {
        try {
            s_value = stmtHandler_.GetTimeData(s_columnnumber_);
        } catch (ssa.SsaException exep) {
            s_connection.s_AddAndThrowError(exep.errstr, exep.sqlstate, exep.errcode);
        }
        return s_value;
    }

    /**
     * Sends s_value as it stands, so every caller fills s_value first.
     */
    private void setData() throws SQLException{
        try {
            synchronized(s_connection.s_mutex) {
                stmtHandler_.SetTimeParam(s_columnnumber_, s_value);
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

        String value = "";
        // Refreshes s_value, which the padding code below reads; without this call the previous
        // value would be formatted.
        getData();
        // Format as hh:mm:ss with zero padding, plus fraction if present
        int hour = s_value.hour;
        if (hour < 10)
            value += "0" + hour + ":";
        else
            value += "" + hour + ":";

        int minute = s_value.minute;
        if (minute < 10)
            value += "0" + minute + ":";
        else
            value += "" + minute + ":";

        int second = s_value.second;
        if (second < 10)
            value += "0" + second;
        else
            value += "" + second;

        // The fraction counts nanoseconds and is printed as nine digits without trailing zeros, so
        // five milliseconds print as "12:30:45.005".
        int fraction = s_value.fraction;
        if (fraction > 0)
         value += "." + String.format("%09d", fraction).replaceAll("0+$", "");

        return value;
    }

    /**
     * Time.valueOf accepts only hh:mm:ss, so input with a fraction such as "12:30:45.5" fails and
     * is reported through s_InvDt; this path always stores a fraction of 0.
     */
    void setString(String str) throws SQLException {
       try {
            java.sql.Time t = java.sql.Time.valueOf(str);
            setTime(t);
       } catch (Exception e) {
            s_InvDt();
       }
    }

    java.sql.Time getTime(SolidResultSet rset) throws SQLException
    {
        java.sql.Time t = null;
        try {
            getData();
            // The deprecated three-argument constructor drops the fraction and reads the fields in
            // the default time zone.
            t = new Time(s_value.hour, s_value.minute, s_value.second );
        } catch (Exception e) {
            s_InvDt();
        }
        return t;
    }

    /**
     * The literal date arguments pin the day, so only the time of day differs between results, and
     * the stored fraction is not carried into the Time.
     */
    java.sql.Time getTime(SolidResultSet rset, Calendar cal) throws SQLException
    {
        java.sql.Time t = null;
        try {
            getData();

            // The time of day is taken in the calendar's zone.
            t = new Time(s_millis(cal, 1970, 1, 1, s_value.hour, s_value.minute, s_value.second));

        } catch (Exception e) {
           s_InvDt();
        }
        return t;
    }

    /**
     * Keeps the Timestamp's nanoseconds as the fraction, unlike the setTime overloads, which store
     * 0; the date part of the Timestamp is discarded.
     */
    void setTimestamp(java.sql.Timestamp x) throws SQLException
    {
        SolidDriver.println("SolidTT.setTimestamp begin ...",3);
        s_value = new SsaTime();
        s_value.hour=x.getHours();
        s_value.minute=x.getMinutes();
        s_value.second=x.getSeconds();
        s_value.fraction=x.getNanos();
        setData();
    }

    /**
     * cal.setTime changes the caller's Calendar, and the fields are read in that calendar's zone;
     * the milliseconds of d are dropped because the fraction is set to 0.
     */
    void setTimestamp(java.util.Date d, Calendar cal) throws SQLException
    {
        cal.setTime(d);
        s_value=new SsaTime();
        s_value.hour=cal.get(Calendar.HOUR_OF_DAY);
        s_value.minute=cal.get(Calendar.MINUTE);
        s_value.second=cal.get(Calendar.SECOND);
        s_value.fraction=0;

        setData();
    }
    /**
     * The deprecated getters read the Time in the default time zone.
     */
    void setTime(java.sql.Time t) throws SQLException
    {
        s_value = new SsaTime();
        s_value.hour = t.getHours();
        s_value.minute = t.getMinutes();
        s_value.second = t.getSeconds();
        s_value.fraction=0;
        setData();
    }

    void setTime(java.util.Date d, Calendar cal) throws SQLException
    {
        SolidDriver.println("SolidTT.setTimestamp begin ...",3);

        cal.setTime(d);
        s_value = new SsaTime();
        s_value.hour = cal.get(Calendar.HOUR_OF_DAY);
        s_value.minute = cal.get(Calendar.MINUTE);
        s_value.second = cal.get(Calendar.SECOND);
        s_value.fraction=0;
        setData();
    }

    /**
     * Re-sends the cached s_value without rebuilding it.
     */
    public void setParameterData() throws SQLException {
        setData();
    }
}
