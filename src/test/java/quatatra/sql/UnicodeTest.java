/*
 * Connects with unicode=1, so text columns are reported with wide type codes, and reads them back
 * both streamed and at fetch size 0. Each row stores a text in CHAR(10), the same text in VARCHAR,
 * the next text in CLOB, and a short binary value; every value must read back exactly. The texts
 * run from a few characters up to 3999 characters. The last test changes a wide column through
 * updateCharacterStream on an updatable result.
 */
package quatatra.sql;

import org.junit.jupiter.api.Test;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import static org.junit.jupiter.api.Assertions.*;

/** Unicode mode (:unicode=1): character columns travel as the wide types in UTF-16LE. */
class UnicodeTest {
	/**
	 * The last three texts have 999, 1999 and 3999 characters, each ending in a plain "E"; in
	 * UTF-16 that is 1998, 3998 and 7998 bytes.
	 */
	static final String[] TEXTS = { "Ελληνικά", "Кириллица", "中文字符", "Ωμέγα ".repeat(50), "Жё中".repeat(1000),
			"Я".repeat(998) + "E", "Я".repeat(1998) + "E", "Я".repeat(3998) + "E" };
	/** A binary column's values, read back as text: they travel as raw bytes. */
	static final String[] BINARY = { "ABC", null, "", "x", "yz" };

	static String pad(String s, int k) {
		// The first three texts are shorter than ten characters and are padded to the CHAR(10)
		// width, so they read back with trailing spaces. The longer ones are cut to ten
		// characters.
		return k < 3 ? String.format("%-10s", s) : s.substring(0, 10);
	}

	void readsBack(int fetchSize) throws Exception {
		String dsn = "unicode" + fetchSize;
		try (Connection conn = StandIn.connect(dsn + ":unicode=1")) {
			// unicodeFlag shows that the URL option reached the connection.
			assertEquals(1, ((jobConnection) conn).unicodeFlag);
			StandIn.run(conn, "CREATE TABLE uni (id INTEGER PRIMARY KEY, c CHAR(10), v VARCHAR(4000), t CLOB, b VARBINARY(9))");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO uni VALUES (?, ?, ?, ?, ?)");
			for (int k = 0; k < TEXTS.length; k++) {
				insert.setInt(1, k);
				insert.setString(2, pad(TEXTS[k], k));
				insert.setString(3, TEXTS[k]);
				insert.setString(4, TEXTS[(k + 1) % TEXTS.length]);
				String b = BINARY[k % BINARY.length];
				// A null entry is sent as NULL through setBytes, and "" as an empty binary value.
				insert.setBytes(5, b == null ? null : b.getBytes(StandardCharsets.US_ASCII));
				insert.executeUpdate();
			}
			Statement stmt = conn.createStatement();
			if (fetchSize == 0)
				stmt.setFetchSize(0);
			ResultSet rs = stmt.executeQuery("SELECT id, c, v, t, b FROM uni ORDER BY id");
			ResultSetMetaData md = rs.getMetaData();
			// -8, -9 and -10 are the ODBC codes for the wide char, varchar and long varchar types,
			// so the CHAR, VARCHAR and CLOB columns must all report as wide.
			assertArrayEquals(new int[] { 4, -8, -9, -10 },
					new int[] { md.getColumnType(1), md.getColumnType(2), md.getColumnType(3), md.getColumnType(4) });
			for (int k = 0; k < TEXTS.length; k++) {
				assertTrue(rs.next());
				if (fetchSize == 0 && k < 2)
					assertArrayEquals(TEXTS[k].getBytes(StandardCharsets.UTF_16BE),
							(k == 0 ? rs.getUnicodeStream(3) : rs.getUnicodeStream("V")).readAllBytes());
				assertEquals(k, rs.getInt(1));
				assertEquals(pad(TEXTS[k], k), rs.getString(2));
				assertEquals(TEXTS[k], rs.getString("V"));
				assertEquals(TEXTS[(k + 1) % TEXTS.length], rs.getString(4));
				assertEquals(BINARY[k % BINARY.length], rs.getString(5));
			}
			assertFalse(rs.next());
		}
	}

	@Test
	void wideTextComesBackStreamed() throws Exception {
		readsBack(-1);
	}

	@Test
	void wideTextComesBackDirectAndAsUnicodeStream() throws Exception {
		readsBack(0);
	}

	@Test
	void characterStreamUpdatesAWideColumn() throws Exception {
		try (Connection conn = StandIn.connect("uniupdate:unicode=1")) {
			StandIn.run(conn, "CREATE TABLE w (id INTEGER PRIMARY KEY, v VARCHAR(20))", "INSERT INTO w VALUES (1, 'Ω')");
			Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			stmt.setFetchSize(0);
			ResultSet rs = stmt.executeQuery("SELECT id, v FROM w");
			assertTrue(rs.next());
			// 11 is the character count of "plain Ωμέγα": six plain characters and five Greek
			// ones.
			rs.updateCharacterStream(2, new StringReader("plain Ωμέγα"), 11);
			rs.updateRow();
			ResultSet again = conn.createStatement().executeQuery("SELECT v FROM w");
			assertTrue(again.next());
			assertEquals("plain Ωμέγα", again.getString(1));
		}
	}
}
