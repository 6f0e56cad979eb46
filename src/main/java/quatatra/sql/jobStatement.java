/*
 * Wraps one server statement handle and forwards each operation to the Stub as an RPC naming
 * className, the JDBC method and hStmt. executeQuery runs SQL directly on the handle and then
 * builds a jobResultSet over this statement, kept in result for getResultSet; executeUpdate runs
 * SQL and then asks the server for the affected row count. close releases the handle and zeroes
 * hStmt, which later close calls test. jobPreparedStatement2 reuses these fields and methods with
 * its own className and a prepared handle.
 */
package quatatra.sql;

import quatatra.rpc.Stub;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;

/** A statement handle (hStmt) on the server; its query results are read by jobResultSet. */
public class jobStatement implements Statement {
	/**
	 * Taken from the connection in the constructor, so every statement of a connection shares one
	 * Stub.
	 */
	public Stub rpc;
	/**
	 * Zero means no open handle; close sets it after releasing the server statement.
	 */
	public long hStmt = 0;
	public jobConnection conn;
	/** -1 streams the rows through SBFM; setFetchSize(0) reads them one call at a time. */
	public int fetchSize = -1;
	public int columnCount = 0;
	public int resultSetType;
	public int resultSetConcurrency;
	/**
	 * Null until the first query; each newResult replaces it.
	 */
	public jobResultSet result = null;
	/**
	 * Sent as the first argument of every RPC here; jobPreparedStatement2 overwrites it with
	 * PreparedStatement.
	 */
	String className = "Statement";

	/**
	 * The handle arrives already allocated; this constructor makes no RPC.
	 */
	jobStatement(jobConnection conn, int resultSetType, int resultSetConcurrency, long hStmt) {
		this.conn = conn;
		this.rpc = conn.rpc;
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		this.hStmt = hStmt;
	}

	/** The result set over the statement's current result. */
	jobResultSet newResult() throws SQLException {
		// Built from the shared Stub and this statement after the query has already run on the
		// handle.
		result = new jobResultSet(rpc, this);
		return result;
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		rpc.Jsql_exec_direct(className, "executeQuery", hStmt, sql);
		return newResult();
	}

	public int executeUpdate(String sql) throws SQLException {
		rpc.Jsql_exec_direct(className, "executeUpdate", hStmt, sql);
		// The long row count is narrowed to int, so 2147483648 rows would come back as
		// -2147483648.
		return (int) rpc.Jsql_row_count(className, "executeUpdate", hStmt);
	}

	public void setFetchSize(int rows) throws SQLException {
		// Zero is accepted and negatives rejected, so once changed the -1 default cannot be
		// restored through this method; the exception carries no SQLSTATE.
		if (rows < 0)
			throw new SQLException("Attempt to set FetchSize value to invalid value: " + rows);
		fetchSize = rows;
	}

	/**
	 * Returns null before any query and keeps returning the last result set after close.
	 */
	public ResultSet getResultSet() {
		return result;
	}

	public void close() throws SQLException {
		// Makes repeated close calls no-ops; hStmt is zeroed only after the RPC returns, so a
		// close that throws leaves the handle set for a retry.
		if (hStmt == 0)
			return;
		rpc.jdbc_closeStatement(className, "close", hStmt);
		hStmt = 0;
	}

	// Not supported.
	public int getMaxFieldSize() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxFieldSize"); }
	public void setMaxFieldSize(int a) throws SQLException { throw new SQLFeatureNotSupportedException("setMaxFieldSize"); }
	public int getMaxRows() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxRows"); }
	public void setMaxRows(int a) throws SQLException { throw new SQLFeatureNotSupportedException("setMaxRows"); }
	public void setEscapeProcessing(boolean a) throws SQLException { throw new SQLFeatureNotSupportedException("setEscapeProcessing"); }
	public int getQueryTimeout() throws SQLException { throw new SQLFeatureNotSupportedException("getQueryTimeout"); }
	public void setQueryTimeout(int a) throws SQLException { throw new SQLFeatureNotSupportedException("setQueryTimeout"); }
	public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException("cancel"); }
	public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException("getWarnings"); }
	public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException("clearWarnings"); }
	public void setCursorName(String a) throws SQLException { throw new SQLFeatureNotSupportedException("setCursorName"); }
	public boolean execute(String a) throws SQLException { throw new SQLFeatureNotSupportedException("execute"); }
	public int getUpdateCount() throws SQLException { throw new SQLFeatureNotSupportedException("getUpdateCount"); }
	public boolean getMoreResults() throws SQLException { throw new SQLFeatureNotSupportedException("getMoreResults"); }
	public void setFetchDirection(int a) throws SQLException { throw new SQLFeatureNotSupportedException("setFetchDirection"); }
	public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException("getFetchDirection"); }
	public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException("getFetchSize"); }
	public int getResultSetConcurrency() throws SQLException { throw new SQLFeatureNotSupportedException("getResultSetConcurrency"); }
	public int getResultSetType() throws SQLException { throw new SQLFeatureNotSupportedException("getResultSetType"); }
	public void addBatch(String a) throws SQLException { throw new SQLFeatureNotSupportedException("addBatch"); }
	public void clearBatch() throws SQLException { throw new SQLFeatureNotSupportedException("clearBatch"); }
	/**
	 * jobPreparedStatement2 overrides clearBatch and executeBatch with versions backed by its BPS;
	 * a plain statement cannot batch.
	 */
	public int[] executeBatch() throws SQLException { throw new SQLFeatureNotSupportedException("executeBatch"); }
	public Connection getConnection() throws SQLException { throw new SQLFeatureNotSupportedException("getConnection"); }
	public boolean getMoreResults(int a) throws SQLException { throw new SQLFeatureNotSupportedException("getMoreResults"); }
	public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException("getGeneratedKeys"); }
	public int executeUpdate(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException("executeUpdate"); }
	public int executeUpdate(String a, int[] b) throws SQLException { throw new SQLFeatureNotSupportedException("executeUpdate"); }
	public int executeUpdate(String a, String[] b) throws SQLException { throw new SQLFeatureNotSupportedException("executeUpdate"); }
	public boolean execute(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException("execute"); }
	public boolean execute(String a, int[] b) throws SQLException { throw new SQLFeatureNotSupportedException("execute"); }
	public boolean execute(String a, String[] b) throws SQLException { throw new SQLFeatureNotSupportedException("execute"); }
	public int getResultSetHoldability() throws SQLException { throw new SQLFeatureNotSupportedException("getResultSetHoldability"); }
	public boolean isClosed() throws SQLException { throw new SQLFeatureNotSupportedException("isClosed"); }
	public void setPoolable(boolean a) throws SQLException { throw new SQLFeatureNotSupportedException("setPoolable"); }
	public boolean isPoolable() throws SQLException { throw new SQLFeatureNotSupportedException("isPoolable"); }
	public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException("closeOnCompletion"); }
	public boolean isCloseOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException("isCloseOnCompletion"); }
	public <T> T unwrap(Class<T> a) throws SQLException { throw new SQLFeatureNotSupportedException("unwrap"); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw new SQLFeatureNotSupportedException("isWrapperFor"); }
}
