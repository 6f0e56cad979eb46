package quatatra.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Shifts column reads by offset; if the wrapped set has no rows, it yields two synthetic rows.
 */
public class jobRST4 extends jobResultSet {
  ResultSet rs;
  int nextCount = 0;
  boolean fakeResultSet=false;
  int offset=0;

  /**
   * rs must be a jobResultSet; otherwise the casts throw ClassCastException.
   */
  jobRST4(ResultSet rs,int offset) {
    this.rs = rs;
    this.offset=offset;    
    this.stmt = ((jobResultSet)rs).stmt;
    this.hStmt = ((jobResultSet)rs).hStmt;
    this.rpc   = ((jobResultSet)rs).rpc;
  }

  public String getString(int col) throws SQLException
  { String ret="";
    // if a fake result set then some extra processing
    // for the table type	
    if(fakeResultSet){
      if(nextCount==1) ret="TABLE";
      if(nextCount==2) ret="SYSTEM TABLE";
      return ret;
    }
    else{
      // asking for a later column, so no offset applies
      ret= rs.getString(col>1 ? col : col+offset);
    }
    if (ret == null) return null;
    ret =ret.replace('"',' ');
    ret=ret.trim();
    return ret;
  }

  public String getString(String col) throws SQLException 
  {
    jobTrace.enter(className, "getString", col);
    try{ return (String)jobTrace.returnObject(rs.getString(rs.findColumn(col)));}
    catch(SQLException x){ throw jobDriver.extendChain(x,"getString("+col+") failed");}
  }

  public boolean next() throws SQLException{
    // With an empty rs, calls one and two return true, giving rows "TABLE" then "SYSTEM TABLE",
    // and later calls return false.
    if(nextCount==0){
      jobTrace.debug("first time");
      if(rs.next()){
	jobTrace.debug("RS true");
	// the result set is not empty, great !
	nextCount=nextCount+1;
	return true;
      }
      // must be empty so do fake result
      fakeResultSet=true;
      // will fake next if nextcount <=2
      nextCount=nextCount+1;
      return true;
    }
    // do this first as it is simple
    if(fakeResultSet){
      nextCount=nextCount+1;
      if(nextCount<=2)return true;
      return false;
    }
    return rs.next();
  }
  public ResultSetMetaData getMetaData()throws SQLException{
    return new jobRST4MD(rs,offset);
  }
}
