/*
 * Checks cursor movement on tables whose id equals the row number, so at can confirm a position
 * both by getRow and by the value read.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class ScrollTest {

    /**
     * Asserts that the cursor is on the given row number and that the row holds that same id.
     */
    private static void at(ResultSet rs, int row) throws Exception {
        assertEquals(row, rs.getRow());
        assertEquals(row, rs.getInt(1));
    }

    @Test
    public void movesBothWaysAcrossFetches() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            // system_range(1, 25) gives ids 1 to 25.
            s.executeUpdate("create table scroll_rows as select x as id from system_range(1, 25)");
            ResultSet rs = s.executeQuery("select id from scroll_rows order by id");
            assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
            for (int i = 1; i <= 12; i++)
                assertTrue(rs.next());
            at(rs, 12);
            assertTrue(rs.previous());
            assertTrue(rs.previous());
            at(rs, 10);
            assertTrue(rs.first());
            assertTrue(rs.isFirst());
            at(rs, 1);
            assertFalse(rs.previous());
            assertTrue(rs.next());
            at(rs, 1);
            assertTrue(rs.last());
            assertTrue(rs.isLast());
            at(rs, 25);
            assertTrue(rs.absolute(5));
            at(rs, 5);
            assertTrue(rs.absolute(-2));
            at(rs, 24);
            // From row 24, relative(-13) lands on row 11.
            assertTrue(rs.relative(-13));
            at(rs, 11);
            assertTrue(rs.relative(3));
            at(rs, 14);
            assertFalse(rs.isFirst());
            assertFalse(rs.isLast());
            // Going 20 back from row 14 passes the start, so relative returns false and leaves the
            // cursor before the first row, where next lands on row 1.
            assertFalse(rs.relative(-20));
            assertTrue(rs.next());
            at(rs, 1);
            rs.beforeFirst();
            assertTrue(rs.isBeforeFirst());
            assertTrue(rs.next());
            at(rs, 1);
            rs.afterLast();
            assertTrue(rs.isAfterLast());
            // After the last row getRow is 0, and previous must return to row 25.
            assertEquals(0, rs.getRow());
            assertTrue(rs.previous());
            at(rs, 25);
        }
    }

    /**
     * The timeout fails the test if it runs longer than 20 seconds.
     */
    @Test(timeout = 20000)
    public void maxRowsLimitsOnlyTheForwardMoves() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table scroll_max as select x as id from system_range(1, 10)");
            // With max rows 3, last lands on row 3, not 10, and first and beforeFirst move within
            // those three rows.
            s.setMaxRows(3);
            ResultSet rs = s.executeQuery("select id from scroll_max order by id");
            for (int i = 1; i <= 3; i++)
                assertTrue(rs.next());
            at(rs, 3);
            assertTrue(rs.first());
            at(rs, 1);
            assertTrue(rs.last());
            at(rs, 3);
            rs.beforeFirst();
            assertEquals(0, rs.getRow());
            assertTrue(rs.next());
            at(rs, 1);
        }
    }
}
