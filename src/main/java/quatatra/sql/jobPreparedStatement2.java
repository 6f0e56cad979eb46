/*
 * Prepares SQL on the server during construction, then stages parameters and runs them through a
 * BPS bound to this statement. The typed setters funnel into set, setNull, setTimestamp or
 * setBytes, which hand bps.setParam an index, a SQL type code and the bytes to send. executeUpdate
 * and executeQuery delegate to bps, and executeQuery then wraps the statement's current result
 * through the inherited newResult. Batching collects parameter sets in bps and clears them after
 * each executeBatch, while close and setFetchSize come from jobStatement.
 */
package quatatra.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * A prepared statement. Its setters stage each value in a BPS, as text in UTF-8 but for bytes and
 * timestamps, under its SQL type; each parameter set goes to the server in one go before it runs.
 */
public class jobPreparedStatement2 extends jobStatement implements PreparedStatement {
	/**
	 * Created once per statement; holds the staged parameters and batch, and its packet also
	 * encodes the SQL type of null parameters.
	 */
	BPS bps;

	jobPreparedStatement2(jobConnection conn, String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		// The prepare call runs inside the super call, so the server handle it returns becomes
		// hStmt before any field here is set; if it throws, no statement is built.
		super(conn, resultSetType, resultSetConcurrency, conn.rpc.Jsql_prepare("PreparedStatement",
				"prepareStatement", conn.rpc.cl.jobHandle, resultSetType, resultSetConcurrency, sql));
		// Set after super, so the RPCs issued through inherited methods such as close name
		// PreparedStatement rather than Statement.
		className = "PreparedStatement";
		// Built after super returns, so the statement BPS receives already carries its handle.
		bps = new BPS(this);
	}

	public int executeUpdate() throws SQLException {
		// Returns the count BPS reports, unchanged.
		return bps.executeUpdate(1);
	}

	public ResultSet executeQuery() throws SQLException {
		bps.executeQuery(1);
		// Replaces the inherited result field, so getResultSet returns this set afterwards.
		return newResult();
	}

	public void addBatch() {
		bps.addBatch();
	}

	public void clearBatch() {
		bps.resetBatch();
	}

	public int[] executeBatch() throws SQLException {
		try {
			return bps.executeBatch();
		} finally {
			// Runs even when sending fails, so a failed batch is not sent again by a later
			// executeBatch.
			bps.resetBatch();
		}
	}

	/** Stages x as text, or NULL. */
	void set(int index, int type, Object x) {
		// setInt(2, 42) reaches here as an Integer and stages the two UTF-8 bytes of "42" under
		// INTEGER; a null value is staged with the type the caller chose.
		if (x == null)
			setNull(index, type);
		else
			bps.setParam(index, type, x.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Each call fills a fresh four-byte buffer with sqlType, so no two null parameters share an
	 * array.
	 */
	public void setNull(int index, int sqlType) {
		// type 0 marks a null parameter; its SQL type travels as data
		bps.setParam(index, 0, bps.packet.write4Bytes(sqlType, 0, new byte[4]));
	}

	public void setInt(int index, int x) { set(index, Types.INTEGER, x); }
	public void setLong(int index, long x) { set(index, Types.BIGINT, x); }
	public void setShort(int index, short x) { set(index, Types.SMALLINT, x); }
	public void setDouble(int index, double x) { set(index, Types.DOUBLE, x); }
	public void setFloat(int index, float x) { set(index, Types.REAL, x); }
	/**
	 * BigDecimal text is its toString form, which may use exponent notation, for example 1E+3.
	 */
	public void setBigDecimal(int index, BigDecimal x) { set(index, Types.DECIMAL, x); }
	public void setString(int index, String x) { set(index, Types.VARCHAR, x); }
	/**
	 * Booleans go as the text 1 or 0 under BIT rather than as true or false.
	 */
	public void setBoolean(int index, boolean x) { set(index, Types.BIT, x ? "1" : "0"); }
	/**
	 * Dates and times go as their toString text, yyyy-mm-dd and hh:mm:ss.
	 */
	public void setDate(int index, Date x) { set(index, Types.DATE, x); }
	public void setTime(int index, Time x) { set(index, Types.TIME, x); }

	/**
	 * Unlike the text setters, the value is encoded by bps.setTimestamp.
	 */
	public void setTimestamp(int index, Timestamp x) {
		if (x == null)
			setNull(index, Types.TIMESTAMP);
		else
			bps.setParam(index, Types.TIMESTAMP, bps.setTimestamp(x));
	}

	/**
	 * The array goes to setParam as given, not as text.
	 */
	public void setBytes(int index, byte[] x) {
		if (x == null)
			setNull(index, Types.VARBINARY);
		else
			bps.setParam(index, Types.VARBINARY, x);
	}

	/** Stages x by its class as the matching setter does; other objects go as their text. */
	public void setObject(int index, Object x) {
		// Timestamp, byte[] and Boolean are tested first so they reach their own encodings;
		// Timestamp extends java.util.Date, so it would not match java.sql.Date anyway. Null
		// matches no test and reaches set with Types.NULL, becoming setNull(index, Types.NULL); a
		// Character such as 'x' falls through to VARCHAR text.
		if (x instanceof Timestamp)
			setTimestamp(index, (Timestamp) x);
		else if (x instanceof byte[])
			setBytes(index, (byte[]) x);
		else if (x instanceof Boolean)
			setBoolean(index, (Boolean) x);
		else
			set(index, x == null ? Types.NULL : x instanceof Integer ? Types.INTEGER : x instanceof Long
					? Types.BIGINT : x instanceof Short ? Types.SMALLINT : x instanceof Double ? Types.DOUBLE
					: x instanceof Float ? Types.REAL : x instanceof BigDecimal ? Types.DECIMAL
					: x instanceof Date ? Types.DATE : x instanceof Time ? Types.TIME : Types.VARCHAR, x);
	}

	// Not supported.
	public void setByte(int a, byte b) throws SQLException { throw new SQLFeatureNotSupportedException("setByte"); }
	/**
	 * Every method in this list throws at once without touching bps or the server; this class runs
	 * its prepared SQL only through executeQuery, executeUpdate and executeBatch.
	 */
	public void setAsciiStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	public void setUnicodeStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("setUnicodeStream"); }
	public void setBinaryStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	public void clearParameters() throws SQLException { throw new SQLFeatureNotSupportedException("clearParameters"); }
	public void setObject(int a, Object b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("setObject"); }
	/**
	 * Callers that do not know whether the SQL returns rows must choose executeQuery or
	 * executeUpdate themselves.
	 */
	public boolean execute() throws SQLException { throw new SQLFeatureNotSupportedException("execute"); }
	public void setCharacterStream(int a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	public void setRef(int a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException("setRef"); }
	public void setBlob(int a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	public void setClob(int a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	public void setArray(int a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException("setArray"); }
	public ResultSetMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException("getMetaData"); }
	public void setDate(int a, Date b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException("setDate"); }
	public void setTime(int a, Time b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException("setTime"); }
	public void setTimestamp(int a, Timestamp b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException("setTimestamp"); }
	public void setNull(int a, int b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("setNull"); }
	public void setURL(int a, URL b) throws SQLException { throw new SQLFeatureNotSupportedException("setURL"); }
	public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException("getParameterMetaData"); }
	public void setRowId(int a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException("setRowId"); }
	public void setNString(int a, String b) throws SQLException { throw new SQLFeatureNotSupportedException("setNString"); }
	public void setNCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
	public void setNClob(int a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
	public void setClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	public void setBlob(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	public void setNClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
	public void setSQLXML(int a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException("setSQLXML"); }
	public void setObject(int a, Object b, int c, int d) throws SQLException { throw new SQLFeatureNotSupportedException("setObject"); }
	public void setAsciiStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	public void setBinaryStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	public void setCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	public void setAsciiStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	public void setBinaryStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	public void setCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	public void setNCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
	public void setClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	public void setBlob(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	public void setNClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
}
