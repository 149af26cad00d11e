/*
 * Hands out pooled Solid connections through one SolidConnectionPoolManager, which is replaced
 * whenever setURL changes the URL. Every setter and getter, and the copying of the remembered
 * credentials, run under conn_mutex, while the calls into the manager run outside it. The login
 * timeout in seconds is passed unchanged to the manager on each request, and finalize lets the
 * manager close its idle connections.
 */
package solid.jdbc;

import java.io.PrintWriter;
import java.sql.SQLException;

import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Pools physical Solid connections for one URL, given at construction or by setURL; the last
 * user and password passed are kept for the no-argument getPooledConnection.
 */
public class SolidConnectionPoolDataSource implements ConnectionPoolDataSource {
    /* Constructor */

    public SolidConnectionPoolDataSource() {
        // The manager built here has no URL; setURL later replaces it with one that has.
        nLoginTimeOut = 0;
        logWriter = null;
        username = null;
        password = null;
        // new String gives each data source a lock object of its own rather than the interned
        // literal.
        conn_mutex = new String("CM");
        connPoolManager = new SolidConnectionPoolManager(null);
    }

    public SolidConnectionPoolDataSource(String url) {
        nLoginTimeOut = 0;
        logWriter = null;
        username = null;
        password = null;
        conn_mutex = new String("CM");
        this.url = url;
        connPoolManager = new SolidConnectionPoolManager(url);
    }

    /* DataSource functionality */

    public void setDescription(String description) {
        synchronized (conn_mutex) {
            this.description = description;
        }
    }

    public String getDescription() {
        synchronized (conn_mutex) {
            return description;
        }
    }

    public void setURL(String url) {
        synchronized (conn_mutex) {
            this.url = url;
            // Connections are pooled per URL, so a new URL gets a pool of its own.
            connPoolManager = new SolidConnectionPoolManager(url);
        }
    }

    public String getURL() {
        synchronized (conn_mutex) {
            return url;
        }
    }

    /* ConnectionPoolDataSource functionality */

    public int getLoginTimeout() throws SQLException {
        synchronized (conn_mutex) {
            return nLoginTimeOut;
        }
    }

    public void setLoginTimeout(int nSeconds) {
        synchronized (conn_mutex) {
            // Read on each getPooledConnection call, so a change affects only connections created
            // after it.
            nLoginTimeOut = nSeconds;
        }
    }

    public PrintWriter getLogWriter() throws SQLException {
        synchronized (conn_mutex) {
            return logWriter;
        }
    }

    public void setLogWriter(PrintWriter out) throws SQLException {
        synchronized (conn_mutex) {
            logWriter = out;
        }
    }

    private int nLoginTimeOut = 0;
    private PrintWriter logWriter = null;
    private String url = null;
    private String description = null;
    private String conn_mutex = null;

    /**
     * Remembers the credentials for the no-argument overload, then asks the manager for a matching
     * idle connection or a new one.
     */
    public PooledConnection getPooledConnection(String user, String password)
            throws SQLException {
        if (logWriter != null) {
            logWriter.println("Entering SolidConnectionPoolDataSource.getPooledConnection(u,p)");
            logWriter.println("Getting a pooled connection for user : " + user);
        }

        PooledConnection connection = null;

        // Stored together under the lock, so later parameterless calls reuse the credentials
        // given last.
        synchronized (conn_mutex) {
            username = user;
            this.password = password;
        }

        // The manager call runs outside conn_mutex, so a slow connect does not hold up the
        // setters.
        connection = connPoolManager.getPooledConnection(user, password,
                nLoginTimeOut);
        if (logWriter != null) {
            logWriter.println("Exiting SolidConnectionPoolDataSource.getPooledConnection(u,p)");
            logWriter.flush();
        }
        return connection;
    }

    private String username = null;
    private String password = null;

    public PooledConnection getPooledConnection() throws SQLException {
        if (logWriter != null) {
            logWriter.println("Entering SolidConnectionPoolDataSource.getPooledConnection()");
            logWriter.println("Getting a pooled connection for user : " + username);
        }

        PooledConnection connection = null;
        String user = null;
        String password = null;

        // Both values are copied under the lock so that they come from the same earlier
        // two-argument call.
        synchronized (conn_mutex) {
            user = username;
            password = this.password;
        }
        connection = connPoolManager.getPooledConnection(user, password,
                nLoginTimeOut);
        if (logWriter != null) {
            logWriter.println("Exiting SolidConnectionPoolDataSource.getPooledConnection(u,p)");
            logWriter.flush();
        }
        return connection;
    }

    //override finalize and release all connections when the object is GCed
    @Override
    public void finalize() {
        // Only idle connections in the manager's free list are closed; connections still handed
        // out are left alone.
        connPoolManager.releaseAllConnections();
    }

    /* Implementation specific data begin */
    private SolidConnectionPoolManager connPoolManager = null;

    // JDBC 4 methods that this driver does not support

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
