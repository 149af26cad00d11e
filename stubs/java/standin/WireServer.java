/*
 * Stand-in for the database server (not the real product): a small server that answers the
 * driver's own request/reply protocol, written from the driver's client code (package ssa), and
 * hands the SQL to the stand-in's H2 engine. It listens on 127.0.0.1 only; port, user and password
 * are the system properties standin.port (default 1313), standin.user and standin.password
 * (default DBA and DBA).
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WireServer implements Closeable {

    /** Rows a reply carries when the driver leaves the count to the server. */
    static final int ROWS_PER_REPLY = 10;
    /** Long values over this many bytes go by blob key; a read request gets at most this a chunk. */
    static final int CHUNK = 8168;
    static final int RC_MORE = 14001;
    static final int RC_END = 14002;
    static final int RC_FAILED = 14501;
    static final int RC_ILLUSERORPASS = 14505;

    private final Engine engine;
    private final ServerSocket listener;
    private final Map<Long, Conn> conns = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public WireServer(Engine engine, int port) throws IOException {
        this.engine = engine;
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void close() throws IOException {
        listener.close();
    }

    public static void main(String[] args) throws Exception {
        String user = System.getProperty("standin.user", "DBA");
        Engine engine = new Engine("standin", user, System.getProperty("standin.password", "DBA"));
        WireServer server = new WireServer(engine, Integer.getInteger("standin.port", 1313));
        System.out.println("Stand-in server listening on 127.0.0.1:" + server.port() + ", user " + user);
        Thread.currentThread().join();
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                Thread t = new Thread(new Conn(s), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // listener closed
            }
        }
    }

    private static long key(int a, int b) {
        return ((long) a << 32) | (b & 0xffffffffL);
    }

    /** Long data put for one parameter of a statement. */
    private static final class Put {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean complete;
    }

    /** A long value sent by key, and how far it has been read. */
    private static final class Blob {
        final int stmt;
        final byte[] data;
        int pos;

        Blob(int stmt, byte[] data) {
            this.stmt = stmt;
            this.data = data;
        }
    }

    /** One client connection; requests are answered in order on its own thread. */
    private final class Conn implements Runnable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private final byte[] header = new byte[11];
        private Engine.Session session;
        private int uid;
        private int connectId;
        private final Map<Long, Put> puts = new HashMap<>();
        private final Map<Integer, Blob> blobs = new HashMap<>();
        private int nextBlob = 1;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void run() {
            try (Socket s = socket) {
                while (true) {
                    in.readFully(header);
                    int code = header[5];
                    if (code != 13 && code != 17 && session == null) {
                        header[3] = header[5] = -4;
                        out.write(header);
                        out.flush();
                        return;
                    }
                    out.write(header);
                    switch (code) {
                        case 13: connect(); break;
                        case 1: disconnect(); break;
                        case 3: drop(); break;
                        case 5: fetch(); break;
                        case 6: transact(); break;
                        case 8: put(); break;
                        case 9: putCancel(); break;
                        case 10: readBlob(); break;
                        case 11: resetBlob(); break;
                        case 14: convertInfo(); break;
                        case 15: prepare(); break;
                        case 16: execute(); break;
                        case 17: cancel(); break;
                        case 19: executeBatch(); break;
                        default: throw new IOException("request " + code);
                    }
                    out.flush();
                    if (code == 1 || code == 17 || session == null)
                        return;
                }
            } catch (IOException | SQLException e) {
                // the client went away or broke the protocol
            } finally {
                conns.remove(key(uid, connectId));
                if (session != null) {
                    try {
                        session.close();
                    } catch (SQLException e) {
                        // already gone
                    }
                }
            }
        }

        // ---------------------------------------------------------------- requests

        private void connect() throws IOException, SQLException {
            in.readInt();                    // magic
            in.readInt();
            in.readInt();                    // format
            String name = readMeta();
            byte[] pw = new byte[in.readInt()];
            in.readFully(pw);
            readProps();
            byte[] expected = engine.password.toUpperCase().getBytes();
            ssa.s_Crypt crypt = new ssa.s_Crypt(expected);
            byte[] scrambled = new byte[crypt.outLength(expected.length)];
            crypt.s_encrypt(expected, scrambled);
            uid = ids.incrementAndGet();
            connectId = ids.incrementAndGet();
            out.writeInt(uid);
            out.writeInt(connectId);
            if (!engine.user.equalsIgnoreCase(name) || !MessageDigest.isEqual(pw, scrambled)) {
                out.writeInt(RC_ILLUSERORPASS);
                return;
            }
            session = engine.open();
            conns.put(key(uid, connectId), this);
            out.writeInt(0);
            Map<Integer, Object> props = new LinkedHashMap<>();
            props.put(4, 268);                                  // RPC mode
            props.put(2, 2);                                    // read committed
            props.put(2003, engine.productName());
            props.put(2004, engine.productVersion());
            props.put(2006, engine.catalog);
            props.put(2007, "PUBLIC");
            props.put(4002, true);                              // autocommit
            props.put(4003, false);                             // read only
            props.put(4004, true);                              // unicode SQL
            props.put(4005, true);                              // unicode data
            props.put(4006, true);                              // mixed case quoted identifiers
            props.put(4007, true);                              // cancel
            props.put(4009, true);                              // batch execute
            writeProps(props);
        }

        private void disconnect() throws IOException {
            in.readInt();
            in.readInt();
            out.writeInt(uid);
            out.writeInt(0);
        }

        private void drop() throws IOException, SQLException {
            int seq = readConnectInfo();
            int n = in.readInt();
            for (int i = 0; i < n; i++)
                free(in.readInt());
            writeConnectInfo(seq);
            out.writeInt(0);
        }

        private void transact() throws IOException {
            int seq = readConnectInfo();
            int how = in.readInt();
            int synced = readSync();
            writeConnectInfo(seq);
            out.writeInt(synced);
            try {
                session.transact(how);
                out.writeInt(0);
            } catch (SQLException e) {
                writeError(e);
            }
        }

        private void convertInfo() throws IOException {
            int seq = readConnectInfo();
            int[] asked = (int[]) readProps().get(6002);
            writeConnectInfo(seq);
            out.writeInt(0);
            Map<Integer, Object> props = new LinkedHashMap<>();
            int[] info = asked == null ? null : Conversions.info(asked[0]);
            if (info != null)
                props.put(6002, info);
            writeProps(props);
        }

        private void prepare() throws IOException, SQLException {
            int seq = readConnectInfo();
            String sql = readMeta();
            String cursor = in.readBoolean() ? readMeta() : null;
            readProps();
            readPending();
            int id = session.newId();
            writeConnectInfo(seq);
            out.writeInt(id);
            Engine.Stmt st;
            try {
                st = session.prepare(id, sql, cursor);
            } catch (SQLException e) {
                out.writeBoolean(false);
                writeError(e);
                return;
            }
            out.writeBoolean(st.positioned());
            out.writeInt(0);
            out.writeBoolean(st.cols.length > 0);
            if (st.cols.length > 0) {
                out.writeInt(st.cols.length);
                writeTypes(st.cols);
            }
            List<Engine.Col> tables = new ArrayList<>();
            int[] tableOf = new int[st.cols.length];
            for (int i = 0; i < st.cols.length; i++) {
                Engine.Col c = st.cols[i];
                tableOf[i] = -1;
                for (int t = 0; t < tables.size() && tableOf[i] < 0; t++)
                    if (tables.get(t).table.equals(c.table) && tables.get(t).schema.equals(c.schema))
                        tableOf[i] = t;
                if (tableOf[i] < 0 && !c.table.isEmpty()) {
                    tableOf[i] = tables.size();
                    tables.add(c);
                }
            }
            out.writeInt(st.cols.length);                       // attributes
            out.writeInt(st.cols.length > 0 ? 1 : 2);          // query or not
            out.writeInt(0);                                    // scrollable, updatable
            out.writeInt(tables.size());
            for (Engine.Col t : tables) {
                writeMeta(t.table);
                writeMeta(t.schema);
                writeMeta(t.catalog);
            }
            for (int i = 0; i < st.cols.length; i++) {
                out.writeInt(st.cols[i].flags);
                writeMeta(st.cols[i].name);
                out.writeInt(tableOf[i]);
                out.writeInt(tableOf[i]);
            }
            out.writeBoolean(st.params.length > 0);
            if (st.params.length > 0) {
                out.writeInt(st.params.length);
                writeTypes(st.params);
            }
            out.writeInt(0);                                    // no properties
        }

        private void writeTypes(Engine.Col[] cols) throws IOException {
            for (Engine.Col c : cols) {
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(c.type);
                out.writeInt(c.len);
                out.writeInt(c.scale);
                out.writeBoolean(c.nullable);
                out.writeBoolean(false);
                writeMeta(c.label);
            }
        }

        private void execute() throws IOException, SQLException {
            int seq = readConnectInfo();
            Engine.Stmt st = session.stmt(in.readInt());
            Object[] values = readParams(st);
            int timeout = readExecTail(st);
            int synced = readSync();
            writeConnectInfo(seq);
            out.writeInt(st.id);
            out.writeInt(synced);
            int count;
            SQLException failure = null;
            try {
                freeBlobs(st.id);
                count = st.execute(longData(st, 0, values), timeout);
            } catch (SQLException e) {
                failure = e;
                count = 0;
            }
            out.writeInt(failure != null ? RC_FAILED : count < 0 ? RC_MORE : 0);
            out.writeInt(0);                                    // execution flags
            out.writeInt(0);                                    // no properties
            if (failure != null || count >= 0) {
                if (failure != null)
                    writeErrorText(failure);
                else
                    out.writeInt(count);
                return;
            }
            st.window.add(0);
            List<Integer> rows = new ArrayList<>();
            for (int r = 1; r <= Math.min(ROWS_PER_REPLY, st.rows); r++)
                rows.add(r);
            st.window.addAll(rows);
            writeRows(st, rows, rows.size() == st.rows);
            if (rows.size() == st.rows)
                st.window.add(st.rows + 1);
        }

        private void executeBatch() throws IOException, SQLException {
            int seq = readConnectInfo();
            Engine.Stmt st = session.stmt(in.readInt());
            List<Object[]> sets = new ArrayList<>();
            for (int n = in.readInt(); sets.size() < n; )
                sets.add(readParams(st));
            int timeout = readExecTail(st);
            int synced = readSync();
            writeConnectInfo(seq);
            out.writeInt(st.id);
            out.writeInt(synced);
            List<Integer> counts = new ArrayList<>();
            SQLException failure = null;
            try {
                freeBlobs(st.id);
                for (int i = 0; i < sets.size(); i++)
                    counts.add(st.execute(longData(st, i, sets.get(i)), timeout));
            } catch (SQLException e) {
                failure = e;
            }
            out.writeInt(failure == null ? 0 : RC_FAILED);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(counts.size());
            for (int c : counts)
                out.writeInt(c);
            if (failure != null)
                writeErrorText(failure);
        }

        /** The fields of an execute request after the parameters; returns the timeout in ms. */
        private int readExecTail(Engine.Stmt st) throws IOException, SQLException {
            in.readBoolean();
            if (in.readBoolean())
                st.cursorName = readMeta();
            in.readInt();                                       // rows per reply
            in.readInt();                                       // flags
            int timeout = in.readInt();
            readProps();
            readPending();
            return timeout;
        }

        private void fetch() throws IOException, SQLException {
            int seq = readConnectInfo();
            int id = in.readInt();
            boolean forward = in.readBoolean();
            in.readInt();
            in.readInt();
            writeConnectInfo(seq);
            out.writeInt(id);
            Engine.Stmt st = session.stmts.get(id);
            if (st == null || !st.hasCursor()) {
                writeError(new SQLException("No open cursor", "24000", 13112));
                return;
            }
            List<Integer> rows = new ArrayList<>();
            List<Integer> window = st.window;
            boolean end;
            if (forward) {
                int from = st.again ? st.current : window.isEmpty() ? 1 : window.get(window.size() - 1) + 1;
                for (int r = from; r <= st.rows && rows.size() < ROWS_PER_REPLY; r++)
                    rows.add(r);
                end = rows.isEmpty() || rows.get(rows.size() - 1) == st.rows;
                window.clear();
                window.addAll(rows);
                if (end)
                    window.add(st.rows + 1);
            } else {
                int to = window.isEmpty() ? st.rows : window.get(0) - 1;
                for (int r = to; r >= 1 && rows.size() < ROWS_PER_REPLY; r--)
                    rows.add(r);
                end = rows.isEmpty() || rows.get(rows.size() - 1) == 1;
                window.clear();
                if (end)
                    window.add(0);
                for (int i = rows.size() - 1; i >= 0; i--)
                    window.add(rows.get(i));
            }
            st.again = false;
            out.writeInt(RC_MORE);
            writeRows(st, rows, end);
        }

        private void writeRows(Engine.Stmt st, List<Integer> rows, boolean end) throws IOException, SQLException {
            for (int r : rows) {
                out.writeBoolean(true);
                out.writeInt(st.cols.length);
                Object[] values = st.row(r);
                for (int i = 0; i < values.length; i++)
                    writeValue(st, st.cols[i].type, values[i]);
            }
            out.writeBoolean(false);
            out.writeInt(end ? RC_END : RC_MORE);
        }

        private void cancel() throws IOException, SQLException {
            in.readInt();                                       // magic
            int cuid = in.readInt();
            int cid = in.readInt();
            int stmt = in.readInt();
            in.readInt();                                       // sequence number of the request
            Conn target = conns.get(key(cuid, cid));
            out.writeBoolean(target != null && target.session.cancel(stmt));
        }

        private void put() throws IOException {
            int seq = readConnectInfo();
            int id = in.readInt();
            int param = in.readInt();
            boolean first = in.readBoolean();
            in.readInt();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            Put p = puts.get(key(id, param));
            if (first || p == null)
                puts.put(key(id, param), p = new Put());
            p.data.write(data);
            p.complete = data.length == 0;
            writeConnectInfo(seq);
            out.writeInt(id);
            out.writeInt(0);
        }

        private void putCancel() throws IOException {
            int seq = readConnectInfo();
            int id = in.readInt();
            freePuts(id);
            writeConnectInfo(seq);
            out.writeInt(id);
            out.writeInt(0);
        }

        /**
         * Replaces the value of each parameter that has long data put for it; set is the index
         * of the parameter set in a batch, which the driver folds into the parameter number.
         */
        private Object[] longData(Engine.Stmt st, int set, Object[] values) throws SQLException {
            for (int i = 0; i < values.length; i++) {
                long k = key(st.id, set * values.length + i);
                Put p = puts.get(k);
                if (p == null)
                    continue;
                if (!p.complete)
                    throw new SQLException("Long data of parameter " + (i + 1) + " is not complete", "HY000", RC_FAILED);
                puts.remove(k);
                byte[] b = p.data.toByteArray();
                int type = st.params[i].type;
                values[i] = Engine.isWide(type) ? new String(b, StandardCharsets.UTF_16BE)
                          : type == -2 || type == -3 || type == -4 ? b : new String(b, StandardCharsets.ISO_8859_1);
            }
            return values;
        }

        private void readBlob() throws IOException {
            int seq = readConnectInfo();
            int id = in.readInt();
            boolean first = in.readBoolean();
            int max = in.readInt();
            int blobId;
            if (first) {
                in.readBoolean();
                byte[] k = new byte[in.readInt() & 0x7fffffff];
                in.readFully(k);
                blobId = ByteBuffer.wrap(k).getInt();
            } else {
                blobId = in.readInt();
            }
            writeConnectInfo(seq);
            out.writeInt(id);
            Blob b = blobs.get(blobId);
            if (b == null) {
                out.writeInt(RC_FAILED);
                return;
            }
            if (first)
                b.pos = 0;
            int n = Math.min(max, b.data.length - b.pos);
            out.writeInt(0);
            out.writeInt(blobId);
            out.writeInt(first ? b.data.length : n);
            for (int done = 0; done < n; ) {
                int k = Math.min(CHUNK, n - done);
                out.writeInt(k);
                out.write(b.data, b.pos + done, k);
                done += k;
            }
            out.writeInt(0);
            b.pos += n;
        }

        private void resetBlob() throws IOException {
            int seq = readConnectInfo();
            int id = in.readInt();
            Blob b = blobs.get(in.readInt());
            if (b != null)
                b.pos = 0;
            writeConnectInfo(seq);
            out.writeInt(id);
            out.writeInt(0);
        }

        // ---------------------------------------------------------------- request parts

        private int readConnectInfo() throws IOException {
            in.readInt();
            in.readInt();
            return in.readInt();
        }

        private void writeConnectInfo(int seq) throws IOException {
            out.writeInt(uid);
            out.writeInt(seq + 1);
        }

        /** Statement ids to drop, and -(id)-2 for cursors to close, sent ahead of a request. */
        private void readPending() throws IOException, SQLException {
            for (int n = in.readInt(); n > 0; n--)
                free(in.readInt());
        }

        private void free(int v) throws SQLException {
            int id = v >= 0 ? v : -v - 2;
            freeBlobs(id);
            if (v >= 0)
                freePuts(id);
            session.free(id, v >= 0);
        }

        private void freePuts(int stmt) {
            puts.keySet().removeIf(k -> (int) (k >> 32) == stmt);
        }

        private void freeBlobs(int stmt) {
            blobs.values().removeIf(b -> b.stmt == stmt);
        }

        /**
         * The cursor positions of the client (see ssa.s_CursorSyncBuf): each names the element of
         * the statement's last reply that the caller stands on, which becomes its current row.
         */
        private int readSync() throws IOException {
            int applied = 0;
            for (int n = in.readInt(); n > 0; n--) {
                Engine.Stmt st = session.stmts.get(in.readInt());
                int pos = in.readInt();
                if (st == null || pos < 0 || pos >= st.window.size())
                    continue;
                int row = st.window.get(pos);
                st.window.clear();
                st.window.add(row);
                st.current = row >= 1 && row <= st.rows ? row : 0;
                applied++;
            }
            return applied;
        }

        private Object[] readParams(Engine.Stmt st) throws IOException {
            Object[] values = new Object[st.params.length];
            if (in.readBoolean()) {
                int n = in.readInt();
                if (n != values.length)
                    throw new IOException("parameter count " + n);
                for (int i = 0; i < n; i++)
                    values[i] = readValue(st.params[i].type);
            }
            return values;
        }

        private Object readValue(int type) throws IOException {
            if (in.readBoolean())
                return null;
            in.readBoolean();                                   // blob flag
            switch (type) {
                case -7: case -6: case 5: case 4:
                    return in.readInt();
                case -5: {
                    long low = in.readInt() & 0xffffffffL;
                    return ((long) in.readInt() << 32) | low;
                }
                case 6: case 7: case 8:
                    in.readByte();
                    return in.readDouble();
                case -8: case -9: case -10: {
                    char[] c = new char[in.readInt() / 2];
                    for (int i = 0; i < c.length; i++)
                        c[i] = in.readChar();
                    return new String(c);
                }
                case 9: case 10: case 11: {
                    in.readInt();
                    byte[] d = new byte[7];
                    in.readFully(d);
                    int nanos = in.readInt();
                    int year = (((d[0] & 0xff) << 8) | (d[1] & 0xff)) - 32768;
                    if (type == 9)
                        return LocalDate.of(year, d[2], d[3]);
                    if (type == 10)
                        return LocalTime.of(d[4], d[5], d[6], nanos);
                    return LocalDateTime.of(year, d[2], d[3], d[4], d[5], d[6], nanos);
                }
                default: {
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    if (type == -2 || type == -3 || type == -4)
                        return b;
                    String s = new String(b, StandardCharsets.ISO_8859_1);
                    return type == 2 || type == 3 ? new BigDecimal(s.trim()) : s;
                }
            }
        }

        /** A value as the driver's s_AttrVal classes read it; large long values go by key. */
        private void writeValue(Engine.Stmt st, int type, Object v) throws IOException {
            out.writeBoolean(v == null);
            if (v == null)
                return;
            byte[] bytes = null;
            switch (type) {
                case -7: case -6: case 5: case 4:
                    out.writeBoolean(false);
                    out.writeInt((Integer) v);
                    return;
                case -5:
                    out.writeBoolean(false);
                    out.writeInt((int) (long) (Long) v);
                    out.writeInt((int) ((Long) v >>> 32));
                    return;
                case 6: case 7: case 8:
                    out.writeBoolean(false);
                    out.writeByte(8);
                    out.writeDouble((Double) v);
                    return;
                case 9: case 10: case 11: {
                    LocalDateTime t = Engine.dateTime(v);
                    boolean time = type == 10;
                    int year = (time ? 0 : t.getYear()) + 32768;
                    out.writeBoolean(false);
                    out.writeInt(11);
                    out.write(new byte[] {(byte) (year >> 8), (byte) year, (byte) (time ? 0 : t.getMonthValue()),
                        (byte) (time ? 0 : t.getDayOfMonth()), (byte) t.getHour(), (byte) t.getMinute(), (byte) t.getSecond()});
                    out.writeInt(t.getNano());
                    return;
                }
                case -8: case -9: case -10:
                    bytes = ((String) v).getBytes(StandardCharsets.UTF_16BE);
                    break;
                case 2: case 3:
                    bytes = ((BigDecimal) v).toPlainString().getBytes(StandardCharsets.ISO_8859_1);
                    break;
                case -2: case -3: case -4:
                    bytes = (byte[]) v;
                    break;
                default:
                    bytes = ((String) v).getBytes(StandardCharsets.ISO_8859_1);
                    break;
            }
            boolean byKey = Engine.isLong(type) && bytes.length > CHUNK;
            out.writeBoolean(byKey);
            if (byKey) {
                int id = nextBlob++;
                blobs.put(id, new Blob(st.id, bytes));
                out.writeInt(4);
                out.writeInt(id);
            } else {
                out.writeInt(bytes.length);
                out.write(bytes);
            }
        }

        private void writeError(SQLException e) throws IOException {
            out.writeInt(RC_FAILED);
            writeErrorText(e);
        }

        private void writeErrorText(SQLException e) throws IOException {
            out.writeInt(e.getErrorCode());
            String m = String.valueOf(e.getMessage());
            writeMeta(m.length() > 4000 ? m.substring(0, 4000) : m);
        }

        /** A string of SQL or names: an int byte count, then modified UTF-8. */
        private String readMeta() throws IOException {
            int len = in.readInt();
            byte[] b = new byte[len + 2];
            b[0] = (byte) (len >> 8);
            b[1] = (byte) len;
            in.readFully(b, 2, len);
            return new DataInputStream(new java.io.ByteArrayInputStream(b)).readUTF();
        }

        private void writeMeta(String s) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            new DataOutputStream(b).writeUTF(s == null ? "" : s);
            out.writeInt(b.size() - 2);
            out.write(b.toByteArray(), 2, b.size() - 2);
        }

        /** A property list: key, value by the key's range, ended by key 0 (ssa.s_PropContainer). */
        private Map<Integer, Object> readProps() throws IOException {
            Map<Integer, Object> props = new HashMap<>();
            for (int k = in.readInt(); k != 0; k = in.readInt()) {
                if (k <= 2000) {
                    props.put(k, in.readInt());
                } else if (k <= 4000) {
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    props.put(k, new String(b));
                } else if (k <= 6000) {
                    props.put(k, in.readBoolean());
                } else if (k <= 8000) {
                    int[] a = new int[in.readInt()];
                    for (int i = 0; i < a.length; i++)
                        a[i] = in.readInt();
                    props.put(k, a);
                } else {
                    throw new IOException("property " + k);
                }
            }
            return props;
        }

        private void writeProps(Map<Integer, Object> props) throws IOException {
            for (Map.Entry<Integer, Object> p : props.entrySet()) {
                out.writeInt(p.getKey());
                Object v = p.getValue();
                if (v instanceof Integer) {
                    out.writeInt((Integer) v);
                } else if (v instanceof Boolean) {
                    out.writeBoolean((Boolean) v);
                } else if (v instanceof String) {
                    byte[] b = ((String) v).getBytes();
                    out.writeInt(b.length);
                    out.write(b);
                } else {
                    int[] a = (int[]) v;
                    out.writeInt(a.length);
                    for (int x : a)
                        out.writeInt(x);
                }
            }
            out.writeInt(0);
        }
    }
}
