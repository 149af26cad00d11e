/*
 * Stores typed properties in the inherited Hashtable, keyed by boxed integer ids, where the
 * numeric range of an id decides whether its value is an int, String, boolean or an array of one
 * of those. The stream constructor decodes key/value pairs from an s_Rpc until it reads a zero
 * key, and write encodes every entry in the same layout and then sends that zero terminator, so
 * the two mirror each other. The typed put methods box the value, and the typed get methods cast
 * it back, so each key must be read with the accessor that matches its range.
 */
package ssa;

final class s_PropContainer extends java.util.Hashtable 
{
    /**
     * Type codes returned by s_getType and switched on by the stream constructor and by write.
     */
    static final int SU_PROPTYPE_INTEGER 	= 0;
    static final int SU_PROPTYPE_STRING  	= 1;
    static final int SU_PROPTYPE_BOOL 		= 2;
    static final int SU_PROPTYPE_INTEGERARR     = 3;
    static final int SU_PROPTYPE_STRINGARR      = 4;
    static final int SU_PROPTYPE_BOOLARR 	= 5;
    /**
     * Ids come in BEGIN..END blocks, one block per type, and s_getType includes both ends of each
     * block; for example 2006 falls in 2001..4000, so it is a string. Id 0 lies in no block and
     * ends the list on the wire.
     */
    static final int SU_PROPID_NULL 		=  0;
    static final int SU_PROPID_INTEGERBEGIN     =  1;
    static final int SU_PROPID_TRXISOLATION     =  2;
    static final int SU_PROPID_CHCOLLATION      =  3;
    static final int SU_PROPID_RPCMODE          =  4;
    static final int SU_PROPID_CODEBASEVERSION  =  5;
    static final int SU_PROPID_INTEGEREND 	=  2000;
    static final int SU_PROPID_STRINGBEGIN 	=  2001;
    static final int SU_PROPID_MACHINENAME 	=  2002;
    static final int SU_PROPID_SERVERNAME 	=  2003;
    static final int SU_PROPID_SERVERVERSION    =  2004;
    static final int SU_PROPID_APPINFO 		=  2005;
    static final int SU_PROPID_CATALOG 		=  2006;
    static final int SU_PROPID_SCHEMA 		=  2007;
    static final int SU_PROPID_CLIENT_TYPE_STR  =  2008;
    static final int SU_PROPID_STRINGEND 	=  4000;
    static final int SU_PROPID_BOOLBEGIN 	=  4001;
    static final int SU_PROPID_AUTOCOMMIT 	=  4002;
    static final int SU_PROPID_READONLY 	=  4003;
    static final int SU_PROPID_UNICODE_SQL 	=  4004;
    static final int SU_PROPID_UNICODE_DATA 	=  4005;
    static final int SU_PROPID_MIXEDCASEQUOTEDID =  4006;
    static final int SU_PROPID_SUPP_CANCEL 	=  4007;
    static final int SU_PROPID_ADMIN_ONLY 	=  4008;
    static final int SU_PROPID_EXEC_BATCH       =  4009;
    static final int SU_PROPID_BOOLEND 		=  6000;
    static final int SU_PROPID_INTEGERARRBEGIN  =  6001;
    static final int SU_PROPID_CANCONVERT       =  6002;
    static final int SU_PROPID_INTEGERARREND 	=  8000;
    static final int SU_PROPID_STRINGARRBEGIN 	=  8001;
    static final int SU_PROPID_STRINGARREND 	=  10000;
    static final int SU_PROPID_BOOLARRBEGIN 	=  10001;
    static final int SU_PROPID_BOOLARREND 	=  12000;
    
    s_PropContainer () 
    { 
	// Starts the table with an initial capacity of 32 entries.
	super(32);
    }
    /**
     * Reads pairs until a zero key; the value layout for each key is chosen by s_getType, which
     * throws IOException for ids outside every block.
     */
    s_PropContainer (s_Rpc rpc) throws java.io.IOException
    {
	super(32);

	int key;
        while ((key = rpc.s_read_int()) != 0) {
            switch (s_getType(key)) {
            case SU_PROPTYPE_INTEGER: {
                // Integer-range values use the stream's long read but are kept as int through
                // s_putLong.
                s_putLong(key, rpc.s_read_long());
                break;
            }
            case SU_PROPTYPE_STRING: {
                s_putString(key, rpc.s_read_str());
                break;
            }
            case SU_PROPTYPE_BOOL: {
                s_putBoolean(key, rpc.s_read_bool());
                break;
            }
            case SU_PROPTYPE_INTEGERARR: {
                int len = s_readLength(rpc);
                // The array starts with at most 16 slots and doubles as elements arrive, capped at
                // len, so a large declared length does not allocate the full array up front; with
                // len 40 it grows 16, then min(40,32)=32, then min(40,64)=40, ending exactly len
                // long. A len of 0 yields an empty array and skips the loop.
                int val[] = new int[Math.min(len, 16)];
                for (int i = 0; i < len; i++) {
                    if (i == val.length) {
                        int tmp[] = new int[Math.min(len, val.length * 2)];
                        // Only the first i slots are filled so far, so only those are copied into
                        // the larger array.
                        System.arraycopy(val, 0, tmp, 0, i);
                        val = tmp;
                    }
                    val[i] = rpc.s_read_long();
                }
                s_putLongArray(key, val);
                break;
            }
            case SU_PROPTYPE_STRINGARR: {
                int len = s_readLength(rpc);
                // Grows the same way as the integer array above.
                String val[] = new String[Math.min(len, 16)];
                for (int i = 0; i < len; i++) {
                    if (i == val.length) {
                        String tmp[] = new String[Math.min(len, val.length * 2)];
                        System.arraycopy(val, 0, tmp, 0, i);
                        val = tmp;
                    }
                    val[i] = rpc.s_read_str();
                }
                s_putStringArray(key, val);
                break;
            }
            case SU_PROPTYPE_BOOLARR: {
                int len = s_readLength(rpc);
                // Grows the same way as the integer array above.
                boolean val[] = new boolean[Math.min(len, 16)];
                for (int i = 0; i < len; i++) {
                    if (i == val.length) {
                        boolean tmp[] = new boolean[Math.min(len, val.length * 2)];
                        System.arraycopy(val, 0, tmp, 0, i);
                        val = tmp;
                    }
                    val[i] = rpc.s_read_bool();
                }
                s_putBooleanArray(key, val);
                break;
            }
            default:
                throw new java.io.IOException(
                    "Unknown property type " + s_getType(key));
            }
        }
    }

    /**
     * Reads an element count and rejects negative values with IOException; zero is allowed and
     * gives an empty array.
     */
    private static int s_readLength(s_Rpc rpc) throws java.io.IOException
    {
	int len = rpc.s_read_int();
	if (len < 0)
	    throw new java.io.IOException("Invalid array length " + len);
	return len;
    }

    /**
     * Tests the blocks in ascending order and returns the type code of the block that holds key;
     * 0, negative ids and ids above 12000 throw.
     */
    private int s_getType(int key) throws java.io.IOException
    {
	if (key >= SU_PROPID_INTEGERBEGIN && key <= SU_PROPID_INTEGEREND)
	    return SU_PROPTYPE_INTEGER;
	else
	    if (key >= SU_PROPID_STRINGBEGIN && key <= SU_PROPID_STRINGEND)
		return SU_PROPTYPE_STRING;
	    else
		if (key >= SU_PROPID_BOOLBEGIN && key <= SU_PROPID_BOOLEND)
		    return SU_PROPTYPE_BOOL;
		else
		    if (key >= SU_PROPID_INTEGERARRBEGIN && 
                        key <= SU_PROPID_INTEGERARREND)
			return SU_PROPTYPE_INTEGERARR;
		    else
			if (key >= SU_PROPID_STRINGARRBEGIN 
                            && key <= SU_PROPID_STRINGARREND)
			    return SU_PROPTYPE_STRINGARR;
			else
			    if (key >= SU_PROPID_BOOLARRBEGIN 
                                && key <= SU_PROPID_BOOLARREND)
				return SU_PROPTYPE_BOOLARR;
			    else
				throw new java.io.IOException(
                                    "Unknown property type " + key);
    }
    /**
     * Drops any entry already stored for key and returns the boxed key so the caller can pass it
     * to put.
     */
    private Object s_removeValue (int key) 
    { 
	Integer obj = Integer.valueOf(key); 
	remove (obj); 
	return obj; 
    }
    
    final void s_putLong (int key, int val) 
    { 
	// Every put method goes through s_removeValue first, so a new value replaces any earlier value
	// of any type under the same id.
	put(s_removeValue(key), Integer.valueOf(val));
    }
    
    final int s_getLong (int key)
    {
	// Throws NullPointerException if the key is absent, since get returns null, and
	// ClassCastException if the key holds a value of another type.
	return ((Integer) get(Integer.valueOf(key))).intValue();
    }
    
    final void s_putBoolean (int key, boolean val) 
    { 
	put(s_removeValue(key), Boolean.valueOf(val));
    }
    
    final boolean s_getBoolean (int key)
    {
	return ((Boolean) get(Integer.valueOf(key))).booleanValue();
    }
    
    final void s_putString (int key, String val) 
    { 
	// Hashtable rejects null values, so a null val throws NullPointerException, and by then the
	// old entry has already been removed.
	put(s_removeValue(key), val);
    }
    
    final String s_getString (int key)
    {
	// Returns null for an absent key.
	return (String) get(Integer.valueOf(key));
    }
    
    final void s_putLongArray (int key, int val[]) 
    { 
	// The caller's array reference is stored as is, so later changes to that array show up in this
	// container and in what write sends.
	put(s_removeValue(key), val);
    }
    
    final int[] s_getLongArray (int key)
    {
	// Returns the stored array itself, or null if the key is absent.
	return (int[]) get(Integer.valueOf(key));
    }
    
    final void s_putStringArray (int key, String val[]) 
    { 
	put(s_removeValue(key), val);
    }
    
    final String[] s_getStringArray (int key)
    {
	return (String[]) get(Integer.valueOf(key));
    }
    
    final void s_putBooleanArray (int key, boolean val[]) 
    { 
	put(s_removeValue(key), val);
    }
    
    final boolean[] s_getBooleanArray (int key)
    {
	return (boolean[]) get(Integer.valueOf(key));
    }
    
    final java.util.Enumeration getKeyEnumeration()
    {
	// Hashtable enumeration order is unspecified.
	return keys();
    }
    
    /**
     * Returns the next key, or 0 once the enumeration is exhausted; 0 serves as the end marker
     * because no type block contains it.
     */
    final int getKey (java.util.Enumeration enm)
    {
	int key = 0;
	if (enm.hasMoreElements ())
	    key = ((Integer)enm.nextElement()).intValue();
	return key;
    }
    
    final void write (s_Rpc rpc) throws java.io.IOException
    {
	// Entries go out in Hashtable order, and the reader does not depend on that order.
	java.util.Enumeration enm = keys();
	
	while (enm.hasMoreElements ()) {
	    int key = ((Integer) enm.nextElement()).intValue();
	    // The key is written before its value so the reader can pick the value layout from the
	    // key's range.
	    rpc.s_write_int(key);
	    switch (s_getType(key)) {
            case SU_PROPTYPE_INTEGER: {
                rpc.s_write_long(s_getLong(key));
                break;
            }
            case SU_PROPTYPE_STRING: {
                rpc.s_write_str(s_getString(key));
                break;
            }
            case SU_PROPTYPE_BOOL: {
                rpc.s_write_bool(s_getBoolean(key));
                break;
            }
            case SU_PROPTYPE_INTEGERARR: {
                int val[] = s_getLongArray(key);
                // Length prefix matching what s_readLength reads on the other side.
                rpc.s_write_int(val.length);
                for (int i = 0; i < val.length; i++)
                    rpc.s_write_long(val[i]);
                break;
            }
            case SU_PROPTYPE_STRINGARR: {
                String val[] = s_getStringArray(key);
                // Same length-prefixed layout as the integer array.
                rpc.s_write_int(val.length);
                for (int i = 0; i < val.length; i++)
                    rpc.s_write_str(val[i]);
                break;
            }
            case SU_PROPTYPE_BOOLARR: {
                boolean val[] = s_getBooleanArray(key);
                // Same length-prefixed layout as the integer array.
                rpc.s_write_int(val.length);
                for (int i = 0; i < val.length; i++)
                    rpc.s_write_bool(val[i]);
                break;
            }
            default:
                throw new java.io.IOException(
                    "Unknown property type " + s_getType(key));
            }
        }
	// zero key terminates the property list
	rpc.s_write_int(0);
    }
}
