/*
 * Writes values through PreparedStatement setters and reads them back through ResultSet getters of
 * other Java types. Convertible values are checked for their rounding, scale and zone, and values
 * that do not fit must be refused with the expected exception type. The refused helper runs a
 * lambda and checks the class of the SQLException it throws.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** The conversions of the type accessors between the Java types and the column types. */
public class ConversionTest {

    /**
     * Lets a lambda that throws SQLException be passed to refused.
     */
    private interface Call {
        void run() throws SQLException;
    }

    /**
     * Passes only if the call throws an SQLException of the given type. fail() throws an
     * AssertionError, which is not caught here, so a call that succeeds fails the test.
     */
    private static void refused(Call call, Class<? extends SQLException> type) {
        try {
            call.run();
            fail();
        } catch (SQLException e) {
            assertTrue(e.toString(), type.isInstance(e));
        }
    }

    @Test
    public void convertsAcrossTypesWhereTheValueAllows() throws Exception {
        try (Connection c = StandIn.connect()) {
            c.createStatement().executeUpdate("create table conv(i int, n decimal(10,2), v varchar(10), d date, s smallint,"
                + " w WVARCHAR)");
            PreparedStatement ps = c.prepareStatement("insert into conv values (?, ?, ?, ?, ?, ?)");
            // " 42 " goes into an int column, 3.14159 into decimal(10,2), int 77 into varchar, a
            // date string into a date, double 7.0 into smallint, and a BigDecimal into WVARCHAR.
            ps.setString(1, " 42 ");
            ps.setString(2, "3.14159");
            ps.setInt(3, 77);
            ps.setString(4, "2024-05-06");
            ps.setDouble(5, 7.0);
            ps.setBigDecimal(6, new BigDecimal("1.25"));
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = c.createStatement().executeQuery("select * from conv");
            assertTrue(rs.next());
            assertEquals("42", rs.getString(1));
            assertEquals(42.0, rs.getDouble(1), 0);
            assertEquals(new BigDecimal("3.14"), rs.getBigDecimal(2));
            // The stored 3.14 read with scale 1 gives 3.1, and getInt on the next line gives 3.
            assertEquals(new BigDecimal("3.1"), rs.getBigDecimal(2, 1));
            assertEquals(3, rs.getInt(2));
            assertEquals(77L, rs.getLong(3));
            // The varchar "77" reads as a number, and as a boolean it is true.
            assertTrue(rs.getBoolean(3));
            assertEquals("2024-05-06", rs.getString(4));
            // A date read as a timestamp is midnight of that day.
            assertEquals(Timestamp.valueOf("2024-05-06 00:00:00"), rs.getTimestamp(4));
            assertEquals(7, rs.getShort(5));
            // The WVARCHAR text "1.25" read with scale 3 gives 1.250.
            assertEquals(new BigDecimal("1.250"), rs.getBigDecimal(6, 3));
            assertEquals(1.25, rs.getDouble(6), 0);
            assertFalse(rs.next());
        }
    }

    @Test
    public void refusesValuesThatDoNotFit() throws Exception {
        try (Connection c = StandIn.connect()) {
            c.createStatement().executeUpdate("create table conv_refused(i int, n decimal(10,2), v varchar(10), d date)");
            PreparedStatement ps = c.prepareStatement("insert into conv_refused values (?, ?, ?, ?)");
            // 1 << 40 is 1099511627776, too large for an int, and 2.5 would lose its fraction.
            // Both are DataTruncation, while text that is not a number at all is a plain
            // SQLException.
            refused(() -> ps.setLong(1, 1L << 40), DataTruncation.class);
            refused(() -> ps.setDouble(1, 2.5), DataTruncation.class);
            refused(() -> ps.setString(1, "x"), SQLException.class);
            refused(() -> ps.setString(2, "abc"), SQLException.class);
            // Eleven characters do not fit varchar(10).
            refused(() -> ps.setString(3, "01234567890"), DataTruncation.class);
            refused(() -> ps.setString(4, "not a date"), SQLException.class);
            ps.setInt(1, 1);
            ps.setBigDecimal(2, new BigDecimal("1.5"));
            ps.setString(3, "ok");
            ps.setDate(4, Date.valueOf("2024-01-02"));
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = c.createStatement().executeQuery("select v from conv_refused");
            assertTrue(rs.next());
            // "ok" is neither a number nor a date.
            refused(() -> rs.getInt(1), SQLException.class);
            refused(() -> rs.getDate(1), SQLException.class);
        }
    }

    @Test
    public void timesKeepTheirFractionAndTheCalendarZoneAndBigIntegersTheirDigits() throws Exception {
        try (Connection c = StandIn.connect()) {
            c.createStatement().executeUpdate("create table conv_exact(t time(3), ts timestamp(3), b bigint)");
            c.createStatement().executeUpdate("insert into conv_exact values ('10:20:30.005', '2024-03-05 10:20:30.005',"
                + " 9007199254740993)");
            ResultSet rs = c.createStatement().executeQuery("select * from conv_exact");
            assertTrue(rs.next());
            assertEquals("10:20:30.005", rs.getString(1));
            // Chooses a zone whose offset differs from the default's, so the result depends on the
            // calendar passed to the getter.
            TimeZone zone = TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() == 0 ? "GMT+05:00" : "GMT");
            Calendar cal = Calendar.getInstance(zone);
            // 5000000 ns is the 5 ms fraction of .005. The timestamp is read as a wall time in the
            // calendar's zone.
            assertEquals(LocalDateTime.of(2024, 3, 5, 10, 20, 30, 5000000).atZone(zone.toZoneId()).toInstant(),
                rs.getTimestamp(2, cal).toInstant());
            // A time value is placed on 1970-01-01 in the calendar's zone.
            assertEquals(LocalDateTime.of(1970, 1, 1, 10, 20, 30).atZone(zone.toZoneId()).toInstant().toEpochMilli(),
                rs.getTime(1, cal).getTime());
            // 9007199254740993 is 2^53 + 1, which a double cannot hold exactly, so the exact
            // digits show that no double lies on the path.
            assertEquals(new BigDecimal("9007199254740993"), rs.getBigDecimal(3));
            assertEquals(new BigDecimal("9007199254740993.0"), rs.getBigDecimal(3, 1));
        }
    }
}
