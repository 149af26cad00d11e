package ssa;

import java.io.IOException;
import java.util.Vector;

/**
 * Positions of the cursors that stand on a row, for the server to act on in positioned statements
 * ("... where current of CURSOR").
 *
 * After every fetch a statement reports whether its cursor stands on a row (SyncStatement); those
 * that do are kept until their position is written. sync(true) asks that the next request that
 * carries the list (transaction options 6, execute 16, batch execute 19) writes them: it is called
 * before a transaction ends and before a statement that the server flagged must-sync at prepare.
 * sync(false) withdraws the request.
 *
 * Wire form, at the end of those requests: int n, then n times int statement id, int position.
 * The position is the index of the caller's row among the elements of that statement's last
 * execute or fetch reply, in ascending row order: a start marker first after an execute or after
 * a backward fetch that reached the start, the rows, and an end marker after a reply that reached
 * the end. The client then keeps that row alone, so that the cursor on the server goes on from it.
 * The reply carries int n, the number of positions the server applied.
 */
final class s_CursorSyncBuf
{
    private final Vector pending = new Vector();
    private int state = s_Const.SC_SYNCST_NONE;

    /** One buffer serves all statements of the connection. */
    s_CursorSyncBuf(s_Dbc dbc)
    {
    }

    synchronized void SyncStatement(s_Stmt stmt, boolean isrow)
    {
        // Removing first keeps each statement in the list at most once, and a fetch that leaves
        // the cursor off a row withdraws the position it reported before.
        pending.removeElement(stmt);
        if (isrow)
            pending.addElement(stmt);
    }

    synchronized void sync(boolean must)
    {
        state = must ? s_Const.SC_SYNCST_MUSTSYNC : s_Const.SC_SYNCST_NONE;
    }

    synchronized void write(s_Rpc rpc) throws IOException
    {
        // With no request pending, an empty list (n = 0) is written and the kept positions wait
        // for a later request.
        if (state != s_Const.SC_SYNCST_MUSTSYNC)
        {
            rpc.s_write_int(0);
            return;
        }
        rpc.s_write_int(pending.size());
        for (int i = 0; i < pending.size(); i++)
            ((s_Stmt) pending.elementAt(i)).Sync(rpc);
        pending.removeAllElements();
        // SYNCDONE lets read() clear the request once the reply comes, while a sync(true) made
        // between write and read stays in force.
        state = s_Const.SC_SYNCST_SYNCDONE;
    }

    synchronized void read(s_Rpc rpc) throws IOException
    {
        // The count is consumed so the stream stays in step with the reply.
        rpc.s_read_int();
        if (state == s_Const.SC_SYNCST_SYNCDONE)
            state = s_Const.SC_SYNCST_NONE;
    }
}
