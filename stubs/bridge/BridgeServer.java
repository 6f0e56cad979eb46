/*
 * Stand-in for the bridge server and its ODBC data source, for the tests and for trying the
 * driver: not the real server. It speaks the driver's protocol on 127.0.0.1 at the port given as
 * its first argument and runs each call on H2 through JDBC, one in-memory database a DSN, kept
 * while it runs; a second argument "big" makes it answer in big-endian order. Values go as ODBC
 * gives them: BOOLEAN as BIT 1/0, CLOB as LONGVARCHAR, BLOB as LONGVARBINARY, and with :unicode=1
 * character columns as the wide types in UTF-16LE.
 */
package bridge;

import org.h2.tools.SimpleResultSet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BridgeServer implements Runnable {
	/** The most a frame may hold: the client's frame buffer. */
	static final int FRAME = 4103;
	/** Bytes of row data after which a block ends, or its last row is cut. */
	static final int BUDGET = 2048;
	/** The bytes of a long value that a block's reader takes from the block. */
	static final int MAX_LENGTH = 256;
	static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	static final AtomicInteger handles = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("stand-in bridge server on " + server.getLocalSocketAddress());
		serve(server, args.length > 1 && args[1].equals("big"));
	}

	/** Listens on 127.0.0.1 at port (0: a free one) in a background thread. */
	public static ServerSocket start(int port, boolean big) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> serve(server, big));
		t.setDaemon(true);
		t.start();
		return server;
	}

	static void serve(ServerSocket server, boolean big) {
		while (!server.isClosed()) {
			try {
				Thread t = new Thread(new BridgeServer(server.accept(), big));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** A statement handle: its H2 statement, its current result and what is staged for it. */
	static class Stmt {
		Statement st;
		ResultSet rs;
		ResultSetMetaData md;
		int count = -1;
		/** Bytes read so far of each column of the current row. */
		int[] read = new int[0];
		boolean wasNull;
		List<Object[]> params = new ArrayList<>();
		List<Object[]> columns = new ArrayList<>();
	}

	final Socket socket;
	final DataInputStream in;
	final DataOutputStream out;
	final boolean big;
	/** Whether integers go big-endian: so after login when the server is started "big". */
	boolean order = false;
	boolean unicode = false;
	Connection db;
	final Map<Integer, Stmt> stmts = new HashMap<>();
	final Set<String> warnings = new LinkedHashSet<>();
	String lastState = "00000";
	byte[] f = new byte[0];
	int p;
	final byte[] o = new byte[FRAME];
	int n;

	BridgeServer(Socket socket, boolean big) throws IOException {
		this.socket = socket;
		this.big = big;
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), FRAME + 4));
	}

	public void run() {
		try (Socket s = socket) {
			for (String fn = ""; !fn.equals("jdbc_close");) {
				frame();
				fn = cstr();
				try {
					call(fn);
				} catch (Exception e) {
					error(e);
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (SQLException e) {
				// closed
			}
		}
	}

	void call(String fn) throws Exception {
		if (fn.equals("jdbc_connect")) {
			String dsn = cstr(), user = cstr(), password = cstr();
			unicode = i32() != 0;
			db = DriverManager.getConnection("jdbc:h2:mem:" + dsn + ";DB_CLOSE_DELAY=-1", user, password);
			order = big;
			o[n++] = 0;
			o[n++] = (byte) (big ? 1 : 0);
			put(int4(handles.incrementAndGet()));
			flush();
			return;
		}
		int h = i32();
		Stmt s = stmts.get(h);
		switch (fn) {
		case "jdbc_createStatement":
			reply(add(db.createStatement(i32(), i32())));
			break;
		case "Jsql_prepare": {
			int type = i32(), concurrency = i32();
			reply(add(db.prepareStatement(new String(bytes(), UTF_8), type, concurrency)));
			break;
		}
		case "Jsql_exec_direct":
			result(s, s.st.execute(new String(bytes(), UTF_8)));
			reply();
			break;
		case "job_pset_one_go":
			s.params = oneGo(bytes());
			reply();
			break;
		case "Jsql_execute":
			bind(s);
			result(s, ((PreparedStatement) s.st).execute());
			reply();
			break;
		case "Jsql_row_count":
			reply(s.count);
			break;
		case "jdbc_getColumnCount":
			reply(s.rs == null ? 0 : s.md.getColumnCount());
			break;
		case "job_getColumnInfo": {
			String[] d = describe(s, i32());
			reply(new int[] { Integer.parseInt(d[2]), Integer.parseInt(d[3]), Integer.parseInt(d[4]),
					Integer.parseInt(d[5]) }, d[0].getBytes(UTF_8), d[1].getBytes(UTF_8));
			break;
		}
		case "job_getColumnInfoArray":
			infoBlock(s, i32());
			break;
		case "job_getNewBlock":
			i32();
			block(s);
			break;
		case "getDataXLOK":
			getData(s, i32(), i32(), i32());
			break;
		case "jdbc_nextX":
			reply(moved(s, cursor(s).next()) ? 0 : 100);
			break;
		case "jdbc_wasNull":
			reply(s.wasNull ? 0 : 1);
			break;
		case "sql_ExtendedFetch": {
			int type = i32(), count = i32();
			ResultSet rs = cursor(s);
			reply(moved(s, type == 1 ? rs.next() : type == 2 ? rs.first() : type == 3 ? rs.last()
					: type == 4 ? rs.previous() : type == 5 ? rs.absolute(count) : rs.relative(count)) ? 0 : 100);
			break;
		}
		case "sql_MoveLast": {
			ResultSet rs = cursor(s);
			int from = rs.getRow();
			reply(moved(s, rs.last()) ? rs.getRow() - from : 100 - 1000);
			break;
		}
		case "job_ucs_one_go":
			s.columns = oneGo(bytes());
			reply();
			break;
		case "sql_SetPos":
			i32();
			reply(setPos(s, i32()));
			break;
		case "Jsql_col_attribute_int":
			reply(attribute(s.md, i32(), i32()));
			break;
		case "Jsql_col_attribute_string": {
			int c = i32(), code = i32();
			replyText(code == 14 ? s.md.getColumnTypeName(c) : code == 15 ? s.md.getTableName(c)
					: code == 16 ? s.md.getSchemaName(c) : s.md.getCatalogName(c));
			break;
		}
		case "Jsql_get_cursor_name":
			replyText("SQL_CUR" + h);
			break;
		case "jdbc_closeResultSetX":
			if (s.rs != null)
				s.rs.close();
			s.rs = null;
			reply();
			break;
		case "jdbc_closeStatement":
			stmts.remove(h).st.close();
			reply();
			break;
		case "Jsql_tables": {
			// the ODBC special case: all table types (type "%", the other arguments empty)
			SimpleResultSet r = new SimpleResultSet();
			for (String name : new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS" })
				r.addColumn(name, Types.VARCHAR, 128, 0);
			ResultSet types = db.getMetaData().getTableTypes();
			while (types.next())
				r.addRow(null, null, null, types.getString(1), null);
			s.rs = r;
			s.md = r;
			s.read = new int[r.getColumnCount() + 1];
			reply();
			break;
		}
		case "jdbc_getDatabaseProductName":
			replyText(db.getMetaData().getDatabaseProductName());
			break;
		case "jdbc_getWarnings":
			warn(db.getWarnings());
			db.clearWarnings();
			replyText(String.join("\n", warnings));
			break;
		case "jdbc_clearWarnings":
			warnings.clear();
			reply();
			break;
		case "jdbc_getStatusCode":
			replyText(lastState);
			break;
		case "jdbc_close":
			db.close();
			reply();
			break;
		default:
			throw new SQLException("Unknown function " + fn, "IM001");
		}
	}

	int add(Statement st) {
		Stmt s = new Stmt();
		s.st = st;
		int h = handles.incrementAndGet();
		stmts.put(h, s);
		return h;
	}

	/** Takes the statement's result after it ran: rows, or an update count. */
	void result(Stmt s, boolean rows) throws SQLException {
		warn(s.st.getWarnings());
		s.st.clearWarnings();
		s.rs = rows ? s.st.getResultSet() : null;
		s.md = rows ? s.rs.getMetaData() : null;
		s.count = rows ? -1 : s.st.getUpdateCount();
		s.read = new int[rows ? s.md.getColumnCount() + 1 : 0];
	}

	void warn(SQLWarning w) {
		for (; w != null; w = w.getNextWarning())
			warnings.add("[" + w.getSQLState() + "] " + w.getMessage());
	}

	ResultSet cursor(Stmt s) throws SQLException {
		if (s.rs == null)
			throw new SQLException("Invalid cursor state", "24000");
		return s.rs;
	}

	/** After a move every column is read again from its start. */
	boolean moved(Stmt s, boolean onRow) {
		Arrays.fill(s.read, 0);
		return onRow;
	}

	/** A column's SQL type code as ODBC gives it. */
	int type(ResultSetMetaData md, int c) throws SQLException {
		int t = md.getColumnType(c);
		t = t == Types.BOOLEAN ? Types.BIT : t == Types.CLOB ? Types.LONGVARCHAR : t == Types.BLOB ? Types.LONGVARBINARY : t;
		if (unicode && (t == Types.CHAR || t == Types.VARCHAR || t == Types.LONGVARCHAR))
			return t == Types.CHAR ? -8 : t == Types.VARCHAR ? -9 : -10;
		return t;
	}

	static boolean text(int t) {
		return t == Types.CHAR || t == Types.VARCHAR || t == Types.LONGVARCHAR || (t <= -8 && t >= -10);
	}

	static boolean binary(int t) {
		return t == Types.BINARY || t == Types.VARBINARY || t == Types.LONGVARBINARY;
	}

	/** Column c of the current row as it travels; null for NULL. wide: text in UTF-16LE. */
	byte[] value(Stmt s, int c, boolean wide) throws SQLException {
		int t = type(s.md, c);
		if (binary(t))
			return s.rs.getBytes(c);
		String v;
		if (t == Types.BIT) {
			boolean b = s.rs.getBoolean(c);
			v = s.rs.wasNull() ? null : b ? "1" : "0";
		} else if (t == Types.TIMESTAMP) {
			Timestamp ts = s.rs.getTimestamp(c);
			v = ts == null ? null : TIMESTAMP.format(ts.toLocalDateTime());
		} else
			v = s.rs.getString(c);
		return v == null ? null : v.getBytes(wide && text(t) ? UTF_16LE : UTF_8);
	}

	/** name, type code, display size, scale, nullable, searchable */
	String[] describe(Stmt s, int c) throws SQLException {
		ResultSetMetaData md = s.md;
		return new String[] { md.getColumnLabel(c), "" + type(md, c),
				"" + Math.min(md.getColumnDisplaySize(c), Short.MAX_VALUE), "" + md.getScale(c),
				"" + md.isNullable(c), md.isSearchable(c) ? "3" : "0" };
	}

	/** Adds a row of block data: the ends of its first k values, then those values. */
	void row(ByteArrayOutputStream table, ByteArrayOutputStream starts, byte[][] v, int k) throws IOException {
		if (table.size() > 0)
			starts.write(int4(table.size()));
		int end = 0;
		for (int i = 0; i < v.length; i++)
			table.write(int4(end += i < k && v[i] != null ? v[i].length : 0));
		for (int i = 0; i < k; i++)
			if (v[i] != null)
				table.write(v[i]);
	}

	/** The descriptions of the result's columns from first on, six texts a row. */
	void infoBlock(Stmt s, int first) throws SQLException, IOException {
		ByteArrayOutputStream table = new ByteArrayOutputStream(), starts = new ByteArrayOutputStream();
		int cc = s.md.getColumnCount(), rows = 0;
		for (int c = first; c <= cc && table.size() < BUDGET; c++, rows++) {
			byte[][] v = new byte[6][];
			String[] d = describe(s, c);
			for (int i = 0; i < 6; i++)
				v[i] = d[i].getBytes(UTF_8);
			row(table, starts, v, 6);
		}
		reply(new int[] { cc, rows }, table.toByteArray(), starts.toByteArray(), new byte[6 * rows]);
	}

	/**
	 * The rows after the current one while the budget lasts. The block ends at a row that holds a
	 * value longer than MAX_LENGTH, whose rest the client reads from the current row, and its last
	 * row is cut after the columns that fit. held: the columns of the last row that the block
	 * holds, 0 when it ends the result.
	 */
	void block(Stmt s) throws SQLException, IOException {
		ByteArrayOutputStream table = new ByteArrayOutputStream(), starts = new ByteArrayOutputStream(),
				nulls = new ByteArrayOutputStream();
		int cc = s.md.getColumnCount(), rows = 0, held = 0;
		while (held == 0 && moved(s, s.rs.next())) {
			byte[][] v = new byte[cc][];
			for (int c = 1; c <= cc; c++)
				v[c - 1] = value(s, c, unicode);
			int room = BUDGET - table.size() - 4 * cc, size = 0, k = 0;
			boolean isLong = false;
			while (k < cc && (k == 0 || size + len(v[k]) <= room)) {
				size += len(v[k]);
				if (len(v[k++]) > MAX_LENGTH) {
					isLong = true;
					s.read[k] = MAX_LENGTH;
				}
			}
			row(table, starts, v, k);
			for (int c = 0; c < cc; c++)
				nulls.write(v[c] == null ? 1 : 0);
			rows++;
			if (k < cc || isLong || table.size() >= BUDGET)
				held = k;
		}
		reply(new int[] { held == 0 ? rows + 1 : rows, held }, table.toByteArray(), starts.toByteArray(),
				nulls.toByteArray());
	}

	static int len(byte[] v) {
		return v == null ? 0 : v.length;
	}

	/**
	 * At most size bytes of column c from where its last read stopped, after the bytes still unread
	 * and the terminator that a value that is there counts (one byte, two when wide).
	 * A wide value that this does not finish comes as size-2 bytes and a zero character.
	 */
	void getData(Stmt s, int cType, int c, int size) throws SQLException, IOException {
		cursor(s);
		boolean wide = text(type(s.md, c)) && (unicode || cType == -8);
		byte[] v = value(s, c, wide);
		s.wasNull = v == null;
		int at = s.read[c], left = Math.max(len(v) - at, 0), k = wide && left > size - 2 ? size - 2 : Math.min(size, left);
		byte[] data = left == 0 ? new byte[0] : Arrays.copyOfRange(v, at, at + k);
		if (k < left) {
			warnings.add("[01004] String data, right truncated");
			if (wide)
				data = Arrays.copyOf(data, size);
		}
		s.read[c] += k;
		reply(new int[] { v == null ? 0 : left + (wide ? 2 : 1) }, data);
	}

	/** op: 0 position, 1 refresh, 2 update, 3 delete, 4 add; answers the row status. */
	int setPos(Stmt s, int op) throws SQLException {
		ResultSet rs = cursor(s);
		int status = 0;
		if (op == 1)
			rs.refreshRow();
		else if (op == 2) {
			stage(s);
			rs.updateRow();
			status = 2;
		} else if (op == 3) {
			rs.deleteRow();
			status = 1;
		} else if (op == 4) {
			rs.moveToInsertRow();
			stage(s);
			rs.insertRow();
			rs.moveToCurrentRow();
			status = 4;
		}
		moved(s, true);
		return status;
	}

	/** Puts the staged column values into the row; bytes sent for a text column are characters. */
	void stage(Stmt s) throws SQLException {
		for (Object[] v : s.columns) {
			int c = (Integer) v[0], type = (Integer) v[1];
			byte[] d = (byte[]) v[2];
			if (type == 0)
				s.rs.updateNull(c);
			else if (binary(type(s.md, c)))
				s.rs.updateBytes(c, d);
			else {
				String t = new String(d, type == Types.BINARY && unicode ? UTF_16LE : UTF_8);
				s.rs.updateString(c, t.indexOf(0) < 0 ? t : t.substring(0, t.indexOf(0)));
			}
		}
		s.columns.clear();
	}

	/** Binds the parameters sent in one go by their SQL types. */
	void bind(Stmt s) throws SQLException {
		PreparedStatement ps = (PreparedStatement) s.st;
		ps.clearParameters();
		for (Object[] v : s.params) {
			int i = (Integer) v[0], type = (Integer) v[1];
			byte[] d = (byte[]) v[2];
			String t = new String(d, UTF_8);
			switch (type) {
			case 0: ps.setNull(i, int32(d, 0)); break;
			case Types.INTEGER: ps.setInt(i, Integer.parseInt(t)); break;
			case Types.BIGINT: ps.setLong(i, Long.parseLong(t)); break;
			case Types.SMALLINT: ps.setShort(i, Short.parseShort(t)); break;
			case Types.DOUBLE: ps.setDouble(i, Double.parseDouble(t)); break;
			case Types.REAL: ps.setFloat(i, Float.parseFloat(t)); break;
			case Types.DECIMAL: ps.setBigDecimal(i, new BigDecimal(t)); break;
			case Types.BIT: ps.setBoolean(i, t.equals("1")); break;
			case Types.DATE: ps.setDate(i, Date.valueOf(t)); break;
			case Types.TIME: ps.setTime(i, Time.valueOf(t)); break;
			case Types.TIMESTAMP:
				ps.setTimestamp(i, Timestamp.valueOf(LocalDateTime.of(int32(d, 0) + 1900, int32(d, 4), int32(d, 8),
						int32(d, 12), int32(d, 16), int32(d, 20), int32(d, 24))));
				break;
			case Types.VARBINARY: ps.setBytes(i, d); break;
			default: ps.setString(i, t);
			}
		}
	}

	/** A one-go buffer: a count, then per value its index, SQL type, parameter type, length and bytes. */
	List<Object[]> oneGo(byte[] b) {
		List<Object[]> values = new ArrayList<>();
		for (int k = int32(b, 0), at = 4; k > 0; k--) {
			int length = Math.max(int32(b, at + 12), 0);
			values.add(new Object[] { int32(b, at), int32(b, at + 4), Arrays.copyOfRange(b, at + 16, at + 16 + length) });
			at += 16 + length;
		}
		return values;
	}

	/** The ODBC column attributes that the driver asks for as numbers. */
	int attribute(ResultSetMetaData md, int c, int code) throws SQLException {
		switch (code) {
		case 4: return md.getPrecision(c);
		case 8: return md.isSigned(c) ? 0 : 1;
		case 9: return md.isCurrency(c) ? 1 : 0;
		case 10: return md.isReadOnly(c) ? 0 : 1;
		case 11: return md.isAutoIncrement(c) ? 1 : 0;
		case 12: return md.isCaseSensitive(c) ? 1 : 0;
		case 13: return md.isSearchable(c) ? 3 : 0;
		case 32: {
			// a table's column as H2 lists it, else its type as H2 lists that
			boolean inTable = !md.getTableName(c).isEmpty();
			ResultSet r = inTable ? db.getMetaData().getColumns(md.getCatalogName(c), md.getSchemaName(c),
					md.getTableName(c), md.getColumnName(c)) : db.getMetaData().getTypeInfo();
			while (r.next())
				if (inTable || r.getString("TYPE_NAME").equals(md.getColumnTypeName(c)))
					return r.getInt("NUM_PREC_RADIX");
			return 0;
		}
		default: throw new SQLException("Invalid descriptor field identifier " + code, "HY091");
		}
	}

	// The frames: a 4-byte big-endian length, then at most FRAME bytes.

	/** Reads the next frame that holds bytes: a frame with no bytes carries nothing. */
	void frame() throws IOException {
		do
			f = new byte[in.readInt()];
		while (f.length == 0);
		in.readFully(f);
		p = 0;
	}

	int i32() throws IOException {
		if (p >= f.length)
			frame();
		p += 4;
		return int32(f, p - 4);
	}

	/** A text up to its zero byte, which goes on in the next frame when this one ends. */
	String cstr() throws IOException {
		ByteArrayOutputStream v = new ByteArrayOutputStream();
		for (;; p++) {
			if (p >= f.length)
				frame();
			if (f[p] == 0)
				break;
			v.write(f[p]);
		}
		p++;
		return v.toString(ISO_8859_1);
	}

	/** A byte array: its length, then its bytes, which go on in the next frames when this one ends. */
	byte[] bytes() throws IOException {
		byte[] b = new byte[i32()];
		for (int at = 0, k; at < b.length; at += k, p += k) {
			if (p >= f.length)
				frame();
			k = Math.min(b.length - at, f.length - p);
			System.arraycopy(f, p, b, at, k);
		}
		return b;
	}

	int int32(byte[] b, int at) {
		int v = 0;
		for (int i = 0; i < 4; i++)
			v |= (b[at + i] & 255) << (order ? 24 - 8 * i : 8 * i);
		return v;
	}

	byte[] int4(int v) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
			b[i] = (byte) (v >> (order ? 24 - 8 * i : 8 * i));
		return b;
	}

	void reply(int... ints) throws IOException {
		reply(ints, new byte[0][]);
	}

	void replyText(String text) throws IOException {
		reply(new int[0], text.getBytes(UTF_8));
	}

	void reply(int[] ints, byte[]... values) throws IOException {
		answer(0, ints, values);
	}

	/** An answer: its status (0 ok, 1 error), the integers, the values' lengths, then the values. */
	void answer(int status, int[] ints, byte[]... values) throws IOException {
		o[n++] = (byte) status;
		for (int i : ints)
			put(int4(i));
		for (byte[] v : values)
			put(int4(v.length));
		for (byte[] v : values)
			put(v);
		flush();
	}

	void error(Exception e) throws IOException {
		String state = e instanceof SQLException && ((SQLException) e).getSQLState() != null
				? ((SQLException) e).getSQLState() : "HY000";
		lastState = state;
		n = 0;
		answer(1, new int[0], state.getBytes(UTF_8), String.valueOf(e.getMessage()).getBytes(UTF_8));
	}

	/** Adds bytes to the answer, filling each frame before it starts the next. */
	void put(byte[] b) throws IOException {
		for (int at = 0;;) {
			int k = Math.min(b.length - at, FRAME - n);
			System.arraycopy(b, at, o, n, k);
			n += k;
			at += k;
			if (at == b.length)
				return;
			flush();
		}
	}

	void flush() throws IOException {
		out.writeInt(n);
		out.write(o, 0, n);
		out.flush();
		n = 0;
	}
}
