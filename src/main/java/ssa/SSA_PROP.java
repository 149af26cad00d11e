/*
 * Reads and writes typed properties, each named by a property number and a subscript. Each
 * property is read and written through the call of its type: integer, string or boolean.
 */
package ssa;

/**
 * A list of numbered properties of a connection, statement, column or parameter.
 */
public interface SSA_PROP
{
    int GetIntegerProperty(int prop, int subscript) throws SsaException;

    String GetStringProperty(int prop, int subscript) throws SsaException;

    boolean GetBooleanProperty(int prop, int subscript) throws SsaException;

    /**
     * Array properties are read by first taking the element count and then each element by its
     * index.
     */
    int GetIntegerPropArrayElemCount(int prop, int subscript) throws SsaException;

    int GetStringPropArrayElemCount(int prop, int subscript) throws SsaException;

    int GetIntegerPropArrayElem(int prop, int subscript, int element) throws SsaException;

    String GetStringPropArrayElem(int prop, int subscript, int element) throws SsaException;

    void SetIntegerProperty(int prop, int subscript, int value) throws SsaException;

    void SetStringProperty(int prop, int subscript, String value) throws SsaException;

    void SetBooleanProperty(int prop, int subscript, boolean value) throws SsaException;
}
