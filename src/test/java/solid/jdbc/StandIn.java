/*
 * Lazily starts a single WireServer on the first url call and opens connections to it with the
 * account it was built with.
 */
package solid.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;

import standin.Engine;
import standin.WireServer;

/** Starts the stand-in server once, in-process on a free loopback port, for all tests. */
final class StandIn {
    static final String USER = "dba";
    static final String PASSWORD = "secret";
    private static WireServer server;

    private StandIn() {
    }

    /**
     * synchronized makes the null check and the start happen once, even when several callers
     * arrive first together.
     */
    static synchronized String url() throws Exception {
        if (server == null) {
            server = new WireServer(new Engine("tests", USER, PASSWORD), 0);
            Class.forName("solid.jdbc.SolidDriver");
        }
        return "jdbc:solid://localhost:" + server.port();
    }

    static Connection connect() throws Exception {
        return DriverManager.getConnection(url(), USER, PASSWORD);
    }
}
