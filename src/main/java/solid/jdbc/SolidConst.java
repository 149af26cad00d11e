/*
 * Holds the driver's name and version strings, numeric limits and the header that prefixes driver
 * error messages, plus two static mappers between java.sql.Types codes and the server's type
 * codes. jdbcType2SolidType passes most types through unchanged, rewrites BIGINT and the three
 * date and time types, and rejects any other type with state S1004. solidType2JdbcType maps server
 * codes back, so a type rewritten on the way out may come back as a different JDBC type.
 */
package solid.jdbc;

import java.sql.SQLException;
import java.sql.Types;

public class SolidConst {

    final static String DRIVER_NAME = "Solid JDBC 2.0 driver version 02.10.0024 ";
    final static String DRIVER_VERSION = "02.10.0024";
    /**
     * Integer forms of the 02.10 prefix of DRIVER_VERSION.
     */
    final static int DRIVER_MAJOR_VERSION = 2;
    final static int DRIVER_MINOR_VERSION = 10;

    final static String PRODUCT_NAME = "Solid JDBC 2.0 driver";
    final static String PRODUCT_VERSION = " ";

    final static int MIN_BYTE = -127;
    final static int MAX_BYTE = 0xff;
    final static int MIN_SHORT = -32768;
    final static int MAX_SHORT = 32768;
    final static long MIN_INT = -2147483648L;
    final static long MAX_INT = 0x7fffffffL;
    final static int CLI_ID_LENGTH = 254;

    final static String SLASH = "/";
    final static String colon = ":";
    final static int MAX_DOUBLEVALUE = 16;
    final static int BLOBSIZE = 8192;
    /**
     * Prefixed to every message built by SolidConnection's three-argument s_AddAndThrowError.
     */
    final static String msghdr = "[Solid JDBC 02.10.0024] ";

    static int jdbcType2SolidType(int i) throws SQLException {
        // solidType starts as the JDBC code, so the first group reaches the server unchanged:
        // Types.INTEGER is 4 and stays 4, and solidType2JdbcType maps 4 back to INTEGER.
        int solidType = i;
        switch (i) {
            case Types.BIT:
            case Types.TINYINT:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.VARCHAR:
                break;

            // BIGINT is passed to the server as NUMERIC
            case Types.BIGINT:
                // Round trip: BIGINT (-5) goes out as 2 and comes back as NUMERIC, not BIGINT.
                solidType = 2;
                break;

            case Types.DATE:
                // Types.DATE is 91 and becomes 9; TIME (92) and TIMESTAMP (93) likewise become 10
                // and 11, and all three map back to themselves.
                solidType = 9;
                break;

            case Types.TIME:
                solidType = 10;
                break;

            case Types.TIMESTAMP:
                solidType = 11;
                break;
            default:
                // Any type not listed, such as Types.NULL (0) or Types.BOOLEAN, is rejected with
                // state S1004.
                throw new SQLException("Invalid type " + i, "S1004");
        }
        return solidType;
    }

    /**
     * Inverse mapping; several server codes fold into one JDBC type (-10 to LONGVARCHAR, -9 to
     * VARCHAR, -8 to CHAR), and unknown codes become OTHER without error.
     */
    static int solidType2JdbcType(int i) throws SQLException {
        // The 0 is overwritten in every branch, the default included.
        int jdbcType = 0;
        switch (i) {
            case -10:
            case -1:
                jdbcType = Types.LONGVARCHAR;
                break;

            case -9:
            case 12:
                jdbcType = Types.VARCHAR;
                break;

            case -8:
            case 1:
                jdbcType = Types.CHAR;
                break;

            case -7:
                jdbcType = Types.BIT;
                break;

            case -6:
                jdbcType = Types.TINYINT;
                break;

            case -5:
                jdbcType = Types.BIGINT;
                break;

            case -4:
                jdbcType = Types.LONGVARBINARY;
                break;

            case -3:
                jdbcType = Types.VARBINARY;
                break;

            case -2:
                jdbcType = Types.BINARY;
                break;

            case 2:
                jdbcType = Types.NUMERIC;
                break;

            case 3:
                jdbcType = Types.DECIMAL;
                break;

            case 4:
                jdbcType = Types.INTEGER;
                break;

            case 5:
                jdbcType = Types.SMALLINT;
                break;

            case 6:
                jdbcType = Types.FLOAT;
                break;

            case 7:
                jdbcType = Types.REAL;
                break;

            case 8:
                jdbcType = Types.DOUBLE;
                break;

            case 9:
                jdbcType = Types.DATE;
                break;

            case 10:
                jdbcType = Types.TIME;
                break;

            case 11:
                jdbcType = Types.TIMESTAMP;
                break;

            default:
                // Types.OTHER is 1111.
                jdbcType = Types.OTHER;
                break;
        }
        return jdbcType;
    }
}
