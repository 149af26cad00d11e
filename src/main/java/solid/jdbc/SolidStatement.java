/*
 * Implements a JDBC Statement on top of an SSA statement handle allocated from the connection's
 * SSA_DBC. Every execute path (executeQuery, executeUpdate, execute, and executeBatch through
 * executeUpdate) goes through s_exec. s_exec runs the SQL directly under the connection's mutex,
 * then reads the row count and column count from the handle's property list. A row count of -1
 * marks a result set, which is wrapped in a SolidResultSet. stmt_rowcount and s_resultset are the
 * shared state that getResultSet, getUpdateCount and getMoreResults read and reset, and dTypeMap
 * builds typed accessors for result columns or parameters from the handle's properties.
 */
package solid.jdbc;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Vector;

import ssa.SSA_DBC;
import ssa.SSA_PROP;
import ssa.SSA_STMT;
import ssa.SsaException;

public class SolidStatement implements Statement {
    int fetchsize = 0;
    boolean empty = false;
    boolean sst_syncthis;
    SolidStatement next_stmt;
    SolidStatement prev_stmt;
    SolidConnection s_connection;
    SolidResultSet s_resultset;
    public SSA_STMT s_stmtHandler;
    SolidTA s_paramarker;
    int s_query_timeout_;
    int FETCH_DIRECTION_;
    /**
     * Holds the last execution's affected-row count, or -1 when that execution produced a result
     * set or after getUpdateCount has consumed the count.
     */
    int stmt_rowcount = 0;
    protected int col_count_ = 0;
    protected int param_count_ = 0;
    /**
     * Parameter accessors indexed by parameter number minus one; allocated by dTypeMap with
     * param_count_ slots.
     */
    protected SolidTA s_parameter_objects[] = null;
    /**
     * Queued batch SQL strings; executeBatch consumes them from the front.
     */
    protected Vector sql_array = null;
    protected boolean is_batch_update = false;
    /**
     * restype and rescon hold JDBC result-set type and concurrency constants; a value of 0 is
     * replaced with a default when the handle is allocated.
     */
    int restype;
    int rescon;
    private SSA_DBC dbc_;
    protected int s_maxfieldsize_ = 0;
    private SSA_PROP stmtProp_;
    private SolidColProp s_colProp_;
    private int s_max_rows_;
    private boolean s_isclosed;
    private String s_sqlstr;
    private static int s_stmtid = 0;
    
    public SolidStatement(final SolidConnection solidConnection, final int restype, final int rescon) throws SQLException {
        this.empty = false;
        this.next_stmt = null;
        this.prev_stmt = null;
        this.s_stmtHandler = null;
        this.s_resultset = null;
        this.s_paramarker = null;
        this.sst_syncthis = false;
        this.sql_array = new Vector();
        this.FETCH_DIRECTION_ = ResultSet.FETCH_FORWARD;
        this.s_connection = solidConnection;
        this.restype = restype;
        this.rescon = rescon;
        // dbc_ must be set before s_getStmtHandler runs, because that method allocates the handle
        // through it.
        this.dbc_ = this.s_connection.s_getDbc();
        try {
            this.s_getStmtHandler();
        }
        catch (SsaException ex) {
            // SSA failures are turned into SQLExceptions through the connection, using the SSA
            // error text, SQLSTATE and code.
            this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
        }
        this.s_isclosed = false;
    }
    
    /**
     * Closed-state guard; s_exec calls it, so after close() every execute path reports "D8002"
     * instead of touching the freed handle.
     */
    void s_Chk() throws SQLException {
        if (this.s_isclosed) {
            this.s_connection.s_AddAndThrowError("D8002");
        }
    }
    
    /**
     * Allocates the handle and normalises the requested type and concurrency under the connection
     * mutex. For example, new SolidStatement(conn, 0, 0) ends up TYPE_SCROLL_INSENSITIVE and
     * CONCUR_UPDATABLE.
     */
    final void s_getStmtHandler() throws SQLException, SsaException {
        synchronized (this.s_connection.s_mutex) {
            this.s_stmtHandler = this.dbc_.AllocStmt();
            this.stmtProp_ = this.s_stmtHandler.GetStmtPropertyList();
            if (this.rescon == 0) {
                this.rescon = ResultSet.CONCUR_UPDATABLE;
            }
            if (this.restype == 0) {
                this.restype = ResultSet.TYPE_SCROLL_INSENSITIVE;
            }
            // Any type outside the three JDBC result-set types, or any concurrency outside the two
            // JDBC concurrency values, frees the just-allocated handle before the invalid-argument
            // error, so a rejected statement does not keep a handle.
            if (((this.restype != ResultSet.TYPE_FORWARD_ONLY && this.restype != ResultSet.TYPE_SCROLL_INSENSITIVE && this.restype != ResultSet.TYPE_SCROLL_SENSITIVE) || (this.rescon != ResultSet.CONCUR_READ_ONLY && this.rescon != ResultSet.CONCUR_UPDATABLE))) {
                this.s_stmtHandler.FreeStmt(2);
                this.s_connection.s_InvArg();
            }
        }
    }
    
    /**
     * i is 1-based. When b is true, i is a result column; when b is false, i is a parameter. The
     * property-list calls below subtract one. The SQL type code read from the properties picks the
     * accessor class, and several codes share one class, e.g. 4, 5, -7 and -6 all map to SolidTI.
     */
    final SolidTA dTypeMap(final int i, final boolean b) throws SQLException {
        if (b) {
            this.s_colProp_ = this.s_createColProp(i);
        }
        else {
            this.s_colProp_ = this.s_createParamProp(i);
        }
        switch (this.s_colProp_.s_ci_sqltype) {
            case -9:
            case -8:
            case -10: {
                // The accessors that receive the statement itself (SolidTW, SolidTB, SolidTC) also
                // get the column properties. Most of the others get only the raw SSA handle.
                this.s_paramarker = new SolidTW(this.s_connection, i, this, this.s_colProp_);
                break;
            }
            case 4:
            case 5:
            case -7:
            case -6: {
                this.s_paramarker = new SolidTI(this.s_connection, i, this.s_stmtHandler, this.s_colProp_);
                break;
            }
            case -4:
            case -3:
            case -2: {
                this.s_paramarker = new SolidTB(this.s_connection, i, this, this.s_colProp_);
                break;
            }
            case -5: {
                this.s_paramarker = new SolidTBigInt(this.s_connection, i, this.s_stmtHandler);
                break;
            }
            case 3:
            case 2: {
                this.s_paramarker = new SolidTN(this.s_connection, i, this.s_stmtHandler);
                break;
            }
            case 6:
            case 7:
            case 8: {
                this.s_paramarker = new SolidTR(this.s_connection, i, this.s_stmtHandler);
                break;
            }
            case 1:
            case 12:
            case -1: {
                this.s_paramarker = new SolidTC(this.s_connection, i, this, this.s_colProp_);
                break;
            }
            case 9: {
                this.s_paramarker = new SolidTDt(this.s_connection, i, this.s_stmtHandler);
                break;
            }
            case 10: {
                this.s_paramarker = new SolidTT(this.s_connection, i, this.s_stmtHandler);
                break;
            }
            case 11: {
                this.s_paramarker = new SolidTTs(this.s_connection, i, this.s_stmtHandler);
                break;
            }
        }
        // Only parameter accessors are cached. The array is sized from param_count_ on first use,
        // so param_count_ must already hold the parameter count; parameter 1 lands in slot 0.
        if (this.param_count_ > 0 && !b) {
            if (this.s_parameter_objects == null) {
                this.s_parameter_objects = new SolidTA[this.param_count_];
            }
            this.s_parameter_objects[i - 1] = this.s_paramarker;
        }
        return this.s_paramarker;
    }
    
    /**
     * Copies type, length, scale, nullability, precision and name from the 0-based column property
     * list into a SolidColProp for 1-based column n.
     */
    final SolidColProp s_createColProp(final int n) throws SQLException {
        SolidColProp s_colProp = null;
        try {
            final SSA_PROP colPropertyList = this.s_stmtHandler.GetColPropertyList(n - 1);
            s_colProp = new SolidColProp();
            s_colProp.s_ci_type = 0;
            s_colProp.s_ci_sqltype = colPropertyList.GetIntegerProperty(363, 0);
            s_colProp.s_ci_len = colPropertyList.GetIntegerProperty(364, 0);
            s_colProp.s_ci_scale = colPropertyList.GetIntegerProperty(366, 0);
            s_colProp.s_ci_nullable = colPropertyList.GetBooleanProperty(375, 0);
            s_colProp.s_ci_precision = colPropertyList.GetIntegerProperty(365, 0);
            s_colProp.s_ci_name = colPropertyList.GetStringProperty(368, 0);
        }
        catch (SsaException ex) {
            this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
        }
        return s_colProp;
    }
    
    final SolidColProp s_createParamProp(final int n) throws SQLException {
        SolidColProp s_colProp = null;
        SSA_PROP paramPropertyList = null;
        try {
            // Same mapping as s_createColProp but from the parameter property list with its own
            // property ids. Parameters carry no name, so s_ci_name stays null.
            paramPropertyList = this.s_stmtHandler.GetParamPropertyList(n - 1);
            s_colProp = new SolidColProp();
            s_colProp.s_ci_type = 0;
            s_colProp.s_ci_sqltype = paramPropertyList.GetIntegerProperty(384, 0);
            s_colProp.s_ci_len = paramPropertyList.GetIntegerProperty(385, 0);
            s_colProp.s_ci_scale = paramPropertyList.GetIntegerProperty(387, 0);
            s_colProp.s_ci_nullable = paramPropertyList.GetBooleanProperty(388, 0);
            s_colProp.s_ci_precision = paramPropertyList.GetIntegerProperty(386, 0);
            s_colProp.s_ci_name = null;
        }
        catch (SsaException ex) {
            this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
        }
        return s_colProp;
    }
    
    final void s_exec(final String s_sqlstr) throws SQLException {
        this.s_Chk();
        try {
            synchronized (this.s_connection.s_mutex) {
                // Only ExecDirect holds the mutex; the property reads that follow run outside it.
                this.s_stmtHandler.ExecDirect(s_sqlstr);
            }
            // The previous result-set reference is dropped here before the new outcome is
            // examined, so a statement never reports a stale result set.
            this.s_resultset = null;
            this.s_sqlstr = s_sqlstr;
            this.stmtProp_ = this.s_stmtHandler.GetStmtPropertyList();
            this.stmt_rowcount = this.stmtProp_.GetIntegerProperty(358, 0);
            this.col_count_ = this.stmtProp_.GetIntegerProperty(356, 0);
            // A SELECT yields a row count of -1 and gets a result set with col_count_ columns. An
            // UPDATE touching 3 rows leaves stmt_rowcount at 3 and s_resultset null.
            if (this.stmt_rowcount == -1) {
                this.s_resultset = new SolidResultSet(this, this.col_count_);
            }
        }
        catch (SsaException ex) {
            this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
        }
    }
    
    @Override
    public ResultSet executeQuery(final String s) throws SQLException {
        if (s == null) {
            this.s_connection.s_AddAndThrowError("D1095");
        }
        this.s_exec(s);
        if (this.s_resultset != null) {
            return this.s_resultset;
        }
        // When the SQL produced no result set, the caller still gets a zero-column SolidResultSet
        // rather than null.
        return new SolidResultSet(this, 0);
    }
    
    @Override
    public int executeUpdate(final String s) throws SQLException {
        if (s == null) {
            this.s_connection.s_AddAndThrowError("D1095");
        }
        this.s_exec(s);
        if (this.s_resultset != null) {
            // SQL that produced a result set reports 0 affected rows here.
            return 0;
        }
        return this.stmt_rowcount;
    }
    
    /**
     * Marks the statement closed only after FreeStmt succeeds; if freeing fails, the statement
     * still counts as open and its result set is left alone. Closing it again does nothing.
     */
    @Override
    public void close() throws SQLException {
        // The check, free and state change all happen under the connection mutex, so two threads
        // closing at once free the handle only once.
        synchronized (this.s_connection.s_mutex) {
            if (this.s_isclosed) {
                return;
            }
            try {
                this.s_stmtHandler.FreeStmt(2);
                this.s_isclosed = true;
                if (this.s_resultset != null) {
                    // The result set is closed only after the statement is already marked closed.
                    this.s_resultset.close();
                }
                this.s_resultset = null;
            }
            catch (SsaException ex) {
                this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
            }
        }
    }
    
    @Override
    public int getMaxFieldSize() throws SQLException {
        return this.s_maxfieldsize_;
    }
    
    @Override
    public void setMaxFieldSize(final int s_maxfieldsize_) throws SQLException {
        // Values are only stored, never pushed to the SSA handle in this class; negatives are
        // rejected as invalid arguments.
        if (s_maxfieldsize_ < 0) {
            this.s_connection.s_InvArg();
        }
        this.s_maxfieldsize_ = s_maxfieldsize_;
    }
    
    @Override
    public int getMaxRows() throws SQLException {
        return this.s_max_rows_;
    }
    
    @Override
    public void setMaxRows(final int s_max_rows_) throws SQLException {
        // As with max field size, the limit is only stored here after rejecting negatives.
        if (s_max_rows_ < 0) {
            this.s_connection.s_InvArg();
        }
        this.s_max_rows_ = s_max_rows_;
    }
    
    /**
     * Escape processing is accepted and ignored.
     */
    @Override
    public void setEscapeProcessing(final boolean b) throws SQLException {
    }
    
    @Override
    public int getQueryTimeout() throws SQLException {
        try {
            this.stmtProp_ = this.s_stmtHandler.GetStmtPropertyList();
            this.s_query_timeout_ = this.stmtProp_.GetIntegerProperty(359, 0);
        }
        catch (SsaException ex) {
            this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
        }
        // The handle keeps the timeout in milliseconds (setQueryTimeout multiplies by 1000), and
        // integer division turns it back into seconds. Setting 30 stores 30000 and reads back 30.
        return this.s_query_timeout_ / 1000;
    }
    
    @Override
    public void setQueryTimeout(final int n) throws SQLException {
        // The upper bound of 180000 seconds becomes 180,000,000 milliseconds, which still fits in
        // an int.
        if (n < 0 || n > 180000) {
            this.s_connection.s_InvArg();
        }
        try {
            this.stmtProp_ = this.s_stmtHandler.GetStmtPropertyList();
            this.stmtProp_.SetIntegerProperty(359, 0, n * 1000);
        }
        catch (SsaException ex) {
            this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
        }
    }
    
    @Override
    public void cancel() throws SQLException {
        try {
            // This is not synchronized on the connection mutex, so it can be issued while another
            // thread is inside s_exec's ExecDirect.
            this.s_stmtHandler.Cancel();
        }
        catch (SsaException ex) {
            this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
        }
    }
    
    @Override
    public SQLWarning getWarnings() throws SQLException {
        // Warnings are never collected; this always returns null and clearWarnings does nothing.
        return null;
    }
    
    @Override
    public void clearWarnings() throws SQLException {
    }
    
    @Override
    public void setCursorName(final String s) throws SQLException {
        if (s == null) {
            this.s_connection.s_InvArg();
        }
        try {
            this.stmtProp_ = this.s_stmtHandler.GetStmtPropertyList();
            // The cursor name is written to statement property 360 on the handle; null is rejected
            // first.
            this.stmtProp_.SetStringProperty(360, 0, s);
        }
        catch (SsaException ex) {
            this.s_connection.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
        }
    }
    
    @Override
    public boolean execute(final String s) throws SQLException {
        if (s == null) {
            this.s_connection.s_AddAndThrowError("D1095");
        }
        this.s_exec(s);
        // Returns true exactly when s_exec built a result set, i.e. the row count was -1.
        return this.s_resultset != null;
    }
    
    @Override
    public ResultSet getResultSet() throws SQLException {
        // A non-negative row count means the last execution was an update, so there is no result
        // set to return.
        if (this.stmt_rowcount >= 0) {
            return null;
        }
        return this.s_resultset;
    }
    
    @Override
    public int getUpdateCount() throws SQLException {
        // Returns the count once and then sets it to -1, so a loop calling getUpdateCount sees the
        // end of results. After a 3-row update it reads 3, then -1.
        final int stmt_rowcount = this.stmt_rowcount;
        this.stmt_rowcount = -1;
        return stmt_rowcount;
    }
    
    @Override
    public boolean getMoreResults() throws SQLException {
        // Only one result is ever produced per execution, so this closes any current result set
        // and always reports no further results.
        if (this.s_resultset != null) {
            this.stmt_rowcount = -1;
            this.s_resultset.close();
            this.s_resultset = null;
        }
        return false;
    }
    
    @Override
    public void setFetchDirection(final int direction) throws SQLException {
        // Any int is accepted without checking it against the JDBC fetch-direction constants.
        this.FETCH_DIRECTION_ = direction;
    }
    
    @Override
    public int getFetchDirection() throws SQLException {
        return this.FETCH_DIRECTION_;
    }
    
    @Override
    public void setFetchSize(final int fetchsize) throws SQLException {
        if (fetchsize < 0) {
            // A negative size is reported with "D1009"; the size is stored but not passed to the
            // handle in this class.
            this.s_connection.s_AddAndThrowError("D1009");
        }
        this.fetchsize = fetchsize;
    }
    
    @Override
    public int getFetchSize() throws SQLException {
        return this.fetchsize;
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        return this.rescon;
    }
    
    @Override
    public int getResultSetType() throws SQLException {
        // Both scrollable types are reported as TYPE_SCROLL_INSENSITIVE; only forward-only is
        // passed through unchanged.
        if (this.restype != ResultSet.TYPE_FORWARD_ONLY) {
            return ResultSet.TYPE_SCROLL_INSENSITIVE;
        }
        return this.restype;
    }
    
    @Override
    public void addBatch(final String s) throws SQLException {
        // Strings are queued unchecked. A null entry is caught only when executeBatch passes it to
        // executeUpdate, which reports "D1095" and ends the batch.
        this.sql_array.add(s);
    }
    
    @Override
    public void clearBatch() throws SQLException {
        // Clearing also resets is_batch_update along with the queue.
        this.sql_array.clear();
        this.is_batch_update = false;
    }
    
    @Override
    public int[] executeBatch() throws SQLException {
        final int size = this.sql_array.size();
        final int[] array = new int[size];
        int i = 0;
        while (i < size) {
            try {
                // remove(0) takes each string off the queue as it runs, so the queue drains as the
                // batch executes. After a failure, the failing string is already gone and later
                // ones stay queued.
                array[i] = this.executeUpdate((String) this.sql_array.remove(0));
            }
            catch (SQLException ex) {
                // The exception carries only the counts of statements that succeeded before the
                // failure. In a three-statement batch where the second fails, array2 has length 1
                // and holds the first count.
                final int[] array2 = new int[i];
                while (i > 0) {
                    --i;
                    array2[i] = array[i];
                }
                throw new BatchUpdateException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), array2);
            }
            ++i;
        }
        // Entries that produced a result set contribute 0 to the returned counts, as executeUpdate
        // returns.
        return array;
    }
    
    @Override
    public Connection getConnection() throws SQLException {
        return this.s_connection;
    }

    // JDBC 4 methods that this driver does not support

    public void closeOnCompletion() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean execute(String arg1, int[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean execute(String arg1, String[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean execute(String arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int executeUpdate(String arg1, int[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int executeUpdate(String arg1, String[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int executeUpdate(String arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean getMoreResults(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Holdability is unsupported even though getResultSetType and getResultSetConcurrency answer,
     * so callers probing holdability must catch this exception.
     */
    public int getResultSetHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isClosed() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isPoolable() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isWrapperFor(Class<?> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setPoolable(boolean arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * unwrap and isWrapperFor throw for every class argument, including SolidStatement itself.
     */
    public <T> T unwrap(Class<T> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
