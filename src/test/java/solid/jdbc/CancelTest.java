/*
 * Checks that a statement that runs for a long time can be stopped, either by cancel from another
 * thread or by a query timeout. Both cases expect error code 57014.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class CancelTest {

    /**
     * Aggregates over two billion generated rows, so the query is still running when it is
     * cancelled or when the one-second timeout ends.
     */
    private static final String LONG_QUERY = "select max(rand()) from system_range(1, 2000000000)";

    @Test(timeout = 30000)
    public void cancelFromAnotherThreadStopsARunningStatement() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            AtomicReference<SQLException> error = new AtomicReference<>();
            Thread worker = new Thread(() -> {
                try {
                    s.executeQuery(LONG_QUERY);
                } catch (SQLException e) {
                    error.set(e);
                }
            });
            worker.start();
            // Cancels again every 100 ms for as long as the worker runs. A cancel that comes
            // before the query has started therefore does not leave the test waiting for the whole
            // query.
            while (worker.isAlive()) {
                Thread.sleep(100);
                s.cancel();
            }
            assertNotNull(error.get());
            assertEquals(57014, error.get().getErrorCode());
            // The connection and statement stay usable after the cancel. A DDL statement returns
            // update count 0.
            assertEquals(0, s.executeUpdate("create table cancel_after(id int)"));
        }
    }

    @Test(timeout = 30000)
    public void queryTimeoutEndsALongStatement() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            s.setQueryTimeout(1);
            assertEquals(1, s.getQueryTimeout());
            try {
                s.executeQuery(LONG_QUERY);
                fail();
            } catch (SQLException e) {
                assertEquals(57014, e.getErrorCode());
            }
        }
    }
}
