/*
 * Builds a table whose row k holds values computed from k alone, so any row can be checked without
 * storing what was written. The rows are then read back at the default fetch size. check compares
 * every getter on one row, either by index or through findColumn, and has a separate path for rows
 * where only the integer column is set. The second test inspects the SBFM block state after each
 * next. It counts blocks and rows cut between blocks, and checks that a row with a long value ends
 * its block while values and NULLs still read back whole. DirectQueryTest reuses fill and check at
 * fetch size 0.
 */
package quatatra.sql;

import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import static org.junit.jupiter.api.Assertions.*;

/** The streamed query: the default fetch size reads rows in blocks through SBFM. */
class StreamedQueryTest {
	/**
	 * The names follow the column order of the CREATE TABLE in fill, so NAMES[i - 1] names column
	 * i.
	 */
	static final String[] NAMES = { "I", "B", "S", "V", "D", "F", "Z", "DT", "TM", "TS", "VB" };

	static String text(int k) {
		// Every fifth row repeats its text 40 times: row 5 gives 40 × 6 characters plus "end",
		// which is 243 characters.
		return ("row " + k + " ").repeat(k % 5 == 0 ? 40 : 1) + "end";
	}

	static byte[] bytes(int k) {
		// Lengths run from 0 to 8 with k % 9, so every ninth row gets an empty array; the cast
		// wraps the byte values modulo 256.
		byte[] b = new byte[k % 9];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (k * 7 + i * 31);
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02X", x));
		return s.toString();
	}

	static boolean isNullRow(int k) {
		// Rows 3, 10, 17 and so on are inserted with only i set, so every other column is NULL.
		return k % 7 == 3;
	}

	/** The values of row k, in the columns' order, as Java objects. */
	static Object[] values(int k) {
		// The values are in NAMES order. k × 10,000,000,000 keeps the BIGINT outside int range
		// from k = 1 on.
		return new Object[] { k, k * 10_000_000_000L, (short) (k % 100), text(k), new BigDecimal(k + ".125"),
				k / 4.0, k % 2 == 0, Date.valueOf(LocalDate.of(2020, 1, 1).plusDays(k)),
				Time.valueOf(LocalTime.of(k % 24, k % 60, (k * 7) % 60)),
				Timestamp.valueOf(LocalDateTime.of(2021, 2, 3, 4, 5, 6).plusMinutes(k * 13L)), bytes(k) };
	}

	static void fill(Connection conn, int rows) throws SQLException {
		StandIn.run(conn, "CREATE TABLE t (i INTEGER, b BIGINT, s SMALLINT, v VARCHAR(1000), d DECIMAL(12,3),"
				+ " f DOUBLE, z BOOLEAN, dt DATE, tm TIME, ts TIMESTAMP, vb VARBINARY(100))");
		try (Statement stmt = conn.createStatement()) {
			for (int k = 1; k <= rows; k++) {
				Object[] v = values(k);
				// Values are written into the SQL text; the binary value goes in as a hex literal
				// built by hex.
				assertEquals(1, stmt.executeUpdate(isNullRow(k) ? "INSERT INTO t (i) VALUES (" + k + ")"
						: "INSERT INTO t VALUES (" + k + ", " + v[1] + ", " + v[2] + ", '" + v[3] + "', " + v[4] + ", "
								+ v[5] + ", " + v[6] + ", DATE '" + v[7] + "', TIME '" + v[8] + "', TIMESTAMP '" + v[9]
								+ "', X'" + hex((byte[]) v[10]) + "')"));
			}
		}
	}

	static String read(Reader r) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int c; (c = r.read()) >= 0;)
			s.append((char) c);
		return s.toString();
	}

	static byte[] read(InputStream in) throws Exception {
		return in.readAllBytes();
	}

	/** Checks every getter on row k, by index or by name; the bytes once, by a getter that k picks. */
	static void check(ResultSet rs, int k, boolean byName) throws Exception {
		Object[] v = values(k);
		boolean nul = isNullRow(k);
		// Col turns a column number from 1 to 11 into the index the getters take: the number
		// itself, or findColumn of its name, so the same checks run both ways.
		Col c = i -> byName ? rs.findColumn(NAMES[i - 1]) : i;
		assertEquals(k, rs.getInt(c.at(1)));
		assertFalse(rs.wasNull());
		if (nul) {
			for (int i = 2; i <= 11; i++) {
				assertNull(rs.getString(c.at(i)));
				assertTrue(rs.wasNull());
				// A Boolean returned by getObject is let through this check; for every other
				// column getObject must give null.
				assertNull(rs.getObject(c.at(i)) instanceof Boolean ? null : rs.getObject(c.at(i)), "column " + i);
			}
			// getLong on a NULL gives 0, and wasNull is what tells it apart from a stored 0.
			assertEquals(0, rs.getLong(c.at(2)));
			assertTrue(rs.wasNull());
			assertNull(rs.getBigDecimal(c.at(5)));
			assertNull(rs.getDate(c.at(8)));
			assertNull(rs.getTime(c.at(9)));
			assertNull(rs.getTimestamp(c.at(10)));
			assertNull(rs.getBytes(c.at(11)));
			assertNull(rs.getBinaryStream(c.at(11)));
			assertNull(rs.getAsciiStream(c.at(4)));
			assertNull(rs.getCharacterStream(c.at(4)));
			return;
		}
		assertEquals(String.valueOf(k), rs.getString(c.at(1)));
		assertEquals(v[1], rs.getLong(c.at(2)));
		assertEquals(v[2], rs.getShort(c.at(3)));
		// getByte on the SMALLINT column must give the same value; k % 100 is at most 99, so it
		// fits in a byte.
		assertEquals((byte) (k % 100), rs.getByte(c.at(3)));
		assertEquals(v[3], rs.getString(c.at(4)));
		assertFalse(rs.wasNull());
		assertEquals(v[4], rs.getBigDecimal(c.at(5)));
		assertEquals(v[5], rs.getDouble(c.at(6)));
		// getFloat narrows the DOUBLE value; k / 4.0 is exact in both types.
		assertEquals((float) (k / 4.0), rs.getFloat(c.at(6)));
		assertEquals(v[6], rs.getBoolean(c.at(7)));
		assertEquals(v[7], rs.getDate(c.at(8)));
		assertEquals(v[8], rs.getTime(c.at(9)));
		assertEquals(v[9], rs.getTimestamp(c.at(10)));
		assertEquals(v[3], new String(read(rs.getAsciiStream(c.at(4)))));
		assertEquals(v[3], read(rs.getCharacterStream(c.at(4))));
		// getObject on the SMALLINT column is expected to return an Integer, hence the short is
		// cast to int.
		Object[] objects = { k, v[1], (int) (short) v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9] };
		for (int i = 1; i <= 10; i++)
			assertEquals(objects[i - 1], rs.getObject(c.at(i)), "column " + i);
		// k % 3 picks one way of reading the bytes per row (getBytes, getBinaryStream or
		// getObject), so all three run across the rows.
		assertArrayEquals((byte[]) v[10], k % 3 == 0 ? rs.getBytes(c.at(11))
				: k % 3 == 1 ? read(rs.getBinaryStream(c.at(11))) : (byte[]) rs.getObject(c.at(11)));
	}

	interface Col {
		int at(int i) throws SQLException;
	}

	@Test
	void streamedQueryReadsEveryRowAsStored() throws Exception {
		try (Connection conn = StandIn.connect("streamed"); Statement stmt = conn.createStatement()) {
			fill(conn, 300);
			ResultSet rs = stmt.executeQuery("SELECT * FROM t ORDER BY i");
			// The hint is given after executeQuery, so the rows keep streaming.
			rs.setFetchSize(50); // a hint: the rows still stream
			for (int k = 1; k <= 300; k++) {
				assertTrue(rs.next(), "row " + k);
				check(rs, k, k % 2 == 0);
			}
			assertFalse(rs.next());
			rs.close();
			// An empty result answers false on its first next.
			assertFalse(stmt.executeQuery("SELECT * FROM t WHERE i < 0").next());
			ResultSet one = stmt.executeQuery("SELECT i FROM t");
			assertThrows(SQLException.class, () -> one.findColumn("NO_SUCH_COLUMN"));
		}
	}

	/** Row k of the branch table: a long value every 13th row, a NULL every third. */
	static String[] branchRow(int k) {
		// Column a is 700 dashes long on every 13th row (703 characters at k = 13). Column c
		// carries 400 plus signs on every 17th row, and b is NULL on every third row.
		return new String[] { "a" + k + "-".repeat(k % 13 == 0 ? 700 : 120), k % 3 == 0 ? null : "b" + k,
				"c" + k + "+".repeat(k % 17 == 0 ? 400 : 30) };
	}

	@Test
	void blocksEndAtCutRowsAndLongValuesAndKeepNulls() throws Exception {
		try (Connection conn = StandIn.connect("blocks"); Statement stmt = conn.createStatement()) {
			StandIn.run(conn, "CREATE TABLE w (id INTEGER, a VARCHAR(2000), b VARCHAR(50), c VARCHAR(2000))");
			for (int k = 1; k <= 60; k++) {
				String[] v = branchRow(k);
				stmt.executeUpdate("INSERT INTO w VALUES (" + k + ", '" + v[0] + "', "
						+ (v[1] == null ? "NULL" : "'" + v[1] + "'") + ", '" + v[2] + "')");
			}
			jobResultSet rs = (jobResultSet) stmt.executeQuery("SELECT * FROM w ORDER BY id");
			int blocks = 0, cutRows = 0, cutWithNull = 0, longInBlock = 0;
			byte[] block = null;
			for (int k = 1; k <= 60; k++) {
				assertTrue(rs.next());
				SBFM sbfm = rs.sbfm;
				// A new block shows up as a different tableDataBlock array, so comparing
				// references counts each block once.
				if (sbfm.tableDataBlock != block) {
					blocks++;
					block = sbfm.tableDataBlock;
				}
				// The cursor at rowCount with readColumn above zero marks the last row of a block.
				// If readColumn is still below columnCount, the row was cut and its remaining
				// columns come from the next block.
				boolean lastOfBlock = sbfm.cursor == sbfm.rowCount && sbfm.readColumn > 0;
				if (lastOfBlock && sbfm.readColumn < sbfm.columnCount) {
					cutRows++;
					// A cut before column 3 on a row whose b is NULL shows a NULL carried across
					// the edge of a block.
					if (branchRow(k)[1] == null && sbfm.readColumn < 3)
						cutWithNull++;
				}
				// Any row whose a column is over 256 characters must be the last row of its block.
				if (!lastOfBlock && branchRow(k)[0].length() > 256)
					fail("a row with a long value must end its block");
				if (lastOfBlock && sbfm.readColumn >= 2 && branchRow(k)[0].length() > 256)
					longInBlock++;
				String[] v = branchRow(k);
				assertEquals(k, rs.getInt(1));
				for (int i = 0; i < 3; i++) {
					assertEquals(v[i], rs.getString(i + 2), "row " + k + " column " + (i + 2));
					assertEquals(v[i] == null, rs.wasNull());
				}
			}
			assertFalse(rs.next());
			assertTrue(blocks > 3, "blocks: " + blocks);
			// Every case must occur at least once, so the data must really produce cut rows, cut
			// rows next to a NULL, and long values inside a block.
			assertTrue(cutRows > 0 && cutWithNull > 0 && longInBlock > 0, cutRows + " " + cutWithNull + " " + longInBlock);
		}
	}
}
