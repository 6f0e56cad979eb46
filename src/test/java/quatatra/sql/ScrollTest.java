/*
 * Scrolls a ten-row result at fetch size 0 and checks every move against the row number and the
 * row's values. The moves are absolute from either end, relative, first, last and previous, and
 * the probes are isFirst, isLast, isBeforeFirst and isAfterLast. The tests also check that
 * relative moves are refused before the first row and that isLast on a closed result answers
 * false. A forward-only result must refuse every scrolling call and still read on with next.
 */
package quatatra.sql;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import static org.junit.jupiter.api.Assertions.*;

/** Scrollable cursors at fetch size 0, moved with sql_ExtendedFetch and sql_MoveLast. */
class ScrollTest {
	static ResultSet tenRows(Connection conn, int type) throws SQLException {
		// The table is emptied and refilled on each call, so it always holds exactly rows 1 to 10.
		StandIn.run(conn, "CREATE TABLE IF NOT EXISTS ten (n INTEGER, word VARCHAR(10))",
				"DELETE FROM ten", "INSERT INTO ten SELECT x, 'w' || x FROM SYSTEM_RANGE(1, 10)");
		Statement stmt = conn.createStatement(type, ResultSet.CONCUR_READ_ONLY);
		stmt.setFetchSize(0);
		return stmt.executeQuery("SELECT n, word FROM ten ORDER BY n");
	}

	/**
	 * Row n holds n and "w" + n, so the position, the integer and the word must all agree.
	 */
	static void on(ResultSet rs, int row) throws SQLException {
		assertEquals(row, rs.getRow());
		assertEquals(row, rs.getInt(1));
		assertEquals("w" + row, rs.getString("WORD"));
	}

	@Test
	void movesLandOnTheRightRows() throws Exception {
		try (Connection conn = StandIn.connect("scroll")) {
			ResultSet rs = tenRows(conn, ResultSet.TYPE_SCROLL_INSENSITIVE);
			// Before any move the cursor is before the first row, where a relative move is
			// refused.
			assertThrows(SQLException.class, () -> rs.relative(1));
			assertTrue(rs.absolute(3));
			on(rs, 3);
			// absolute(-2) is the second row from the end: row 9 of 10.
			assertTrue(rs.absolute(-2));
			on(rs, 9);
			assertTrue(rs.absolute(3));
			assertTrue(rs.relative(2));
			on(rs, 5);
			assertTrue(rs.relative(-3));
			on(rs, 2);
			assertTrue(rs.first());
			on(rs, 1);
			assertTrue(rs.last());
			on(rs, 10);
			assertTrue(rs.previous());
			on(rs, 9);
			assertTrue(rs.next());
			on(rs, 10);
			// Past the last row absolute returns false rather than throwing, while absolute(0) is
			// refused.
			assertFalse(rs.absolute(11));
			assertThrows(SQLException.class, () -> rs.absolute(0));
			rs.beforeFirst();
			// After beforeFirst a relative move is refused again, as it was at the start.
			assertThrows(SQLException.class, () -> rs.relative(2));
		}
	}

	@Test
	void probesTellThePositionAndLeaveTheCursor() throws Exception {
		try (Connection conn = StandIn.connect("probes")) {
			ResultSet rs = tenRows(conn, ResultSet.TYPE_SCROLL_INSENSITIVE);
			assertTrue(rs.absolute(5));
			assertFalse(rs.isFirst());
			assertFalse(rs.isLast());
			assertFalse(rs.isBeforeFirst());
			assertFalse(rs.isAfterLast());
			on(rs, 5);
			assertTrue(rs.first());
			assertTrue(rs.isFirst());
			assertTrue(rs.last());
			assertTrue(rs.isLast());
			on(rs, 10);
			rs.beforeFirst();
			assertTrue(rs.isBeforeFirst());
			rs.afterLast();
			assertTrue(rs.isAfterLast());
			assertTrue(rs.absolute(4));
			// The cursor is left on row 4 when the result is closed.
			rs.close();
			// the server's cursor is gone: "24000" (invalid cursor state) ends the probe false
			assertFalse(rs.isLast());
			// jdbc_getStatusCode reads the state that the failed probe left on the job handle.
			assertEquals("24000", ((jobResultSet) rs).rpc.jdbc_getStatusCode("", "", ((jobResultSet) rs).rpc.cl.jobHandle));
		}
	}

	@Test
	void forwardOnlyResultsRefuseToScroll() throws Exception {
		try (Connection conn = StandIn.connect("forward")) {
			ResultSet rs = tenRows(conn, ResultSet.TYPE_FORWARD_ONLY);
			assertTrue(rs.next());
			on(rs, 1);
			// Each refused call leaves the cursor on row 1, so the next call to next reaches row
			// 2.
			assertThrows(SQLException.class, () -> rs.absolute(2));
			assertThrows(SQLException.class, () -> rs.relative(1));
			assertThrows(SQLException.class, rs::first);
			assertThrows(SQLException.class, rs::last);
			assertThrows(SQLException.class, rs::previous);
			assertThrows(SQLException.class, rs::beforeFirst);
			assertThrows(SQLException.class, rs::afterLast);
			assertTrue(rs.next());
			on(rs, 2);
		}
	}
}
