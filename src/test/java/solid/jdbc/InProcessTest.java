/*
 * Exercises the driver against the server at URL instead of the one StandIn starts, covering
 * connect and close, binding and reading of many column types, transactions, and long values. Each
 * test opens its own connection with the DBA account and creates a table of its own name, and none
 * of them drops it.
 */
package solid.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Random;

import org.junit.Test;

/** The in-process server, through the native library of its stand-in. */
public class InProcessTest {

    /**
     * Host localserver with port 0. DriverManager matches this URL against registered drivers, so
     * connect loads SolidDriver first to give it the chance to register.
     */
    private static final String URL = "jdbc:solid://localserver:0";

    private static Connection connect() throws Exception {
        Class.forName("solid.jdbc.SolidDriver");
        return DriverManager.getConnection(URL, "DBA", "DBA");
    }

    @Test
    public void connectsAndCloses() throws Exception {
        Connection c = connect();
        DatabaseMetaData md = c.getMetaData();
        assertEquals("DBA", md.getUserName());
        // Metadata claims are checked too: positioned updates, and conversion from DATE to
        // TIMESTAMP.
        assertTrue(md.supportsPositionedUpdate());
        assertTrue(md.supportsConvert(Types.DATE, Types.TIMESTAMP));
        assertFalse(c.isClosed());
        c.close();
        assertTrue(c.isClosed());
        // A wrong password must fail with SQL state 08004, not return a connection.
        try {
            DriverManager.getConnection(URL, "DBA", "wrong");
            fail();
        } catch (SQLException e) {
            assertEquals("08004", e.getSQLState());
        }
    }

    @Test
    public void insertsWithParametersAndReadsEveryType() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table ip_all(id int primary key, bo boolean, bi bigint, d double, n decimal(8,2),"
                + " v varchar(20), w WVARCHAR, b varbinary(8), dt date, tm time, ts timestamp)");
            PreparedStatement ps = c.prepareStatement("insert into ip_all values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // Twelve rows vary every column with id. Even ids are true, and bigint is id times ten
            // billion, so every value lies outside the int range. Double id/4 gives quarters, and
            // date and time take day and second 10+id, so id 3 gives day 13 and second 13.
            for (int id = 1; id <= 12; id++) {
                ps.setInt(1, id);
                ps.setBoolean(2, id % 2 == 0);
                ps.setLong(3, 10000000000L * id);
                ps.setDouble(4, id / 4.0);
                ps.setBigDecimal(5, new BigDecimal(id + ".25"));
                ps.setString(6, "row " + id);
                ps.setString(7, "\u4e2d" + id);
                ps.setBytes(8, new byte[] {(byte) id, -1});
                ps.setDate(9, Date.valueOf("2024-01-" + (10 + id)));
                ps.setTime(10, Time.valueOf("08:00:" + (10 + id)));
                // Only the last row binds a null timestamp, so the row the cursor lands on after
                // stepping back below is the null case.
                if (id == 12)
                    ps.setNull(11, 0);
                else
                    ps.setTimestamp(11, Timestamp.valueOf("2024-01-01 08:00:00.5"));
                assertEquals(1, ps.executeUpdate());
            }
            ResultSet rs = s.executeQuery("select * from ip_all order by id");
            for (int id = 1; id <= 12; id++) {
                assertTrue(rs.next());
                assertEquals(id, rs.getInt("id"));
                assertEquals(id % 2 == 0, rs.getBoolean(2));
                assertEquals(10000000000L * id, rs.getLong(3));
                // Zero delta works because quarters are exact in binary floating point.
                assertEquals(id / 4.0, rs.getDouble(4), 0);
                assertEquals(new BigDecimal(id + ".25"), rs.getBigDecimal(5));
                assertEquals("row " + id, rs.getString(6));
                assertEquals("\u4e2d" + id, rs.getString(7));
                assertArrayEquals(new byte[] {(byte) id, -1}, rs.getBytes(8));
                assertEquals(Date.valueOf("2024-01-" + (10 + id)), rs.getDate(9));
                assertEquals(Time.valueOf("08:00:" + (10 + id)), rs.getTime(10));
                assertEquals(id == 12 ? null : Timestamp.valueOf("2024-01-01 08:00:00.5"), rs.getTimestamp(11));
            }
            // After the last row next is false; previous must step back onto row 12, whose null
            // timestamp sets wasNull, and absolute(3) must jump to the third row, so this default
            // result set has to be scrollable.
            assertFalse(rs.next());
            assertTrue(rs.previous());
            assertNull(rs.getTimestamp(11));
            assertTrue(rs.wasNull());
            assertTrue(rs.absolute(3));
            assertEquals("row 3", rs.getString(6));
        }
    }

    @Test
    public void commitKeepsAndRollbackUndoes() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table ip_tx(id int)");
            // With autocommit off, rollback undoes the first insert and commit keeps only the
            // second, so exactly one row with value 2 must remain.
            c.setAutoCommit(false);
            s.executeUpdate("insert into ip_tx values (1)");
            c.rollback();
            s.executeUpdate("insert into ip_tx values (2)");
            c.commit();
            c.setAutoCommit(true);
            ResultSet rs = s.executeQuery("select id from ip_tx");
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertFalse(rs.next());
        }
    }

    @Test
    public void longValuesGoInAndComeBackEqual() throws Exception {
        // Random(1) makes the bytes the same on every run. The text repeats four chars, two of
        // them outside Latin-1, and stops at exactly 50000 because 50000 is a multiple of 4.
        byte[] bin = new byte[100000];
        new Random(1).nextBytes(bin);
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 50000)
            sb.append("ab\u4e2d\u6587");
        String wide = sb.toString();
        try (Connection c = connect()) {
            c.createStatement().executeUpdate("create table ip_long(id int, b blob, w WLONGVARCHAR)");
            PreparedStatement ps = c.prepareStatement("insert into ip_long values (1, ?, ?)");
            // The lengths passed are a byte count for the blob and a char count for the wide text.
            ps.setBinaryStream(1, new ByteArrayInputStream(bin), bin.length);
            ps.setCharacterStream(2, new StringReader(wide), wide.length());
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = c.createStatement().executeQuery("select b, w from ip_long");
            assertTrue(rs.next());
            assertArrayEquals(bin, rs.getBytes(1));
            assertEquals(wide, rs.getString(2));
        }
    }
}
