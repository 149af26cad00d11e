/*
 * Stand-in for the database server (not the real product): the conversion info that the server
 * answers in request 14, from a table of which H2 types convert to which.
 */
package standin;

final class Conversions {

    private static final int[] NUMBERS = {-7, -6, 5, 4, -5, 6, 7, 8, 2, 3};
    private static final int[] CHARS = {1, 12, -1};
    private static final int[] BINARIES = {-2, -3, -4};

    private Conversions() {
    }

    /**
     * For a JDBC type code (or the server's code 9, 10 or 11 of a date, time or timestamp, which the
     * in-process path asks with), that code followed by the driver's type codes that it converts
     * to; null for a type the table does not hold.
     */
    static int[] info(int jdbcType) {
        switch (jdbcType) {
            case -7: case -6: case 5: case 4: case -5: case 6: case 7: case 8: case 2: case 3:
                return join(jdbcType, NUMBERS, CHARS);
            case 1: case 12: case -1:
                return join(jdbcType, NUMBERS, CHARS, BINARIES, new int[] {9, 10, 11});
            case -2: case -3: case -4:
                return join(jdbcType, BINARIES, CHARS);
            case 91: case 9:
                return join(jdbcType, CHARS, new int[] {9, 11});
            case 92: case 10:
                return join(jdbcType, CHARS, new int[] {10, 11});
            case 93: case 11:
                return join(jdbcType, CHARS, new int[] {9, 10, 11});
            default:
                return null;
        }
    }

    private static int[] join(int first, int[]... lists) {
        int n = 1;
        for (int[] l : lists)
            n += l.length;
        int[] info = new int[n];
        info[0] = first;
        n = 1;
        for (int[] l : lists)
            for (int t : l)
                info[n++] = t;
        return info;
    }
}
