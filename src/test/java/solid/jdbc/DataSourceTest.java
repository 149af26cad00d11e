/*
 * Tests the javax.sql entry points: a plain data source, a connection pool data source that hands
 * out a closed pooled connection again, a pool manager whose single slot is freed when the server
 * drops the connection, rebuilding a data source from its JNDI Reference, and taking host and port
 * from the solid.ini file in a soliddir directory.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Reference;
import javax.sql.PooledConnection;

import org.junit.Test;

public class DataSourceTest {

    /**
     * Checks the login user and runs an update. "if not exists" lets the check run any number of
     * times, and it always returns 0.
     */
    private static void works(Connection c) throws Exception {
        assertEquals("DBA", c.getMetaData().getUserName());
        assertEquals(0, c.createStatement().executeUpdate("create table if not exists ds_check(id int)"));
    }

    @Test
    public void dataSourceConnectsByUrlUserAndPassword() throws Exception {
        SolidDataSource ds = new SolidDataSource(StandIn.url());
        assertEquals(StandIn.url(), ds.getURL());
        try (Connection c = ds.getConnection(StandIn.USER, StandIn.PASSWORD)) {
            works(c);
        }
        SolidDataSource set = new SolidDataSource();
        set.setURL(StandIn.url());
        assertEquals(StandIn.url(), set.getURL());
        try (Connection c = set.getConnection(StandIn.USER, StandIn.PASSWORD)) {
            works(c);
        }
    }

    @Test
    public void closedPooledConnectionIsHandedOutAgain() throws Exception {
        SolidConnectionPoolDataSource pool = new SolidConnectionPoolDataSource(StandIn.url());
        PooledConnection pc = pool.getPooledConnection(StandIn.USER, StandIn.PASSWORD);
        Connection c = pc.getConnection();
        works(c);
        c.close();
        // After its logical connection is closed, the pooled connection is free and is handed out
        // again, and its getConnection returns the same Connection object.
        assertSame(pc, pool.getPooledConnection(StandIn.USER, StandIn.PASSWORD));
        assertSame(c, pc.getConnection());
        works(c);
        // c is open again, so this request gets a different pooled connection.
        PooledConnection second = pool.getPooledConnection(StandIn.USER, StandIn.PASSWORD);
        works(second.getConnection());
        second.close();
        c.close();
        try {
            pool.getPooledConnection(StandIn.USER, "wrong");
            fail();
        } catch (SQLException e) {
            assertEquals("08004", e.getSQLState());
        }
        // A user name that differs only in case is matched to the same pooled connection.
        assertSame(pc, pool.getPooledConnection(StandIn.USER.toUpperCase(), StandIn.PASSWORD));
        pc.close();
    }

    @Test
    public void connectionLostAtTheServerFreesItsPoolSlot() throws Exception {
        SolidConnectionPoolManager pool = new SolidConnectionPoolManager(StandIn.url());
        // With one slot, the next request can only succeed if the slot is freed by the close of a
        // connection that the server has already dropped.
        pool.setMaxConnections(1);
        PooledConnection pc = pool.getPooledConnection(StandIn.USER, StandIn.PASSWORD, 0);
        ((SolidConnection) pc.getConnection()).s_getDbc().Disconnect();
        pc.getConnection().close();
        PooledConnection next = pool.getPooledConnection(StandIn.USER, StandIn.PASSWORD, 0);
        works(next.getConnection());
        next.close();
    }

    @Test
    public void factoryRebuildsDataSourceFromItsReference() throws Exception {
        // The factory must rebuild a data source with the same URL from the Reference alone.
        Reference ref = new SolidDataSource(StandIn.url()).getReference();
        SolidDataSource ds = (SolidDataSource) new SolidDataSourceFactory().getObjectInstance(ref, null, null, null);
        assertEquals(StandIn.url(), ds.getURL());
        try (Connection c = ds.getConnection(StandIn.USER, StandIn.PASSWORD)) {
            works(c);
        }
    }

    @Test
    public void soliddirTakesHostAndPortFromIniFile() throws Exception {
        File dir = Files.createTempDirectory("soliddir").toFile();
        String port = StandIn.url().substring(StandIn.url().lastIndexOf(':') + 1);
        try (FileWriter w = new FileWriter(new File(dir, "solid.ini"))) {
            // A [Com] section with Connect = tcp host port. The text after ";" is a comment in the
            // file.
            w.write("[Com]\nConnect = tcp localhost " + port + " ; the stand-in\n");
        }
        Properties p = new Properties();
        p.setProperty("soliddir", dir.getPath());
        // The URL names no host or port, so they must come from the ini file in the directory that
        // the soliddir property gives.
        try (Connection c = DriverManager.getConnection("jdbc:solid:/dba/secret", p)) {
            works(c);
        }
    }
}
