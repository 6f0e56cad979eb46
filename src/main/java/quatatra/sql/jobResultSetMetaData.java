/*
 * Answers JDBC column-metadata queries in two ways: type, label, name, display size, scale and
 * nullability come from a jobColumn array held in memory, while catalog, schema, table, type name,
 * precision, radix and the boolean flags are fetched on each call through the rpc stub, using the
 * statement handle and a numeric attribute code. Most answers pass through jobTrace so the
 * returned value is logged. The no-argument constructor leaves rpc, hStmt and columnInfoArray null
 * or zero, so they must be set before any method reads them. getColumnClassName and getCType build
 * on getColumnType.
 */
package quatatra.sql;

import quatatra.rpc.Stub;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Hashtable;

public class jobResultSetMetaData implements ResultSetMetaData {
  //for ODBC interface
  Stub rpc;
  Hashtable  columnNames;
  /**
   * Indexed directly by the JDBC column number, so slot 0 is not a column and the array holds one
   * more entry than getColumnCount reports.
   */
  jobColumn[] columnInfoArray;
  /**
   * Statement handle passed with each remote attribute lookup.
   */
  public long hStmt;
  /**
   * Name passed to jobTrace and to each stub call to identify this class.
   */
  String className="RSMetaData";

  public jobResultSetMetaData() {}
  public jobResultSetMetaData(Stub rpc,Hashtable columnNames,jobColumn[] columnInfoArray,long hStmt) {
    this.rpc=rpc;
    this.columnNames=columnNames;
    this.columnInfoArray=columnInfoArray;
    this.hStmt=hStmt;
  }

  /**
   * Fetched remotely with no trace entry or traced return, unlike most methods here.
   */
  public String getCatalogName(int column)throws SQLException
    {return rpc.Jsql_col_attribute_string(className,"getCatalogName",hStmt,column,(short)17);}

  /**
   * Maps the java.sql.Types code from getColumnType to a class name; TINYINT reports Integer and
   * the three binary types report the byte-array name "[B". Types not listed, such as CLOB, fall
   * through to the same string as NULL.
   */
  public String getColumnClassName(int column)throws SQLException
    { int type=getColumnType(column);
    switch(type){
    case Types.BIT:
      return "java.lang.Boolean";
    case Types.TINYINT:
      return "java.lang.Integer";
    case Types.SMALLINT:
      return "java.lang.Short";
    case Types.INTEGER:
      return "java.lang.Integer";
    case Types.BIGINT:
      return "java.lang.Long";
    case Types.FLOAT:
      return "java.lang.Double";
    case Types.REAL:
      return "java.lang.Float";
    case Types.DOUBLE:
      return "java.lang.Double";
    case Types.NUMERIC:
      return "java.math.BigDecimal";
    case Types.DECIMAL:      
      return "java.math.BigDecimal";
    case Types.CHAR:
      return "java.lang.String";
    case Types.VARCHAR:
      return "java.lang.String";
    case Types.LONGVARCHAR:      
      return "java.lang.String";
    case Types.BINARY:
      return "[B";
    case Types.VARBINARY:
      return "[B";
    case Types.LONGVARBINARY:
      return "[B";
    case Types.NULL:
      return "java.lang.null";
    case Types.DATE:
      return "java.sql.Date";
    case Types.TIME:
      return "java.sql.Time";
    case Types.TIMESTAMP:
      return "java.sql.Timestamp";
    }
    return "java.lang.null";
  }
  public int    getColumnCount()throws SQLException
  {
    jobTrace.enter(className,"getColumnCount");
    // Example: an array of length 4 reports 3 columns, numbered 1 to 3.
    return jobTrace.returnInt(columnInfoArray.length-1);
  }
  public int    getColumnDisplaySize(int column)throws SQLException
  { jobTrace.enter(className,"getColumnDisplaySize("+column+")");
    // There is no catch here, so an out-of-range column surfaces as an unchecked array exception
    // rather than a SQLException.
    return jobTrace.returnInt(columnInfoArray[column].getDisplaySize());
  }
  public String getColumnLabel(int column)throws SQLException
  { jobTrace.enter(className,"getColumnLabel("+column+")");
    // Any exception from the lookup, such as an out-of-range index or a null array, is replaced by
    // a SQLException that carries no cause.
    try{
      return jobTrace.returnString(columnInfoArray[column].getLabel());
    }
    catch(Exception x)
      {throw new SQLException("getColumnLabel failed");}
  }
  public String getColumnName(int column)throws SQLException
  { jobTrace.enter(className,"getColumnName("+column+")");
    // Same conversion as getColumnLabel: failures become a SQLException without the original
    // exception attached.
    try{
      return jobTrace.returnString(columnInfoArray[column].getName());
    }
    catch(Exception x)
      {throw new SQLException("getColumnName failed");}
  }
  public int    getColumnType(int column)throws SQLException
  { jobTrace.enter(className,"getColumnType("+column+")");
  // getColumnClassName and getCType depend on this, so a bad column index fails them too.
  return jobTrace.returnInt(columnInfoArray[column].getType());}

  /**
   * Fetched from the server on each call rather than from columnInfoArray, with no local catch.
   */
  public String getColumnTypeName(int column)throws SQLException
  {return jobTrace.returnString(rpc.Jsql_col_attribute_string(className,"getColumnTypeName",hStmt,column,(short)14));}
  
  public int    getNumPrecRadix(int column)throws SQLException
  { jobTrace.enter(className,"getNumPrecRadix("+column+")");
    int nPR=0;
        try{
          // The stub returns a long, narrowed here to int; any failure, checked or not, is
          // rethrown as a SQLException naming the column.
          nPR = (int)rpc.Jsql_col_attribute_int(className,"getNumPrecRadix",hStmt,column,(short)32);
    }
    catch(Exception x)
      {throw new SQLException("getNumPrecRadix "+column+" failed");}
    return jobTrace.returnInt(nPR);    
  }
  
  public int    getPrecision(int column)throws SQLException
  {int precision = (int)rpc.Jsql_col_attribute_int(className,"getPrecision",hStmt,column,(short)4);
  return jobTrace.returnInt(precision);}
  public int    getScale(int column)throws SQLException
  {jobTrace.enter(className,"getScale("+column+")");
  return jobTrace.returnInt(columnInfoArray[column].getScale());}
  public String getSchemaName(int column)throws SQLException
  {return jobTrace.returnString(rpc.
				Jsql_col_attribute_string(className,"getSchemaName",hStmt,column,(short)16));}
  public String getTableName(int column)throws SQLException
  {return jobTrace.returnString(rpc.
				Jsql_col_attribute_string(className,"getTableName",hStmt,column,(short)15));}
  /**
   * Any nonzero attribute value counts as true.
   */
  public boolean isAutoIncrement(int column)throws SQLException
    {if(rpc.Jsql_col_attribute_int(className,"isAutoIncrement",hStmt,column,(short)11)==0)
	return jobTrace.returnBool(false);
      else
	return jobTrace.returnBool(true);
    }
  public boolean isCaseSensitive(int column)throws SQLException
    {if(rpc.Jsql_col_attribute_int(className,"isCaseSensitive",hStmt,column,(short)12)==0)
	return jobTrace.returnBool(false);
      else
	return jobTrace.returnBool(true);
    }
  public boolean isCurrency(int column)throws SQLException
    {if(rpc.Jsql_col_attribute_int(className,"isCurrency",hStmt,column,(short)9)==0)
	return jobTrace.returnBool(false);
      else
	return jobTrace.returnBool(true);
    }
  /**
   * Only exactly 1 gives true, whereas isWritable treats any nonzero value as true; for a value of
   * 2, isWritable is true while this and isReadOnly are false.
   */
  public boolean isDefinitelyWritable(int column)throws SQLException
  {if(rpc.Jsql_col_attribute_int(className,"isDefinitelyWritable",hStmt,column,(short)10)==1)
	return jobTrace.returnBool(true);
      else
	return jobTrace.returnBool(false);
    }
  
  public int    isNullable(int column)throws SQLException
  { jobTrace.enter(className,"isNullable("+column+")");
    // Returns the stored nullability code as is, with no remote lookup.
    return jobTrace.returnInt(columnInfoArray[column].getNullable());
  }
  
  /**
   * Reads the same attribute as isWritable; only 0 (read only) makes this true.
   */
  public boolean isReadOnly(int column)throws SQLException
  {
    // Uses the same attribute code as isWritable and isDefinitelyWritable, so all three answers
    // come from one value.
    long updt=rpc.Jsql_col_attribute_int(className,"isReadOnly",hStmt,column,(short)10);
    // 0 = read only, 2 = writability unknown
    if(updt==0) return jobTrace.returnBool(true);
    else return jobTrace.returnBool(false);
  }
  public boolean isSearchable(int column)throws SQLException
  {if(rpc.Jsql_col_attribute_int(className,"isSearchable",hStmt,column,(short)13)!= 0)
	return jobTrace.returnBool(true);
      else
	return jobTrace.returnBool(false);
    }
  public boolean isSigned(int column)throws SQLException
    {if(rpc.Jsql_col_attribute_int(className,"isSigned",hStmt,column,(short)8)==0)
	return jobTrace.returnBool(true);
      else
	return jobTrace.returnBool(false);
    }
  
  public boolean isWritable(int column)throws SQLException
    {if(rpc.Jsql_col_attribute_int(className,"isWritable",hStmt,column,(short)10)==0)
	return jobTrace.returnBool(false);
      else
	return jobTrace.returnBool(true);
    }

  // maps java.sql.Types to ODBC C types: binary (-2) or char (1)
  public short getCType(int col) throws SQLException{
    // Example: VARBINARY gives -2, while INTEGER, CHAR or any other type gives 1.
    int javaType=getColumnType(col);
    switch(javaType){
    case Types.LONGVARBINARY :
    case Types.VARBINARY :
    case Types.BINARY :
      return -2;
    default: return 1;
    }
  }

  // Not supported.
  public <T> T unwrap(Class<T> a) throws SQLException { throw new SQLFeatureNotSupportedException("unwrap"); }
  public boolean isWrapperFor(Class<?> a) throws SQLException { throw new SQLFeatureNotSupportedException("isWrapperFor"); }
}
