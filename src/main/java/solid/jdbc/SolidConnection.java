/*
 * Implements a JDBC Connection on top of an SSA_DBC handle. The constructor opens that handle
 * in-process or to a host and port, validates the credentials and caches the server defaults. Most
 * property accessors fetch the connect property list again and read or write numbered entries on
 * it. Errors go through s_AddAndThrowError, which chains the exception and throws it at once
 * through s_ChkErrors, while warnings collect in a separate chain read by getWarnings. close,
 * commit and rollback lock s_mutex, and once setPC has attached a pooled wrapper, close hands the
 * connection back instead of disconnecting it.
 */
package solid.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import ssa.SSA_DBC;
import ssa.SSA_PROP;
import ssa.SSA_STMT;
import ssa.SsaException;
import ssa.n_Dbc;
import ssa.s_Dbc;

public class SolidConnection implements Connection {

    //This is a pooled connection
    private SolidPooledConnection solidPC = null;
    Thread GcCaller;

    /**
     * Parses the URL with the given user, password and properties, then lets the parsed uid and
     * pwd replace the arguments; a parse failure or an empty or null user or password ends in
     * state 08004. An admin_user property equal to true, in any letter case, makes the connection
     * admin-only.
     */
    public SolidConnection(String user, String password, String url, Driver driver, Properties properties, int timeout) throws SQLException {
        productname = "Solid JDBC 2.0 driver";
        productversion = " ";
        first_stmt = null;

        String host = null;
        int port = 0;
        username = user;
        conurl = url;
        // Stays true until serverConnect returns, which happens only after a successful Connect.
        isClosed = true;
        // new String gives each connection a lock object of its own; the bare literal is interned
        // and would be one object shared by every lock built from the same text.
        s_mutex = new String("CM");
        adminonly = false;

        try {
            SolidUrl solidurl = new SolidUrl(conurl, username, password, properties);

            port = solidurl.port;
            host = solidurl.host;
            username = solidurl.uid;
            password = solidurl.pwd;

            if (properties != null) {
                if ((properties.getProperty("admin_user") != null) && (properties.getProperty("admin_user").equalsIgnoreCase("true"))) {
                    adminonly = true;
                }
            }
        } catch (Exception err) {
            // s_AddAndThrowError always throws, so the credential check below runs only on a URL
            // that parsed.
            s_AddAndThrowError("08004");
        }

        if (username == null || username.length() < 1 || password == null || password.length() < 1) {
            s_AddAndThrowError("08004");
        }

        // serverConnect either returns true or throws, so a constructed connection starts open.
        isClosed = !serverConnect(host, port, username, password, timeout);
    }

    private final boolean serverConnect(String host, int port, String user, String pass, int timeout) throws SQLException {
        // "localserver" with no port means an in-process server
        if (host.equalsIgnoreCase("localserver") && port == 0) {
            dbc_ = new n_Dbc(user, pass);
        } else {
            dbc_ = new s_Dbc(host, port, user, pass);
        }

        try {
            // Both settings are written to the property list before Connect is called, and
            // defaultProp refreshes the list afterwards; a timeout of 30 seconds, for example, is
            // stored as 30000.
            conProp_ = dbc_.GetConnectPropertyList();

            // admin-only connection flag
            conProp_.SetBooleanProperty(354, 0, adminonly);
            // login timeout, converted from seconds into milliseconds
            conProp_.SetIntegerProperty(6, 0, timeout * 1000);
            dbc_.Connect();
            defaultProp();
        } catch (SsaException err) {
            // The server's own message, SQL state and vendor code are kept in the thrown
            // exception.
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }

        return true;
    }

    /**
     * Runs right after Connect and caches entries 9, 157 and 351 into autoCommit_,
     * default_transaction_isolation_ and isCatalogSupp_; the last one decides whether getCatalog
     * asks the server and whether setCatalog is allowed.
     */
    void defaultProp() throws SQLException {
        try {
            conProp_ = dbc_.GetConnectPropertyList();
            autoCommit_ = conProp_.GetBooleanProperty(9, 0);
            default_transaction_isolation_ = conProp_.GetIntegerProperty(157, 0);
            isCatalogSupp_ = conProp_.GetBooleanProperty(351, 0);
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }
    }

    /**
     * Returns integer entry 154 of a freshly fetched property list; a server error throws instead
     * of returning the initial 0.
     */
    public int getServerCodeBaseInt() throws SQLException {
        int codebase = 0;

        try {
            conProp_ = dbc_.GetConnectPropertyList();
            codebase = conProp_.GetIntegerProperty(154, 0);
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }

        return codebase;
    }

    void nosupp() throws SQLException {
        // Always throws state IM001; setCatalog calls it when catalogs are unsupported.
        s_AddAndThrowError("IM001");
    }

    String getSolidURL() {
        return conurl;
    }

    final String getSolidUserName() throws SQLException {
        // Unlike getUserName, this fails with state 08003 once the connection reports itself
        // closed.
        s_Chk();
        return username;
    }

    String getSolidProductName() throws SQLException {
        return productname;
    }

    String getSolidProductVersion() throws SQLException {
        return productversion;
    }

    final int getSolidDefaultTransactionIsolation() throws SQLException {
        // Returns the value cached by defaultProp at connect time, without asking the server
        // again.
        return default_transaction_isolation_;
    }

    /**
     * Records a read truncation of column index: DataTruncation is built with parameter false and
     * read true plus the expected and transferred sizes, and is appended to the warning chain.
     */
    public void DataTruncWrn(int index, int dataSize, int transferSize) {
        AddWarning(new DataTruncation(index, false, true, dataSize, transferSize));
    }

    void AddWarning(DataTruncation dataTruncation) {
        // s_firstwarning is the head that getWarnings returns and s_lastwarning the tail, so
        // appending never walks the chain.
        if (s_firstwarning == null) {
            s_firstwarning = dataTruncation;
        } else {
            s_lastwarning.setNextWarning(dataTruncation);
        }
        s_lastwarning = dataTruncation;
    }

    void s_Chk() throws SQLException {
        // isClosed asks the server's property list each time, so this check follows the server's
        // view rather than only the cached flag.
        if (isClosed()) {
            s_AddAndThrowError("08003");
        }
    }

    final SSA_DBC s_getDbc() {
        return dbc_;
    }

    /**
     * Afterwards getWarnings returns null and the next warning starts a new chain.
     */
    public void clearWarnings() {
        s_lastwarning = null;
        while (s_firstwarning != null) {
            s_firstwarning = s_firstwarning.getNextWarning();
        }
    }

    /**
     * A pooled connection is handed back to its pool instead of being disconnected. Closing a
     * closed connection again does nothing.
     */
    public void close() throws SQLException {
        // The lock keeps close from overlapping commit or rollback on the same connection.
        synchronized (s_mutex) {
            if (solidPC != null) {
                solidPC.freeConnection();
                return;
            } else {
                // dbc_ is set to null at the end of every non-pooled close, on the error path too,
                // so this is what detects a repeated call.
                if (dbc_ == null) {
                    return;
                }
                SolidDriver.println("SolidConnection.close begin ... ", 1);
                try {
                    s_Chk();
                    dbc_.Disconnect();
                    isClosed = true;
                } catch (SsaException err) {
                    // On a failed Disconnect the connection is still marked closed and its handle
                    // dropped before the error is thrown, so it is not used again.
                    isClosed = true;
                    dbc_ = null;
                    s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
                }
                dbc_ = null;
            }
        }
    }

    public void commit() throws SQLException {
        synchronized (s_mutex) {
            s_Chk();
            try {
                // commit passes 0 to EndTran and rollback passes 1 to the same call.
                dbc_.EndTran(0);
            } catch (SsaException err) {
                s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
            }
        }
    }

    public Statement createStatement() throws SQLException {
        // Zero type and concurrency are passed on to SolidStatement unchanged; the three-argument
        // overload is unsupported.
        return createStatement(0, 0);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        s_Chk();
        // The statement keeps a reference to this connection; s_Chk first rejects a closed one.
        return new SolidStatement(this, resultSetType, resultSetConcurrency);
    }

    public boolean getAutoCommit() throws SQLException {
        try {
            conProp_ = dbc_.GetConnectPropertyList();
            // The cached autoCommit_ is refreshed from the server on every call.
            autoCommit_ = conProp_.GetBooleanProperty(9, 0);
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }
        return autoCommit_;
    }

    public String getCatalog() throws SQLException {
        String catalog;

        // Without catalog support this returns null without asking the server.
        if (!isCatalogSupp_) {
            return null;
        }
        try {
            conProp_ = dbc_.GetConnectPropertyList();
            catalog = conProp_.GetStringProperty(134, 0);
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
            // Not reached, since s_AddAndThrowError always throws; it satisfies the compiler's
            // definite-assignment check for catalog.
            return null;
        }
        return catalog;
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        // A new metadata object bound to this connection is built on each call.
        return new SolidDatabaseMetaData(this);
    }

    public int getTransactionIsolation() throws SQLException {
        try {
            conProp_ = dbc_.GetConnectPropertyList();
            // Also refreshes transaction_isolation_, which setTransactionIsolation compares
            // against to skip a write that changes nothing.
            transaction_isolation_ = conProp_.GetIntegerProperty(5, 0);
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }
        return dbIsoLevelToJava(transaction_isolation_);
    }

    // Maps the server isolation level (0..3) to the JDBC TRANSACTION_* value
    public int dbIsoLevelToJava(int dbLevel) {
        // Example: server level 2 gives TRANSACTION_REPEATABLE_READ, which is 4; any level outside
        // 0 to 3 leaves -1.
        int javaLevel = -1;
        switch (dbLevel) {
            case 0:
                javaLevel = TRANSACTION_READ_UNCOMMITTED;
                break;

            case 1:
                javaLevel = TRANSACTION_READ_COMMITTED;
                break;

            case 2:
                javaLevel = TRANSACTION_REPEATABLE_READ;
                break;

            case 3:
                javaLevel = TRANSACTION_SERIALIZABLE;
                break;

            default:
                break;
        }
        return javaLevel;
    }

    public Map getTypeMap() throws SQLException {
        return null;
    }

    public SQLWarning getWarnings() {
        // Head of the chain built by AddWarning and s_AddWarning; later warnings hang off it
        // through getNextWarning.
        return s_firstwarning;
    }

    public boolean isClosed() throws SQLException {
        try {
            // Reads entry 355 from the property list fetched last, without fetching a new one, and
            // stores its negation in isClosed.
            boolean active = conProp_.GetBooleanProperty(355, 0);
            isClosed = !active;
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }
        return isClosed;
    }

    public boolean isReadOnly() throws SQLException {
        try {
            conProp_ = dbc_.GetConnectPropertyList();
            // Read-only state is read again on each call; setReadOnly writes the same entry.
            isReadOnly_ = conProp_.GetBooleanProperty(10, 0);
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }
        return isReadOnly_;
    }

    public String nativeSQL(String sql) {
        // The SQL text is returned untouched; no escape translation happens here.
        return sql;
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return prepareCall(sql, 0, 0);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        s_Chk();
        return new SolidCallableStatement(this, sql, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return prepareStatement(sql, 0, 0);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        s_Chk();
        // The SQL text goes to SolidPreparedStatement together with this connection; s_Chk rejects
        // a closed connection first.
        return new SolidPreparedStatement(this, sql, resultSetType, resultSetConcurrency);
    }

    public void rollback() throws SQLException {
        synchronized (s_mutex) {
            s_Chk();
            try {
                dbc_.EndTran(1);
            } catch (SsaException err) {
                s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
            }
        }
    }

    public void setAutoCommit(boolean b) throws SQLException {
        try {
            conProp_ = dbc_.GetConnectPropertyList();
            autoCommit_ = conProp_.GetBooleanProperty(9, 0);
            // Reading first skips the server write when the mode already matches.
            if (autoCommit_ == b) {
                return;
            }
            conProp_.SetBooleanProperty(9, 0, b);
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }
    }

    public void setCatalog(String catalog) throws SQLException {
        if (!isCatalogSupp_) {
            // nosupp always throws, so no statement is allocated when catalogs are unsupported.
            nosupp();
        }
        try {
            // A statement handle of its own is allocated just for the set catalog command.
            SSA_STMT sessionStmt = dbc_.AllocStmt();
            // The name goes through catalogIdentifier so it cannot break out of the identifier
            // position in the statement. The statement handle is freed also when ExecDirect throws.
            try {
                sessionStmt.ExecDirect("set catalog " + catalogIdentifier(catalog));
            } finally {
                sessionStmt.FreeStmt(2);
            }

        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }
    }

    // Regular and properly quoted identifiers are passed as given, anything else is quoted
    private static String catalogIdentifier(String catalog) {
        // Examples: sales_1 comes back unchanged, "My Cat" with its quotes comes back unchanged,
        // and a"b becomes "a""b" with the inner quote doubled; a null name is returned as null.
        if (catalog == null || catalog.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            return catalog;
        }
        // A length above 1 stops a lone quote from counting as both opening and closing quote;
        // inside, doubled quotes are removed and any quote still left means the name was not
        // properly quoted, so "a"b" with inner a"b is quoted again.
        if (catalog.length() > 1 && catalog.startsWith("\"") && catalog.endsWith("\"")
                && catalog.substring(1, catalog.length() - 1).replace("\"\"", "").indexOf('"') < 0) {
            return catalog;
        }
        // Every quote is doubled before wrapping, so the result has no unpaired quote inside.
        return "\"" + catalog.replace("\"", "\"\"") + "\"";
    }

    public void setReadOnly(boolean b) throws SQLException {
        try {
            conProp_ = dbc_.GetConnectPropertyList();
            // Writes the entry that isReadOnly reads back.
            conProp_.SetBooleanProperty(10, 0, b);
        } catch (SsaException err) {
        }
    }

    public void setTransactionIsolation(int level) throws SQLException {
        // transaction_isolation_ holds the server level last read or set, starting at -1 from the
        // instance initializer; the comparison is made in JDBC terms.
        if (level == dbIsoLevelToJava(transaction_isolation_)) {
            return;
        }
        // level is reused to hold the server code, so TRANSACTION_SERIALIZABLE (8), for example,
        // becomes 3.
        switch (level) {
            case TRANSACTION_NONE:
                throw new SQLException("TRANSACTION_NONE not supported");

            case TRANSACTION_READ_UNCOMMITTED:
                level = 0;
                break;

            case TRANSACTION_READ_COMMITTED:
                level = 1;
                break;

            case TRANSACTION_REPEATABLE_READ:
                level = 2;
                break;

            case TRANSACTION_SERIALIZABLE:
                level = 3;
                break;

            default:
                // s_InvArg always throws, so an unknown level never reaches the server.
                s_InvArg();
                break;
        }
        try {
            conProp_ = dbc_.GetConnectPropertyList();
            conProp_.SetIntegerProperty(5, 0, level);
            // The cache is updated only after the server has accepted the write.
            transaction_isolation_ = level;
        } catch (SsaException err) {
            s_AddAndThrowError(err.errstr, err.sqlstate, err.errcode);
        }
    }

    public void setTypeMap(Map map) throws SQLException {
    }

    void s_AddError(String message) {
    }

    void s_AddAndThrowError(String message, String sqlState, int vendorCode) throws SQLException {
        // The message is prefixed with SolidConst.msghdr; state and vendor code come from the
        // caller.
        SQLException sqlexception = new SQLException(SolidConst.msghdr + message, sqlState, vendorCode);

        DriverManager.println("Error Message: " + SolidConst.msghdr + "\nSQLState: " + sqlState + "\n" + "VendorCode: " + vendorCode);
        // Appends to the error chain; because s_ChkErrors pops and throws the head right away, the
        // chain normally holds just this exception, and the call always ends by throwing.
        if (firsterror == null) {
            firsterror = sqlexception;
        } else {
            lasterror.setNextException(sqlexception);
        }
        lasterror = sqlexception;
        s_ChkErrors();
    }

    void s_AddAndThrowError(String sqlState) throws SQLException {
        // SolidError builds the exception from the state alone; chaining and throwing then work as
        // in the three-argument form.
        SQLException sqlexception = SolidError.s_Create(sqlState);
        DriverManager.println("Error Message: " + sqlexception);
        if (firsterror == null) {
            firsterror = sqlexception;
        } else {
            lasterror.setNextException(sqlexception);
        }
        lasterror = sqlexception;
        s_ChkErrors();
    }

    public void ClearErrors() {
        // Leaves both ends of the error chain null.
        lasterror = null;
        while (firsterror != null) {
            firsterror = firsterror.getNextException();
        }
    }

    final void s_ChkErrors() throws SQLException {
        if (firsterror != null) {
            SQLException sqlexception = firsterror;
            // The head is unlinked before it is thrown, so each queued exception is thrown once
            // and the next one becomes the head.
            firsterror = sqlexception.getNextException();
            throw sqlexception;
        } else {
            return;
        }
    }

    void s_AddWarning(String sqlState) throws SQLException {
        // Like s_AddAndThrowError but for warnings: it only appends and never throws, leaving the
        // warning for getWarnings.
        SQLWarning sqlwarning = SolidError.s_CreateWarning(sqlState);
        if (s_firstwarning == null) {
            s_firstwarning = sqlwarning;
        } else {
            s_lastwarning.setNextWarning(sqlwarning);
        }
        s_lastwarning = sqlwarning;
    }

    final void s_InvArg() throws SQLException {
        // Always throws state D1009.
        s_AddAndThrowError("D1009");
    }

    public String getUserName() {
        // No open check here, unlike getSolidUserName; the pool manager calls this to match idle
        // connections by user.
        return username;
    }

    void setPC(SolidPooledConnection solidPC) {
        // Once set, close hands this connection to solidPC.freeConnection instead of disconnecting
        // it.
        this.solidPC = solidPC;
    }

    /**
     * These have the same values as the java.sql.Connection constants they hide, so callers may
     * pass either.
     */
    final int TRANSACTION_NONE = 0;
    final int TRANSACTION_READ_UNCOMMITTED = 1;
    final int TRANSACTION_READ_COMMITTED = 2;
    final int TRANSACTION_REPEATABLE_READ = 4;
    final int TRANSACTION_SERIALIZABLE = 8;

    private SQLWarning s_firstwarning = null;
    private SQLWarning s_lastwarning = null;
    private SQLException firsterror;
    private SQLException lasterror;
    private boolean adminonly;
    private String username;
    private String conurl;
    private String passwd;
    private String productname;
    private String productversion;
    private SSA_DBC dbc_;
    private SSA_PROP conProp_;
    private SSA_PROP stmtProp_;
    private SolidStatement first_stmt;
    boolean isClosed;
    private boolean autoCommit_;
    private int default_transaction_isolation_;
    private int transaction_isolation_;
    private boolean isReadOnly_;
    private boolean running;
    private String tasksys;
    boolean isCatalogSupp_;
    Object s_mutex;
    static int statementcount = 0;

    {
        // An initializer block runs before each constructor body; -1 marks the isolation as not
        // yet read, and dbIsoLevelToJava maps it to -1 as well.
        transaction_isolation_ = -1;
        running = false;
        isCatalogSupp_ = false;
    }

    // JDBC 4 methods that this driver does not support

    public void abort(Executor arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Array createArrayOf(String arg1, Object[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Clob createClob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Statement createStatement(int arg1, int arg2, int arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Struct createStruct(String arg1, Object[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Properties getClientInfo() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public String getClientInfo(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getNetworkTimeout() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public String getSchema() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isValid(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isWrapperFor(Class<?> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public CallableStatement prepareCall(String arg1, int arg2, int arg3, int arg4) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public PreparedStatement prepareStatement(String arg1, int[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public PreparedStatement prepareStatement(String arg1, String[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public PreparedStatement prepareStatement(String arg1, int arg2, int arg3, int arg4) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public PreparedStatement prepareStatement(String arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void releaseSavepoint(Savepoint arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void rollback(Savepoint arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClientInfo(String arg1, String arg2) throws SQLClientInfoException {
        // The setClientInfo signatures declare only SQLClientInfoException, so that type is thrown
        // here instead of SQLFeatureNotSupportedException.
        throw new SQLClientInfoException();
    }

    public void setClientInfo(Properties arg1) throws SQLClientInfoException {
        throw new SQLClientInfoException();
    }

    public void setHoldability(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNetworkTimeout(Executor arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Savepoint setSavepoint() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Savepoint setSavepoint(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setSchema(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
