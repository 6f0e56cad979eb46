package quatatra.sql;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import static org.junit.jupiter.api.Assertions.*;

/** The connection's warnings and last SQLSTATE, and the statement's cursor name, from the server. */
class WarningsTest {
	@Test
	void warningsCursorNamesAndStatusCode() throws Exception {
		try (Connection conn = StandIn.connect("warnings"); Statement stmt = conn.createStatement();
				Statement other = conn.createStatement()) {
			StandIn.run(conn, "CREATE TABLE long (v VARCHAR(10000))",
					"INSERT INTO long VALUES ('" + "w".repeat(10_000) + "')");
			stmt.setFetchSize(0);
			ResultSet rs = stmt.executeQuery("SELECT v FROM long");
			assertNull(rs.getWarnings());
			assertTrue(rs.next());
			// The server records [01004] whenever a getData call returns fewer bytes than remain,
			// as reading this 10,000-byte value in pieces does.
			assertEquals(10_000, rs.getString(1).length());
			SQLWarning warning = rs.getWarnings();
			assertNotNull(warning);
			assertTrue(warning.getMessage().contains("01004") && warning.getMessage().contains("String data, right truncated"),
					warning.getMessage());
			rs.clearWarnings();
			assertNull(rs.getWarnings());

			String name = rs.getCursorName();
			assertFalse(name.isEmpty());
			// The server names a cursor SQL_CUR plus its statement handle, so stmt keeps its name
			// and other differs.
			assertEquals(name, stmt.executeQuery("SELECT v FROM long").getCursorName());
			assertNotEquals(name, other.executeQuery("SELECT v FROM long").getCursorName());

			SQLException e = assertThrows(SQLException.class, () -> stmt.executeQuery("SELECT * FROM no_such_table"));
			jobResultSet jrs = (jobResultSet) rs;
			// The server's error reply stores the failed query's SQLSTATE, which
			// jdbc_getStatusCode then returns.
			assertEquals(e.getSQLState(), jrs.rpc.jdbc_getStatusCode("", "", jrs.rpc.cl.jobHandle));
		}
	}
}
