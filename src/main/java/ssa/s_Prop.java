/*
 * Gives every getter and setter of the SSA_PROP interface a default body that throws SsaException
 * -102. A subclass overrides only the properties it answers, and every other call, read or write,
 * fails with the same code.
 */
package ssa;

/**
 * Base of the network client's property lists: every property a subclass does not answer is
 * unknown (-102).
 */
abstract class s_Prop implements SSA_PROP
{
    public int GetIntegerProperty(int prop, int subscript) throws SsaException
    {
        throw new SsaException(-102);
    }

    public String GetStringProperty(int prop, int subscript) throws SsaException
    {
        throw new SsaException(-102);
    }

    public boolean GetBooleanProperty(int prop, int subscript) throws SsaException
    {
        throw new SsaException(-102);
    }

    /**
     * The element-count methods also throw by default, so a caller must not rely on counting the
     * elements of a property that the subclass leaves unanswered.
     */
    public int GetIntegerPropArrayElemCount(int prop, int subscript) throws SsaException
    {
        throw new SsaException(-102);
    }

    public int GetStringPropArrayElemCount(int prop, int subscript) throws SsaException
    {
        throw new SsaException(-102);
    }

    public int GetIntegerPropArrayElem(int prop, int subscript, int element) throws SsaException
    {
        throw new SsaException(-102);
    }

    public String GetStringPropArrayElem(int prop, int subscript, int element) throws SsaException
    {
        throw new SsaException(-102);
    }

    public void SetIntegerProperty(int prop, int subscript, int value) throws SsaException
    {
        throw new SsaException(-102);
    }

    public void SetStringProperty(int prop, int subscript, String value) throws SsaException
    {
        throw new SsaException(-102);
    }

    public void SetBooleanProperty(int prop, int subscript, boolean value) throws SsaException
    {
        throw new SsaException(-102);
    }
}
