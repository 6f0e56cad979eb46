/*
 * Uses a scroll-sensitive, updatable result at fetch size 0. The first test updates a row with
 * every kind of updater, inserts through the insert row, sets a NULL, deletes a row, and refreshes
 * after a change made by another statement. Every change is checked by reading the row with a new
 * query, not through the updatable result. The second test checks that staged changes go only to
 * the row they were made on, and that cancelRowUpdates drops them before updateRow.
 */
package quatatra.sql;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import static org.junit.jupiter.api.Assertions.*;

/** Updatable result sets: values staged in a BPS, sent with job_ucs_one_go, applied by sql_SetPos. */
class UpdatableTest {
	/**
	 * updatable and row share this column list, so in both of them index 2 is s, 10 is bin, 11 is
	 * a and 12 is c.
	 */
	static final String COLUMNS = "id, s, i, l, d, n, b, dt, ts, bin, a, c";

	static ResultSet updatable(Connection conn) throws SQLException {
		Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
		stmt.setFetchSize(0);
		return stmt.executeQuery("SELECT " + COLUMNS + " FROM u ORDER BY id");
	}

	static void create(Connection conn, int rows) throws SQLException {
		StandIn.run(conn, "CREATE TABLE u (id INTEGER PRIMARY KEY, s VARCHAR(20), i INTEGER, l BIGINT, d DOUBLE,"
				+ " n DECIMAL(10,2), b BOOLEAN, dt DATE, ts TIMESTAMP, bin VARBINARY(10), a VARCHAR(20), c VARCHAR(20))");
		for (int k = 1; k <= rows; k++)
			StandIn.run(conn, "INSERT INTO u (id, s, i) VALUES (" + k + ", 's" + k + "', " + k + ")");
	}

	/** Row id as a new query reads it, streamed. */
	static ResultSet row(Connection conn, int id) throws SQLException {
		ResultSet rs = conn.createStatement().executeQuery("SELECT " + COLUMNS + " FROM u WHERE id = " + id);
		// Returns null when no row has this id, as after deleteRow.
		return rs.next() ? rs : null;
	}

	/** A stream whose first read gives only the bytes of a. */
	static InputStream inTwoReads(String a, String b) {
		// SequenceInputStream reads from one stream at a time, so a single read gives only a's
		// bytes and the driver has to read again to get the full length.
		return new SequenceInputStream(new ByteArrayInputStream(a.getBytes()), new ByteArrayInputStream(b.getBytes()));
	}

	static void updateAll(ResultSet rs, int k) throws SQLException {
		rs.updateString(2, "text" + k);
		rs.updateInt(3, 100 + k);
		rs.updateLong(4, 10_000_000_000L * k);
		rs.updateDouble(5, k + 0.5);
		rs.updateBigDecimal(6, new BigDecimal(k + ".25"));
		rs.updateBoolean(7, true);
		rs.updateDate(8, Date.valueOf("2024-05-0" + k));
		rs.updateTimestamp(9, Timestamp.valueOf("2024-05-06 07:08:0" + k));
		rs.updateBytes(10, new byte[] { 1, 2, (byte) k });
		// Both streams have six characters for a one-digit k: "asc" + "ii" + k, and "chars" + k.
		rs.updateAsciiStream(11, inTwoReads("asc", "ii" + k), 6);
		rs.updateCharacterStream(12, new StringReader("chars" + k), 6);
	}

	static void checkAll(Connection conn, int k) throws SQLException {
		ResultSet rs = row(conn, k);
		assertEquals("text" + k, rs.getString(2));
		assertEquals(100 + k, rs.getInt(3));
		assertEquals(10_000_000_000L * k, rs.getLong(4));
		assertEquals(k + 0.5, rs.getDouble(5));
		assertEquals(new BigDecimal(k + ".25"), rs.getBigDecimal(6));
		assertTrue(rs.getBoolean(7));
		assertEquals(Date.valueOf("2024-05-0" + k), rs.getDate(8));
		assertEquals(Timestamp.valueOf("2024-05-06 07:08:0" + k), rs.getTimestamp(9));
		assertArrayEquals(new byte[] { 1, 2, (byte) k }, rs.getBytes(10));
		assertEquals("ascii" + k, rs.getString(11));
		assertEquals("chars" + k, rs.getString(12));
	}

	@Test
	void updatesInsertsDeletesAndRefreshesRows() throws Exception {
		try (Connection conn = StandIn.connect("updatable")) {
			create(conn, 3);
			ResultSet rs = updatable(conn);
			assertTrue(rs.absolute(2));
			updateAll(rs, 2);
			rs.updateRow();
			assertTrue(rs.rowUpdated());
			checkAll(conn, 2);

			rs.moveToInsertRow();
			// The insert row starts empty, so the key is set here before the other columns.
			rs.updateInt(1, 4);
			updateAll(rs, 4);
			rs.insertRow();
			assertTrue(rs.rowInserted());
			checkAll(conn, 4);
			// moveToCurrentRow goes back to row 2, where the cursor was before moveToInsertRow.
			rs.moveToCurrentRow();
			assertEquals(2, rs.getRow());
			assertEquals(2, rs.getInt(1));

			assertTrue(rs.absolute(1));
			rs.updateNull(2);
			// 3 is the total length of "A" and "BC", which arrive in two reads.
			rs.updateBinaryStream(10, inTwoReads("A", "BC"), 3);
			rs.updateRow();
			assertNull(row(conn, 1).getString(2));
			assertArrayEquals("ABC".getBytes(), row(conn, 1).getBytes(10));

			assertTrue(rs.absolute(3));
			rs.deleteRow();
			assertTrue(rs.rowDeleted());
			assertNull(row(conn, 3));

			assertTrue(rs.absolute(1));
			// The change is made through another statement, so refreshRow must fetch it from the
			// server in place of the value read earlier.
			StandIn.run(conn, "UPDATE u SET s = 'changed elsewhere' WHERE id = 1");
			rs.refreshRow();
			assertEquals("changed elsewhere", rs.getString(2));
		}
	}

	@Test
	void eachRowTakesOnlyItsOwnChangesAndCancelledOnesAreDropped() throws Exception {
		try (Connection conn = StandIn.connect("turns")) {
			create(conn, 3);
			ResultSet rs = updatable(conn);
			assertTrue(rs.absolute(1));
			rs.updateString(2, "first");
			rs.updateRow();
			// The checks below show that row 1 kept i = 1 and row 2 kept s = "s2", so no staged
			// change moved to the other row.
			assertTrue(rs.absolute(2));
			rs.updateInt(3, 22);
			rs.updateRow();
			assertEquals("first", row(conn, 1).getString(2));
			assertEquals(1, row(conn, 1).getInt(3));
			assertEquals("s2", row(conn, 2).getString(2));
			assertEquals(22, row(conn, 2).getInt(3));

			assertTrue(rs.absolute(3));
			rs.updateString(2, "cancelled");
			// After cancelRowUpdates nothing is staged, so updateRow leaves row 3 with its s.
			rs.cancelRowUpdates();
			rs.updateRow();
			assertEquals("s3", row(conn, 3).getString(2));
		}
	}
}
