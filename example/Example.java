/*
 * Creates a fruit table through the driver, fills it with three rows and prints each row as id,
 * name and price. Any earlier table of that name is dropped first, so the program can be run
 * again.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/** Connects to the server at localhost:9999, makes a table, fills it and prints it. */
public class Example {
	public static void main(String[] args) throws Exception {
		// The URL gives the host, the port and the data source, separated by colons.
		try (Connection conn = DriverManager.getConnection("jdbc:quatatra:localhost:9999:example", "sa", "");
				Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("DROP TABLE IF EXISTS fruit");
			stmt.executeUpdate("CREATE TABLE fruit (id INTEGER PRIMARY KEY, name VARCHAR(40), price DECIMAL(6,2))");
			stmt.executeUpdate("INSERT INTO fruit VALUES (1, 'apple', 0.40), (2, 'pear', 0.55), (3, 'fig', NULL)");
			try (ResultSet rs = stmt.executeQuery("SELECT id, name, price FROM fruit ORDER BY id")) {
				// The columns are read by upper-case labels, although the table was created with
				// lower-case names.
				while (rs.next())
					System.out.println(rs.getInt("ID") + " " + rs.getString("NAME") + " " + rs.getBigDecimal("PRICE"));
			}
		}
	}
}
