/*
 * Stand-in for the customer's Microsoft SQL Server, which can't be had here. A TCP server that
 * speaks as much of TDS 7.1 as the app's jTDS 1.3.1 connections use (login, SQL batches, the
 * sp_cursor* calls of a scrollable Statement, sp_prepare/sp_execute of a PreparedStatement) and
 * hands every statement to an embedded H2 database filled from stubs/sqlserver.sql.
 * Start it on its own (127.0.0.1, port 1433 unless told otherwise; database, user and password
 * "fanti" unless set with -Ddatabase, -Duser, -Dpassword):
 *   mvn -q test-compile exec:java -Dexec.mainClass=stubs.SqlServerStub -Dexec.classpathScope=test -Dexec.args=1433
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.jdbcx.JdbcDataSource;

public class SqlServerStub implements Closeable {

    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    private static final int LOGIN = 0x10, BATCH = 0x01, RPC = 0x03, REPLY = 0x04;
    private static final int DONE = 0xFD, DONEPROC = 0xFE, DONEINPROC = 0xFF;
    private static final int MORE = 0x01, ERROR = 0x02, COUNT = 0x10;
    private static final int PACKET = 4096;
    /** Server variables that H2 does not have, put into the SQL as their values. */
    private static final Map<String, String> VARIABLES = Map.of("@@MAX_PRECISION", "38");

    private final ServerSocket server;
    private final JdbcDataSource h2 = new JdbcDataSource();
    private final String database, user, password;
    private final AtomicInteger handles = new AtomicInteger(180150000);

    public SqlServerStub(int port, String database, String user, String password) throws IOException, SQLException {
        this.database = database;
        this.user = user;
        this.password = password;
        h2.setURL("jdbc:h2:mem:" + database + System.identityHashCode(this) + ";DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
        try (Connection c = h2.getConnection(); Statement s = c.createStatement()) {
            s.execute("RUNSCRIPT FROM 'stubs/sqlserver.sql'");
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "sqlserver-stub");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1433;
        new SqlServerStub(port, System.getProperty("database", "fanti"), System.getProperty("user", "fanti"),
                System.getProperty("password", "fanti"));
        System.out.println("SQL Server stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** A plain JDBC connection to the data behind the server. */
    public Connection data() throws SQLException {
        return h2.getConnection();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> new Session(socket).run(), "sqlserver-stub-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** The rows of one answer, every value as text. */
    private static final class Table {
        final List<String> names = new ArrayList<>();
        final List<String[]> rows = new ArrayList<>();

        Table(ResultSet rs) throws SQLException {
            int n = rs.getMetaData().getColumnCount();
            for (int i = 1; i <= n; i++) names.add(rs.getMetaData().getColumnLabel(i));
            while (rs.next()) {
                String[] row = new String[n];
                for (int i = 0; i < n; i++) row[i] = rs.getString(i + 1);
                rows.add(row);
            }
        }
    }

    /** A static server cursor: its rows, the first row of the last fetch (0 before, -1 after) and how many it gave. */
    private static final class Cursor {
        final Table table;
        int position, fetched;

        Cursor(Table table) {
            this.table = table;
        }
    }

    /** Tokens of one answer, little-endian, sent in packets by {@link #send}. */
    private static final class Reply extends ByteArrayOutputStream {
        private int lastDone = -1;

        Reply b(int v) { write(v); return this; }
        Reply s(int v) { return b(v).b(v >> 8); }
        Reply i(int v) { return s(v).s(v >> 16); }
        Reply chars(String v) { byte[] b = v.getBytes(StandardCharsets.UTF_16LE); write(b, 0, b.length); return this; }
        Reply bstr(String v) { return b(v.length()).chars(v); }

        void done(int token, int status, int command, long rows) {
            lastDone = count + 1;
            b(token).s(status).s(command).i((int) rows);
        }

        void returnStatus() {
            b(0x79).i(0);
        }

        void returnValue(int value) {
            b(0xAC).s(0).bstr("").b(1).s(0).s(0).b(0x26).b(4).b(4).i(value);
        }

        void error(int number, int severity, String message) {
            b(0xAA).s(4 + 1 + 1 + 2 + message.length() * 2 + 1 + 1 + 2).i(number).b(1).b(severity)
                    .s(message.length()).chars(message).bstr("").bstr("").s(1);
        }

        void columns(List<String> names) {
            b(0x81).s(names.size());
            for (String name : names) {
                s(0).s(1).b(0xE7).s(8000);
                write(COLLATION, 0, COLLATION.length);
                bstr(name);
            }
        }

        void rows(List<String[]> rows) {
            for (String[] row : rows) {
                b(0xD1);
                for (String v : row) {
                    if (v == null) s(0xFFFF); else s(v.length() * 2).chars(v);
                }
            }
        }

        /** The last DONE of an answer says no more follows. */
        void end() {
            if (lastDone >= 0) buf[lastDone] &= ~MORE;
        }
    }

    private final class Session implements Runnable {
        private final Socket socket;
        private final Map<Integer, Cursor> cursors = new HashMap<>();
        private final Map<Integer, String> prepared = new HashMap<>();
        private Connection db;
        private int type;
        private byte packetId;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
                OutputStream out = s.getOutputStream();
                for (byte[] msg = read(in); msg != null; msg = read(in)) {
                    ByteBuffer b = ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN);
                    Reply reply = new Reply();
                    if (type == LOGIN) {
                        if (!login(b, reply)) {
                            send(out, reply);
                            return;
                        }
                    } else if (type == BATCH) {
                        batch(new String(msg, StandardCharsets.UTF_16LE), reply);
                    } else if (type == RPC) {
                        while (b.hasRemaining()) {
                            rpc(b, reply);
                            if (b.hasRemaining()) b.get(); // 0x80 between two calls
                        }
                    } else {
                        throw new IOException("packet type " + type);
                    }
                    reply.end();
                    send(out, reply);
                }
            } catch (IOException | SQLException e) {
                System.err.println("SQL Server stand-in: " + e);
            } finally {
                try {
                    if (db != null) db.close();
                } catch (SQLException ignored) {
                }
            }
        }

        /** One message: the bodies of its packets up to the one marked last; null at the end of the stream. */
        private byte[] read(DataInputStream in) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] header = new byte[8];
            do {
                try {
                    in.readFully(header);
                } catch (EOFException end) {
                    return null;
                }
                type = header[0];
                byte[] part = new byte[(((header[2] & 0xFF) << 8) | (header[3] & 0xFF)) - 8];
                in.readFully(part);
                body.write(part);
            } while ((header[1] & 0x01) == 0);
            return body.toByteArray();
        }

        private void send(OutputStream out, Reply reply) throws IOException {
            byte[] data = reply.toByteArray();
            int at = 0;
            do {
                int n = Math.min(PACKET - 8, data.length - at);
                boolean last = at + n == data.length;
                out.write(new byte[]{REPLY, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0x35, ++packetId, 0});
                out.write(data, at, n);
                at += n;
            } while (at < data.length);
            out.flush();
        }

        private String loginString(ByteBuffer b, int at) {
            int offset = b.getShort(at) & 0xFFFF, length = b.getShort(at + 2) & 0xFFFF;
            return new String(b.array(), offset, length * 2, StandardCharsets.UTF_16LE);
        }

        private boolean login(ByteBuffer b, Reply reply) throws SQLException {
            String name = loginString(b, 40);
            byte[] scrambled = loginString(b, 44).getBytes(StandardCharsets.UTF_16LE);
            for (int i = 0; i < scrambled.length; i++) {
                int x = scrambled[i] & 0xFF;
                scrambled[i] = (byte) ((((x << 4) | (x >> 4)) & 0xFF) ^ 0x5A);
            }
            // Only the user name and password are checked; the database named in the login is not
            // read, and the reply always names the stub's own database, whereas SQL Server refuses
            // a database it does not have.
            if (!name.equals(user) || !new String(scrambled, StandardCharsets.UTF_16LE).equals(password)) {
                reply.error(18456, 14, "Login failed for user '" + name + "'.");
                reply.done(DONE, ERROR, 0, 0);
                return false;
            }
            db = h2.getConnection();
            reply.b(0xE3).s(1 + 1 + database.length() * 2 + 1 + 12).b(1).bstr(database).bstr("master");
            reply.b(0xE3).s(1 + 1 + COLLATION.length + 1).b(7).b(COLLATION.length);
            reply.write(COLLATION, 0, COLLATION.length);
            reply.b(0);
            String program = "Microsoft SQL Server";
            reply.b(0xAD).s(1 + 4 + 1 + program.length() * 2 + 4).b(1).b(0x71).b(0).b(0).b(1).bstr(program)
                    .b(8).b(0).b(0).b(0);
            reply.done(DONE, 0, 0, 0);
            return true;
        }

        /** Session options (SET ...) mean nothing to H2 and are only acknowledged; the rest runs there. */
        private void batch(String sql, Reply reply) {
            // Each line runs as a separate statement, so a statement spread over several lines
            // fails here, while SQL Server parses the batch as a whole.
            for (String line : sql.split("\r?\n")) {
                String statement = line.trim();
                if (statement.isEmpty()) continue;
                if (statement.toUpperCase().startsWith("SET ")) {
                    reply.done(DONE, MORE, 0, 0);
                    continue;
                }
                for (Map.Entry<String, String> v : VARIABLES.entrySet()) statement = statement.replace(v.getKey(), v.getValue());
                try (Statement st = db.createStatement()) {
                    results(st, st.execute(statement), reply, DONE);
                } catch (SQLException e) {
                    // Errors carry H2's error codes and messages at a fixed severity of 16, not
                    // SQL Server's own numbers.
                    reply.error(e.getErrorCode(), 16, e.getMessage());
                    reply.done(DONE, MORE | ERROR, 0, 0);
                }
            }
        }

        private void results(Statement st, boolean hasResultSet, Reply reply, int doneToken) throws SQLException {
            if (hasResultSet) {
                Table t = new Table(st.getResultSet());
                reply.columns(t.names);
                reply.rows(t.rows);
                reply.done(doneToken, MORE | COUNT, 0xC1, t.rows.size()); // 0xC1: the rows of a SELECT
            } else {
                reply.done(doneToken, MORE | COUNT, 0, st.getUpdateCount());
            }
        }

        private Object param(ByteBuffer b) throws IOException {
            int nameLength = b.get() & 0xFF;
            b.position(b.position() + nameLength * 2 + 1); // name, status
            int type = b.get() & 0xFF;
            if (type == 0x26) { // INTN
                b.get();
                int length = b.get();
                long value = 0;
                for (int i = 0; i < length; i++) value |= (long) (b.get() & 0xFF) << (8 * i);
                return length == 0 ? null : (Object) (int) value;
            }
            if (type == 0xE7) { // NVARCHAR
                b.getShort();
                b.position(b.position() + COLLATION.length);
                int length = b.getShort() & 0xFFFF;
                if (length == 0xFFFF) return null;
                byte[] text = new byte[length];
                b.get(text);
                return new String(text, StandardCharsets.UTF_16LE);
            }
            // Only INTN and NVARCHAR parameters are read; any other type raises an IOException
            // that ends the session, while SQL Server accepts other types.
            throw new IOException("parameter type " + type);
        }

        private void rpc(ByteBuffer b, Reply reply) throws IOException {
            int nameLength = b.getShort() & 0xFFFF;
            // Procedures are known only by their numeric id; a call by name gets -1 and the "Could
            // not find stored procedure" error, unlike SQL Server, which runs named procedures.
            int proc = nameLength == 0xFFFF ? b.getShort() : -1;
            if (proc < 0) b.position(b.position() + nameLength * 2);
            b.getShort(); // options
            List<Object> p = new ArrayList<>();
            while (b.hasRemaining() && (b.get(b.position()) & 0xFF) != 0x80 && (b.get(b.position()) & 0xFF) != 0xFF) {
                p.add(param(b));
            }
            try {
                call(proc, p, reply);
            } catch (SQLException | RuntimeException e) {
                reply.error(e instanceof SQLException ? ((SQLException) e).getErrorCode() : 50000, 16, String.valueOf(e.getMessage()));
                reply.done(DONEPROC, MORE | ERROR, 0, 0);
            }
        }

        private void call(int proc, List<Object> p, Reply reply) throws SQLException {
            switch (proc) {
                case 2: { // sp_cursoropen: handle OUT, statement, scroll option OUT, concurrency OUT, rows OUT
                    Table t;
                    try (Statement st = db.createStatement()) {
                        t = new Table(st.executeQuery((String) p.get(1)));
                    }
                    int handle = handles.incrementAndGet();
                    cursors.put(handle, new Cursor(t));
                    reply.columns(t.names);
                    reply.returnStatus();
                    reply.returnValue(handle);
                    // The scroll and concurrency options are echoed unchanged and the cursor stays
                    // static, while SQL Server can answer with other options than the ones asked
                    // for.
                    reply.returnValue((Integer) p.get(2));
                    reply.returnValue((Integer) p.get(3));
                    reply.returnValue(t.rows.size());
                    break;
                }
                case 7: { // sp_cursorfetch: handle, fetch type, row number, rows
                    Cursor c = cursors.get((Integer) p.get(0));
                    if ((Integer) p.get(1) == 0x100) { // FETCH_INFO: where the cursor is, how many rows it has
                        reply.returnStatus();
                        reply.returnValue(c.position);
                        reply.returnValue(c.table.rows.size());
                    } else {
                        reply.b(0x81).s(0xFFFF); // the columns were sent when the cursor opened
                        reply.rows(fetch(c, (Integer) p.get(1), (Integer) p.get(2), (Integer) p.get(3)));
                        reply.returnStatus();
                    }
                    break;
                }
                case 9: // sp_cursorclose
                    cursors.remove((Integer) p.get(0));
                    reply.returnStatus();
                    break;
                case 11: { // sp_prepare: handle OUT, parameter definitions, statement, options
                    int handle = handles.incrementAndGet();
                    prepared.put(handle, (String) p.get(2));
                    reply.returnStatus();
                    reply.returnValue(handle);
                    break;
                }
                case 12: { // sp_execute: handle, then the values of @P0, @P1, ...
                    Matcher m = Pattern.compile("@P(\\d+)").matcher(prepared.get((Integer) p.get(0)));
                    List<Integer> order = new ArrayList<>();
                    StringBuffer sql = new StringBuffer();
                    while (m.find()) {
                        order.add(Integer.parseInt(m.group(1)));
                        m.appendReplacement(sql, "?");
                    }
                    m.appendTail(sql);
                    try (PreparedStatement ps = db.prepareStatement(sql.toString())) {
                        for (int i = 0; i < order.size(); i++) ps.setObject(i + 1, p.get(1 + order.get(i)));
                        results(ps, ps.execute(), reply, DONEINPROC);
                    }
                    reply.returnStatus();
                    break;
                }
                default:
                    throw new SQLException("Could not find stored procedure " + proc + ".", "42000", 2812);
            }
            reply.done(DONEPROC, MORE, 0, 0);
        }

        /** Moves a static cursor as sp_cursorfetch asks and gives the rows of the block it lands on. */
        private List<String[]> fetch(Cursor c, int type, int rownum, int nrows) throws SQLException {
            int n = c.table.rows.size(), start;
            switch (type) {
                case 2: start = c.position == 0 ? 1 : c.position < 0 ? n + 1 : c.position + c.fetched; break; // NEXT
                case 8: start = Math.max(1, n - nrows + 1); break; // LAST
                case 16: start = rownum >= 0 ? rownum : n + 1 + rownum; break; // ABSOLUTE
                // FIRST, PREV and RELATIVE fetches, which SQL Server supports, get this error
                // here.
                default: throw new SQLException("Fetch type " + type + " is not supported.", "HY106", 16900);
            }
            List<String[]> rows = start >= 1 && start <= n ? c.table.rows.subList(start - 1, Math.min(n, start - 1 + nrows)) : List.of();
            c.position = start > n ? -1 : Math.max(start, 0);
            c.fetched = rows.size();
            return rows;
        }
    }
}
