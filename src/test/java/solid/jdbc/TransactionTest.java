/*
 * Checks that rollback discards and commit publishes work done with autocommit off, using a second
 * connection as the observer, and that each isolation level set through JDBC is reported back both
 * by the connection and by the server's session view.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class TransactionTest {

    /**
     * Reads the single row of a count query; the table name goes into the SQL text unquoted.
     */
    private static int count(Statement s, String table) throws Exception {
        ResultSet rs = s.executeQuery("select count(*) from " + table);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void rollbackUndoesAndCommitKeeps() throws Exception {
        // Only committed rows are visible to the second connection, so its counts show what c has
        // published.
        try (Connection c = StandIn.connect(); Connection other = StandIn.connect()) {
            Statement s = c.createStatement();
            s.executeUpdate("create table tx_rows(id int)");
            assertTrue(c.getAutoCommit());
            c.setAutoCommit(false);
            assertFalse(c.getAutoCommit());
            s.executeUpdate("insert into tx_rows values (1)");
            // c sees its own uncommitted insert, so the count is 1 before the rollback.
            assertEquals(1, count(s, "tx_rows"));
            c.rollback();
            assertEquals(0, count(s, "tx_rows"));
            s.executeUpdate("insert into tx_rows values (2)");
            // Row 2 is not committed yet, so the other connection still counts 0.
            assertEquals(0, count(other.createStatement(), "tx_rows"));
            c.commit();
            assertEquals(1, count(other.createStatement(), "tx_rows"));
            // With autocommit back on, row 3 is committed at once, so the other connection sees
            // rows 2 and 3.
            c.setAutoCommit(true);
            s.executeUpdate("insert into tx_rows values (3)");
            assertEquals(2, count(other.createStatement(), "tx_rows"));
        }
    }

    @Test
    public void setsAndReportsIsolation() throws Exception {
        try (Connection c = StandIn.connect()) {
            // Read committed is the level a new connection starts with.
            assertEquals(Connection.TRANSACTION_READ_COMMITTED, c.getTransactionIsolation());
            int[] levels = {Connection.TRANSACTION_SERIALIZABLE, Connection.TRANSACTION_REPEATABLE_READ,
                Connection.TRANSACTION_READ_COMMITTED};
            String[] names = {"SERIALIZABLE", "REPEATABLE READ", "READ COMMITTED"};
            for (int i = 0; i < levels.length; i++) {
                c.setTransactionIsolation(levels[i]);
                assertEquals(levels[i], c.getTransactionIsolation());
                // The session view reports the level by name, and names[i] pairs with levels[i];
                // the last level set restores the starting one.
                ResultSet rs = c.createStatement().executeQuery("select isolation_level from"
                    + " information_schema.sessions where session_id = session_id()");
                assertTrue(rs.next());
                assertEquals(names[i], rs.getString(1));
            }
        }
    }
}
