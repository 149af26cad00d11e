/*
 * Checks plain Statement behaviour against the server StandIn starts: update counts, queries that
 * read many rows, what execute reports, error codes, and use after close.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class StatementTest {

    @Test
    public void executeUpdateReturnsRealCounts() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            // Creating a table reports 0 rows.
            assertEquals(0, s.executeUpdate("create table st_upd(id int, v int)"));
            assertEquals(3, s.executeUpdate("insert into st_upd values (1, 0), (2, 0), (3, 1)"));
            // Only rows 1 and 2 have v = 0, so the count is 2.
            assertEquals(2, s.executeUpdate("update st_upd set v = 5 where v = 0"));
            assertEquals(1, s.executeUpdate("delete from st_upd where id = 3"));
        }
    }

    @Test
    public void executeQueryReadsRowsOverSeveralFetches() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            // Builds 25 rows whose name is "row " followed by the id.
            s.executeUpdate("create table st_rows as select x as id, 'row ' || x as name from system_range(1, 25)");
            ResultSet rs = s.executeQuery("select id, name from st_rows order by id");
            int n = 0;
            while (rs.next()) {
                n++;
                assertEquals(n, rs.getInt(1));
                assertEquals("row " + n, rs.getString("name"));
            }
            assertEquals(25, n);
        }
    }

    @Test
    public void executeTellsResultSetFromUpdateCount() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table st_exec(id int)");
            // execute returns false for an update. The count can be read once, and after that
            // getUpdateCount gives -1.
            assertFalse(s.execute("insert into st_exec values (1), (2)"));
            assertNull(s.getResultSet());
            assertEquals(2, s.getUpdateCount());
            assertEquals(-1, s.getUpdateCount());
            // For a query, the update count is -1 at once.
            assertTrue(s.execute("select count(*) from st_exec"));
            assertEquals(-1, s.getUpdateCount());
            ResultSet rs = s.getResultSet();
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
        }
    }

    @Test
    public void sqlErrorReachesCallerWithCodeAndText() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            try {
                s.executeQuery("select * from no_such_table");
                fail();
            } catch (SQLException e) {
                // An unknown table gives vendor code 42102 and a message naming the table
                // upper-cased.
                assertEquals(42102, e.getErrorCode());
                assertTrue(e.getMessage(), e.getMessage().contains("NO_SUCH_TABLE"));
            }
            s.executeUpdate("create table st_error(id int primary key)");
            s.executeUpdate("insert into st_error values (1)");
            try {
                s.executeUpdate("insert into st_error values (1)");
                fail();
            } catch (SQLException e) {
                // A duplicate key gives code 23505, and the statement must still work afterwards.
                assertEquals(23505, e.getErrorCode());
            }
            assertEquals(1, s.executeUpdate("insert into st_error values (2)"));
        }
    }

    @Test
    public void closedStatementRefusesWorkAndClosesAgainQuietly() throws Exception {
        try (Connection c = StandIn.connect()) {
            Statement s = c.createStatement();
            PreparedStatement ps = c.prepareStatement("select 1");
            // A second close must not throw, for a plain and for a prepared statement alike.
            for (Statement closed : new Statement[] {s, ps}) {
                closed.close();
                closed.close();
            }
            try {
                s.executeUpdate("create table st_closed(id int)");
                fail();
            } catch (SQLException e) {
                // Work on a closed statement must fail with SQL state D8002.
                assertEquals("D8002", e.getSQLState());
            }
            try {
                ps.executeQuery();
                fail();
            } catch (SQLException e) {
                assertEquals("D8002", e.getSQLState());
            }
        }
    }
}
