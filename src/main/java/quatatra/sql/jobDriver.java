/*
 * Registers one instance with DriverManager when the class is initialised, then turns each
 * accepted URL into a live connection. connect opens a TCP socket to the URL's host and port and
 * layers objects over it in order: a Packet over the socket's buffered input and raw output, a
 * Client over the Packet, and a Stub over the Client for the new jobConnection. Options after the
 * dsn are applied to those objects before the Client logs in with the dsn, user and password.
 */
package quatatra.sql;

import quatatra.rpc.Client;
import quatatra.rpc.Packet;
import quatatra.rpc.Stub;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver. URL: jdbc:quatatra:&lt;host&gt;:&lt;port&gt;:&lt;dsn&gt;, then options as :name=value
 * (mb=&lt;float&gt; the most memory one value may take, unicode=1, trace=1); user and password
 * as connection properties.
 */
public class jobDriver implements Driver {
	public static String errorPrefix = "[quatatra] ";
	static final String URL_PREFIX = "jdbc:quatatra:";

	static {
		try {
			DriverManager.registerDriver(new jobDriver());
		} catch (SQLException e) {
			// A failed registration fails class initialisation, so loading the driver reports the
			// error instead of leaving the driver unregistered.
			throw new ExceptionInInitializerError(e);
		}
	}

	/** A new SQLException with the message, keeping x's SQLSTATE and chaining x to it. */
	public static SQLException extendChain(SQLException x, String message) {
		SQLException e = new SQLException(message, x.getSQLState(), x);
		// Chaining x as the next exception as well as the cause lets code that walks
		// getNextException reach it too.
		e.setNextException(x);
		return e;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		// For jdbc:quatatra:db1:5000:sales:mb=2.5 this yields db1, 5000, sales and mb=2.5; since
		// every colon splits, no host or option value may contain one.
		String[] part = url.substring(URL_PREFIX.length()).split(":");
		if (part.length < 3)
			throw new SQLException(errorPrefix + "the URL must be " + URL_PREFIX + "<host>:<port>:<dsn>", "08001");
		try {
			Socket s = new Socket(part[0], Integer.parseInt(part[1]));
			Packet packet = new Packet(new DataInputStream(new BufferedInputStream(s.getInputStream())),
					new DataOutputStream(s.getOutputStream()), s);
			Client cl = new Client(packet);
			jobConnection conn = new jobConnection(new Stub(cl));
			for (int i = 3; i < part.length; i++) {
				// Limit 2 keeps any later '=' inside the value; a bare name gets an empty value,
				// which makes mb or unicode throw NumberFormatException and leaves trace off;
				// unknown names are ignored.
				String[] option = part[i].split("=", 2);
				String value = option.length > 1 ? option[1] : "";
				// mb=2.5 gives 2.5 * 1048576 = 2621440 bytes, truncated to int; trace also sets
				// the static jobTrace.TRACING, so it reaches beyond this connection.
				if (option[0].equals("mb"))
					packet.maxMemory = (int) (Float.parseFloat(value) * 1024 * 1024);
				else if (option[0].equals("unicode"))
					conn.unicodeFlag = cl.unicodeFlag = Short.parseShort(value);
				else if (option[0].equals("trace"))
					jobTrace.TRACING = cl.TRACING = value.equals("1");
			}
			// Missing user or password properties are sent as empty strings.
			cl.connect(part[2], info.getProperty("user", ""), info.getProperty("password", ""));
			return conn;
		} catch (IOException | NumberFormatException e) {
			// A bad port number or an unparsable option ends up here alongside socket failures,
			// all reported with SQLSTATE 08001.
			throw new SQLException(errorPrefix + "cannot connect to " + url + ": " + e.getMessage(), "08001", e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}
}
