/*
 * Runs a server alias for Math.max through a CallableStatement twice with new parameters. Each
 * time it reads the result both from the result set and through the statement's own getters.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class CallableTest {

    @Test
    public void callsAFunctionAndReadsItsResult() throws Exception {
        try (Connection c = StandIn.connect()) {
            c.createStatement().executeUpdate("create alias call_max for \"java.lang.Math.max(int,int)\"");
            CallableStatement cs = c.prepareCall("call call_max(?, ?)");
            // i takes the values 5 and 15, so the larger argument is first 9 and then i, which
            // covers both orders.
            for (int i = 5; i <= 15; i += 10) {
                cs.setInt(1, i);
                cs.setInt(2, 9);
                assertTrue(cs.execute());
                ResultSet rs = cs.getResultSet();
                assertTrue(rs.next());
                assertEquals(Math.max(i, 9), rs.getInt(1));
                // The same value must also come from the CallableStatement getters, as an int and
                // as its decimal string.
                assertEquals(Math.max(i, 9), cs.getInt(1));
                assertEquals(String.valueOf(Math.max(i, 9)), cs.getString(1));
                assertFalse(cs.wasNull());
            }
        }
    }
}
