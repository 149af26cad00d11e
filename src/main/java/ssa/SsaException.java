package ssa;

/**
 * Error raised by the client layer. It carries a SQLSTATE for the driver's own errors, a server
 * or property error code for the others, and the text that goes with either.
 */
public class SsaException extends Exception
{
    public int    errcode;
    public String sqlstate;
    public String errstr;

    /**
     * A five-character SQLSTATE such as "08004", or a message; a message gets the general state.
     */
    public SsaException(String s)
    {
        super(s);
        errstr = s;
        // "08004" is kept as the state, while a message such as "connection refused" gets "S1000";
        // errcode stays 0.
        sqlstate = s.matches("[0-9A-Z]{5}") ? s : "S1000";
    }

    /**
     * A property error: -102 unknown id, -103 and -104 bad subscript or element, -106 no property
     * list, -11 a property that cannot be set.
     */
    public SsaException(int code)
    {
        this(code, "Property error " + code);
    }

    public SsaException(int code, String text)
    {
        super(text);
        errcode = code;
        errstr = text;
        // Codes from the server or property errors always get the state "S1000".
        sqlstate = "S1000";
    }

    /**
     * Builds the error for a code and text that the server sent.
     */
    static SsaException s_Create(int code, String text)
    {
        return new SsaException(code, text);
    }
}
