/*
 * Wraps one SolidConnection as a javax.sql.PooledConnection that reports to one connection event
 * listener. connect must run before getConnection, which otherwise returns null; connect also
 * links the connection back to this object. freeConnection sends connectionClosed to the listener,
 * and close unlinks and closes the connection.
 */
package solid.jdbc;

import java.sql.SQLException;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;

public class SolidPooledConnection implements javax.sql.PooledConnection 
{ 
	private SolidConnection          	solidConnection      = null;
	private ConnectionEventListener   	solidConnectionPoolManager = null;
	String                          	password             = null;

	public void addConnectionEventListener(ConnectionEventListener x) 
	{
		// Only one listener is held, so adding replaces any earlier one.
		solidConnectionPoolManager = x;
	}
	public java.sql.Connection getConnection() throws SQLException 
	{
		return solidConnection;
	}

	public void removeConnectionEventListener(ConnectionEventListener x) 
	{
		// Clears the listener whatever argument is passed.
		solidConnectionPoolManager = null;
	}

	/**
	 * Statement event listeners are ignored.
	 */
	public void addStatementEventListener(StatementEventListener x)
	{
	}

	public void removeStatementEventListener(StatementEventListener x)
	{ 
	}

	public void close() throws SQLException 
	{
		// Unlinks the connection from this pooled connection before closing it.
		solidConnection.setPC(null);
		solidConnection.close();
	}
	/**
	 * Creates a pooled connection that reports to the given listener.
	 * @param   pooledConnectionEventHandler
	 */ 
	SolidPooledConnection(ConnectionEventListener pooledConnectionEventHandler) 
	{
		solidConnectionPoolManager = pooledConnectionEventHandler;
	}

	void connect(String userName, String password, String url, int loginTimeout) throws SQLException
	{
		// Passes no driver and no property set, only the credentials, URL and timeout.
		solidConnection = new SolidConnection(userName, password, url, null, null, loginTimeout);
		solidConnection.setPC(this);
		this.password = password;
	}

	void freeConnection() 
	{
		ConnectionEvent ce = new ConnectionEvent(this); 
		// Without a registered listener, as after removeConnectionEventListener, nobody is told.
		if (solidConnectionPoolManager != null)
			solidConnectionPoolManager.connectionClosed(ce);
		ce = null;
	}
}
