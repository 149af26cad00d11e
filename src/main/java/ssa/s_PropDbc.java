/*
 * Answers property queries about one database connection, each keyed by an integer id. Every
 * getter and setter switches on the id and does one of three things: forwards to the s_Dbc stored
 * at construction, returns a fixed value, or throws SsaException(-102) for an id it has no case
 * for. Array-valued properties are read in two steps: first the element count from a ...Count
 * method, then each element by index from the matching ...Elem method. The reserved-word and
 * function-name tables are static, so every instance returns the same lists. The subscript
 * argument is read only by a handful of ids.
 */
package ssa;

class s_PropDbc
    extends s_Prop
{
    /**
     * Connection that the forwarding cases read and write at call time. The constructor must be
     * given a non-null s_Dbc, because those cases call it without a check. Cases that return
     * constants never touch it.
     */
    private s_Dbc dbc = null;

    // -----------------------------------------------------------------------
    // Reserved Words (statically declared here)
    // -----------------------------------------------------------------------
    static final String [] reserved_words = {
        "ADMIN",
        "BINARY",
        "COMMITTED",
        "CURRENT",
        "EVENT",
        "EXPLAIN",
        "IDENTIFIED",
        "LOCK",
        "LONG",
        "MAINMEMORY",
        "OPTIMISTIC",
        "PESSIMISTIC",
        "PLAN",
        "POST",
        "REGISTER",
        "RENAME",
        "REPEATABLE",
        "SERIALIZABLE",
        "START",
        "TIMEOUT",
        "TINYINT",
        "UNREGISTER",
        "VARBINARY"
    };

    // -----------------------------------------------------------------------
    // Function lists (statically declared here)
    // -----------------------------------------------------------------------
    static final String [] numeric_funcs = {
        "ABS",
        "ACOS",
        "ASIN",
        "ATAN",
        "ATAN2",
        "CEILING",
        "COS",
        "COT",
        "DEGREES",
        "EXP",
        "FLOOR",
        "LOG",
        "LOG10",
        "MOD",
        "PI",
        "POWER",
        "RADIANS",
        "ROUND",
        "SIGN",
        "SQRT",
        "TAN",
        "TRUNCATE"
    };
    /**
     * String-function names served under id 20001. Entries are returned exactly as written,
     * including the two that carry an FN prefix. The array length is the count
     * GetStringPropArrayElemCount reports, so adding or removing a name shifts both the count and
     * the index of every later entry.
     */
    static final String [] string_funcs = {
        "ASCII",
        "CHAR",
        "CONCAT",
        "FN INSERT",
        "LCASE",
        "FN LEFT",
        "LENGTH",
        "LOCATE",
        "LTRIM",
        "REPEAT",
        "REPLACE",
        "RIGHT",
        "RTRIM",
        "SPACE",
        "SUBSTRING",
        "UCASE"
    };
    /**
     * System-function names for id 20002. With two entries, the only valid element indexes are 0
     * and 1.
     */
    static final String [] system_funcs = {
        "IFNULL",
        "USER"
    };
    /**
     * Time/date function names for id 20003. Array order is the index order callers walk, so
     * reordering changes which name index n returns.
     */
    static final String [] timedate_funcs = {
        "CURDATE",
        "CURTIME",
        "DAYNAME",
        "DAYOFMONTH",
        "DAYOFWEEK",
        "DAYOFYEAR",
        "HOUR",
        "MINUTE",
        "MONTH",
        "MONTHNAME",
        "NOW",
        "QUARTER",
        "SECOND",
        "TIMESTAMPADD",
        "TIMESTAMPDIFF",
        "WEEK",
        "YEAR"
    };


    /**
     * Binds this accessor to a single connection by reference. Forwarded properties therefore
     * reflect the connection's state at each call, not at construction.
     */
    public
    s_PropDbc(
        s_Dbc dbc
    ) {
        this.dbc = dbc;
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
        // The subscript is not read by any case here. Every handled id overwrites this default,
        // and unhandled ids never reach the return because the default branch throws.
        int value = 0;
        switch (prop)
        {
            // Ids 5, 6, 7, 154 and 157 are live reads from the connection. All the other ids
            // return constants, except 216, which depends on catalog support, and 253, which
            // depends on a connection property.
            case 5:
                value = dbc.getTransactionIsolation();
                break;
            case 6:
                value = dbc.getConnectTimeoutMs();
                break;
            case 7:
                value = dbc.getExecTimeoutMs();
                break;
            case 154:
                value = dbc.getDBMSCodeBaseInt();
                break;
            case 157:
                value = dbc.getDefaultTransactionIsolation();
                break;
            // 182 reports a plain 0. That is different from an id that has no case, which throws
            // instead of returning a value.
            case 182:
                value = 0;
                break;
            case 215:
            case 217:
                value = 16384;
                break;
            case 216:
                // Only reported when catalogs are supported
                if (dbc.supp_catalog())
                    value = 254;
                else
                    value = 0;
                break;
            case 218:
                value = 254;
                break;
            // Ids 219 to 223 and, in the next group, 224 and 235 all yield 1000. The two groups
            // are separate case lists, so editing one leaves the other at 1000.
            case 219:
            case 220:
            case 221:
            case 222:
            case 223:
                value = 1000;
                break;
            case 224:
            case 235:
                value = 1000;
                break;
            case 226:
                value = 10000;
                break;
            case 228:
                value = 2500;
                break;
            case 233:
                value = 65500;
                break;
        case 253:
            {
                // 3 when the connection's boolean property 4006 is set, otherwise 0
                int replmode = 0;
                // The container is fetched on every call. With no container the call throws -106
                // rather than reporting 0, so a missing container is distinguishable from an unset
                // flag.
                s_PropContainer props = dbc.getProps();
                if (props == null)
                    throw new SsaException(-106);
                // Any exception while reading the flag is swallowed, so an unreadable flag yields
                // 0 rather than an error.
                try {
                    if (props.s_getBoolean(s_PropContainer.SU_PROPID_MIXEDCASEQUOTEDID))
                        replmode = 3;
                } catch (Exception e) {}
                value = replmode;
            }
                break;
            // Ids without a case, including 8 through 17 and anything above 253, fail with -102
            // instead of returning 0.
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
        // Only ids 6, 7 and 5 are writable. The value is passed to the connection unchanged with
        // no range check here, so any validation happens in s_Dbc. Other ids that
        // GetIntegerProperty can read, such as 154 or 157, throw -102 when written.
        switch (prop)
        {
            case 6:
                dbc.setConnectTimeoutMs(value);
                break;
            case 7:
                dbc.setExecTimeoutMs(value);
                break;
            case 5:
                dbc.setTransactionIsolation(value);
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
            // Ids 8 and 266 have explicit cases but are refused with the same -102 as unknown ids.
            case 8:
                throw new SsaException(-102);
            case 266:
                throw new SsaException(-102);
            // Ids 152, 153, 134 and 350 return whatever the connection returns. The remaining
            // handled ids return fixed strings that do not depend on the connection.
            case 152:
                value = dbc.getProductname();
                break;
            case 153:
                value = dbc.getProductversion();
                break;
            case 134:
                value = dbc.get_current_catalog();
                break;
            case 255:
                value = "SCHEMA";
                break;
            case 251:
                value = "PROCEDURE";
                break;
            case 345:
                value = "TABLE";
                break;
            case 350:
                value = dbc.getUsername();
                break;
            // Id 183 returns a string holding a single double-quote character.
            case 183:
                value = "\"";
                break;
            // 353 returns a fixed character-set label that does not vary with the connection's
            // settings.
            case 353:
                value = "ISO 8859-1";
                break;
            default:
                throw new SsaException(-102);
        }
        return value;
    }


    /**
     * Maps a cursor attribute index in 0..34 to a boolean. Attributes 0, 2, 11, 12, 13 and 20 are
     * true and the rest of the range is false. Anything outside 0..34 throws -103, a code distinct
     * from the -102 used for unknown property ids.
     */
    private boolean
    get_dynamic_cursor_attributes(
        int attr
    )
        throws SsaException
    {
        boolean value = false;
        switch(attr)
        {
            case 0:
                value = true;
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                // These attributes keep the initial false. Listing them stops them from falling
                // into the throwing default.
                break;
            case 2:
                value = true;
                break;
            case 11:
            case 12:
            case 13:
            case 20:
                value = true;
                break;
            default:
                throw new SsaException(-103);
        }
        return value;
    }

    /**
     * Covers the same 0..34 attribute range as the dynamic table and returns true for 0, 11, 12,
     * 13, 18 and 20. The two tables differ only at attribute 2 (false here, true there) and
     * attribute 18 (true here, false there).
     */
    private boolean
    get_fwdonly_cursor_attributes(
        int attr
    )
        throws SsaException
    {
        boolean value = false;
        switch(attr)
        {
            case 0:
                value = true;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                break;
            case 11:
                value = true;
                break;
            case 12:
                value = true;
                break;
            case 13:
                value = true;
                break;
            case 18:
                value = true;
                break;
            case 20:
                value = true;
                break;
            // An out-of-range attribute throws -103, as in the dynamic table.
            default:
                throw new SsaException(-103);
        }
        return value;
    }

    //============================================================================
    //  METHOD: boolean GetBooleanProperty(int prop, int subscript)
    //              method to return a boolean property
    //============================================================================
    public boolean
    GetBooleanProperty(
        int prop,
        int subscript
    ) throws SsaException {
        // Most ids return a constant. Only 9, 10, 351 and 355 read the connection, and only 175
        // and 177 use the subscript.
        boolean value = false;
        switch (prop)
        {
            case 9:
                value = dbc.getAutoCommit();
                break;
            case 10:
                value = dbc.getReadOnly();
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                value = true;
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                value = true;
                break;
            case 36:
            case 37:
                value = false;
                break;
            // Consecutive ids are grouped by result. A case label may appear only once per switch,
            // so flipping an id's answer means moving its label into a group with the other value,
            // not adding it a second time.
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                value = true;
                break;
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                value = false;
                break;
            case 56:
                value = true;
                break;
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
                value = false;
                break;
            case 62:
                value = true;
                break;
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
                value = false;
                break;
            case 77:
            case 78:
                value = true;
                break;
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
                value = false;
                break;
            case 85:
            case 86:
            case 87:
            case 88:
                value = true;
                break;
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                value = false;
                break;
            case 110:
            case 111:
                value = true;
                break;
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
                value = false;
                break;
            case 117:
                value = true;
                break;
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
                value = false;
                break;
            case 125:
            case 126:
            case 127:
            case 128:
                value = true;
                break;
            case 129:
            case 130:
                value = false;
                break;
            case 131:
                value = true;
                break;
            case 132:
            case 133:
                value = false;
                break;
            case 136:
                value = true;
                break;
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
                value = false;
                break;
            case 155:
            case 156:
                value = true;
                break;
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
                value = false;
                break;
            case 168:
                value = true;
                break;
            case 169:
                value = false;
                break;
            case 170:
                value = true;
                break;
            case 171:
                value = false;
                break;
            case 172:
                value = true;
                break;
            case 173:
                value = false;
                break;
            case 174:
                value = true;
                break;
            case 175:
                // Per-attribute lookup, the subscript selects the attribute
                value = get_dynamic_cursor_attributes(subscript);
                break;
            case 176:
                value = true;
                break;
            // 177 does the same lookup against the forward-only table. For example, subscript 2
            // gives true under 175 but false under 177. An attribute outside 0..34 propagates -103
            // from either helper.
            case 177:
                value = get_fwdonly_cursor_attributes(subscript);
                break;
            case 178:
                value = true;
                break;
            case 179:
                value = false;
                break;
            case 180:
                value = true;
                break;
            case 181:
                value = false;
                break;
            case 184:
            case 185:
                value = true;
                break;
            case 186:
            case 187:
            case 188:
            case 189:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 198:
            case 199:
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
                value = false;
                break;
            case 209:
            case 210:
            case 211:
            case 212:
                value = true;
                break;
            case 213:
                value = false;
                break;
            case 214:
                value = true;
                break;
            // Isolated ids such as 231 and 237 sit between ids served by the integer and string
            // getters, since all three getters draw ids from one shared numbering.
            case 231:
                value = false;
                break;
            case 237:
                value = false;
                break;
            case 238:
                value = true;
                break;
            case 239:
                value = false;
                break;
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
            case 248:
            case 249:
                value = true;
                break;
            case 250:
                value = false;
                break;
            case 252:
                value = true;
                break;
            case 254:
                value = false;
                break;
            case 256:
            case 257:
            case 258:
            case 259:
            case 260:
                value = true;
                break;
            case 261:
            case 262:
            case 263:
                value = false;
                break;
            case 264:
                value = true;
                break;
            case 265:
                value = false;
                break;
            case 267:
                value = true;
                break;
            case 268:
            case 269:
            case 270:
            case 271:
                value = false;
                break;
            case 272:
                value = true;
                break;
            case 273:
            case 274:
            case 275:
                value = false;
                break;
            case 276:
                value = true;
                break;
            case 277:
            case 278:
                value = false;
                break;
            case 279:
                value = true;
                break;
            case 280:
                value = false;
                break;
            case 281:
            case 282:
            case 283:
            case 284:
            case 285:
            case 286:
                value = true;
                break;
            case 287:
            case 288:
            case 289:
            case 290:
                value = false;
                break;
            case 291:
            case 292:
            case 293:
            case 294:
            case 295:
            case 296:
            case 297:
            case 298:
                value = true;
                break;
            case 299:
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
                value = false;
                break;
            case 305:
            case 306:
            case 307:
            case 308:
            case 309:
            case 310:
            case 311:
            case 312:
            case 313:
            case 314:
            case 315:
                value = true;
                break;
            case 316:
                value = false;
                break;
            case 317:
                value = true;
                break;
            case 318:
            case 319:
                value = false;
                break;
            case 320:
            case 321:
            case 322:
                value = true;
                break;
            case 323:
                value = false;
                break;
            case 324:
            case 325:
            case 326:
                value = true;
                break;
            case 327:
            case 328:
            case 329:
            case 330:
                value = false;
                break;
            case 331:
            case 332:
                value = true;
                break;
            case 333:
            case 334:
                value = false;
                break;
            case 335:
            case 336:
            case 337:
            case 338:
                value = true;
                break;
            case 339:
                value = false;
                break;
            case 340:
            case 341:
            case 342:
            case 343:
            case 344:
                value = true;
                break;
            case 346:
            case 347:
            case 348:
            case 349:
                value = true;
                break;
            // 351 uses the same catalog check that decides integer id 216, so the boolean answer
            // and the 254-or-0 integer answer stay consistent.
            case 351:
                value = dbc.supp_catalog();
                break;
            // Read at call time, unlike the constants around it, so the answer can change between
            // calls on the same object.
            case 355:
                value = dbc.s_isOpen();
                break;
            // Ids without a case here, such as 154, 183, 251 and 350, throw -102. Those ids can be
            // read only through the integer or string getter.
            default:
                throw new SsaException(-102);
        }
        return value;
    }

    //============================================================================
    //  METHOD: SetBooleanProperty(int prop, int subscript, boolean value)
    //              method to set a boolean property
    //============================================================================
    public void
    SetBooleanProperty(
        int prop,
        int subscript,
        boolean value
    ) throws SsaException {
        // The writable boolean ids are 9 and 10, which GetBooleanProperty reads back from the
        // connection, and 354. GetBooleanProperty has no case for 354, so a value written there
        // cannot be read back through this class. The subscript is ignored.
        switch (prop)
        {
        // Connection Attributes
            case 9:
                dbc.setAutoCommit(value);
                break;
            case 10:
                dbc.setReadOnly(value);
                break;
            case 354:
                dbc.set_admin_only(value);
                break;
            default:
                throw new SsaException(-102);
        }
    }

    /**
     * Count half of the integer-array pair. For 11 the connection reports how many entries exist
     * for the given subscript. For 12 the count is fixed at 3, matching the elements 1 to 3 that
     * GetIntegerPropArrayElem accepts for that id.
     */
    public int
    GetIntegerPropArrayElemCount(
        int prop,
        int subscript
    ) throws SsaException {
        int value = 0;
        switch (prop)
        {
            case 11:
                value = dbc.getConvertInfoCount(subscript);
                break;
            case 12:
                value = 3;
                break;
            default:
                throw new SsaException(-102);
        }
        return value;
    }



    /**
     * Element numbering for id 12 is 1-based, and each element returns its own number: element 2
     * gives 2, while element 0 throws -104. The string arrays served below are 0-based instead.
     */
    public int
    GetIntegerPropArrayElem(
        int prop,
        int subscript,
        int element
    ) throws SsaException {
        int value = 0;
        switch (prop)
        {
            case 12:
                switch (element)
                {
                    case 1: value = 1; break;
                    case 2: value = 2; break;
                    case 3: value = 3; break;
                    default:
                        throw new SsaException(-104);
                }
                break;
            case 11:
                // Any exception from the connection lookup, whatever its type, is turned into
                // -104. The caught exception's message is not kept.
                try {
                    value = dbc.getConvertInfoElement(subscript, element);
                } catch (Exception e) {
                    throw new SsaException(-104);
                }
                break;
            default:
                throw new SsaException(-102);
        }
        return value;
    }


    //============================================================================
    //  METHOD: GetStringPropArrayElemCount(int prop, int subscript)
    //                                  Get string property array element count
    //============================================================================
    public int
    GetStringPropArrayElemCount(
        int prop,
        int subscript
    ) throws SsaException {
        // Reports how many elements GetStringPropArrayElem can serve for each id, taken from the
        // static array lengths: 23 for 17, 22 for 20000, 16 for 20001, 2 for 20002 and 17 for
        // 20003. Ids 13 to 16 report 0, so a caller looping from 0 to the count never requests
        // their elements, which would throw.
        int count = 0;
        switch (prop)
        {
            case 13:
            case 14:
            case 15:
            case 16:
                count = 0;  // always return 0
                break;
            case 17:
                count = reserved_words.length;
                break;
            case 20000:
                count = numeric_funcs.length;
                break;
            case 20001:
                count = string_funcs.length;
                break;
            case 20002:
                count = system_funcs.length;
                break;
            case 20003:
                count = timedate_funcs.length;
                break;
            default:
                throw new SsaException(-102);
        }
        return count;
    }


    //============================================================================
    //  METHOD: GetStringPropArrayElem(int prop, int subscript, int element)
    //
    //============================================================================
    public String
    GetStringPropArrayElem(
        int prop,
        int subscript,
        int element
    ) throws SsaException {
        // Elements are 0-based. For id 17, element 0 is ADMIN and element 22 is VARBINARY; element
        // 23 equals the array length and throws -104.
        String value = null;
        switch (prop)
        {
            // Ids 13 to 16 throw for any element, with code -1 and a message rather than -104.
            // This matches the count of 0 reported for them.
            case 13:
            case 14:
            case 15:
            case 16:
                throw new SsaException(-1, "Sorry, property not implemented yet.");
            case 17:
                // Return the reserved word at the given index
                if (element < 0 || element >= reserved_words.length)
                    throw new SsaException(-104);
                value = reserved_words[element];
                break;
            case 20000:
                // Return the numeric function at the given index
                if (element < 0 || element >= numeric_funcs.length)
                    throw new SsaException(-104);
                value = numeric_funcs[element];
                break;
            case 20001:
                // Return the string function at the given index
                if (element < 0 || element >= string_funcs.length)
                    throw new SsaException(-104);
                value = string_funcs[element];
                break;
            case 20002:
                // Return the system function at the given index
                if (element < 0 || element >= system_funcs.length)
                    throw new SsaException(-104);
                value = system_funcs[element];
                break;
            case 20003:
                // Return the time/date function at the given index
                if (element < 0 || element >= timedate_funcs.length)
                    throw new SsaException(-104);
                value = timedate_funcs[element];
                    break;
            // The id is checked before the index, so an unknown id reports -102 even when the
            // element index would be valid.
            default:
                throw new SsaException(-102);
        }
        return value;
    }
} // End CLASS s_PropDbc
