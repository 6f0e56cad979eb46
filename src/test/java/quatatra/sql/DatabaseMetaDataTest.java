package quatatra.sql;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;

import static org.junit.jupiter.api.Assertions.*;

/** Database metadata: the product name and the table types (jobRST4 over the server's table list). */
class DatabaseMetaDataTest {
	@Test
	void namesTheProductAndListsH2sTableTypes() throws Exception {
		try (Connection conn = StandIn.connect("dbmd"); Connection h2 = DriverManager.getConnection("jdbc:h2:mem:dbmd", "sa", "")) {
			DatabaseMetaData md = conn.getMetaData();
			assertEquals(h2.getMetaData().getDatabaseProductName(), md.getDatabaseProductName());
			assertSame(conn, md.getConnection());
			ResultSet types = md.getTableTypes();
			assertEquals(1, types.getMetaData().getColumnCount());
			assertEquals("TABLE_TYPE", types.getMetaData().getColumnName(1));
			ResultSet expected = h2.getMetaData().getTableTypes();
			while (expected.next()) {
				assertTrue(types.next());
				// a later column reads the table list's own (TABLE_SCHEM, NULL here) and leaves column 1 as it was
				assertNull(types.getString(2));
				assertEquals(expected.getString(1), types.getString(1));
				assertEquals(expected.getString(1), types.getString("TABLE_TYPE"));
			}
			assertFalse(types.next());
		}
	}
}
