/*
 * Stand-in for the database server (not the real product): the database engine of the stand-in
 * server and of the in-process stand-in, an in-memory H2 database. It runs the SQL that the driver
 * sends, rewriting only the forms that H2 lacks (insert without into, where current of, set
 * catalog), describes columns and parameters with the driver's type codes, and keeps each query's
 * result open as a scrollable cursor.
 */
package standin;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Engine {

    private static final Pattern SET_CATALOG =
        Pattern.compile("(?is)\\s*set\\s+catalog\\s+(\"(?:[^\"]|\"\")*\"|\\S+)\\s*;?\\s*");
    private static final Pattern INSERT_WITHOUT_INTO = Pattern.compile("(?is)^(\\s*insert)\\s+(?!into\\b)");
    private static final Pattern CURRENT_OF = Pattern.compile(
        "(?is)^(.*?)\\s+where\\s+current\\s+of\\s+(?:\"((?:[^\"]|\"\")*)\"|([A-Za-z_][A-Za-z0-9_$]*))\\s*;?\\s*$");

    private final String url;
    final String catalog;
    final String user;
    final String password;

    /** One engine a database name; user and password are the one account the stand-in accepts. */
    public Engine(String dbName, String user, String password) throws SQLException {
        this.url = "jdbc:h2:mem:" + dbName + ";DB_CLOSE_DELAY=-1";
        this.user = user;
        this.password = password;
        try (Connection c = h2(); Statement s = c.createStatement()) {
            catalog = c.getCatalog();
            SystemCatalog.install(s);
        }
    }

    private Connection h2() throws SQLException {
        Properties p = new Properties();
        p.setProperty("user", "SA");
        return new org.h2.Driver().connect(url, p);
    }

    String productName() throws SQLException {
        try (Connection c = h2()) {
            return c.getMetaData().getDatabaseProductName();
        }
    }

    String productVersion() throws SQLException {
        try (Connection c = h2()) {
            return c.getMetaData().getDatabaseProductVersion();
        }
    }

    /** Whether name and password are the accepted account; names compare without case. */
    boolean accepts(String name, String pass) {
        return user.equalsIgnoreCase(name) && password.equalsIgnoreCase(pass);
    }

    Session open() throws SQLException {
        return new Session(h2());
    }

    /** A column or parameter described with the driver's type code, length and scale. */
    static final class Col {
        int type;
        int len;
        int scale;
        boolean nullable = true;
        String label = "";
        String name = "";
        String table = "";
        String schema = "";
        String catalog = "";
        int flags;
    }

    /** H2's JDBC type, and the domain of a wide character column, to the driver's type code. */
    static int typeCode(int jdbcType, String domain) {
        boolean wide = domain != null && domain.startsWith("W");
        switch (jdbcType) {
            case Types.BOOLEAN: case Types.BIT: return -7;
            case Types.TINYINT: return -6;
            case Types.SMALLINT: return 5;
            case Types.INTEGER: return 4;
            case Types.BIGINT: return -5;
            case Types.REAL: return 7;
            case Types.FLOAT: return 6;
            case Types.DOUBLE: return 8;
            case Types.NUMERIC: return 2;
            case Types.DECIMAL: return 3;
            case Types.CHAR: case Types.NCHAR: return wide ? -8 : 1;
            case Types.CLOB: case Types.NCLOB: case Types.LONGVARCHAR: case Types.LONGNVARCHAR:
                return wide ? -10 : -1;
            case Types.BINARY: return -2;
            case Types.VARBINARY: return -3;
            case Types.BLOB: case Types.LONGVARBINARY: return -4;
            case Types.DATE: return 9;
            case Types.TIME: case Types.TIME_WITH_TIMEZONE: return 10;
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 11;
            default: return wide ? -9 : 12;
        }
    }

    /** Character and binary types keep H2's precision; the others a fixed display length. */
    static int length(int type, int precision) {
        switch (type) {
            case -7: return 1;
            case -6: return 3;
            case 5: return 5;
            case 4: return 10;
            case -5: return 19;
            case 7: return 7;
            case 6: case 8: return 15;
            case 9: return 10;
            case 10: return 8;
            case 11: return 29;
            default: return precision > 0 ? precision : Integer.MAX_VALUE;
        }
    }

    /** The long types, whose large values the server sends by blob key. */
    static boolean isLong(int type) {
        return type == -1 || type == -4 || type == -10;
    }

    /** A date, time or timestamp value as a timestamp; a time of day falls on 0000-01-01. */
    static LocalDateTime dateTime(Object v) {
        if (v instanceof LocalDate)
            return ((LocalDate) v).atStartOfDay();
        if (v instanceof LocalTime)
            return ((LocalTime) v).atDate(LocalDate.of(0, 1, 1));
        return (LocalDateTime) v;
    }

    static boolean isWide(int type) {
        return type == -8 || type == -9 || type == -10;
    }

    /** One client connection: its own H2 connection and statements. */
    final class Session {
        final Connection h2;
        final Map<Integer, Stmt> stmts = new ConcurrentHashMap<>();
        private int nextId = 1;
        private volatile Statement running;

        Session(Connection h2) throws SQLException {
            this.h2 = h2;
            try (Statement s = h2.createStatement()) {
                s.execute("SET SCHEMA_SEARCH_PATH PUBLIC, _SYSTEM");
            }
        }

        int newId() {
            return nextId++;
        }

        Stmt prepare(int id, String sql, String cursorName) throws SQLException {
            Stmt st = new Stmt(this, id, sql, cursorName);
            stmts.put(id, st);
            return st;
        }

        Stmt stmt(int id) throws SQLException {
            Stmt st = stmts.get(id);
            if (st == null)
                throw new SQLException("Statement " + id + " not found", "HY010", 14501);
            return st;
        }

        /** Closes the cursor of a statement, or drops the statement; unknown ids are ignored. */
        void free(int id, boolean drop) throws SQLException {
            Stmt st = stmts.get(id);
            if (st == null)
                return;
            st.closeCursor();
            if (drop) {
                stmts.remove(id);
                if (st.ps != null)
                    st.ps.close();
            }
        }

        /** The transaction options: commit 6, rollback 7, autocommit on 2 / off 3, isolation 9, 1, 0. */
        void transact(int how) throws SQLException {
            switch (how) {
                case 6: h2.commit(); break;
                case 7: h2.rollback(); break;
                case 2: h2.setAutoCommit(true); break;
                case 3: h2.setAutoCommit(false); break;
                case 9: h2.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED); break;
                case 1: h2.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ); break;
                case 0: h2.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE); break;
                default: break;
            }
        }

        /** Cancels the statement id if it is running now. */
        boolean cancel(int id) throws SQLException {
            Statement r = running;
            Stmt st = stmts.get(id);
            if (r == null || st == null || st.executing != r)
                return false;
            r.cancel();
            return true;
        }

        void close() throws SQLException {
            if (!h2.getAutoCommit())
                h2.rollback();
            h2.close();
        }
    }

    /** A prepared statement; for a query, also its open cursor. */
    final class Stmt {
        final Session session;
        final int id;
        String cursorName;
        /** The cursor that a positioned statement acts on, or null. */
        final String cursorRef;
        private final String h2sql;
        final PreparedStatement ps;
        final Col[] cols;
        final Col[] params;
        private ResultSet rs;
        private volatile Statement executing;
        /** Rows of the open cursor, and the row the caller stands on (0 for none). */
        int rows;
        int current;
        /**
         * Whether an autocommitted positioned update changed the current row: its new values come
         * again with the next forward fetch, as the driver's updateRow expects under autocommit.
         */
        boolean again;
        /** The rows of the last reply, in the order the client keeps them (wire server). */
        final List<Integer> window = new ArrayList<>();

        Stmt(Session session, int id, String sql, String cursorName) throws SQLException {
            this.session = session;
            this.id = id;
            this.cursorName = cursorName;
            Matcher m = SET_CATALOG.matcher(sql);
            if (m.matches()) {
                String name = m.group(1);
                name = name.startsWith("\"") ? name.substring(1, name.length() - 1).replace("\"\"", "\"")
                                             : name.toUpperCase();
                if (!name.equals(catalog))
                    throw new SQLException("Catalog " + name + " not found", "3D000", 90079);
                cursorRef = null;
                h2sql = null;
                ps = null;
                cols = new Col[0];
                params = new Col[0];
                return;
            }
            sql = INSERT_WITHOUT_INTO.matcher(sql).replaceFirst("$1 into ");
            m = CURRENT_OF.matcher(sql);
            if (m.matches()) {
                sql = m.group(1);
                cursorRef = m.group(2) != null ? m.group(2).replace("\"\"", "\"") : m.group(3).toUpperCase();
            } else {
                cursorRef = null;
            }
            h2sql = sql;
            ps = session.h2.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSetMetaData md = ps.getMetaData();
            cols = md == null ? new Col[0] : describe(md);
            params = describe(ps.getParameterMetaData());
        }

        private Col[] describe(ResultSetMetaData md) throws SQLException {
            Col[] c = new Col[md.getColumnCount()];
            for (int i = 0; i < c.length; i++) {
                Col col = c[i] = new Col();
                int jdbcType;
                try {
                    jdbcType = md.getColumnType(i + 1);
                } catch (SQLException e) {
                    jdbcType = Types.VARCHAR;
                }
                col.label = md.getColumnLabel(i + 1);
                col.name = md.getColumnName(i + 1);
                col.table = md.getTableName(i + 1);
                col.schema = md.getSchemaName(i + 1);
                col.catalog = col.table.isEmpty() ? "" : md.getCatalogName(i + 1);
                col.type = typeCode(jdbcType, col.table.isEmpty() ? null : columnDomain(col));
                col.len = length(col.type, md.getPrecision(i + 1));
                col.scale = md.getScale(i + 1);
                col.nullable = md.isNullable(i + 1) != ResultSetMetaData.columnNoNulls;
                col.flags = (md.isAutoIncrement(i + 1) ? 1 : 0) | (col.table.isEmpty() ? 4 : 0);
            }
            return c;
        }

        private String columnDomain(Col col) throws SQLException {
            try (PreparedStatement q = session.h2.prepareStatement("SELECT DOMAIN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
                    + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?")) {
                q.setString(1, col.schema);
                q.setString(2, col.table);
                q.setString(3, col.name);
                try (ResultSet r = q.executeQuery()) {
                    return r.next() ? r.getString(1) : null;
                }
            }
        }

        private Col[] describe(ParameterMetaData pm) throws SQLException {
            Col[] c = new Col[pm.getParameterCount()];
            for (int i = 0; i < c.length; i++) {
                Col col = c[i] = new Col();
                col.type = typeCode(pm.getParameterType(i + 1), parameterDomain(pm, i));
                col.len = length(col.type, pm.getPrecision(i + 1));
                col.scale = pm.getScale(i + 1);
                col.nullable = pm.isNullable(i + 1) != ParameterMetaData.parameterNoNulls;
            }
            return c;
        }

        /**
         * H2 does not report the domain of the column a parameter is bound to, so it is read from
         * H2's own parameter objects; wide character parameters depend on it.
         */
        private String parameterDomain(ParameterMetaData pm, int i) {
            try {
                Field f = pm.getClass().getDeclaredField("parameters");
                f.setAccessible(true);
                Object p = ((List<?>) f.get(pm)).get(i);
                Field cf = p.getClass().getDeclaredField("column");
                cf.setAccessible(true);
                org.h2.table.Column column = (org.h2.table.Column) cf.get(p);
                return column == null || column.getDomain() == null ? null : column.getDomain().getName();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }

        boolean positioned() {
            return cursorRef != null;
        }

        boolean hasCursor() {
            return rs != null;
        }

        /**
         * Executes with the given parameter values (Integer, Long, Double, BigDecimal, String,
         * byte[], LocalDate, LocalTime, LocalDateTime or null). Returns the update count, or -1
         * when a cursor was opened.
         */
        int execute(Object[] values, int timeoutMs) throws SQLException {
            closeCursor();
            if (ps == null)
                return 0;
            Stmt cursor = positioned() ? cursor() : null;
            PreparedStatement p = cursor != null ? keyed(cursor, values) : ps;
            for (int i = 0; i < values.length; i++)
                p.setObject(i + 1, values[i]);
            p.setQueryTimeout(timeoutMs <= 0 ? 0 : (timeoutMs + 999) / 1000);
            executing = p;
            session.running = p;
            try {
                if (p.execute()) {
                    rs = p.getResultSet();
                    rs.last();
                    rows = rs.getRow();
                    return -1;
                }
                if (cursor != null && session.h2.getAutoCommit() && h2sql.trim().regionMatches(true, 0, "update", 0, 6))
                    cursor.reread();
                return p.getUpdateCount();
            } finally {
                session.running = null;
                executing = null;
                if (p != ps)
                    p.close();
            }
        }

        /**
         * The statement of a positioned update or delete, with the key of the row that its cursor
         * stands on: the primary key of the cursor's table, or else every column of the row that
         * can be compared.
         */
        private PreparedStatement keyed(Stmt cursor, Object[] values) throws SQLException {
            List<Integer> key = cursor.keyColumns();
            StringBuilder sql = new StringBuilder(h2sql);
            for (int i = 0; i < key.size(); i++)
                sql.append(i == 0 ? " WHERE \"" : " AND \"").append(cursor.cols[key.get(i)].name.replace("\"", "\"\""))
                   .append("\" IS NOT DISTINCT FROM ?");
            PreparedStatement p = session.h2.prepareStatement(sql.toString());
            cursor.rs.absolute(cursor.current);
            for (int i = 0; i < key.size(); i++)
                p.setObject(values.length + i + 1, cursor.rs.getObject(key.get(i) + 1));
            return p;
        }

        /** The open cursor that a positioned statement acts on, standing on a row. */
        private Stmt cursor() throws SQLException {
            Stmt cursor = null;
            for (Stmt s : session.stmts.values())
                if (cursorRef.equalsIgnoreCase(s.cursorName) && (cursor == null || s.hasCursor()))
                    cursor = s;
            if (cursor == null || !cursor.hasCursor())
                throw new SQLException("Cursor " + cursorRef + " not found", "34000", 13110);
            if (cursor.current < 1 || cursor.current > cursor.rows)
                throw new SQLException("Cursor " + cursorRef + " is not on a row", "24000", 13111);
            return cursor;
        }

        /** Rereads the current row, which an update changed, and gives it again with the next fetch. */
        private void reread() throws SQLException {
            rs.absolute(current);
            try {
                rs.refreshRow();
            } catch (SQLException e) {
                // a row H2 cannot read again by key keeps the values it had
            }
            again = true;
        }

        private List<Integer> keyColumns() throws SQLException {
            List<Integer> key = new ArrayList<>();
            Col first = cols[0];
            try (PreparedStatement q = session.h2.prepareStatement("SELECT K.COLUMN_NAME"
                    + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K"
                    + " ON K.CONSTRAINT_SCHEMA = C.CONSTRAINT_SCHEMA AND K.CONSTRAINT_NAME = C.CONSTRAINT_NAME"
                    + " WHERE C.CONSTRAINT_TYPE = 'PRIMARY KEY' AND C.TABLE_SCHEMA = ? AND C.TABLE_NAME = ?")) {
                q.setString(1, first.schema);
                q.setString(2, first.table);
                try (ResultSet r = q.executeQuery()) {
                    while (r.next()) {
                        int k = column(first, r.getString(1));
                        if (k < 0) {
                            key.clear();
                            break;
                        }
                        key.add(k);
                    }
                }
            }
            if (key.isEmpty())
                for (int i = 0; i < cols.length; i++)
                    if (!isLong(cols[i].type) && column(first, cols[i].name) == i)
                        key.add(i);
            return key;
        }

        private int column(Col of, String name) {
            for (int i = 0; i < cols.length; i++)
                if (cols[i].name.equals(name) && cols[i].table.equals(of.table) && cols[i].schema.equals(of.schema))
                    return i;
            return -1;
        }

        /** The values of row r (1-based) of the open cursor, as execute takes them. */
        Object[] row(int r) throws SQLException {
            rs.absolute(r);
            Object[] v = new Object[cols.length];
            for (int i = 0; i < v.length; i++) {
                int c = i + 1;
                switch (cols[i].type) {
                    case -7: case -6: case 5: case 4: v[i] = rs.getInt(c); break;
                    case -5: v[i] = rs.getLong(c); break;
                    case 6: case 7: case 8: v[i] = rs.getDouble(c); break;
                    case 2: case 3: v[i] = rs.getBigDecimal(c); break;
                    case -2: case -3: case -4: v[i] = rs.getBytes(c); break;
                    case 9: v[i] = rs.getObject(c, LocalDate.class); break;
                    case 10: v[i] = rs.getObject(c, LocalTime.class); break;
                    case 11: v[i] = rs.getObject(c, LocalDateTime.class); break;
                    default: v[i] = rs.getString(c); break;
                }
                if (rs.wasNull())
                    v[i] = null;
            }
            return v;
        }

        void closeCursor() throws SQLException {
            if (rs != null)
                rs.close();
            rs = null;
            rows = 0;
            current = 0;
            again = false;
            window.clear();
        }
    }
}
