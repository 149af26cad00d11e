package ssa;

/**
 * A connection of the client layer: over the network (s_Dbc) or to an in-process server (n_Dbc).
 */
public interface SSA_DBC
{
    void Connect() throws SsaException;

    void Disconnect() throws SsaException;

    /** 0 commits, 1 rolls back. */
    void EndTran(int type) throws SsaException;

    /**
     * The statement belongs to this connection; see SSA_STMT for how it counts columns.
     */
    SSA_STMT AllocStmt() throws SsaException;

    SSA_PROP GetConnectPropertyList() throws SsaException;

    boolean isRPCConnection();
}
