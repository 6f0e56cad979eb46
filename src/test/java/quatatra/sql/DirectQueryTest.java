/*
 * Reads values directly at fetch size 0. The first test fills a 40-row table with
 * StreamedQueryTest.fill and checks every getter on each row. The second stores text values of
 * several lengths, checks that each comes back whole and not as NULL, and checks which fetch sizes
 * are refused and where.
 */
package quatatra.sql;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import static org.junit.jupiter.api.Assertions.*;

/** Direct reads: at fetch size 0 each value comes from the server with getDataXLOK. */
class DirectQueryTest {
	@Test
	void directQueryReadsEveryRowAsStored() throws Exception {
		try (Connection conn = StandIn.connect("direct"); Statement stmt = conn.createStatement()) {
			StreamedQueryTest.fill(conn, 40);
			stmt.setFetchSize(0);
			ResultSet rs = stmt.executeQuery("SELECT * FROM t ORDER BY i");
			for (int k = 1; k <= 40; k++) {
				assertTrue(rs.next());
				// Odd rows are read by column name and even rows by index, so both lookup paths
				// run.
				StreamedQueryTest.check(rs, k, k % 2 == 1);
			}
			assertFalse(rs.next());
		}
	}

	@Test
	void longValuesComeWholeInChunksAndOnlyFetchSizesZeroAndMinusOneRead() throws Exception {
		try (Connection conn = StandIn.connect("chunks"); Statement stmt = conn.createStatement()) {
			StandIn.run(conn, "CREATE TABLE big (id INTEGER, v VARCHAR(20000))");
			// The lengths are 0, 5000, 26 × 384 + 16 = 10000, 3999, 8000 and 8001 characters, so
			// an empty value and long values of several sizes are each read.
			String[] values = { "", "0123456789".repeat(500), "abcdefghijklmnopqrstuvwxyz".repeat(384) + "0123456789abcdef",
					"z".repeat(3999), "y".repeat(8000), "x".repeat(8000) + "E" };
			for (int k = 0; k < values.length; k++)
				stmt.executeUpdate("INSERT INTO big VALUES (" + k + ", '" + values[k] + "')");
			stmt.setFetchSize(0);
			ResultSet rs = stmt.executeQuery("SELECT v FROM big ORDER BY id");
			for (String v : values) {
				assertTrue(rs.next());
				assertEquals(v, rs.getString("V"));
				// An empty string must not be reported as NULL.
				assertFalse(rs.wasNull());
			}
			stmt.setFetchSize(10);
			// Fetch size 10 is accepted by setFetchSize and refused only when the query runs.
			SQLException refused = assertThrows(SQLException.class, () -> stmt.executeQuery("SELECT v FROM big"));
			assertTrue(refused.getMessage().contains("fetchSize must be 0 or -1"), refused.getMessage());
			assertThrows(SQLException.class, () -> stmt.setFetchSize(-1));
		}
	}
}
