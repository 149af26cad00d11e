/*
 * Keeps idle pooled connections in a free list and counts in nConnections the connections it has
 * created and not yet seen closed at the server. getPooledConnection first reuses an idle
 * connection whose user and password match, and otherwise creates and connects a new one unless
 * the limit is reached. The manager registers itself as listener on every connection it hands out,
 * and connectionClosed unregisters it and either returns the connection to the free list or drops
 * it from the count. All list and counter changes happen under mutex_lock.
 */
package solid.jdbc;

import java.sql.SQLException;
import java.util.LinkedList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

public class SolidConnectionPoolManager implements ConnectionEventListener {

    public SolidConnectionPoolManager(String url) {
        // Holds idle PooledConnection objects, none of which has this manager as listener.
        freePooledConnectionList = new LinkedList();
        this.url = url;
        // new String gives each manager a lock object of its own.
        mutex_lock = new String("lock");
    }

    /* ConnectionEventListener implementation begin */
    @Override
    public void connectionClosed(ConnectionEvent event) {
        PooledConnection pc = null;

        try {
            pc = (PooledConnection) event.getSource();
            // Removed on close and added again when the connection is handed out, so idle entries
            // never call back into this manager.
            pc.removeConnectionEventListener(this);
            // Connections already closed at the server are not put back, and no longer count
            // toward nConnections.
            if (!pc.getConnection().isClosed()) {
                synchronized (mutex_lock) {
                    freePooledConnectionList.add(pc);
                }
            } else {
                synchronized (mutex_lock) {
                    nConnections--;
                }
            }
        } catch (SQLException excp) {
            // If the check itself fails, the connection is treated as gone and is not pooled.
            synchronized (mutex_lock) {
                nConnections--;
            }
        }
    }

    @Override
    public void connectionErrorOccurred(ConnectionEvent event) {
        // nothing to do for the moment
    }
    /* ConnectionEventListener implementation end */

    public PooledConnection getPooledConnection(
            String user,
            String password,
            int nLoginTimeOut)
            throws SQLException {
        SolidConnection connection = null;
        PooledConnection pooledConnection = null;
        int i = 0;
        int nPooledConnections = 0;

        synchronized (mutex_lock) {
            nPooledConnections = freePooledConnectionList.size();
            // Linear scan under the lock; the first idle connection with matching credentials
            // wins, and remove(i) is reliable because the list cannot change meanwhile.
            for (i = 0; i < nPooledConnections; i++) {
                pooledConnection = (PooledConnection) freePooledConnectionList.get(i);
                connection = (SolidConnection) pooledConnection.getConnection();
                // User names and passwords match case-insensitively, as the server takes both in
                // upper case.
                if (user.equalsIgnoreCase(connection.getUserName())
                        && String.valueOf(password).equalsIgnoreCase(((SolidPooledConnection) pooledConnection).password)) {
                    pooledConnection = (PooledConnection) freePooledConnectionList.remove(i);
                    pooledConnection.addConnectionEventListener(this);
                    return pooledConnection;
                }
            }
            pooledConnection = null;
            // A limit of 0 means no limit; with a limit of 5 and 5 counted connections, the sixth
            // request throws.
            if ((nConnections >= nMaxConnections) && (nMaxConnections != 0)) {
                throw new SQLException("Maximumn number of connections already open. " + nConnections + " connection(s)");
            }
            // connect runs while mutex_lock is held, so other requests and close events wait for
            // it.
            pooledConnection = new SolidPooledConnection(this);
            ((SolidPooledConnection) pooledConnection).connect(user, password, url, nLoginTimeOut);
            // Counted only after connect returns, so a failed connect leaves the count unchanged.
            nConnections++;
            pooledConnection.addConnectionEventListener(this);
        }
        return pooledConnection;
    }

    //override finalize and release all connections when the object is GCed
    @Override
    public void finalize() {
        releaseAllConnections();
    }

    void releaseAllConnections() {
        PooledConnection pooledConnection = null;
        int nFreePooledConnections = 0;
        int i = 0;

        pooledConnection = null;
        synchronized (mutex_lock) {
            // The size is taken once and remove(0) drains the list from the front; connections in
            // use are not in the list and stay open.
            nFreePooledConnections = freePooledConnectionList.size();
            for (i = 0; i < nFreePooledConnections; i++) {
                try {
                    pooledConnection = (PooledConnection) freePooledConnectionList.remove(0);
                    pooledConnection.close();
                } catch (SQLException excp) {
                }
                // Decremented even when close throws, since the connection has left the list
                // either way.
                nConnections--;
            }
        }
    }

    public void setMaxConnections(int nMaxConnections) {
        synchronized (mutex_lock) {
            // Applies to later requests only; lowering it closes nothing.
            this.nMaxConnections = nMaxConnections;
        }
    }

    /* Implementation specific data begin */
    private LinkedList freePooledConnectionList = null;
    private String url = null;
    private String mutex_lock = null;
    private int nConnections = 0;
    private int nMaxConnections = 0;
}
