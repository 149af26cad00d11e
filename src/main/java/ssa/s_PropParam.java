/*
 * Exposes a parameter's type description through integer property ids, reading the s_AttrType
 * given at construction. Integer ids 384 to 387 return s_ci_sqltype, s_ci_len, getPrecision() and
 * getScale(), and boolean id 388 returns s_ci_nullable. Any other id throws SsaException(-102),
 * and the subscript is never read.
 */
package ssa;

class s_PropParam
    extends s_Prop
{
    /**
     * Read on every call, so changes to the type object after construction show up in later
     * answers. It must be non-null for any handled id.
     */
    private s_AttrType atype = null;

    public
    s_PropParam(
        s_AttrType atype
    ) {
        this.atype = atype;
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
            case 384:
                value = atype.s_ci_sqltype;
                break;
            case 385:
                value = atype.s_ci_len;
                break;
            case 386:
                value = atype.getPrecision();
                break;
            case 387:
                value = atype.getScale();
                break;
            default:
                throw new SsaException(-102);
        }
        return value;
    }



    //============================================================================
    //  METHOD: GetBooleanProperty(int prop, int subscript)
    //              public method to return a boolean property
    //============================================================================
    public boolean
    GetBooleanProperty(
        int prop,
        int subscript
    ) throws SsaException {
        boolean value = false;
        switch (prop)
        {
            case 388:
                value = atype.s_ci_nullable;
                break;
            default:
                throw new SsaException(-102);
        }
        return value;
    }
} // End CLASS s_PropParam
