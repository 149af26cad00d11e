package solid.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

public class BatchTest {

    /**
     * Returns the table's ids in ascending order joined by single spaces, so that a whole table
     * can be compared as one string. An empty table gives "".
     */
    private static String ids(Statement s, String table) throws Exception {
        ResultSet rs = s.executeQuery("select id from " + table + " order by id");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getInt(1)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void statementBatchRunsEachAndStopsAtFailure() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table batch_st(id int primary key)");
            s.addBatch("insert into batch_st values (1)");
            s.addBatch("insert into batch_st values (2), (3)");
            s.addBatch("delete from batch_st where id = 1");
            // One row for the first insert, two for the multi-row insert, and one for the delete
            // of id 1, which leaves ids 2 and 3.
            assertArrayEquals(new int[] {1, 2, 1}, s.executeBatch());
            s.addBatch("insert into batch_st values (4)");
            // Id 2 is still present, so this entry breaks the primary key. Only the count for id 4
            // comes back, and id 5 is never inserted.
            s.addBatch("insert into batch_st values (2)");
            s.addBatch("insert into batch_st values (5)");
            try {
                s.executeBatch();
                fail();
            } catch (BatchUpdateException e) {
                assertArrayEquals(new int[] {1}, e.getUpdateCounts());
            }
            // 2 and 3 come from the first batch and 4 from the failed one. Id 4 stays, so entries
            // run before a failure are not undone.
            assertEquals("2 3 4", ids(s, "batch_st"));
        }
    }

    @Test
    public void preparedBatchSendsAllSetsAndStopsAtFailure() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table batch_ps(id int primary key, name varchar(10))");
            PreparedStatement ps = c.prepareStatement("insert into batch_ps values (?, ?)");
            for (int i = 1; i <= 3; i++) {
                ps.setInt(1, i);
                ps.setString(2, "n" + i);
                ps.addBatch();
            }
            assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
            // Id 2 already exists from the first batch, so 7 and 8 succeed, 2 fails, and 9 is
            // never sent.
            int[] ids = {7, 8, 2, 9};
            for (int id : ids) {
                ps.setInt(1, id);
                ps.setString(2, "m" + id);
                ps.addBatch();
            }
            try {
                ps.executeBatch();
                fail();
            } catch (BatchUpdateException e) {
                assertArrayEquals(new int[] {1, 1}, e.getUpdateCounts());
            }
            assertEquals("1 2 3 7 8", ids(s, "batch_ps"));
            ResultSet rs = s.executeQuery("select name from batch_ps where id = 8");
            rs.next();
            assertEquals("m8", rs.getString(1));
        }
    }

    @Test
    public void executeAfterABatchRunsAtOnceAndABatchRunsOnlyItsOwnSets() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table batch_after(id int)");
            PreparedStatement ps = c.prepareStatement("insert into batch_after values (?)");
            ps.setInt(1, 1);
            ps.addBatch();
            assertArrayEquals(new int[] {1}, ps.executeBatch());
            ps.setInt(1, 2);
            // After executeBatch has run, executeUpdate uses the parameter set and runs at once,
            // without the earlier batch entry being sent again.
            assertEquals(1, ps.executeUpdate());
            PreparedStatement fixed = c.prepareStatement("insert into batch_after values (3)");
            fixed.addBatch();
            assertArrayEquals(new int[] {1}, fixed.executeBatch());
            // The batch was cleared by the previous call, so a second executeBatch has nothing to
            // run and returns an empty array.
            assertArrayEquals(new int[0], fixed.executeBatch());
            assertEquals("1 2 3", ids(s, "batch_after"));
        }
    }

    @Test
    public void longValuesOfDifferentSetsAndParametersStayApart() throws Exception {
        // Two 20000-byte values filled with different bytes. They sit in different parameters of
        // different sets, so any mix-up between sets or parameters shows in the read-back.
        byte[] x = new byte[20000];
        byte[] y = new byte[20000];
        Arrays.fill(x, (byte) 1);
        Arrays.fill(y, (byte) 2);
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table batch_long(a blob, b blob)");
            PreparedStatement ps = c.prepareStatement("insert into batch_long values (?, ?)");
            ps.setBytes(1, new byte[] {9});
            ps.setBytes(2, x);
            ps.addBatch();
            ps.setBytes(1, y);
            ps.setBytes(2, new byte[] {8});
            ps.addBatch();
            assertArrayEquals(new int[] {1, 1}, ps.executeBatch());
            // Ordering by the length of a puts the row whose a has 1 byte first and the row whose
            // a has 20000 bytes second.
            ResultSet rs = s.executeQuery("select a, b from batch_long order by octet_length(a)");
            assertTrue(rs.next());
            assertArrayEquals(new byte[] {9}, rs.getBytes(1));
            assertArrayEquals(x, rs.getBytes(2));
            assertTrue(rs.next());
            assertArrayEquals(y, rs.getBytes(1));
            assertArrayEquals(new byte[] {8}, rs.getBytes(2));
        }
    }
}
