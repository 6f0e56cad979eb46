/*
 * Drives prepared statements. The first test inserts one row per call using every kind of setter,
 * including setNull and setObject, then runs a query with parameters, once streamed and once at
 * fetch size 0. Other tests put NULL parameters in each position and run batches that are
 * executed, cleared and executed empty. They also cover a parameter set that ends up holding more
 * staged values than an earlier one, and batches that end in a failed set or contain a query. Each
 * check reads the rows back with a new query, so it compares values as the server stored them.
 */
package quatatra.sql;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import static org.junit.jupiter.api.Assertions.*;

/** Prepared statements: each parameter set goes in one go (job_pset_one_go) before Jsql_execute. */
class PreparedTest {
	/**
	 * There are thirteen columns: integer, floating, decimal, text, boolean, date and time, and
	 * binary types, plus a text column that is filled by setObject or setNull.
	 */
	static final String CREATE = "CREATE TABLE p (i INTEGER PRIMARY KEY, l BIGINT, s SMALLINT, d DOUBLE, f REAL,"
			+ " n DECIMAL(12,3), v VARCHAR(40), b BOOLEAN, dt DATE, tm TIME, ts TIMESTAMP, bin VARBINARY(8), o VARCHAR(20))";

	@Test
	void preparedInsertStoresEachValueAndQueriesMatchTheirParameters() throws Exception {
		try (Connection conn = StandIn.connect("prepared")) {
			StandIn.run(conn, CREATE);
			PreparedStatement insert = conn.prepareStatement("INSERT INTO p VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			for (int k = 1; k <= 3; k++) {
				insert.setInt(1, k);
				// 5,000,000,000 is outside int range, so a value truncated to 32 bits would not
				// read back equal.
				insert.setLong(2, 5_000_000_000L * k);
				insert.setShort(3, (short) (k * 3));
				// k / 8.0 and k × 1.5 are exact in binary for k from 1 to 3, so the equality
				// checks below need no tolerance.
				insert.setDouble(4, k / 8.0);
				insert.setFloat(5, k * 1.5f);
				insert.setBigDecimal(6, new BigDecimal(k + ".375"));
				insert.setString(7, "value " + k);
				insert.setBoolean(8, k != 2);
				insert.setDate(9, Date.valueOf("2023-0" + k + "-15"));
				insert.setTime(10, Time.valueOf("1" + k + ":30:45"));
				// Each timestamp carries half a second, so fractional seconds must survive the
				// round trip.
				insert.setTimestamp(11, Timestamp.valueOf("2023-0" + k + "-15 1" + k + ":30:45.5"));
				insert.setBytes(12, new byte[] { (byte) k, -1, 0, 7 });
				if (k == 2)
					insert.setNull(13, Types.VARCHAR);
				else
					insert.setObject(13, k);
				assertEquals(1, insert.executeUpdate());
			}
			try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM p ORDER BY i")) {
				for (int k = 1; k <= 3; k++) {
					assertTrue(rs.next());
					assertEquals(k, rs.getInt(1));
					assertEquals(5_000_000_000L * k, rs.getLong(2));
					assertEquals(k * 3, rs.getShort(3));
					assertEquals(k / 8.0, rs.getDouble(4));
					assertEquals(k * 1.5f, rs.getFloat(5));
					assertEquals(new BigDecimal(k + ".375"), rs.getBigDecimal(6));
					assertEquals("value " + k, rs.getString(7));
					assertEquals(k != 2, rs.getBoolean(8));
					assertEquals(Date.valueOf("2023-0" + k + "-15"), rs.getDate(9));
					assertEquals(Time.valueOf("1" + k + ":30:45"), rs.getTime(10));
					// The timestamp is compared as text, where the half second reads back as
					// ".500".
					assertEquals("2023-0" + k + "-15 1" + k + ":30:45.500", rs.getString(11));
					assertArrayEquals(new byte[] { (byte) k, -1, 0, 7 }, rs.getBytes(12));
					// The Integer sent through setObject reads back as its decimal string, and row
					// 2 reads back as NULL.
					assertEquals(k == 2 ? null : "" + k, rs.getString(13));
				}
			}
			PreparedStatement select = conn.prepareStatement("SELECT i, v FROM p WHERE i >= ? AND v <> ? ORDER BY i");
			// The same prepared query runs first with the fetch size left as it was (streamed) and
			// then at 0 (direct).
			for (int fetchSize : new int[] { -1, 0 }) {
				if (fetchSize == 0)
					select.setFetchSize(0);
				select.setInt(1, 2);
				// With i >= 2 and v <> 'value 3', only row 2 matches.
				select.setString(2, "value 3");
				ResultSet rs = select.executeQuery();
				assertTrue(rs.next());
				assertEquals(2, rs.getInt(1));
				assertEquals("value 2", rs.getString(2));
				assertFalse(rs.next());
			}
		}
	}

	@Test
	void aNullParameterMayStandAnywhere() throws Exception {
		// b2 fills the first frame of its request exactly: the request ends with a frame with no bytes
		String b2 = "b2" + "-".repeat(4009);
		try (Connection conn = StandIn.connect("nulls")) {
			StandIn.run(conn, "CREATE TABLE q (a INTEGER, b VARCHAR(5000), c DATE)");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO q VALUES (?, ?, ?)");
			for (int k = 0; k < 3; k++) {
				// The NULL moves from parameter 1 to 2 to 3 as k goes 0, 1, 2, so each position
				// takes a NULL once.
				if (k == 0) insert.setNull(1, Types.INTEGER); else insert.setInt(1, k);
				if (k == 1) insert.setString(2, null); else insert.setString(2, k == 2 ? b2 : "b" + k);
				if (k == 2) insert.setDate(3, null); else insert.setDate(3, Date.valueOf("2020-01-0" + (k + 1)));
				insert.executeUpdate();
			}
			// NULLS FIRST puts row 1 (b is NULL) first, and 'b0' sorts before b2, which starts
			// with "b2-".
			ResultSet rs = conn.createStatement().executeQuery("SELECT a, b, c FROM q ORDER BY b NULLS FIRST, a");
			String[] rows = { "1 null 2020-01-02", "null b0 2020-01-01", "2 " + b2 + " null" };
			for (String row : rows) {
				assertTrue(rs.next());
				assertEquals(row, rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
			}
		}
	}

	@Test
	void batchesGrowAndRunEverySetThenEmpty() throws Exception {
		try (Connection conn = StandIn.connect("batch")) {
			StandIn.run(conn, "CREATE TABLE e (c1 INTEGER PRIMARY KEY, c2 INTEGER, c3 INTEGER, c4 INTEGER,"
					+ " c5 INTEGER, c6 INTEGER, c7 INTEGER, c8 VARCHAR(10))");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO e VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
			// All 25 sets of eight parameters are staged before a single executeBatch, so the
			// batch must hold every one of them.
			for (int k = 1; k <= 25; k++) {
				for (int i = 1; i <= 7; i++)
					insert.setInt(i, k * 100 + i);
				insert.setString(8, "s" + k);
				insert.addBatch();
			}
			int[] counts = insert.executeBatch();
			assertEquals(25, counts.length);
			for (int c : counts)
				assertEquals(1, c);
			// A batch that has just run is empty, so running it again returns no counts.
			assertEquals(0, insert.executeBatch().length);
			insert.setInt(1, 1);
			insert.addBatch();
			// clearBatch drops the set just added, so key 1 is not inserted again, which the
			// primary key would refuse.
			insert.clearBatch();
			assertEquals(0, insert.executeBatch().length);
			ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM e ORDER BY c1");
			for (int k = 1; k <= 25; k++) {
				assertTrue(rs.next());
				for (int i = 1; i <= 7; i++)
					assertEquals(k * 100 + i, rs.getInt(i));
				assertEquals("s" + k, rs.getString(8));
			}
			assertFalse(rs.next());

			// a value set again stages once more: set 1 then takes as many values as set 2 grew to
			PreparedStatement two = conn.prepareStatement("INSERT INTO e (c1, c8) VALUES (?, ?)");
			for (int k = 26; k <= 28; k++) {
				// For k = 26 parameter 1 is set once (only i = 6). For k = 27 and 28 it is set
				// seven times each. The batch holding 26 and 27 runs after k = 27, and 28 runs
				// alone through executeUpdate.
				for (int i = k == 26 ? 6 : 0; i < 7; i++)
					two.setInt(1, k);
				two.setString(2, "s" + k);
				if (k == 28)
					assertEquals(1, two.executeUpdate());
				else
					two.addBatch();
				if (k == 27)
					assertArrayEquals(new int[] { 1, 1 }, two.executeBatch());
			}
			rs = conn.createStatement().executeQuery("SELECT c8 FROM e WHERE c1 > 25 ORDER BY c1");
			for (int k = 26; k <= 28; k++) {
				assertTrue(rs.next());
				assertEquals("s" + k, rs.getString(1));
			}
		}
	}

	@Test
	void aFailedSetOrABatchedQueryEndsTheBatch() throws Exception {
		try (Connection conn = StandIn.connect("failed")) {
			StandIn.run(conn, "CREATE TABLE k (id INTEGER PRIMARY KEY)");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO k VALUES (?)");
			// Id 1 comes again as the third set, which the primary key refuses.
			for (int id : new int[] { 1, 2, 1, 3 }) {
				insert.setInt(1, id);
				insert.addBatch();
			}
			BatchUpdateException e = assertThrows(BatchUpdateException.class, insert::executeBatch);
			// The counts show two inserts, EXECUTE_FAILED for the duplicate, and 0 for id 3, which
			// did not run after the failure.
			assertArrayEquals(new int[] { 1, 1, Statement.EXECUTE_FAILED, 0 }, e.getUpdateCounts());

			PreparedStatement select = conn.prepareStatement("SELECT id FROM k WHERE id = ?");
			select.setInt(1, 1);
			select.addBatch();
			e = assertThrows(BatchUpdateException.class, select::executeBatch);
			// A SELECT in a batch is refused with this exact message.
			assertEquals("Batched statement should be an update statement", e.getMessage());
		}
	}
}
