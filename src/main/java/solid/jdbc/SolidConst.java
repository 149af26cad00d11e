package solid.jdbc;

import java.sql.SQLException;

/**
 * Driver identity strings, numeric limits and mappings between java.sql.Types codes and server
 * type codes.
 */
public class SolidConst {

    final static String DRIVER_NAME = "Solid JDBC 2.0 driver version 02.10.0024 ";
    final static String DRIVER_VERSION = "02.10.0024";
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

    final static String S7 = new Character('/').toString();
    final static String colon = new Character(':').toString();
    final static int MAX_DOUBLEVALUE = 16;
    final static int BLOBSIZE = 8192;
    final static String msghdr = "[Solid JDBC 02.10.0024] ";

    /**
     * Most JDBC codes pass through unchanged; date, time and timestamp map to server codes 9, 10
     * and 11, and anything unlisted throws with state S1004.
     */
    static int jdbcType2SolidType(int i) throws SQLException {
        int solidType = i;
        switch (i) {
            case -7:
            case -6:
            case -4:
            case -3:
            case -2:
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 12:
                break;

            // BIGINT is passed to the server as NUMERIC
            case -5:
                solidType = 2;
                break;

            case 91:
                solidType = 9;
                break;

            case 92:
                solidType = 10;
                break;

            case 93:
                solidType = 11;
                break;
            default:
                throw new SQLException(new StringBuffer().append("Invalid type ").append(i).toString(), "S1004");
        }
        return solidType;
    }

    /**
     * Inverse mapping; several server codes fold into one JDBC type (-10 to LONGVARCHAR, -9 to
     * VARCHAR, -8 to CHAR), and unknown codes become OTHER (1111) without error.
     */
    static int solidType2JdbcType(int i) throws SQLException {
        int jdbcType = 0;
        switch (i) {
            case -10:
            case -1:
                jdbcType = -1;
                break;

            case -9:
            case 12:
                jdbcType = 12;
                break;

            case -8:
            case 1:
                jdbcType = 1;
                break;

            case -7:
                jdbcType = -7;
                break;

            case -6:
                jdbcType = -6;
                break;

            case -5:
                jdbcType = -5;
                break;

            case -4:
                jdbcType = -4;
                break;

            case -3:
                jdbcType = -3;
                break;

            case -2:
                jdbcType = -2;
                break;

            case 2:
                jdbcType = 2;
                break;

            case 3:
                jdbcType = 3;
                break;

            case 4:
                jdbcType = 4;
                break;

            case 5:
                jdbcType = 5;
                break;

            case 6:
                jdbcType = 6;
                break;

            case 7:
                jdbcType = 7;
                break;

            case 8:
                jdbcType = 8;
                break;

            case 9:
                jdbcType = 91;
                break;

            case 10:
                jdbcType = 92;
                break;

            case 11:
                jdbcType = 93;
                break;

            default:
                jdbcType = 1111;
                break;
        }
        return jdbcType;
    }
}
