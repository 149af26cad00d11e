/*
 * Tests connecting through DriverManager and the driver directly: login by properties and by URL,
 * rejected credentials, an unreachable server with and without a login timeout, and a URL the
 * driver does not accept.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

public class ConnectionTest {

    @Test
    public void connectsWithPropertiesReportsServerAndCloses() throws Exception {
        Connection c = StandIn.connect();
        DatabaseMetaData md = c.getMetaData();
        assertEquals("DBA", md.getUserName());
        assertEquals("H2", md.getDatabaseProductName());
        assertTrue(md.getDatabaseProductVersion().startsWith("2."));
        assertFalse(c.isClosed());
        c.close();
        assertTrue(c.isClosed());
        // Closing a closed connection again must not throw.
        c.close();
    }

    @Test
    public void connectsWithUserAndPasswordInUrl() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url() + "/dba/secret")) {
            assertEquals("DBA", c.getMetaData().getUserName());
        }
    }

    @Test
    public void rejectsWrongOrMissingCredentialsWith08004() throws Exception {
        // Wrong password, unknown user and empty password must all give SQLState 08004.
        String[][] logins = {{StandIn.USER, "wrong"}, {"other", StandIn.PASSWORD}, {StandIn.USER, ""}};
        for (String[] login : logins) {
            try {
                DriverManager.getConnection(StandIn.url(), login[0], login[1]);
                fail("connected as " + login[0] + "/" + login[1]);
            } catch (SQLException e) {
                assertEquals("08004", e.getSQLState());
            }
        }
    }

    @Test
    public void serverThatDoesNotAnswerIs08001OrAfterALoginTimeoutHYT00() throws Exception {
        StandIn.url();
        int port;
        // Binds port 0 to get a free port and closes it at once, so that nothing listens on the
        // port when the driver connects.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String[] states = {"08001", "HYT00"};
        try {
            // The first pass has login timeout 0 and expects 08001; the second has 2 seconds and
            // expects HYT00.
            for (int timeout = 0; timeout < 2; timeout++) {
                DriverManager.setLoginTimeout(timeout * 2);
                try {
                    DriverManager.getConnection("jdbc:solid://localhost:" + port, StandIn.USER, StandIn.PASSWORD);
                    fail();
                } catch (SQLException e) {
                    assertEquals(states[timeout], e.getSQLState());
                }
            }
        } finally {
            // The login timeout is global to DriverManager, so it is reset to 0 for the other
            // tests.
            DriverManager.setLoginTimeout(0);
        }
    }

    @Test
    public void refusesUrlOfAnotherDriver() throws Exception {
        StandIn.url();
        // Under the JDBC contract connect returns null, rather than throwing, for a URL that is
        // not this driver's.
        assertEquals(null, new SolidDriver().connect("jdbc:other://localhost:1", null));
    }
}
