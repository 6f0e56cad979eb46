/*
 * Turns each server function into a Java method that the driver calls with a tracing class name, a
 * method name and a handle. start prints a trace line when Client.TRACING is on, opens the frame
 * through Client.begin and then pushes every extra argument as a 4-byte integer. request adds
 * Client.call, which sends the frame and throws SQLException if the status is an error. callInt or
 * callText then read the first integer or the first UTF-8 value of the answer. Every call goes
 * through one Client and its one Packet, so calls run one after another on one connection.
 */
package quatatra.rpc;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * The server's functions as the driver calls them. The first two arguments name the calling
 * class and method, for tracing; a handle follows: the statement's (hStmt) or the connection's
 * (jobHandle).
 */
public class Stub {
	/**
	 * The client whose packet carries every request made here. Its jobHandle is the handle that
	 * connection-level callers pass in.
	 */
	public Client cl;

	public Stub(Client cl) {
		this.cl = cl;
	}

	/** Starts the request fn(h, args). */
	void start(String c, String m, String fn, long h, long... args) throws SQLException {
		// The trace line names the calling class and method together with the server function, and
		// it is printed before anything is sent.
		if (cl.TRACING)
			System.out.println("rpc " + c + "." + m + " -> " + fn);
		// Clears the packet and writes the function name and then the handle, so the handle is
		// always the first argument.
		cl.begin(fn, h);
		// Extra arguments follow the handle in the order given, each one as a 4-byte integer. For
		// example, sql_SetPos sends the handle, then row, then op.
		for (long a : args)
			cl.packet.pushInt32(a);
	}

	/** Sends fn(h, args) and reads the start of the answer. */
	void request(String c, String m, String fn, long h, long... args) throws SQLException {
		// Only the frame is built here. Nothing goes on the wire until call.
		start(c, m, fn, h, args);
		cl.call();
	}

	/**
	 * Returns the first 4-byte integer after the status byte. Callers that return long just widen
	 * this int.
	 */
	int callInt(String c, String m, String fn, long h, long... args) throws SQLException {
		request(c, m, fn, h, args);
		return cl.readInt();
	}

	String callText(String c, String m, String fn, long h, long... args) throws SQLException {
		request(c, m, fn, h, args);
		// values(1) reads one length and then that many bytes, which are decoded as UTF-8.
		return Client.text(cl.values(1)[0]);
	}

	/** Sends fn(h, args) with the text sql last, and reads the start of the answer. */
	void callSql(String c, String m, String fn, long h, String sql, long... args) throws SQLException {
		// The integer arguments are pushed before the SQL because a request can carry only one
		// byte array, and it must come last.
		start(c, m, fn, h, args);
		// The SQL goes out as UTF-8 bytes, so non-ASCII characters take more bytes than the string
		// has chars.
		cl.packet.sendByteArray(sql.getBytes(StandardCharsets.UTF_8));
		cl.call();
	}

	public long jdbc_createStatement(String c, String m, long jobHandle, int type, int concurrency)
			throws SQLException {
		// The answer's first integer is the new statement's handle. Later calls with hStmt on that
		// statement pass it back.
		return callInt(c, m, "jdbc_createStatement", jobHandle, type, concurrency);
	}

	public long Jsql_prepare(String c, String m, long jobHandle, int type, int concurrency, String sql)
			throws SQLException {
		// Type and concurrency go out as integers, and the SQL text follows them as the trailing
		// byte array.
		callSql(c, m, "Jsql_prepare", jobHandle, sql, type, concurrency);
		// The prepared statement's handle is read only after call has found no error status.
		return cl.readInt();
	}

	public void Jsql_exec_direct(String c, String m, long hStmt, String sql) throws SQLException {
		// The SQL is sent with no integer arguments, and nothing is read from the answer beyond
		// its status.
		callSql(c, m, "Jsql_exec_direct", hStmt, sql);
	}

	public void Jsql_execute(String c, String m, long hStmt) throws SQLException {
		request(c, m, "Jsql_execute", hStmt);
	}

	public long Jsql_row_count(String c, String m, long hStmt) throws SQLException {
		return callInt(c, m, "Jsql_row_count", hStmt);
	}

	public int jdbc_getColumnCount(String c, String m, long hStmt) throws SQLException {
		return callInt(c, m, "jdbc_getColumnCount", hStmt);
	}

	/** {unused, name, SQL type code as text, Short length, scale, nullable, searchable} */
	public Object[] job_getColumnInfo(String c, String m, long hStmt, short column) throws SQLException {
		// The column number is the single extra argument. The answer carries four integers and
		// then two byte values.
		request(c, m, "job_getColumnInfo", hStmt, column);
		Object[] info = new Object[7];
		// Slots 3 to 6 receive length, scale, nullable and searchable in that order, each one cut
		// to a short. Slot 0 is left null. For example, a length of 40 becomes Short 40 in
		// info[3].
		for (int i = 3; i < 7; i++)
			info[i] = Short.valueOf((short) cl.readInt());
		// The name and the type code arrive as two byte values, with both lengths first and then
		// both bodies.
		byte[][] v = cl.values(2);
		info[1] = Client.text(v[0]);
		info[2] = Client.text(v[1]);
		return info;
	}

	public String Jsql_col_attribute_string(String c, String m, long hStmt, int column, short code)
			throws SQLException {
		// The column and the attribute code go out as two 4-byte arguments after the handle.
		return callText(c, m, "Jsql_col_attribute_string", hStmt, column, code);
	}

	public long Jsql_col_attribute_int(String c, String m, long hStmt, int column, short code)
			throws SQLException {
		return callInt(c, m, "Jsql_col_attribute_int", hStmt, column, code);
	}

	public int jdbc_nextX(String c, String m, long hStmt) throws SQLException {
		return callInt(c, m, "jdbc_nextX", hStmt);
	}

	public int jdbc_wasNull(String c, String m, long hStmt) throws SQLException {
		return callInt(c, m, "jdbc_wasNull", hStmt);
	}

	public int sql_ExtendedFetch(String c, String m, long hStmt, short type, long count) throws SQLException {
		// type and count are sent in that order after the handle, and the server's integer answer
		// is returned unchanged.
		return callInt(c, m, "sql_ExtendedFetch", hStmt, type, count);
	}

	public long sql_MoveLast(String c, String m, long hStmt) throws SQLException {
		return callInt(c, m, "sql_MoveLast", hStmt);
	}

	public int sql_SetPos(String c, String m, long hStmt, long row, short op) throws SQLException {
		// row goes before op. Because of the 4-byte encoding, a row number above the int range
		// does not fit.
		return callInt(c, m, "sql_SetPos", hStmt, row, op);
	}

	public void jdbc_closeResultSetX(String c, String m, long hStmt) throws SQLException {
		request(c, m, "jdbc_closeResultSetX", hStmt);
	}

	public void jdbc_closeStatement(String c, String m, long hStmt) throws SQLException {
		request(c, m, "jdbc_closeStatement", hStmt);
	}

	public String Jsql_get_cursor_name(String c, String m, long hStmt) throws SQLException {
		return callText(c, m, "Jsql_get_cursor_name", hStmt);
	}

	/** Asks for the table list in the SQLTables shape; it becomes the statement's result. */
	public void Jsql_tables(String c, String m, long hStmt, String catalog, String schema, String table,
			String types) throws SQLException {
		// No integer arguments are pushed. The four strings follow the handle through writeString
		// rather than as a trailing byte array.
		start(c, m, "Jsql_tables", hStmt);
		cl.packet.writeString(catalog);
		cl.packet.writeString(schema);
		cl.packet.writeString(table);
		cl.packet.writeString(types);
		// After this succeeds, the table list is the statement's current result, ready to be read
		// like any query result.
		cl.call();
	}

	public String jdbc_getDatabaseProductName(String c, String m, long jobHandle) throws SQLException {
		return callText(c, m, "jdbc_getDatabaseProductName", jobHandle);
	}

	public String jdbc_getWarnings(String c, String m, long jobHandle) throws SQLException {
		return callText(c, m, "jdbc_getWarnings", jobHandle);
	}

	public void jdbc_clearWarnings(String c, String m, long jobHandle) throws SQLException {
		request(c, m, "jdbc_clearWarnings", jobHandle);
	}

	public String jdbc_getStatusCode(String c, String m, long jobHandle) throws SQLException {
		return callText(c, m, "jdbc_getStatusCode", jobHandle);
	}

	public void jdbc_close(String c, String m, long jobHandle) throws SQLException {
		request(c, m, "jdbc_close", jobHandle);
	}

	// Parameters travel in one go (job_pset_one_go); these single-parameter calls are not served.
	public void jdbc_setParam(String c, String m, long hStmt, short index, String value, short type, short pType) throws SQLException { throw new SQLFeatureNotSupportedException(m); }
	/**
	 * This throws without contacting the server and uses the calling method's name m as its
	 * message, as jdbc_setParam above does.
	 */
	public void jdbc_setDouble(String c, String m, long hStmt, short index, String value) throws SQLException { throw new SQLFeatureNotSupportedException(m); }
	public void jdbc_setString(String c, String m, long hStmt, short index, String value) throws SQLException { throw new SQLFeatureNotSupportedException(m); }
}
