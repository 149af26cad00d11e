/*
 * Checks parameter binding and reading for each column family in the sixteen-column table ps_all,
 * from integer types through decimal, char, varchar, wide varchar and varbinary to date, time and
 * timestamp. insert derives every value from id, so tests can predict what they read, or binds all
 * but the key as null. withTable drops and recreates ps_all so each test starts empty. The tests
 * read back by index and by name, through getObject and wasNull, re-execute a query with new
 * parameters, inspect result metadata, and check the current-row rule.
 */
package solid.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.Test;

public class PreparedStatementTest {

    /**
     * Mixes é, which fits Latin-1, with two CJK chars, which do not.
     */
    private static final String WIDE = "w\u00e9\u4e2d\u6587";

    /**
     * Prepares a new statement on each call; the overload below lets a caller reuse one.
     */
    private static void insert(Connection c, int id, boolean nulls) throws SQLException {
        insert(c.prepareStatement("insert into ps_all values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"), id, nulls);
    }

    private static void insert(PreparedStatement ps, int id, boolean nulls) throws SQLException {
        ps.setInt(1, id);
        if (nulls) {
            // Every nullable column is bound as null with type VARCHAR, whatever its SQL type.
            for (int i = 2; i <= 16; i++)
                ps.setNull(i, Types.VARCHAR);
        } else {
            // For id 1 the row holds -7, 301, 11, true, 5000000001, 1.5, 2.25 and 1234.561. Date,
            // time and timestamp append id as a final digit, which keeps them well formed only for
            // one-digit ids; the timestamp gets microseconds 123451.
            ps.setInt(2, -7 * id);
            ps.setShort(3, (short) (300 + id));
            ps.setByte(4, (byte) (10 + id));
            ps.setBoolean(5, id == 1);
            ps.setLong(6, 5000000000L + id);
            ps.setFloat(7, 1.5f * id);
            ps.setDouble(8, 2.25 * id);
            ps.setBigDecimal(9, new BigDecimal("1234.56" + id));
            ps.setString(10, "c" + id);
            ps.setString(11, "text " + id);
            ps.setString(12, WIDE + id);
            ps.setBytes(13, new byte[] {0, (byte) 255, (byte) id});
            ps.setDate(14, Date.valueOf("2024-02-2" + id));
            ps.setTime(15, Time.valueOf("10:20:3" + id));
            ps.setTimestamp(16, Timestamp.valueOf("2024-03-05 10:20:30.12345" + id));
        }
        assertEquals(1, ps.executeUpdate());
    }

    private static Connection withTable() throws Exception {
        Connection c = StandIn.connect();
        Statement s = c.createStatement();
        // StandIn reuses one server for all tests, so the drop is what gives each test an empty
        // table.
        s.executeUpdate("drop table if exists ps_all");
        s.executeUpdate("create table ps_all(id int primary key, i int, sm smallint, ti tinyint, bo boolean,"
            + " bi bigint, r real, d double, n decimal(12,3), c char(5), v varchar(40),"
            + " w WVARCHAR, b varbinary(16), dt date, tm time, ts timestamp)");
        return c;
    }

    @Test
    public void bindsEveryFamilyAndReadsItBackByIndexAndName() throws Exception {
        try (Connection c = withTable()) {
            insert(c, 1, false);
            insert(c, 2, false);
            ResultSet rs = c.createStatement().executeQuery("select * from ps_all order by id");
            assertTrue(rs.next());
            assertEquals(-7, rs.getInt(2));
            assertEquals(301, rs.getShort(3));
            assertEquals(11, rs.getByte(4));
            assertTrue(rs.getBoolean(5));
            assertEquals(5000000001L, rs.getLong(6));
            assertEquals(1.5f, rs.getFloat(7), 0);
            assertEquals(2.25, rs.getDouble(8), 0);
            assertEquals(new BigDecimal("1234.561"), rs.getBigDecimal(9));
            // char(5) pads "c1" with three trailing spaces.
            assertEquals("c1   ", rs.getString(10));
            assertEquals("text 1", rs.getString(11));
            assertEquals(WIDE + 1, rs.getString(12));
            assertArrayEquals(new byte[] {0, (byte) 255, 1}, rs.getBytes(13));
            assertEquals(Date.valueOf("2024-02-21"), rs.getDate(14));
            assertEquals(Time.valueOf("10:20:31"), rs.getTime(15));
            // The sixth fractional digit must survive, so the timestamp keeps microseconds.
            assertEquals(Timestamp.valueOf("2024-03-05 10:20:30.123451"), rs.getTimestamp(16));
            assertFalse(rs.wasNull());
            assertTrue(rs.next());
            // Lookup by name ignores case: "I" finds column i, just as "sm" finds sm.
            assertEquals(-14, rs.getInt("I"));
            assertEquals(302, rs.getShort("sm"));
            assertEquals(12, rs.getByte("ti"));
            assertFalse(rs.getBoolean("bo"));
            assertEquals(5000000002L, rs.getLong("bi"));
            assertEquals(3.0f, rs.getFloat("r"), 0);
            assertEquals(4.5, rs.getDouble("d"), 0);
            assertEquals(new BigDecimal("1234.562"), rs.getBigDecimal("n"));
            assertEquals("text 2", rs.getString("v"));
            assertEquals(WIDE + 2, rs.getString("w"));
            assertArrayEquals(new byte[] {0, (byte) 255, 2}, rs.getBytes("b"));
            assertEquals(Date.valueOf("2024-02-22"), rs.getDate("dt"));
            assertEquals(Time.valueOf("10:20:32"), rs.getTime("tm"));
            assertEquals(Timestamp.valueOf("2024-03-05 10:20:30.123452"), rs.getTimestamp("ts"));
            assertFalse(rs.next());
        }
    }

    @Test
    public void nullsReadAsNullWithWasNull() throws Exception {
        try (Connection c = withTable()) {
            PreparedStatement ps = c.prepareStatement("insert into ps_all values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            insert(ps, 2, false);
            insert(ps, 3, true);
            ResultSet rs = c.createStatement().executeQuery("select * from ps_all where id = 3");
            assertTrue(rs.next());
            // Each of the fifteen null columns reads null through getObject, sets wasNull, and
            // reads 0 through getInt.
            for (int i = 2; i <= 16; i++) {
                assertNull(rs.getObject(i));
                assertTrue(rs.wasNull());
                assertEquals(0, rs.getInt(i));
            }
        }
    }

    @Test
    public void getObjectPicksTheJavaClassByColumnType() throws Exception {
        try (Connection c = withTable()) {
            insert(c, 1, false);
            ResultSet rs = c.createStatement().executeQuery("select * from ps_all");
            assertTrue(rs.next());
            assertEquals(Integer.valueOf(-7), rs.getObject(2));
            assertEquals(Float.valueOf(1.5f), rs.getObject("r"));
            assertEquals(Double.valueOf(2.25), rs.getObject("d"));
            assertEquals(new BigDecimal("1234.561"), rs.getObject("n"));
            assertEquals("text 1", rs.getObject("v"));
            assertArrayEquals(new byte[] {0, (byte) 255, 1}, (byte[]) rs.getObject("b"));
            // The class name that metadata reports for the binary column must match the class
            // getObject returns.
            assertEquals(rs.getObject("b").getClass().getName(), rs.getMetaData().getColumnClassName(13));
            assertEquals(Date.valueOf("2024-02-21"), rs.getObject("dt"));
            assertEquals(Timestamp.valueOf("2024-03-05 10:20:30.123451"), rs.getObject("ts"));
        }
    }

    @Test
    public void reexecutesWithNewValues() throws Exception {
        try (Connection c = withTable()) {
            insert(c, 1, false);
            // The where clause also matches i = -7, so row 1 matches for both id 1 and id 2, and
            // each execution must give exactly one row.
            PreparedStatement q = c.prepareStatement("select v, n from ps_all where id = ? or i = ?");
            for (int id = 1; id <= 2; id++) {
                q.setInt(1, id);
                q.setInt(2, -7);
                ResultSet rs = q.executeQuery();
                assertTrue(rs.next());
                assertEquals("text 1", rs.getString(1));
                assertFalse(rs.next());
            }
            // With 5 for both parameters no row matches, so the result is empty rather than an
            // error.
            q.setInt(1, 5);
            q.setInt(2, 5);
            assertFalse(q.executeQuery().next());
            // After clearParameters nothing is bound, and executing must fail with SQL state
            // 07002.
            q.clearParameters();
            try {
                q.executeQuery();
                fail();
            } catch (SQLException e) {
                assertEquals("07002", e.getSQLState());
            }
        }
    }

    @Test
    public void describesColumns() throws Exception {
        try (Connection c = withTable()) {
            ResultSetMetaData md = c.createStatement().executeQuery("select id, n, v, w, ts, id + 1 as next from ps_all")
                .getMetaData();
            // The alias next comes back upper-cased as NEXT.
            assertEquals(6, md.getColumnCount());
            assertEquals("N", md.getColumnName(2));
            assertEquals("NEXT", md.getColumnName(6));
            assertEquals(Types.INTEGER, md.getColumnType(1));
            assertEquals(Types.DECIMAL, md.getColumnType(2));
            // Precision and scale come from decimal(12,3); varchar(40) reports precision 40.
            assertEquals(12, md.getPrecision(2));
            assertEquals(3, md.getScale(2));
            assertEquals(Types.VARCHAR, md.getColumnType(3));
            assertEquals(40, md.getPrecision(3));
            assertEquals("WVARCHAR", md.getColumnTypeName(4));
            assertEquals(Types.TIMESTAMP, md.getColumnType(5));
            assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
            assertEquals(ResultSetMetaData.columnNullable, md.isNullable(2));
            assertEquals("PS_ALL", md.getTableName(2));
            assertEquals("PUBLIC", md.getSchemaName(2));
            // The computed column id + 1 has no table, which is reported as an empty name.
            assertEquals("", md.getTableName(6));
        }
    }

    @Test
    public void readingAColumnNeedsACurrentRow() throws Exception {
        try (Connection c = withTable()) {
            insert(c, 1, false);
            ResultSet rs = c.createStatement().executeQuery("select id from ps_all");
            // The first round reads before next has run; the second reads after the while loop has
            // run past the end. Both positions must fail with D24000.
            for (int step = 0; step < 2; step++) {
                try {
                    rs.getInt(1);
                    fail();
                } catch (SQLException e) {
                    assertEquals("D24000", e.getSQLState());
                }
                while (rs.next())
                    assertEquals(1, rs.getInt(1));
            }
        }
    }
}
