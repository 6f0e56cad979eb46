/*
 * Implements java.sql.Connection on top of a logged-in Stub. createStatement asks the server for a
 * statement handle and wraps it in a jobStatement. prepareStatement passes the SQL to a
 * jobPreparedStatement2, and getMetaData hands out one jobDatabaseMetaData created on first use.
 * close sends jdbc_close for the connection handle and closes the socket even if that call fails;
 * a second close does nothing. Most other Connection methods throw
 * SQLFeatureNotSupportedException, and both client-info setters throw SQLClientInfoException.
 */
package quatatra.sql;

import quatatra.rpc.Stub;

import java.io.IOException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/** A connection logged in to the bridge server; its statements share its Stub. */
public class jobConnection implements Connection {
	/**
	 * Shared by every statement and by the metadata object. Its Client holds jobHandle, the handle
	 * the login returned, which every connection-level call passes.
	 */
	Stub rpc;
	/** 0, or nonzero when the URL asks for Unicode (:unicode=1). */
	public short unicodeFlag = 0;
	/** The data source's product name, asked for once by the first result set. */
	public String dbProductName = null;
	/**
	 * Stays null until getMetaData first runs, and after that holds the only instance.
	 */
	jobDatabaseMetaData dbmd = null;
	/**
	 * Set at the start of close, before the server call. Because of that, a second close returns
	 * at once even when the first jdbc_close threw.
	 */
	boolean closed = false;

	jobConnection(Stub rpc) {
		this.rpc = rpc;
	}

	/**
	 * The metadata object is created on the first call and reused afterwards, so all callers get
	 * the same one.
	 */
	public DatabaseMetaData getMetaData() throws SQLException {
		if (dbmd == null)
			dbmd = new jobDatabaseMetaData(this);
		return dbmd;
	}

	public Statement createStatement() throws SQLException {
		// With no arguments, a statement is forward-only and read-only.
		return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		// The server call runs first. The jobStatement constructor only runs once a handle has
		// come back, and that handle is an int widened to long.
		return new jobStatement(this, resultSetType, resultSetConcurrency, rpc.jdbc_createStatement(
				"Connection", "createStatement", rpc.cl.jobHandle, resultSetType, resultSetConcurrency));
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * No server call is made in this method itself. The SQL, type and concurrency are all handed
	 * to the jobPreparedStatement2 constructor.
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		return new jobPreparedStatement2(this, sql, resultSetType, resultSetConcurrency);
	}

	public void close() throws SQLException {
		if (closed)
			return;
		closed = true;
		try {
			// Uses the login handle from the client. If this throws, the socket is still closed in
			// finally, and the SQLException then propagates.
			rpc.jdbc_close("Connection", "close", rpc.cl.jobHandle);
		} finally {
			try {
				// An IOException from closing the socket is dropped, so only the server's error
				// can reach the caller.
				rpc.cl.packet.socket.close();
			} catch (IOException e) {
				// the socket is gone already
			}
		}
	}

	// Not supported.
	public CallableStatement prepareCall(String a) throws SQLException { throw new SQLFeatureNotSupportedException("prepareCall"); }
	public String nativeSQL(String a) throws SQLException { throw new SQLFeatureNotSupportedException("nativeSQL"); }
	/**
	 * Autocommit, commit, rollback and isolation all throw, so the driver makes no transaction
	 * calls to the server.
	 */
	public void setAutoCommit(boolean a) throws SQLException { throw new SQLFeatureNotSupportedException("setAutoCommit"); }
	public boolean getAutoCommit() throws SQLException { throw new SQLFeatureNotSupportedException("getAutoCommit"); }
	public void commit() throws SQLException { throw new SQLFeatureNotSupportedException("commit"); }
	public void rollback() throws SQLException { throw new SQLFeatureNotSupportedException("rollback"); }
	/**
	 * The closed field is used only by close; isClosed does not read it.
	 */
	public boolean isClosed() throws SQLException { throw new SQLFeatureNotSupportedException("isClosed"); }
	public void setReadOnly(boolean a) throws SQLException { throw new SQLFeatureNotSupportedException("setReadOnly"); }
	public boolean isReadOnly() throws SQLException { throw new SQLFeatureNotSupportedException("isReadOnly"); }
	public void setCatalog(String a) throws SQLException { throw new SQLFeatureNotSupportedException("setCatalog"); }
	public String getCatalog() throws SQLException { throw new SQLFeatureNotSupportedException("getCatalog"); }
	public void setTransactionIsolation(int a) throws SQLException { throw new SQLFeatureNotSupportedException("setTransactionIsolation"); }
	public int getTransactionIsolation() throws SQLException { throw new SQLFeatureNotSupportedException("getTransactionIsolation"); }
	/**
	 * Warnings are not reported through this method, even though the Stub has jdbc_getWarnings and
	 * jdbc_clearWarnings.
	 */
	public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException("getWarnings"); }
	public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException("clearWarnings"); }
	public CallableStatement prepareCall(String a, int b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("prepareCall"); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException("getTypeMap"); }
	public void setTypeMap(Map<String, Class<?>> a) throws SQLException { throw new SQLFeatureNotSupportedException("setTypeMap"); }
	public void setHoldability(int a) throws SQLException { throw new SQLFeatureNotSupportedException("setHoldability"); }
	public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException("getHoldability"); }
	public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException("setSavepoint"); }
	public Savepoint setSavepoint(String a) throws SQLException { throw new SQLFeatureNotSupportedException("setSavepoint"); }
	public void rollback(Savepoint a) throws SQLException { throw new SQLFeatureNotSupportedException("rollback"); }
	public void releaseSavepoint(Savepoint a) throws SQLException { throw new SQLFeatureNotSupportedException("releaseSavepoint"); }
	/**
	 * The three-argument createStatement, which adds holdability, throws, while the two-argument
	 * form above works.
	 */
	public Statement createStatement(int a, int b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("createStatement"); }
	public PreparedStatement prepareStatement(String a, int b, int c, int d) throws SQLException { throw new SQLFeatureNotSupportedException("prepareStatement"); }
	public CallableStatement prepareCall(String a, int b, int c, int d) throws SQLException { throw new SQLFeatureNotSupportedException("prepareCall"); }
	/**
	 * The generated-key forms of prepareStatement throw. Only the one- and three-argument forms
	 * build a statement.
	 */
	public PreparedStatement prepareStatement(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException("prepareStatement"); }
	public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { throw new SQLFeatureNotSupportedException("prepareStatement"); }
	public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { throw new SQLFeatureNotSupportedException("prepareStatement"); }
	public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException("createClob"); }
	public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException("createBlob"); }
	public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException("createNClob"); }
	public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException("createSQLXML"); }
	/**
	 * isValid throws, so a pool cannot test this connection through JDBC.
	 */
	public boolean isValid(int a) throws SQLException { throw new SQLFeatureNotSupportedException("isValid"); }
	/**
	 * Both client-info setters throw SQLClientInfoException, the only checked exception Connection
	 * declares for them, instead of SQLFeatureNotSupportedException.
	 */
	public void setClientInfo(String a, String b) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo(Properties a) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public String getClientInfo(String a) throws SQLException { throw new SQLFeatureNotSupportedException("getClientInfo"); }
	public Properties getClientInfo() throws SQLException { throw new SQLFeatureNotSupportedException("getClientInfo"); }
	public Array createArrayOf(String a, Object[] b) throws SQLException { throw new SQLFeatureNotSupportedException("createArrayOf"); }
	public Struct createStruct(String a, Object[] b) throws SQLException { throw new SQLFeatureNotSupportedException("createStruct"); }
	public void setSchema(String a) throws SQLException { throw new SQLFeatureNotSupportedException("setSchema"); }
	public String getSchema() throws SQLException { throw new SQLFeatureNotSupportedException("getSchema"); }
	/**
	 * Abort and the network-timeout methods throw, so there is no driver-side way to bound a
	 * blocked socket read.
	 */
	public void abort(Executor a) throws SQLException { throw new SQLFeatureNotSupportedException("abort"); }
	public void setNetworkTimeout(Executor a, int b) throws SQLException { throw new SQLFeatureNotSupportedException("setNetworkTimeout"); }
	public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException("getNetworkTimeout"); }
	/**
	 * unwrap and isWrapperFor both throw, so code that wants jobConnection must cast the
	 * Connection directly.
	 */
	public <T> T unwrap(Class<T> a) throws SQLException { throw new SQLFeatureNotSupportedException("unwrap"); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw new SQLFeatureNotSupportedException("isWrapperFor"); }
}
