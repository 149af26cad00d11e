package ssa;

import java.io.IOException;
import java.sql.BatchUpdateException;

/**
 * Client-side handle for one SQL statement on a connection. State runs INIT/PREPARED -> EXECUTED
 * or FETCH -> back to EXECUTED on close. Every request to the server is written and read while
 * holding the connection's s_Rpc monitor, so requests from statements sharing a connection never
 * interleave.
 */
class s_Stmt implements SSA_STMT {

    private boolean traceif = false;
    private boolean statementDropped = false;
    private boolean countThis = false;
    private s_StmtDrop dropthis = null;

    // RPC sequence no of the last request sent for this statement
    private int stmt_rpcseqno = 0;
    private int sc_execnfetch = -1;
    private int sc_nfetch = -1;
    private boolean stmt_isrow = false;
    /**
     * if cursorname has been sent to server
     */
    private boolean s_cursorname_sent = false;
    private s_Dbc dbc = null;
    private String s_cursorname = null;
    String s_user_cursorname = null;
    int s_stmtid = 0;
    private int sst_execflags = 0;
    int sst_exectimeout_ms = 0;
    s_StmtPrepInfo prepinfo = null;
    private s_StmtExecInfo execinfo = null;
    int s_rowcount = 0;
    /**
     * if must be synced
     */
    boolean sst_mustsync = false;
    private int s_stmt_state = s_STMT_STATE_ERROR;
    final static int s_STMT_STATE_INIT = 0;
    final static int s_STMT_STATE_PREPARED = 1;
    final static int s_STMT_STATE_EXECUTED = 2;
    final static int s_STMT_STATE_FETCH = 3;
    final static int s_STMT_STATE_CLOSED = 4;
    final static int s_STMT_STATE_ERROR = 5;

    public s_Stmt(s_Dbc dbc) {
        this.dbc = dbc;
        this.prepinfo = null;
        this.execinfo = null;
        this.sst_execflags = 0;
        this.sst_exectimeout_ms = 0;
        this.s_cursorname = null;
        this.s_user_cursorname = null;
        this.s_stmt_state = s_STMT_STATE_ERROR;
        this.sst_mustsync = false;
        this.s_stmtid = -1;
        this.stmt_isrow = false;
        this.s_cursorname_sent = false;
        //this is id for remote call
        this.stmt_rpcseqno = 0;

        dropthis = null;
        statementDropped = false;
        traceif = SSA_ENV.traceif();
    }

    /**
     * add a parameter set, used for batch processing
     * @throws SsaException Custom exception thrown on errors.
     */
    public void addParameterSet() throws SsaException {
        execinfo.addParameterSet();
    }

    private void chkIsRow() throws SsaException {
        if (execinfo == null) {
            throw new SsaException("HY010");
        }
        if (!stmt_isrow) {
            throw new SsaException("24000");
        }
    }

    s_Dbc getDbc() {
        return dbc;
    }

    s_StmtPrepInfo getPrepinfo() {
        return prepinfo;
    }

    public boolean supp_exec_batch() {
        return dbc.supp_exec_batch();
    }

    s_StmtPrepInfo removePrepinfo() {
        s_StmtPrepInfo prepinfo = this.prepinfo;
        this.prepinfo = null;
        return prepinfo;
    }

    String sqltext() {
        if (prepinfo == null) {
            return "N/A:stmtid=" + s_stmtid;
        } else {
            return prepinfo.s_sqlstr + ":stmtid=" + prepinfo.s_stmtid;
        }
    }

    void println(int outtype, String a, String b) {
        if (traceif) {
            SSA_ENV.println(outtype, dbc.getUid(), s_stmtid, a, b);
        }
    }

    /**
     * Send a SQL statement to the DBMS and request it to prepare an access
     * plan for efficient later execution.
     * @param sqlstr the SQL text of the statement
     * @throws SsaException
     */
    public void Prepare(String sqlstr) throws SsaException {

        dropthis = null;
        statementDropped = false;
        dbc.s_Chk();

        s_Rpc conn = dbc.getRpc();

        //critical section
        synchronized (conn) {

            dbc.println(0, "Prepare", sqlstr);

            stmt_isrow = false;

            s_StmtCache stmtcache = dbc.getStmtCache();

            // Synchronize the cursors
            dbc.getSyncCursors().SyncStatement(this, false);
            if (execinfo != null) {
                execinfo.daxcancel(dbc);
            }

            // The previous use of this handle goes back to the cache before lookup, so a
            // re-prepare of the same text can find its own earlier plan. The third argument tells
            // the cache whether a result set cursor is still open.
            stmtcache.s_add(this, true, s_stmt_state == s_STMT_STATE_FETCH);
            stmtcache.s_flushif();
            // Check the statement cache for same statement,
            prepinfo = stmtcache.s_find(sqlstr);

            s_rowcount = -1;

            if (prepinfo != null) {
                // we have statement in stmt cache

                if (s_cursorname == null) {
                    // use previous cursor name,
                    s_cursorname = prepinfo.s_cursorname;
                    s_user_cursorname = s_cursorname;
                    // its the same as the old one
                    s_cursorname_sent = true;
                } else {
                    // user has set a cursor name
                    s_cursorname_sent = prepinfo.s_issamecursorname(s_cursorname);
                }
                // When a user cursor name differs from the cached one, the new name is attached to
                // the cached plan and stays unsent until the next Execute writes it.
                if (!s_cursorname_sent) {
                    prepinfo.s_setcursorname(s_cursorname);
                    s_cursorname_sent = false;
                }
                // yes we will reuse the existing statement handle
                s_stmtid = prepinfo.getStmtId();

                if (traceif) {
                    println(0, "Prepare:found from cache", null);
                }

                // no, not found, must prepare new statement
            } else {
                // Allocate a new cursorname
                if (s_cursorname == null) {
                    s_cursorname = dbc.s_getNewCursorName();
                    s_user_cursorname = s_cursorname;
                    s_cursorname_sent = false;
                }
                try {
                    // must check if we already has placed the cursor name
                    stmtcache.s_flushifcursornameduplicate(s_cursorname);
                    conn.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_INITWITHPROLI);
                    // write connection info fields
                    stmt_rpcseqno = dbc.s_write_connectinfo();
                    // write sqltext to remote
                    conn.s_write_metastr(sqlstr);
                    if (s_cursorname != null) {
                        conn.s_write_bool(true);
                        conn.s_write_metastr(s_cursorname);
                    } else {
                        conn.s_write_bool(false);
                    }
                    // currently no properties are send for prepare
                    new s_PropContainer().write(conn);

                    // Pending cache commands ride on this request instead of a round trip of their
                    // own; they must follow the prepare fields, in the order the server reads
                    // them.
                    stmtcache.s_write_pending(conn);

                    conn.s_write_end();
                    conn.s_read_begin();

                    dbc.s_read_connectinfo();
                    s_stmtid = conn.s_read_int();
                    sst_mustsync = conn.s_read_bool();

                    // On error the handle is dropped both locally and on the server, and
                    // s_ChkErrors is expected to throw, so the code below runs only on success.
                    if (dbc.s_read_rc() != 0) {
                        dbc.s_read_error();
                        conn.s_read_end();
                        FreeStmt(2);
                        s_stmt_state = s_STMT_STATE_ERROR;
                        dbc.dropstmt(s_stmtid);
                        dbc.s_ChkErrors();
                    }
                    prepinfo = new s_StmtPrepInfo(sqlstr, s_stmtid);
                    prepinfo.read_rowtupletype(conn);
                    prepinfo.read_paramtupletype(conn);
                    prepinfo.s_setmustsync(sst_mustsync);

                    s_PropContainer props = new s_PropContainer(conn);
                    conn.s_read_end();
                    dbc.doProps(props);

                    // if we come here we have successfully allocated
                    // a cursor name on the remote site
                    s_cursorname_sent = true;
                } catch (IOException e) {
                    dbc.TraceOut("Prepare:IOException=" + e);
                    // After an IOException the connection is marked broken. prepinfo may then be
                    // null at the next line unless s_Broken throws.
                    dbc.s_Broken();
                }
            }
            // check if we have another cursorname
            prepinfo.s_setcursorname(s_cursorname);
            sst_mustsync = prepinfo.s_getmustsync();
            dbc.s_ChkErrors();
            execinfo = new s_StmtExecInfo(prepinfo);
            s_stmt_state = s_STMT_STATE_PREPARED;
            // The s_StmtDrop keeps only dbc and the id, so finalize can drop the server statement
            // without this object.
            dropthis = new s_StmtDrop(dbc, s_stmtid);

            if (traceif) {
                println(0, "Prepare done", null);
            }

            //end of critical section
        }
    }

    /**
     * Send a request to the DBMS to execute a SQL query that has been prepared
     * earlier.
     * @throws SsaException
     *
     */
    public void Execute() throws SsaException {
        int i = 0;
        int rpc_rescode = 0;

        dbc.s_Chk();
        s_Rpc conn = dbc.getRpc();
        //critical section
        synchronized (conn) {
            if (traceif) {
                println(0, "Execute", null);
            }

            chkPrepSequenceError();
            chkSequenceError();

            // run with no row state set
            stmt_isrow = false;
            statementDropped = false;
            clearWarnings();
            s_CursorSyncBuf synccursors = dbc.getSyncCursors();

            // Execute is allowed from PREPARED, EXECUTED or FETCH. Re-executing from FETCH reuses
            // the open cursor on the server.
            if ((s_stmt_state != s_STMT_STATE_PREPARED && s_stmt_state != s_STMT_STATE_FETCH) &&
                    s_stmt_state != s_STMT_STATE_EXECUTED) {
                dbc.s_AddAndThrowError("S1010");
            }
            s_rowcount = -1;

            s_StmtCache stmtcache = dbc.getStmtCache();
            // if we detect that the stmt is a new cursor name, we must
            // flush the present stmtcache
            stmtcache.s_flushifcursornameduplicate(s_cursorname);

            // if the present stmtprep has another cursor name
            // than the current setting, the new name must be sent
            if (!s_cursorname.equals(prepinfo.s_cursorname)) {
                // we have a new cursor name
                s_cursorname_sent = false;
                prepinfo.s_setcursorname(s_cursorname);
            }

            try {
                // Statements flagged must-sync first force all pending cursor sync work to be
                // flushed before this execute is written.
                if (sst_mustsync) {
                    synccursors.sync(true);
                }

                //Synchronize the cursors
                synccursors.SyncStatement(this, false);
                execinfo.staretexec();

                // Long data parameters are written before the execute request begins.
                execinfo.writedaxparams(dbc);

                conn.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_EXECWITHPROLI);
                // write connection info fields
                stmt_rpcseqno = dbc.s_write_connectinfo();
                conn.s_write_int(s_stmtid);

                execinfo.writeparams(dbc);
                // The field order below is the wire layout of the execute request; the server
                // reads it in the same order.
                conn.s_write_bool(true);

                if (!s_cursorname_sent) {
                    // we will send the cursor name
                    conn.s_write_bool(true);
                    // write a new cursor name
                    // to the remote host
                    conn.s_write_metastr(s_cursorname);
                } else {
                    conn.s_write_bool(false);
                }
                conn.s_write_int(sc_execnfetch);
                conn.s_write_long(sst_execflags);
                conn.s_write_long(sst_exectimeout_ms);
                // currently no properties are send for execute
                new s_PropContainer().write(conn);

                // Only pending commands goes here
                stmtcache.s_write_pending(conn);

                // Sync current statements
                synccursors.write(conn);


                conn.s_write_end();

                conn.s_read_begin();
                // check that the reply belongs to this statement
                dbc.s_read_connectinfo();
                i = conn.s_read_int();
                // A mismatched id is only logged, and the reply is still parsed as this
                // statement's.
                if (i != s_stmtid) {
                    System.out.println("FATAL:read invalid stmtid:" + i +
                            "expected:" + s_stmtid);
                    dbc.TraceOut("FATAL:read invalid stmtid:" + i +
                            "expected:" + s_stmtid);
                }
                //and the sync list,
                synccursors.read(conn);

                rpc_rescode = dbc.s_read_rc();
                sst_execflags = conn.s_read_long();
                // read properties from rpc
                s_PropContainer props = new s_PropContainer(conn);
                dbc.doProps(props);

                switch (rpc_rescode) {
                    case 0:
                        // execute has succeeded
                        s_stmt_state = s_STMT_STATE_EXECUTED;
                        s_rowcount = conn.s_read_long();
                        break;
                    // 14001 means a result set is open. The first rows come back in this same
                    // reply, so they are read before s_read_end.
                    case s_Const.SRV_RC_MORE:
                        // the execute returned a result set
                        s_stmt_state = s_STMT_STATE_FETCH;
                        // The open cursor counts once against the connection's cursor total;
                        // add_cursorcount ignores repeat calls.
                        add_cursorcount(true, true);
                        s_rowcount = -1;
                        execinfo.read_tuples(dbc, this, true);
                        execinfo.endexec(true);
                        break;
                    default:
                        dbc.s_read_error();
                        break;
                }
                conn.s_read_end();

            } catch (IOException e) {
                dbc.TraceOut("Execute:IOException=" + e);
                dbc.s_Broken();
            }
            dbc.s_ChkErrors();

            // Set after errors are checked, so a failed Execute resends the cursor name next time.
            s_cursorname_sent = true;

            if (traceif) {
                println(0, "Execute done", null);
            }

            //end of critical section
        }
    }

    /**
     * Send a request to the DBMS to execute a batch of parameter sets for the
     * prepared statement.
     * @return the update counts of the batch
     * @throws java.sql.BatchUpdateException
     * @throws SsaException
     *
     */
    public int[] Execute_batch() throws BatchUpdateException, SsaException {
        int batchError = 0;
        int[] updateCounts = null;
        int i = 0;
        int rpc_rescode = 0;
        int uCcount = 0;
        int noOfBatches = 0;
        String eMsg = null;

        dbc.s_Chk();
        s_Rpc conn = dbc.getRpc();
        //critical section
        synchronized (conn) {
            if (traceif) {
                println(0, "Execute", null);
            }

            chkPrepSequenceError();
            chkSequenceError();

            // run with no row state set
            stmt_isrow = false;
            statementDropped = false;
            clearWarnings();
            s_CursorSyncBuf synccursors = dbc.getSyncCursors();

            if ((s_stmt_state != s_STMT_STATE_PREPARED && s_stmt_state != s_STMT_STATE_FETCH) &&
                    s_stmt_state != s_STMT_STATE_EXECUTED) {
                dbc.s_AddAndThrowError("S1010");
            }
            s_rowcount = -1;

            s_StmtCache stmtcache = dbc.getStmtCache();
            // if we detect that the stmt is a new cursor name, we must
            // flush the present stmtcache
            stmtcache.s_flushifcursornameduplicate(s_cursorname);

            // if the present stmtprep has another cursor name
            // than the current setting, the new name must be sent
            if (!s_cursorname.equals(prepinfo.s_cursorname)) {
                // we have a new cursor name
                s_cursorname_sent = false;
                prepinfo.s_setcursorname(s_cursorname);
            }

            try {
                if (sst_mustsync) {
                    synccursors.sync(true);
                }

                //Synchronize the cursors
                synccursors.SyncStatement(this, false);
                execinfo.staretexec();

                conn.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_EXECBATCHWITHPROLI);
                // write connection info fields
                stmt_rpcseqno = dbc.s_write_connectinfo();
                conn.s_write_int(s_stmtid);
                /**
                 * First we output the number of batches and then the params
                 * of all batches
                 */
                noOfBatches = execinfo.numberOfParameterSets();
                conn.s_write_int(noOfBatches);
                // One set is removed before the loop and one more after each write, so the loop
                // writes noOfBatches sets. The do/while still writes once even when
                // removeParameterSet reports no further set.
                execinfo.removeParameterSet();

                do {
                    execinfo.writeparams(dbc);
                } while (execinfo.removeParameterSet());
                conn.s_write_bool(true);

                if (!s_cursorname_sent) {
                    // we will send the cursor name
                    conn.s_write_bool(true);
                    // write a new cursor name
                    // to the remote host
                    conn.s_write_metastr(s_cursorname);
                } else {
                    conn.s_write_bool(false);
                }
                conn.s_write_int(sc_execnfetch);
                conn.s_write_long(sst_execflags);
                conn.s_write_long(sst_exectimeout_ms);
                // currently no properties are send for execute
                new s_PropContainer().write(conn);

                // Only pending commands goes here
                stmtcache.s_write_pending(conn);

                // Sync current statements
                synccursors.write(conn);


                conn.s_write_end();

                conn.s_read_begin();
                // check that the reply belongs to this statement
                dbc.s_read_connectinfo();
                i = conn.s_read_int();
                if (i != s_stmtid) {
                    System.out.println("FATAL:read invalid stmtid:" + i +
                            "expected:" + s_stmtid);
                    dbc.TraceOut("FATAL:read invalid stmtid:" + i +
                            "expected:" + s_stmtid);
                }
                //and the sync list,
                synccursors.read(conn);

                rpc_rescode = dbc.s_read_rc();
                sst_execflags = conn.s_read_long();

                // read properties from rpc
                s_PropContainer props = new s_PropContainer(conn);
                dbc.doProps(props);

                switch (rpc_rescode) {
                    case 0:
                        // execute has succeeded
                        s_stmt_state = s_STMT_STATE_EXECUTED;
                        // The count array is sized from the server's value. A count of 0 gives an
                        // empty array, not null.
                        uCcount = conn.s_read_long();
                        updateCounts = new int[uCcount];
                        for (int b = 0; b < uCcount; b++) {
                            updateCounts[b] = conn.s_read_long();
                        }
                        break;

                    // When a batch returns a result set, updateCounts stays null and the method
                    // returns null.
                    case s_Const.SRV_RC_MORE:
                        // the execute returned a result set
                        s_stmt_state = s_STMT_STATE_FETCH;
                        add_cursorcount(true, true);
                        s_rowcount = -1;
                        execinfo.read_tuples(dbc, this, true);
                        execinfo.endexec(true);
                        break;

                    // On failure the reply carries the update counts of the sets that completed,
                    // then an int that is read and discarded, then the message. All of these must
                    // be read before s_read_end so the stream stays in step.
                    default:
                        // batch failed: update counts done so far, then the error
                        uCcount = conn.s_read_long();
                        updateCounts = new int[uCcount];
                        for (int b = 0; b < uCcount; b++) {
                            updateCounts[b] = conn.s_read_long();
                        }
                        conn.s_read_int();
                        eMsg = conn.s_read_metastr();
                        batchError = 1;
                        break;
                }
                conn.s_read_end();

            } catch (IOException e) {
                dbc.TraceOut("Execute:IOException=" + e);
                dbc.s_Broken();
            }
            // The exception is thrown after s_read_end and inside the monitor, so the connection
            // is left at a clean message boundary.
            if (batchError == 1) {
                throw new BatchUpdateException(eMsg, updateCounts);
            }

            s_cursorname_sent = true;

            if (traceif) {
                println(0, "Execute done", null);
            }
            //end of critical section
        }

        return updateCounts;
    }

    /**
     * Keeps the connection's cursor count in step with this statement. The count changes only when
     * countThis flips, so repeated opens or closes count once.
     */
    private void add_cursorcount(boolean thisone, boolean forced) {
        if (countThis != thisone) {
            countThis = thisone;
            dbc.add_cursorcount(thisone, forced);
        }
    }

    /**
     * Prepare and execute a SQL statement in a single step.
     * @param sqlstr the SQL text of the statement
     * @throws SsaException
     */
    public void ExecDirect(String sqlstr) throws SsaException {
        Prepare(sqlstr);
        Execute();
    }

    /**
     * Terminate statement processing and close all SSA resources using this
     * statement.
     * @param opt 0 close, 1 reset parameters, 2 drop
     * @throws SsaException
     */
    public void FreeStmt(final int opt) throws SsaException {
        // Every option does nothing once the statement is dropped or was never prepared.
        if (prepinfo == null) {
            return;
        }
        s_CursorSyncBuf synccursors = dbc.getSyncCursors();
        s_StmtCache stmtcache = dbc.getStmtCache();
        switch (opt) {
            case 0:
                if (traceif) {
                    println(0, "Close statement", null);
                }
                // Synchronize the cursors
                synccursors.SyncStatement(this, false);
                // Closing returns the statement to EXECUTED so it can be executed again; the
                // cursor is handed to the cache to be closed on the server later.
                if (s_stmt_state == s_STMT_STATE_FETCH) {
                    stmtcache.s_add(this, false, s_stmt_state == s_STMT_STATE_FETCH);
                    // the result set cursor no longer counts
                    add_cursorcount(false, true);
                    s_stmt_state = s_STMT_STATE_EXECUTED;
                }
                stmt_isrow = false;
                break;
            case 1:
                if (execinfo != null) {
                    execinfo.daxcancel(dbc);
                    execinfo.resetparams();
                }

                break;
            case 2:
                if (traceif) {
                    println(0, "Drop statement", null);
                }
                // Drop is done at most once, which also keeps finalize from dropping the same
                // statement again.
                if (statementDropped) {
                    return;
                }
                statementDropped = true;

                add_cursorcount(false, true);
                dropthis = null;

                if (execinfo != null) {
                    execinfo.daxcancel(dbc);
                }

                // Synchronize the cursors
                synccursors.SyncStatement(this, false);

                // The server drop is queued through the cache and sent with a later request, not
                // right away.
                stmtcache.s_add(this, true, s_stmt_state == s_STMT_STATE_FETCH);

                // clear cache and prepinfo inputs
                prepinfo = null;
                execinfo = null;
                stmt_isrow = false;

                break;
            default:
                dbc.s_InvArg();
                break;
        }
    }

    /**
     * Advance a pointer the the next resultset row and return a boolean value
     * to indicate if another row could be retrieved.
     * @return true if a row was fetched
     * @throws SsaException
     */
    public boolean FetchNext() throws SsaException {
        if (traceif) {
            println(0, "Fetchnext", null);
        }

        chkSequenceError();

        stmt_isrow = false;

        dbc.s_Chk();
        // A statement with no result columns has no cursor: this is an invalid cursor state,
        // raised before the state check.
        if (prepinfo.s_colcount == 0) {
            throw new SsaException("24000");
        }
        if (s_stmt_state != s_STMT_STATE_FETCH) {
            throw new SsaException("HY010");
        }

        stmt_isrow = execinfo.s_SqlFetch(this, true);
        return stmt_isrow;
    }

    /**
     * Retrieve a previous row from a scrollable resultset and return a boolean
     * value to indicate if another row could be retrieved.
     * @return true if a row was fetched
     * @throws SsaException
     */
    public boolean FetchPrev() throws SsaException {
        if (traceif) {
            println(0, "Fetchprev", null);
        }

        chkSequenceError();
        stmt_isrow = false;

        dbc.s_Chk();
        if (prepinfo.s_colcount == 0) {
            throw new SsaException("24000");
        }
        if (s_stmt_state != s_STMT_STATE_FETCH) {
            throw new SsaException("HY010");
        }

        stmt_isrow = execinfo.s_SqlFetch(this, false);
        return stmt_isrow;
    }

    /**
     * Advance or set back a scrollable resultset pointer relatively positive
     * or negative.
     * @param rel_pos
     * @return true if the row at the new position was fetched
     * @throws SsaException
     */
    public boolean FetchRelative(int rel_pos) throws SsaException {
        if (traceif) {
            println(0, "Fetchrelative", null);
        }

        chkSequenceError();

        dbc.s_Chk();
        if (prepinfo.s_colcount == 0) {
            throw new SsaException("24000");
        }
        // Relative fetch needs a current row. A rel_pos of 0 leaves the position unchanged and
        // returns true.
        if (stmt_isrow == false || s_stmt_state != s_STMT_STATE_FETCH) {
            // must be positioned on a row of an open result set
            throw new SsaException("HY010");
        }

        boolean forward;
        // normalize arguments
        if (rel_pos < 0) {
            // reverse direction
            rel_pos = -rel_pos;
            forward = false;
        } else {
            // forward
            forward = true;
        }

        // Steps one row per request and stops early when the result set ends. For example, rel_pos
        // -3 fetches backward up to 3 times.
        for (int i = 0; stmt_isrow && i < rel_pos; i++) {
            stmt_isrow = execinfo.s_SqlFetch(this, forward);
        }
        return stmt_isrow;
    }

    /**
     * Calling this method will notify the server that you are finished writing
     * long data from this parameter.
     * @throws SsaException
     */
    public void LongDataCancel() throws SsaException {
        if (execinfo != null) {
            execinfo.daxcancel(dbc);
        }
    }

    /**
     * Cancel current execution or retrieval of result.
     * Sends a cancel request to the DBMS over a separate connection.
     * @throws SsaException
     */
    public void Cancel() throws SsaException {
        if (traceif) {
            println(0, "Cancel", null);
        }

        if (execinfo != null) {
            if (dbc.supp_cancel()) {
                ssa_stmt_cancel();
            }
        }

    }

    /**
     * Connects a cursor name with a SSA to enable future positioned updates and
     * deletes to be made with respect to the cursor.
     * @param name
     * @throws SsaException
     */
    void setCursorName(String name) throws SsaException {
        // An empty or over-long name is rejected. The s_InvArg call is expected to throw, or a
        // null name would fail at toUpperCase.
        if (name == null || name.length() == 0 || name.length() > 254) {
            dbc.s_InvArg();
        }

        // All cursornames are case insensitive
        name = name.toUpperCase();
        // Setting the same name again keeps the sent state unchanged, so no resend is triggered.
        if (s_user_cursorname != null) {
            if (s_user_cursorname.equalsIgnoreCase(name)) {
                return;
            }
        }
        s_user_cursorname = name;
        s_cursorname = s_user_cursorname;

    }

    /**
     * Get the cursor name of the statement, allocating a new one if none
     * has been set.
     * @return the cursor name
     * @throws SsaException
     */
    String getCursorName() throws SsaException {

        // Asking for the name gives an unnamed statement a generated one, which then counts as a
        // user name.
        if (s_user_cursorname == null) {
            s_cursorname = dbc.s_getNewCursorName();
            s_user_cursorname = s_cursorname;
        }

        return (s_user_cursorname);

    }

    private void chkSequenceError() throws SsaException {
        if (execinfo == null) {
            throw new SsaException("HY010");
        }
    }

    private void chkPrepSequenceError() throws SsaException {
        if (prepinfo == null) {
            throw new SsaException("HY010");
        }
    }

    public boolean ColumnIsNULL(int icol) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        return attrval.s_nullvalue;
    }

    public int GetBinaryData(int icol, int offset, byte[] buffer, int length) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        // The column value is looked up before the row check, so a bad column index fails before a
        // "no current row" error.
        chkIsRow();
        attrval.chkIfNull();
        return attrval.GetBinaryData(this, icol, offset, buffer, length);
    }

    public String GetUNICODEData(int icol, int offset, int length) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.GetUNICODEData(this, icol, offset, length);
    }

    public int Get8BitStringData(int icol, int offset, byte[] buffer, int length) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.Get8BitStringData(this, icol, offset, buffer, length);
    }

    public int GetIntegerData(int icol) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.GetIntegerData();
    }

    public double GetDoubleData(int icol) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.GetDoubleData();
    }

    public SsaDate GetDateData(int icol) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.GetDateData();
    }

    public SsaTime GetTimeData(int icol) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.GetTimeData();
    }

    public SsaTimestamp GetTimestampData(int icol) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.GetTimestampData();
    }

    public long Get64BitIntegerData(int icol) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.Get64BitIntegerData();
    }

    public String GetDecimalData(int icol) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getColVal(icol);
        chkIsRow();
        attrval.chkIfNull();
        return attrval.GetDecimalData();
    }

    // set value for parameters

    public void SetNullParam(int ipar) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetNullParam();
    }

    public void SetBinaryParam(int ipar, byte[] attrdata) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetBinaryParam(attrdata);
    }

    public void SetUNICODEParam(int ipar, String value) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetUNICODEParam(value);
    }

    public void Set8BitStringParam(int ipar, byte[] attrdata) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.Set8BitStringParam(attrdata);
    }

    public void SetIntegerParam(int ipar, int value) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetIntegerParam(value);
    }

    public void SetDoubleParam(int ipar, double value) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetDoubleParam(value);
    }

    public void SetDateParam(int ipar, SsaDate ssadate) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetDateParam(ssadate);
    }

    public void SetTimeParam(int ipar, SsaTime ssatime) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetTimeParam(ssatime);
    }

    public void SetTimestampParam(int ipar, SsaTimestamp ssatimestamp) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetTimestampParam(ssatimestamp);
    }

    public void Set64BitIntegerParam(int ipar, long bigint) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.Set64BitIntegerParam(bigint);
    }

    public void SetDecimalParam(int ipar, String value) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.SetDecimalParam(value);
    }

    // put long data for parameters

    public void PutLongBinaryParam(int ipar, byte[] attrdata) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        // Long data for batch sets needs a sequence number unique per set and parameter. For
        // example, with 2 sets of 4 parameters already added and ipar 3, seqno is 2*4+3 = 11.
        int seqno = execinfo.numberOfParameterSets() * getParameterCount() + ipar;
        attrval.PutLongBinaryParam(this, seqno, attrdata);
    }

    public void PutLongUNICODEParam(int ipar, String attrdata) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        int seqno = execinfo.numberOfParameterSets() * getParameterCount() + ipar;
        attrval.PutLongUNICODEParam(this, seqno, attrdata);
    }

    public void PutLong8BitStringParam(int ipar, byte[] attrdata) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        int seqno = execinfo.numberOfParameterSets() * getParameterCount() + ipar;
        attrval.PutLong8BitStringParam(this, seqno, attrdata);
    }

    public void EndPutLongParamData(int ipar) throws SsaException {
        chkSequenceError();
        s_AttrVal attrval = execinfo.getParVal(ipar);
        attrval.EndPutLongParamData();
    }

    // Property list management
    public SSA_PROP GetColPropertyList(int icol) throws SsaException {
        chkPrepSequenceError();
        s_AttrType attrtype = prepinfo.getColType(icol);
        return new s_PropCol(attrtype);
    }

    public SSA_PROP GetParamPropertyList(int icol) throws SsaException {
        chkPrepSequenceError();
        s_AttrType attrtype = prepinfo.getParType(icol);
        return new s_PropParam(attrtype);
    }

    public SSA_PROP GetStmtPropertyList() throws SsaException {
        return new s_PropStmt(this);
    }

    void clearWarnings() throws SsaException {
    }

    void Sync(s_Rpc conn) throws IOException {
        // Requires execinfo and prepinfo to be set, so it only applies to prepared, undropped
        // statements.
        execinfo.Sync(conn, prepinfo.s_stmtid);
    }

    final boolean s_SqlFetch(boolean forward) throws SsaException {
        int i = 0;
        boolean row = false;

        s_Rpc conn = dbc.getRpc();
        dbc.s_Chk();

        //critical section
        synchronized (conn) {
            chkSequenceError();

            if (prepinfo.s_colcount == 0) {
                throw new SsaException("24000");
            }
            if (s_stmt_state != s_STMT_STATE_FETCH) {
                throw new SsaException("HY010");
            }
            try {
                conn.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_FETCH);
                // write connection info fields
                stmt_rpcseqno =
                        dbc.s_write_connectinfo();

                // supply statement id
                conn.s_write_int(s_stmtid);
                // we will supply direction
                conn.s_write_bool(forward);
                // The field after the direction is always written as 0; sc_nfetch follows it.
                conn.s_write_int(0);
                // number of records to fetch per rpc
                conn.s_write_int(sc_nfetch);
                conn.s_write_end();

                conn.s_read_begin();
                dbc.s_read_connectinfo();
                i = conn.s_read_int();
                if (i != s_stmtid) {
                    // Unlike Execute, a mismatched statement id in a fetch reply is treated as
                    // fatal.
                    dbc.s_FatalError(2);
                }

                // read result and return
                switch (dbc.s_read_rc()) {
                    case 0:
                        i = 0;
                        break;
                    case s_Const.SRV_RC_MORE:
                        i = 1;
                        break;
                    default:
                        // On fetch error the cursor sync state is reset before the error is read.
                        dbc.getSyncCursors().SyncStatement(this, false);
                        dbc.s_read_error();
                        i = 0;
                        break;
                }
                if (i != 0) {
                    // read the returned tuples into the result array
                    i = execinfo.read_tuples(dbc, this, forward);
                    // A 14001 reply with zero tuples returns false, the same as the end of the
                    // data.
                    row = i > 0;
                }
                conn.s_read_end();
            } catch (IOException e) {
                dbc.TraceOut("Fetch:IOException=" + e);
                dbc.s_Broken();
            }
            dbc.s_ChkErrors();

        }
        return row;
    }

    /**
     * Interrupt server by sending a cancel request on a separate connection.
     *
     * @return false if the cancel request could not be sent, otherwise true
     */
    private final boolean ssa_stmt_cancel() {

        // is any possible operations
        if (s_stmt_state != s_STMT_STATE_PREPARED &&
                s_stmt_state != s_STMT_STATE_EXECUTED &&
                s_stmt_state != s_STMT_STATE_FETCH) {
            // Nothing can be running on the server in INIT, CLOSED or ERROR, so there is nothing
            // to cancel and this counts as success.
            return true;
        }

        // Cancel uses a separate connection because the main s_Rpc monitor may be held by the
        // Execute or fetch that is being cancelled.
        s_Rpc tconn = new s_Rpc();

        try {
            tconn.s_connect(dbc.getHost(), dbc.getPort(), 0);

            tconn.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_CANCEL);

            // the connection info fields are written manually here
            int uid = dbc.getUid();
            int connectid = dbc.getConnectid();

            // This constant opens the connection info fields, which are written by hand here
            // because this request goes over a fresh s_Rpc and not through
            // dbc.s_write_connectinfo().
            tconn.s_write_long(16909060);
            tconn.s_write_int(uid);
            tconn.s_write_int(connectid);
            tconn.s_write_int(s_stmtid);
            // The server matches the cancel to the request in progress by this sequence number, so
            // stmt_rpcseqno must be set by every request this statement sends.
            tconn.s_write_int(stmt_rpcseqno); // this is rpc id of the orignal request
            tconn.s_write_end();

            tconn.s_read_begin();
            tconn.s_read_bool();
            tconn.s_read_end();

            // A failed disconnect is ignored, since the cancel request has already been sent and
            // answered.
            try {
                tconn.s_disconnect();
            } catch (IOException e) {
            }

        } catch (IOException e) {
            try {
                tconn.s_disconnect();
            } catch (IOException e2) {
            }
            tconn = null;
            // Returning false tells the caller the cancel was never delivered; the statement state
            // is left unchanged.
            return false;
        }
        return true;

    }

    public String toString() {
        // Throws NullPointerException once the statement is dropped or before it is prepared.
        return prepinfo.s_sqlstr;
    }

    public int getParameterCount() {
        return prepinfo.s_parcount;
    }

    /**
     * Drops statements the caller never freed, through the environment and not this connection's
     * monitor. The forced flag is false here, unlike the explicit drop.
     */
    protected void finalize() {

        if (!statementDropped) {
            // drop the statement on the server if it was not dropped explicitly
            if (dropthis != null) {
                SSA_ENV.println(0, -1, dropthis.stmtid, "Warning:carbage statement", null);
                add_cursorcount(false, false);
                SSA_ENV.DropStatement(dropthis);
                dropthis = null;
            }
            statementDropped = true;
        }
    }
}
