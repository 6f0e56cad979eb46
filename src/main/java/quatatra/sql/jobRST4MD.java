/*
 * Presents a wrapped driver result set's metadata as a single column, fetching names from the
 * wrapped metadata shifted by a fixed offset.
 */
package quatatra.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class jobRST4MD extends jobResultSetMetaData {
  ResultSet rs;
  ResultSetMetaData rsmd;
  int nextCount=0;
  boolean fakeResultSet=false;
  int offset=0;
  jobRST4MD(ResultSet rs,int offset)throws SQLException{
    this.rs=rs;
    this.offset=offset;
    this.rsmd = rs.getMetaData();
    this.hStmt = ((jobResultSet)rs).hStmt;
    this.rpc = ((jobResultSet)rs).rpc;
  }
  public int getColumnCount(){
    // we know it is just one
    return 1;
  }
  public String getColumnName(int col)throws SQLException{
    // Example: column 1 with offset 3 reads wrapped column 4.
    return rsmd.getColumnName(col+offset);
  }
}
