package ssa;

/**
 * What the client layer shares across connections: the trace switch and the drop of statements
 * that were collected without being freed.
 */
final class SSA_ENV
{
    /** Trace is on when the environment variable SSA_TRACE is set to anything but 0. */
    private static final boolean TRACE =
        System.getenv("SSA_TRACE") != null && !"0".equals(System.getenv("SSA_TRACE"));

    static boolean traceif()
    {
        // This is fixed at class load, so callers can test it before building a message.
        return TRACE;
    }

    static void println(int type, int uid, int stmtid, String msg1, String msg2)
    {
        // A null msg2 is left out, as in "SSA[1] uid=2 stmt=3: open".
        if (TRACE)
            System.err.println("SSA[" + type + "] uid=" + uid + " stmt=" + stmtid + ": " + msg1
                + (msg2 == null ? "" : " " + msg2));
    }

    /** Queues the drop on the statement's connection, which sends it with a later request. */
    static void DropStatement(s_StmtDrop drop)
    {
        drop.dbc.dropstmt(drop.stmtid);
    }
}
