/*
 * Exercises changing rows through an open cursor: through updateRow, deleteRow and insertRow,
 * through a caller's own "where current of" statement, and through refused calls with their SQL
 * states. Each test builds a fresh 15-row table with withRows. It compares the final table text
 * from rows() with expected(), which renders the untouched rows, so a test only names the rows it
 * removed or changed.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class UpdatableResultSetTest {

    /**
     * Rows have ids 1 to 15, name 'n' followed by the id, and qty ten times the id; row 3 is
     * 3:n3:30. The caller closes the connection.
     */
    private static Connection withRows(String table) throws Exception {
        Connection c = StandIn.connect();
        c.createStatement().executeUpdate("create table " + table + "(id int primary key, name varchar(20), qty int)");
        c.createStatement().executeUpdate("insert into " + table + " select x, 'n' || x, x * 10 from system_range(1, 15)");
        return c;
    }

    /**
     * Renders each row as id:name:qty in id order, separated by spaces; a null name prints as
     * "null".
     */
    private static String rows(Connection c, String table) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery("select id, name, qty from " + table + " order by id");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getInt(1)).append(':').append(rs.getString(2)).append(':').append(rs.getInt(3)).append(' ');
        return sb.toString().trim();
    }

    /**
     * Renders the original rows, leaving out the ids in skip; expected(1, 3) starts "2:n2:20
     * 4:n4:40".
     */
    private static String expected(int... skip) {
        StringBuilder sb = new StringBuilder();
        outer:
        for (int i = 1; i <= 15; i++) {
            for (int s : skip)
                if (s == i)
                    continue outer;
            sb.append(i).append(":n").append(i).append(':').append(i * 10).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void updatesDeletesAndInsertsThroughTheCursor() throws Exception {
        try (Connection c = withRows("upd_rows")) {
            // Autocommit is off, so the changes become visible only with the commit below.
            c.setAutoCommit(false);
            ResultSet rs = c.createStatement().executeQuery("select * from upd_rows order by id");
            // Three calls to next put the cursor on row 3.
            for (int i = 0; i < 3; i++)
                rs.next();
            rs.updateString("name", "three");
            rs.updateInt("qty", 33);
            rs.updateRow();
            // Scrolls forward to id 12, then previous steps back to id 11.
            while (rs.getInt(1) < 12)
                rs.next();
            rs.previous();
            assertEquals(11, rs.getInt(1));
            rs.updateString(2, "eleven");
            rs.updateRow();
            rs.absolute(5);
            rs.deleteRow();
            rs.moveToInsertRow();
            rs.updateInt(1, 100);
            rs.updateString(2, "new");
            rs.updateInt(3, 7);
            rs.insertRow();
            // No name is set for the second inserted row, so it stores null and renders as
            // "101:null:8"; columns may be set in any order.
            rs.moveToInsertRow();
            rs.updateInt(3, 8);
            rs.updateInt(1, 101);
            rs.insertRow();
            // A second cursor deletes id 1 while the first is still open.
            ResultSet first = c.createStatement().executeQuery("select * from upd_rows order by id");
            first.next();
            assertEquals(Integer.valueOf(1), first.getObject(1));
            first.deleteRow();
            c.commit();
            // Ids 1 and 5 are gone. Rows 3 and 11 are put back with their new values between their
            // neighbours, and ids 100 and 101 sort after 15.
            assertEquals(expected(1, 3, 5, 11).replace("2:n2:20 4", "2:n2:20 3:three:33 4")
                .replace("10:n10:100 12", "10:n10:100 11:eleven:110 12") + " 100:new:7 101:null:8", rows(c, "upd_rows"));
            // A clone keeps the colname given to the constructor.
            SolidRowset pending = new SolidRowset(0, "x", "NAME", 2, 0);
            assertEquals("NAME", ((SolidRowset) pending.clone()).colname);
        }
    }

    @Test
    public void positionedUpdateUnderAutocommitHitsTheCurrentRow() throws Exception {
        try (Connection c = withRows("upd_auto")) {
            // Autocommit is on by default. After updateRow the cursor stays on id 2 and shows qty
            // 22, and next then moves on to id 3.
            ResultSet rs = c.createStatement().executeQuery("select * from upd_auto");
            rs.next();
            rs.next();
            rs.updateInt(3, 22);
            rs.updateRow();
            assertEquals(2, rs.getInt(1));
            assertEquals(22, rs.getInt(3));
            rs.next();
            assertEquals(3, rs.getInt(1));
            rs.absolute(12);
            assertEquals(12, rs.getInt(1));
            assertEquals(expected().replace("2:n2:20", "2:n2:22"), rows(c, "upd_auto"));
        }
    }

    @Test
    public void callerWritesItsOwnPositionedStatement() throws Exception {
        try (Connection c = withRows("upd_named")) {
            Statement cursor = c.createStatement();
            // The name set here is the one that "where current of" refers to.
            cursor.setCursorName("upd_cur");
            ResultSet rs = cursor.executeQuery("select id, name from upd_named order by id");
            // The loop stops when the condition fails on row 14, leaving the cursor on row 14.
            while (rs.next() && rs.getInt(1) < 14) {
                // move to row 14
            }
            Statement s = c.createStatement();
            assertEquals(1, s.executeUpdate("update upd_named set name = 'here' where current of upd_cur"));
            rs.previous();
            // previous moves the cursor to row 13, which is deleted. The quoted upper-case name
            // still finds the cursor named upd_cur.
            assertEquals(1, s.executeUpdate("delete from upd_named where current of \"UPD_CUR\""));
            assertEquals(expected(13).replace("14:n14", "14:here"), rows(c, "upd_named"));
        }
    }

    @Test
    public void refusesUpdatesTheCursorCannotMake() throws Exception {
        try (Connection c = withRows("upd_refused")) {
            // The read-only cursor accepts updateInt, but updateRow raises D1099.
            ResultSet ro = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                .executeQuery("select * from upd_refused");
            ro.next();
            ro.updateInt(3, 1);
            expectState("D1099", () -> ro.updateRow());
            ResultSet rs = c.createStatement().executeQuery("select * from upd_refused");
            // The cursor is not yet on a row, so deleteRow raises D24000.
            expectState("D24000", () -> rs.deleteRow());
            rs.next();
            // The cursor is on a row but has no column updated, so updateRow raises D1098.
            expectState("D1098", () -> rs.updateRow());
            assertEquals(expected(), rows(c, "upd_refused"));
        }
    }

    private interface Call {
        void run() throws SQLException;
    }

    /**
     * fail throws an AssertionError, which the SQLException catch does not trap, so a call that
     * succeeds fails the test.
     */
    private static void expectState(String state, Call call) {
        try {
            call.run();
            fail("no " + state);
        } catch (SQLException e) {
            assertEquals(state, e.getSQLState());
        }
    }
}
