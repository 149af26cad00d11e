/*
 * Stand-in for the in-process database server (not the real product): the native library
 * stubs/native/ssalocal.c hands every nativecall_* of ssa.n_Dbc, ssa.n_Stmt and ssa.n_Prop to the
 * static method of this class with the same name and arguments. The work is done on the stand-in's
 * H2 engine (Engine), the same that serves the stand-in server. Handles are numbers that name the
 * objects kept here. User and password are the system properties standin.user and
 * standin.password (default DBA and DBA).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import ssa.ByteArrayRetVal;
import ssa.SSA_PROP;
import ssa.SsaDate;
import ssa.SsaException;
import ssa.SsaTime;
import ssa.SsaTimestamp;

public final class InProcess {

    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();
    private static final int[] ISOLATION = {Connection.TRANSACTION_READ_UNCOMMITTED,
        Connection.TRANSACTION_READ_COMMITTED, Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_SERIALIZABLE};
    private static Engine engine;

    private InProcess() {
    }

    private static long handle(Object o) {
        long h = NEXT.incrementAndGet();
        HANDLES.put(h, o);
        return h;
    }

    private static <T> T get(long h, Class<T> type) throws SsaException {
        Object o = HANDLES.get(h);
        if (!type.isInstance(o))
            throw new SsaException("HY000");
        return type.cast(o);
    }

    private static SsaException error(SQLException e) {
        return new SsaException(e.getErrorCode(), e.getMessage());
    }

    /** A connection handle. */
    private static final class Dbc {
        Engine.Session session;
        boolean autocommit = true;
        int isolation = 1;
        int connectTimeout;
        int execTimeout;
        String user;
        long props;
    }

    /** A statement handle: its prepared statement, parameter values and cursor position. */
    private static final class Stmt {
        final Dbc dbc;
        Engine.Stmt st;
        String cursorName;
        int timeoutMs;
        int rowcount = -1;
        Object[] values = new Object[0];
        boolean[] set = new boolean[0];
        Object[] longData = new Object[0];
        int current;
        Object[] row;
        /** Handles of its property lists: 0 the statement's, n column n's, -n parameter n's. */
        final Map<Integer, Long> props = new ConcurrentHashMap<>();

        Stmt(Dbc dbc) {
            this.dbc = dbc;
        }

        Engine.Stmt prepared() throws SsaException {
            if (st == null)
                throw new SsaException("HY010");
            return st;
        }

        Object param(int i, Object value) throws SsaException {
            if (i < 1 || i > values.length)
                throw new SsaException("S1093");
            values[i - 1] = value;
            set[i - 1] = true;
            return value;
        }

        /** The value of column i (1-based) of the current row; null values raise HY000. */
        Object column(int i) throws SsaException {
            if (row == null)
                throw new SsaException("24000");
            if (i < 1 || i > row.length)
                throw new SsaException("S1002");
            if (row[i - 1] == null)
                throw new SsaException("HY000");
            return row[i - 1];
        }
    }

    /** A property list: of a connection, a statement, or one column or parameter of it. */
    private static final class Props {
        final Dbc dbc;
        final Stmt stmt;
        final Engine.Col col;
        final boolean param;

        Props(Dbc dbc, Stmt stmt, Engine.Col col, boolean param) {
            this.dbc = dbc;
            this.stmt = stmt;
            this.col = col;
            this.param = param;
        }
    }

    // ---------------------------------------------------------------- n_Dbc

    public static synchronized long SSAAllocEnv() throws SsaException {
        try {
            if (engine == null)
                engine = new Engine("standin", System.getProperty("standin.user", "DBA"),
                    System.getProperty("standin.password", "DBA"));
        } catch (SQLException e) {
            throw error(e);
        }
        return handle(engine);
    }

    public static long SSAAllocConnect(long env) throws SsaException {
        get(env, Engine.class);
        return handle(new Dbc());
    }

    public static long SSAFreeConnect(long dbc) throws SsaException {
        get(dbc, Dbc.class);
        HANDLES.remove(dbc);
        return 0;
    }

    public static long SSAFreeEnv(long env) throws SsaException {
        get(env, Engine.class);
        HANDLES.remove(env);
        return 0;
    }

    public static void SSAConnect(long dbc, String user, String password) throws SsaException {
        Dbc d = get(dbc, Dbc.class);
        if (!engine.accepts(user, password))
            throw new SsaException("08004");
        try {
            d.session = engine.open();
            d.session.h2.setAutoCommit(d.autocommit);
        } catch (SQLException e) {
            throw error(e);
        }
        d.user = user.toUpperCase();
    }

    public static void SSADisconnect(long dbc) throws SsaException {
        Dbc d = get(dbc, Dbc.class);
        try {
            d.session.close();
        } catch (SQLException e) {
            throw error(e);
        }
        d.session = null;
    }

    /** completionType 0 commits, 1 rolls back. */
    public static void SSAEndTran(int handleType, long dbc, int completionType) throws SsaException {
        try {
            get(dbc, Dbc.class).session.transact(completionType == 0 ? 6 : 7);
        } catch (SQLException e) {
            throw error(e);
        }
    }

    public static long SSAAllocStmt(long dbc) throws SsaException {
        return handle(new Stmt(get(dbc, Dbc.class)));
    }

    public static long SSAGetConnectPropertyList(long dbc) throws SsaException {
        Dbc d = get(dbc, Dbc.class);
        if (d.props == 0)
            d.props = handle(new Props(d, null, null, false));
        return d.props;
    }

    // ---------------------------------------------------------------- n_Stmt

    public static void SSAPrepare(long stmt, String sql) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        Engine.Session session = s.dbc.session;
        HANDLES.keySet().removeAll(s.props.values());
        s.props.clear();
        try {
            if (s.st != null)
                session.free(s.st.id, true);
            s.st = null;
            int id = session.newId();
            if (s.cursorName == null)
                s.cursorName = "SQL_CUR" + id;
            s.st = session.prepare(id, sql, s.cursorName);
        } catch (SQLException e) {
            throw error(e);
        }
        int n = s.st.params.length;
        s.values = new Object[n];
        s.set = new boolean[n];
        s.longData = new Object[n];
        s.row = null;
        s.current = 0;
    }

    public static void SSAExecute(long stmt) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        Engine.Stmt st = s.prepared();
        for (boolean b : s.set)
            if (!b)
                throw new SsaException("07002");
        try {
            s.rowcount = st.execute(s.values.clone(), s.timeoutMs);
        } catch (SQLException e) {
            throw error(e);
        }
        s.row = null;
        s.current = 0;
    }

    /** 0 closes the cursor, 1 resets the parameters, 2 drops the statement. */
    public static void SSAFreeStmt(long stmt, int option) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        try {
            if (option == 0 && s.st != null)
                s.st.closeCursor();
            if (option == 1) {
                java.util.Arrays.fill(s.set, false);
                java.util.Arrays.fill(s.longData, null);
            }
            if (option == 2) {
                if (s.st != null)
                    s.dbc.session.free(s.st.id, true);
                HANDLES.keySet().removeAll(s.props.values());
                HANDLES.remove(stmt);
            }
        } catch (SQLException e) {
            throw error(e);
        }
        s.row = null;
    }

    /** Moves the cursor by n rows; true when it stands on a row then. */
    public static boolean SSAFetchRelative(long stmt, int n) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        Engine.Stmt st = s.prepared();
        if (!st.hasCursor())
            throw new SsaException("24000");
        s.current = Math.max(0, Math.min(st.rows + 1, s.current + n - (st.again && n > 0 ? 1 : 0)));
        st.again = false;
        st.current = s.current <= st.rows ? s.current : 0;
        try {
            s.row = st.current > 0 ? st.row(st.current) : null;
        } catch (SQLException e) {
            throw error(e);
        }
        return s.row != null;
    }

    public static boolean SSAFetchNext(long stmt) throws SsaException {
        return SSAFetchRelative(stmt, 1);
    }

    public static boolean SSAFetchPrev(long stmt) throws SsaException {
        return SSAFetchRelative(stmt, -1);
    }

    public static void SSALongDataCancel(long stmt) throws SsaException {
        java.util.Arrays.fill(get(stmt, Stmt.class).longData, null);
    }

    public static void SSACancel(long stmt) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        try {
            if (s.st != null)
                s.dbc.session.cancel(s.st.id);
        } catch (SQLException e) {
            throw error(e);
        }
    }

    public static boolean SSAColumnIsNULL(long stmt, int column) throws SsaException {
        try {
            get(stmt, Stmt.class).column(column);
            return false;
        } catch (SsaException e) {
            if ("HY000".equals(e.sqlstate))
                return true;
            throw e;
        }
    }

    /** The bytes from offset, at most maxLength of them, and how many the value had from offset. */
    private static ByteArrayRetVal piece(byte[] value, int offset, int maxLength) throws SsaException {
        if (offset != 0 && offset > value.length)
            throw new SsaException("HY003");
        int n = Math.min(maxLength, value.length - offset);
        return new ByteArrayRetVal(java.util.Arrays.copyOfRange(value, offset, offset + n), value.length - offset);
    }

    private static byte[] bytes(Object v) throws SsaException {
        if (v instanceof byte[])
            return (byte[]) v;
        if (v instanceof String)
            return ((String) v).getBytes(StandardCharsets.ISO_8859_1);
        throw new SsaException("HY003");
    }

    public static ByteArrayRetVal SSAGetBinaryData(long stmt, int column, int offset, int maxLength) throws SsaException {
        return piece(bytes(get(stmt, Stmt.class).column(column)), offset, maxLength);
    }

    public static ByteArrayRetVal SSAGet8BitStringData(long stmt, int column, int offset, int maxLength)
            throws SsaException {
        return piece(bytes(get(stmt, Stmt.class).column(column)), offset, maxLength);
    }

    public static String SSAGetUNICODEData(long stmt, int column, int offset, int maxLength) throws SsaException {
        Object v = get(stmt, Stmt.class).column(column);
        if (!(v instanceof String))
            throw new SsaException("HY003");
        String s = (String) v;
        if (offset != 0 && offset >= s.length())
            throw new SsaException("HY003");
        return s.substring(offset, offset + Math.min(maxLength, s.length() - offset));
    }

    private static Number number(long stmt, int column) throws SsaException {
        Object v = get(stmt, Stmt.class).column(column);
        if (!(v instanceof Number))
            throw new SsaException("HY003");
        return (Number) v;
    }

    public static int SSAGetIntegerData(long stmt, int column) throws SsaException {
        return number(stmt, column).intValue();
    }

    public static double SSAGetDoubleData(long stmt, int column) throws SsaException {
        return number(stmt, column).doubleValue();
    }

    public static long SSAGet64BitIntegerData(long stmt, int column) throws SsaException {
        return number(stmt, column).longValue();
    }

    public static String SSAGetDecimalData(long stmt, int column) throws SsaException {
        return ((BigDecimal) number(stmt, column)).toPlainString();
    }

    private static LocalDateTime time(long stmt, int column) throws SsaException {
        Object v = get(stmt, Stmt.class).column(column);
        if (!(v instanceof LocalDate || v instanceof LocalTime || v instanceof LocalDateTime))
            throw new SsaException("HY003");
        return Engine.dateTime(v);
    }

    public static SsaDate SSAGetDateData(long stmt, int column) throws SsaException {
        LocalDateTime t = time(stmt, column);
        SsaDate d = new SsaDate();
        d.year = t.getYear();
        d.month = t.getMonthValue();
        d.day = t.getDayOfMonth();
        return d;
    }

    public static SsaTime SSAGetTimeData(long stmt, int column) throws SsaException {
        LocalDateTime t = time(stmt, column);
        SsaTime d = new SsaTime();
        d.hour = t.getHour();
        d.minute = t.getMinute();
        d.second = t.getSecond();
        d.fraction = t.getNano();
        return d;
    }

    public static SsaTimestamp SSAGetTimestampData(long stmt, int column) throws SsaException {
        LocalDateTime t = time(stmt, column);
        SsaTimestamp d = new SsaTimestamp();
        d.year = t.getYear();
        d.month = t.getMonthValue();
        d.day = t.getDayOfMonth();
        d.hour = t.getHour();
        d.minute = t.getMinute();
        d.second = t.getSecond();
        d.fraction = t.getNano();
        return d;
    }

    public static void SSASetNullParam(long stmt, int i) throws SsaException {
        get(stmt, Stmt.class).param(i, null);
    }

    public static void SSASetBinaryParam(long stmt, int i, byte[] value) throws SsaException {
        get(stmt, Stmt.class).param(i, value);
    }

    public static void SSASetUNICODEParam(long stmt, int i, String value) throws SsaException {
        get(stmt, Stmt.class).param(i, value);
    }

    public static void SSASet8BitStringParam(long stmt, int i, byte[] value) throws SsaException {
        get(stmt, Stmt.class).param(i, new String(value, StandardCharsets.ISO_8859_1));
    }

    public static void SSASetIntegerParam(long stmt, int i, int value) throws SsaException {
        get(stmt, Stmt.class).param(i, value);
    }

    public static void SSASetDoubleParam(long stmt, int i, double value) throws SsaException {
        get(stmt, Stmt.class).param(i, value);
    }

    public static void SSASet64BitIntegerParam(long stmt, int i, long value) throws SsaException {
        get(stmt, Stmt.class).param(i, value);
    }

    public static void SSASetDecimalParam(long stmt, int i, String value) throws SsaException {
        try {
            get(stmt, Stmt.class).param(i, new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            throw new SsaException("07006");
        }
    }

    public static void SSASetDateParam(long stmt, int i, int year, int month, int day) throws SsaException {
        get(stmt, Stmt.class).param(i, LocalDate.of(year, month, day));
    }

    public static void SSASetTimeParam(long stmt, int i, int hour, int min, int sec, int frac) throws SsaException {
        get(stmt, Stmt.class).param(i, LocalTime.of(hour, min, sec, frac));
    }

    public static void SSASetTimestampParam(long stmt, int i, int year, int month, int day, int hour, int min, int sec,
            int frac) throws SsaException {
        get(stmt, Stmt.class).param(i, LocalDateTime.of(year, month, day, hour, min, sec, frac));
    }

    /** Long data collects per parameter until EndPutLongParamData binds it. */
    private static void put(long stmt, int i, byte[] bytes, String text) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        if (i < 1 || i > s.longData.length)
            throw new SsaException("S1093");
        if (text != null) {
            StringBuilder sb = s.longData[i - 1] instanceof StringBuilder ? (StringBuilder) s.longData[i - 1]
                : new StringBuilder();
            s.longData[i - 1] = sb.append(text);
        } else {
            ByteArrayOutputStream b = s.longData[i - 1] instanceof ByteArrayOutputStream
                ? (ByteArrayOutputStream) s.longData[i - 1] : new ByteArrayOutputStream();
            s.longData[i - 1] = b;
            b.write(bytes, 0, bytes.length);
        }
    }

    public static void SSAPutLongBinaryParam(long stmt, int i, byte[] value) throws SsaException {
        put(stmt, i, value, null);
    }

    public static void SSAPutLong8BitStringParam(long stmt, int i, byte[] value) throws SsaException {
        put(stmt, i, value, null);
    }

    public static void SSAPutLongUNICODEParam(long stmt, int i, String value) throws SsaException {
        put(stmt, i, null, value);
    }

    public static void SSAEndPutLongParamData(long stmt, int i) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        if (i < 1 || i > s.longData.length || s.longData[i - 1] == null)
            throw new SsaException("HY010");
        Object data = s.longData[i - 1];
        s.longData[i - 1] = null;
        int type = s.st.params[i - 1].type;
        if (data instanceof StringBuilder)
            s.param(i, data.toString());
        else if (type == -2 || type == -3 || type == -4)
            s.param(i, ((ByteArrayOutputStream) data).toByteArray());
        else
            s.param(i, new String(((ByteArrayOutputStream) data).toByteArray(), StandardCharsets.ISO_8859_1));
    }

    public static long SSAGetColPropertyList(long stmt, int column) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        Engine.Col[] cols = s.prepared().cols;
        if (column < 1 || column > cols.length)
            throw new SsaException("S1002");
        return s.props.computeIfAbsent(column, k -> handle(new Props(s.dbc, s, cols[column - 1], false)));
    }

    public static long SSAGetParamPropertyList(long stmt, int i) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        Engine.Col[] params = s.prepared().params;
        if (i < 1 || i > params.length)
            throw new SsaException("S1093");
        return s.props.computeIfAbsent(-i, k -> handle(new Props(s.dbc, s, params[i - 1], true)));
    }

    public static long SSAGetStmtPropertyList(long stmt) throws SsaException {
        Stmt s = get(stmt, Stmt.class);
        return s.props.computeIfAbsent(0, k -> handle(new Props(s.dbc, s, null, false)));
    }

    // ---------------------------------------------------------------- n_Prop

    private static Props props(long list) throws SsaException {
        return get(list, Props.class);
    }

    /**
     * The network client's answers (ssa.s_PropDbc) for the connection properties that are the same
     * for every connection to this server; those that depend on the connection are answered here.
     */
    private static SSA_PROP server(Props p) throws SsaException {
        if (p.stmt != null || p.col != null)
            throw new SsaException(-102);
        return new ssa.s_Dbc().GetConnectPropertyList();
    }

    public static int SSAGetIntegerProperty(long list, int id, int index) throws SsaException {
        Props p = props(list);
        if (p.col != null) {
            switch (id) {
                case 363: case 384: return p.col.type;
                case 364: case 385: case 365: case 386: return p.col.len;
                case 366: case 387: return p.col.type == 11 ? 9 : p.col.scale;
                default: break;
            }
        } else if (p.stmt != null) {
            switch (id) {
                case 356: return p.stmt.prepared().cols.length;
                case 357: return p.stmt.prepared().params.length;
                case 358: return p.stmt.rowcount;
                case 359: return p.stmt.timeoutMs;
                default: break;
            }
        } else {
            switch (id) {
                case 5: return p.dbc.isolation;
                case 6: return p.dbc.connectTimeout;
                case 7: return p.dbc.execTimeout;
                case 157: return 1;
                case 216: return 254;                   // catalogs, as the stand-in server has
                case 253: return 3;                     // mixed case quoted identifiers
                default: break;
            }
        }
        return server(p).GetIntegerProperty(id, index);
    }

    public static String SSAGetStringProperty(long list, int id, int index) throws SsaException {
        Props p = props(list);
        if (p.col != null && !p.param) {
            switch (id) {
                case 367: return p.col.name;
                case 368: return p.col.label;
                case 369: case 370: return p.col.table;
                case 371: case 372: return p.col.schema;
                case 373: case 374: return p.col.catalog;
                default: break;
            }
        } else if (p.stmt != null && p.col == null) {
            if (id == 360)
                return p.stmt.cursorName;
        } else if (p.col == null) {
            switch (id) {
                case 134: return engine.catalog;
                case 152:
                case 153:
                    try {
                        return id == 152 ? engine.productName() : engine.productVersion();
                    } catch (SQLException e) {
                        throw error(e);
                    }
                case 350: return p.dbc.user;
                default: break;
            }
        }
        return server(p).GetStringProperty(id, index);
    }

    public static boolean SSAGetBooleanProperty(long list, int id, int index) throws SsaException {
        Props p = props(list);
        if (p.col != null) {
            if (id == 375 || id == 388)
                return p.col.nullable;
            if (!p.param && id >= 376 && id <= 383)
                return (p.col.flags & (1 << (id - 376))) != 0;
        } else if (p.stmt != null) {
            if (id == 361 || id == 362)
                return false;
        } else {
            switch (id) {
                case 9: return p.dbc.autocommit;
                case 10: return false;
                case 351: return true;
                default: break;
            }
        }
        return server(p).GetBooleanProperty(id, index);
    }

    /** Property 11, the conversion info of a type, comes from Conversions as request 14 does. */
    public static int SSAGetIntegerPropArrayElemCount(long list, int id, int index) throws SsaException {
        SSA_PROP server = server(props(list));
        if (id != 11)
            return server.GetIntegerPropArrayElemCount(id, index);
        int[] info = Conversions.info(index);
        return info == null ? 0 : info.length;
    }

    public static int SSAGetStringPropArrayElemCount(long list, int id, int index) throws SsaException {
        return server(props(list)).GetStringPropArrayElemCount(id, index);
    }

    public static int SSAGetIntegerPropArrayElem(long list, int id, int index, int element) throws SsaException {
        SSA_PROP server = server(props(list));
        if (id != 11)
            return server.GetIntegerPropArrayElem(id, index, element);
        int[] info = Conversions.info(index);
        if (info != null && (element < 0 || element >= info.length))
            throw new SsaException(-104);
        return info == null ? 0 : info[element];
    }

    public static String SSAGetStringPropArrayElem(long list, int id, int index, int element) throws SsaException {
        return server(props(list)).GetStringPropArrayElem(id, index, element);
    }

    public static void SSASetIntegerProperty(long list, int id, int index, int value) throws SsaException {
        Props p = props(list);
        if (p.stmt != null && p.col == null && id == 359) {
            p.stmt.timeoutMs = value;
            return;
        }
        if (p.stmt == null) {
            switch (id) {
                case 5:
                    if (value < 0 || value > 3)
                        throw new SsaException("S1009");
                    if (p.dbc.session != null) {
                        try {
                            p.dbc.session.h2.setTransactionIsolation(ISOLATION[value]);
                        } catch (SQLException e) {
                            throw error(e);
                        }
                    }
                    p.dbc.isolation = value;
                    return;
                case 6: p.dbc.connectTimeout = value; return;
                case 7: p.dbc.execTimeout = value; return;
                default: break;
            }
        }
        throw new SsaException(-102);
    }

    public static void SSASetStringProperty(long list, int id, int index, String value) throws SsaException {
        Props p = props(list);
        if (p.stmt == null || p.col != null || id != 360)
            throw new SsaException(-102);
        p.stmt.cursorName = value;
        if (p.stmt.st != null)
            p.stmt.st.cursorName = value;
    }

    public static void SSASetBooleanProperty(long list, int id, int index, boolean value) throws SsaException {
        Props p = props(list);
        if (p.stmt != null || id != 9 && id != 10)
            throw new SsaException(-102);
        if (id == 10)
            throw new SsaException(-11);
        if (p.dbc.session != null) {
            try {
                p.dbc.session.h2.setAutoCommit(value);
            } catch (SQLException e) {
                throw error(e);
            }
        }
        p.dbc.autocommit = value;
    }
}
