/*
 * Serves property queries for one statement by switching on an integer id and reading or writing
 * the s_Stmt given at construction. Column and parameter counts come from the statement's
 * prepinfo, while the row count and execution timeout are fields of the statement itself. The
 * cursor name goes through the statement's getter and setter. Only the timeout (359) and the
 * cursor name (360) are writable, each through the setter for its own type, and every unlisted id
 * throws SsaException(-102).
 */
package ssa;

class s_PropStmt
    extends s_Prop
{
    /**
     * Shared with the statement's own code. A value set through id 359 goes straight into stmt's
     * field, so any other reader of that field sees it immediately.
     */
    private s_Stmt stmt = null;

    public
    s_PropStmt(
        s_Stmt stmt
    ) {
        this.stmt = stmt;
    }


    //============================================================================
    //  METHOD: GetIntegerProperty(int prop, int subscript)
    //              public method to return an integer property
    //============================================================================
    public int
    GetIntegerProperty(
        int prop,
        int subscript
    ) throws SsaException {
        int value = 0;
        switch (prop)
        {
            // Counts are read from prepinfo at call time, so they follow whatever prepinfo the
            // statement currently holds.
            case 356:
                value = stmt.prepinfo.s_colcount;
                break;
            case 357:
                value = stmt.prepinfo.s_parcount;
                break;
            case 358:
                value = stmt.s_rowcount;
                break;
            case 359:
                value = stmt.sst_exectimeout_ms;
                break;
            default:
                throw new SsaException(-102);
        }
        return value;
    }



    //============================================================================
    //  METHOD: SetIntegerProperty(int prop, int subscript, int value)
    //              public method to set an integer property
    //============================================================================
    public void
    SetIntegerProperty(
        int prop,
        int subscript,
        int value
    ) throws SsaException {
        switch (prop)
        {
            case 359:
                // Stored with no range check, so a zero or negative timeout reaches the statement
                // unchanged.
                stmt.sst_exectimeout_ms = value;
                break;
            default:
                throw new SsaException(-102);
        }
    }


    //============================================================================
    //  METHOD: GetStringProperty(int prop, int subscript)
    //              public method to return a string property
    //============================================================================
    public String
    GetStringProperty(
        int prop,
        int subscript
    ) throws SsaException {
        String value = null;
        switch (prop)
        {
            // Same id as the cursor-name setter below, so 360 forms a read/write pair through the
            // statement's own accessors.
            case 360:
                value = stmt.getCursorName();
                break;
            default:
                throw new SsaException(-102);
        }
        return value;
    }



    //============================================================================
    //  METHOD: SetStringProperty(int prop, int subscript, String value)
    //              public method to set a string property
    //============================================================================
    public void
    SetStringProperty(
        int prop,
        int subscript,
        String value
    ) throws SsaException {
        switch (prop)
        {
            case 360:
                stmt.setCursorName(value);
                break;
            default:
                throw new SsaException(-102);
        }
    }





    //============================================================================
    //  METHOD: GetBooleanProperty(int prop, int subscript)
    //              method to return a boolean property
    //============================================================================
    public boolean
    GetBooleanProperty(
        int prop,
        int subscript
    ) throws SsaException {
        boolean value = false;
        // Fetched before the switch, even for ids that then throw -102. A null prepinfo fails only
        // when id 361 or 362 dereferences it.
        s_StmtPrepInfo prepinfo = stmt.prepinfo;
        switch (prop)
        {
            case 361:
                value = prepinfo.isForwardOnly();
                break;
            case 362:
                value = prepinfo.isReadOnly();
                break;
            default:
                throw new SsaException(-102);
        }
        return value;
    }
} // End CLASS s_PropStmt
