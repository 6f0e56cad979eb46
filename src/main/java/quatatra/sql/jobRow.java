package quatatra.sql;

/** The changes staged for the current row of an updatable result set; a new one holds none. */
public class jobRow {
	public jobRow(jobResultSet rs) {
		if (rs.bps != null)
			rs.bps.resetBatch();
	}
}
