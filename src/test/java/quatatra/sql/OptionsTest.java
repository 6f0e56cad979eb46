/*
 * Connects to a server started with the :big option and checks that batch inserts, streamed reads
 * and scrolling at fetch size 0 give the same values as with the default byte order. Other tests
 * check that a 5000-character password arrives whole and is compared in full. A last test checks
 * that the mb memory limit makes reading a 5000-character value fail, and that trace=1 logs the
 * driver's calls to standard output.
 */
package quatatra.sql;

import bridge.BridgeServer;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import static org.junit.jupiter.api.Assertions.*;

/** The URL's options and the server's byte order. */
class OptionsTest {
	@Test
	void bigEndianAnswersReadAsLittleEndianOnes() throws Exception {
		try (ServerSocket big = BridgeServer.start(0, true);
				Connection conn = DriverManager.getConnection("jdbc:quatatra:localhost:" + big.getLocalPort() + ":big", "sa", "")) {
			StandIn.run(conn, "CREATE TABLE t (id INTEGER, v VARCHAR(1000))");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO t VALUES (?, ?)");
			for (int k = 1; k <= 40; k++) {
				insert.setInt(1, k);
				// Each row is 20 characters longer than the last: "v1" plus 20 dashes at k = 1,
				// and "v40" plus 800 dashes at k = 40.
				insert.setString(2, "v" + k + "-".repeat(k * 20));
				insert.addBatch();
			}
			assertEquals(40, insert.executeBatch().length);
			ResultSet rs = conn.createStatement().executeQuery("SELECT id, v FROM t ORDER BY id");
			for (int k = 1; k <= 40; k++) {
				assertTrue(rs.next());
				assertEquals("v" + k + "-".repeat(k * 20), rs.getString(2));
			}
			Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setFetchSize(0);
			rs = stmt.executeQuery("SELECT id FROM t ORDER BY id");
			// absolute(-3) counts from the end, so on 40 rows it lands on row 38.
			assertTrue(rs.absolute(-3));
			assertEquals(38, rs.getInt(1));
			// relative(-10) from row 38 lands on row 28.
			assertTrue(rs.relative(-300 + 290));
			assertEquals(28, rs.getInt(1));
		}
	}

	@Test
	void aPasswordLongerThanAFrameTravelsWhole() throws Exception {
		// The password is longer than one frame, so it has to be split and joined again. The login
		// that follows, with the first character dropped, must fail, which shows the whole value
		// was compared.
		String password = "p".repeat(5000);
		try (Connection conn = DriverManager.getConnection(StandIn.url("token"), "sa", password)) {
			StandIn.run(conn, "CREATE TABLE t (id INTEGER)");
		}
		assertThrows(SQLException.class, () -> DriverManager.getConnection(StandIn.url("token"), "sa", password.substring(1)));
	}

	@Test
	void memoryLimitRefusesLargerValuesAndTraceTraces() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream traced = new ByteArrayOutputStream();
		// mb=0.001 sets a memory limit that the 5000-character value inserted below exceeds, and
		// trace=1 turns jobTrace.TRACING on.
		Connection conn = StandIn.connect("options:mb=0.001:trace=1");
		try {
			// Standard output is swapped only after connecting, so the captured trace begins with
			// the statements run below.
			System.setOut(new PrintStream(traced, true));
			StandIn.run(conn, "CREATE TABLE m (v VARCHAR(5000))", "INSERT INTO m VALUES ('" + "m".repeat(5000) + "')");
			ResultSet rs = conn.createStatement().executeQuery("SELECT v FROM m");
			assertThrows(SQLException.class, rs::next);
		} finally {
			System.setOut(out);
			jobTrace.TRACING = false;
			// the refused answer is left unread, so the link is out of step: only the socket closes cleanly
			((jobConnection) conn).rpc.cl.packet.socket.close();
		}
		// The check comes after the finally block, so standard output is already restored if the
		// assertion message is printed.
		assertTrue(traced.toString().contains("Jsql_exec_direct"), traced.toString());
	}
}
