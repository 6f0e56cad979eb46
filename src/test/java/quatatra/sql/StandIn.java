package quatatra.sql;

import bridge.BridgeServer;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/** Starts the stand-in server once for all tests and connects to it through DriverManager. */
class StandIn {
	static ServerSocket server;

	static synchronized String url(String dsnAndOptions) throws Exception {
		if (server == null)
			server = BridgeServer.start(0, false);
		return "jdbc:quatatra:localhost:" + server.getLocalPort() + ":" + dsnAndOptions;
	}

	static Connection connect(String dsnAndOptions) throws Exception {
		return DriverManager.getConnection(url(dsnAndOptions), "sa", "");
	}

	/** Runs each statement on conn. */
	static void run(Connection conn, String... sql) throws SQLException {
		try (java.sql.Statement stmt = conn.createStatement()) {
			for (String s : sql)
				stmt.executeUpdate(s);
		}
	}
}
