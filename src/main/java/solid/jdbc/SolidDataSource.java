/*
 * Exposes a JDBC DataSource that forwards description, URL, login timeout, log writer and
 * connection requests to one SolidConnectionPoolDataSource built in the constructor. A Connection
 * is obtained by asking that pool data source for a pooled connection and returning the Connection
 * it wraps. The URL is also kept in this object so getReference can record it for
 * SolidDataSourceFactory to rebuild an equivalent data source from a JNDI binding.
 */
package solid.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

public class SolidDataSource implements DataSource, Referenceable{
    private SolidConnectionPoolDataSource connPoolDS = null;
    /**
     * Read only by getReference; setURL and the URL constructor keep it equal to the URL given to
     * the pool data source.
     */
    private String url = null;

    public SolidDataSource() {
        connPoolDS = new SolidConnectionPoolDataSource(null);
        url = null;
    }

    public SolidDataSource(String url) {
        connPoolDS = new SolidConnectionPoolDataSource(url);
        this.url = url;
    }

    public void setDescription(String dsDesc) {
        connPoolDS.setDescription(dsDesc);
    }

    public String getDescription() {
        return connPoolDS.getDescription();
    }

    public void setURL(String url) {
        // Both copies are updated so a later JNDI reference records the same URL the pool data
        // source connects with.
        this.url = url;
        connPoolDS.setURL(url);
    }

    public String getURL() {
        return connPoolDS.getURL();
    }

    public int getLoginTimeout() throws SQLException {
        return connPoolDS.getLoginTimeout();
    }

    public PrintWriter getLogWriter() throws SQLException {
        return connPoolDS.getLogWriter();
    }

    public Connection getConnection(String userName, String password)
            throws SQLException {
        // Any SQLException from getting the pooled connection or its Connection propagates to the
        // caller unchanged.
        Connection rc = connPoolDS.getPooledConnection(userName, password)
                .getConnection();
        return rc;
    }

    public Connection getConnection() throws SQLException  {
        Connection rc = connPoolDS.getPooledConnection().getConnection();
        return rc;
    }

    public void setLoginTimeout(int seconds) {
        connPoolDS.setLoginTimeout(seconds);
    }

    public void setLogWriter(PrintWriter logWriter) throws SQLException {
        connPoolDS.setLogWriter(logWriter);
    }

    public Logger getParentLogger() {
        return null;
    }

    public <T> T unwrap(Class<T> iface) {
        return null;
    }

    public boolean isWrapperFor(Class<?> iface) {
        return false;
    }

    public Reference getReference() throws NamingException {
        // The class name and the "SolidDataSource" address type must match what
        // SolidDataSourceFactory checks; the address holds the URL, null if none was set.
        return new Reference(classForName("solid.jdbc.SolidDataSource").getName(), 
                new StringRefAddr("SolidDataSource", url), 
                classForName("solid.jdbc.SolidDataSourceFactory").getName(),
                null);  // factory location
    }

    /**
     * Forwards finalization to the pool data source this object owns.
     */
    public void finalize() {
        connPoolDS.finalize();
        return;
    }

    // =============================================================
    //  Methods to be used in conjunction with javax.naming.Reference
    // =============================================================
    static Class classForName(String classString) {
        try {
            // A missing class is rethrown as NoClassDefFoundError, an Error rather than a checked
            // exception.
            return Class.forName(classString);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
