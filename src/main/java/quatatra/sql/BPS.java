package quatatra.sql;

import quatatra.rpc.Packet;
import quatatra.rpc.Stub;

import java.nio.charset.StandardCharsets;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

/** This class implements the batched PreparedStatement class.
  *
  * @see jobPreparedStatement2
  */
public class BPS  {
  Stub rpc;
  Packet packet;
  long hStmt    = 0;
  jobResultSet         jrs;
  jobPreparedStatement2 pstmt;
  byte[]   oneGoData = new byte[128];
  int      oneGoDataSize = 0;
  /**
   * This count includes the open set. executeBatch runs sets 1 to setsCount-1, so after two
   * addBatch calls setsCount is 3: sets 1 and 2 run, and set 3, still being filled, does not.
   */
  int setsCount          = 1;
  int parameterCount    = 0;

  int parameterArraySize = 6; // this is the parameter array size

  // this is the parameter-set array size
  int batchArraySize = 10;

  /**
   * Rows are parameter sets and columns are parameters in the order they were set. Set numbers
   * start at 1, and set n is stored at row n-1.
   */
  byte[][][] batchArrayData = new byte[batchArraySize][parameterArraySize][];
  String[][] batchArrayStringData = new String[batchArraySize][parameterArraySize];
  int[][] batchArrayIndex = new int[batchArraySize][parameterArraySize];
  int[][] batchArrayType = new int[batchArraySize][parameterArraySize];
  int[][] batchArrayLength = new int[batchArraySize][parameterArraySize];
  // batchArrayCount is the number of parameters in a parameter-set
  int [] batchArrayCount = new int[batchArraySize];
  int[][] batchArrayParamType = new int[batchArraySize][parameterArraySize];
  int     currentParameterSet = 1; // the current parameterset number
  
  //  Constructors for jobResultSet and jobPreparedStatement2  
  public BPS(jobResultSet jrs) {
    this.jrs = jrs;
    this.rpc = jrs.rpc;
    packet = rpc.cl.packet;
    this.hStmt = jrs.hStmt;
    newParameterSet(1);
  }

  public BPS(jobPreparedStatement2 p) {
    pstmt = p;
    rpc = pstmt.rpc;
    packet = rpc.cl.packet;
    hStmt = pstmt.hStmt;
    newParameterSet(1);
  }


  void setOutputParam(int index, int type, int size) {
    int setIndex = currentParameterSet-1;
    int paramIndex = batchArrayCount[setIndex];
    // Growing may replace this set's row arrays, so the writes below must come after it.
    // paramIndex stays valid because the first paramIndex entries are copied over.
    paramSetGrow();

    batchArrayData   [setIndex][paramIndex] = null;
    batchArrayLength [setIndex][paramIndex] = size;
    batchArrayType   [setIndex][paramIndex] = type;
    // Parameter type 1 is written only here; both setParam overloads write 0.
    batchArrayParamType  [setIndex][paramIndex] = 1;

    batchArrayIndex  [setIndex][paramIndex] = index;
    batchArrayCount[setIndex]++;
  }

  void setParam(int index, int type, byte[] data) {
    int setIndex = currentParameterSet-1;
    int paramIndex = batchArrayCount[setIndex];
    paramSetGrow();

    batchArrayData   [setIndex][paramIndex] = data;
    batchArrayLength [setIndex][paramIndex] = data.length;
    batchArrayIndex  [setIndex][paramIndex] = index;
    batchArrayType   [setIndex][paramIndex] = type;
    batchArrayParamType  [setIndex][paramIndex] = 0;
    batchArrayCount[setIndex]++;
  }

        void setParam(int index, int type, String data) {
        int setIndex = currentParameterSet-1;
        int paramIndex = batchArrayCount[setIndex];
        paramSetGrow();
        
        batchArrayStringData[setIndex][paramIndex] = data;
        // A length of -1 marks SQL NULL, and setupBindings reserves one byte for it. A non-null
        // string goes as its UTF-8 bytes.
        if (data == null) {
            batchArrayData   [setIndex][paramIndex] = null;
            batchArrayLength [setIndex][paramIndex] = -1;
        }
        else {
            batchArrayData   [setIndex][paramIndex] = data.getBytes(StandardCharsets.UTF_8);
            batchArrayLength [setIndex][paramIndex] = batchArrayData[setIndex][paramIndex].length;
        }
        batchArrayIndex[setIndex][paramIndex]     = index;
        batchArrayType[setIndex][paramIndex]      = type;
        batchArrayParamType  [setIndex][paramIndex] = 0;
        batchArrayCount[setIndex]++;
    }

    void paramSetGrow() {
        int setIndex = currentParameterSet-1;
        int paramIndex = batchArrayCount[setIndex];
        jobTrace.println("paramSetGrow: paramIndex=" + paramIndex);
        // parameterArraySize is shared by all sets. Doubling it here (6 to 12 when a seventh
        // parameter arrives) resizes only the current set; sets created later start at the new
        // size. A set made before that keeps its own smaller row until it grows too.
        if (paramIndex >= batchArrayData[setIndex].length) {
            byte[][] newData = new byte[parameterArraySize * 2][];
            String[] newStringData = new String[parameterArraySize * 2];
            int[] newLength = new int[parameterArraySize * 2];
            int[] newIndex = new int[parameterArraySize * 2];
            int[] newType = new int[parameterArraySize * 2];
            int[] newParamType = new int[parameterArraySize * 2];

            jobTrace.println("Extending parameter set from " + parameterArraySize +
                             "paramIndex=" + paramIndex);

            for (int i = 0; i < paramIndex; i++) {
                newData[i] = batchArrayData[setIndex][i];
                newStringData[i] = batchArrayStringData[setIndex][i];
                newLength[i] = batchArrayLength[setIndex][i];
                newIndex[i] = batchArrayIndex[setIndex][i];
                newType[i] = batchArrayType[setIndex][i];
                newParamType[i] = batchArrayParamType[setIndex][i];
            }

            batchArrayData[setIndex] = newData;
            batchArrayStringData[setIndex] = newStringData;
            batchArrayLength[setIndex] = newLength;
            batchArrayIndex[setIndex] = newIndex;
            batchArrayType[setIndex] = newType;
            batchArrayParamType[setIndex] = newParamType;
            
            parameterArraySize = parameterArraySize * 2;
        }
    }

    void addBatch(){
        currentParameterSet ++;
        setsCount ++;
        newParameterSet(currentParameterSet);
    }

    void newParameterSet(int parameterSetIndex){
        // Set 11 exceeds the initial capacity of 10 and doubles it to 20. Only existing rows are
        // copied; the row for the new set is allocated below in either case.
        if (parameterSetIndex > batchArraySize) {
            int oldParamSetSize = batchArraySize;
            batchArraySize *= 2;
            byte[][][] newData = new byte[batchArraySize][parameterArraySize][];
            String[][] newStringData = new String[batchArraySize][];
            int[][] newLength = new int[batchArraySize][];
            int[][] newIndex = new int[batchArraySize][];
            int[][] newType = new int[batchArraySize][];
            int[][] newParamType = new int[batchArraySize][];
            int[] newCount = new int[batchArraySize];
            
            for (int i = 0; i < oldParamSetSize; i++){
                newData[i] = batchArrayData[i];
                newStringData[i] = batchArrayStringData[i];
                newLength[i] = batchArrayLength[i];
                newIndex[i] = batchArrayIndex[i];
                newType[i] = batchArrayType[i];
                newParamType[i] = batchArrayParamType[i];
                newCount[i] =  batchArrayCount[i];
            }
            
            batchArrayData = newData;
            batchArrayStringData = newStringData;
            batchArrayLength = newLength;
            batchArrayIndex = newIndex;
            batchArrayType = newType;
            batchArrayParamType = newParamType;
            batchArrayCount = newCount;
        }

        // Each set gets fresh arrays, so values stored in earlier sets are not overwritten by the
        // next one.
        batchArrayData[parameterSetIndex-1] = new byte[parameterArraySize][];
        batchArrayStringData[parameterSetIndex-1] = new String[parameterArraySize];
        batchArrayLength[parameterSetIndex-1] = new int[parameterArraySize];
        batchArrayIndex[parameterSetIndex-1] = new int[parameterArraySize];
        batchArrayType[parameterSetIndex-1] = new int[parameterArraySize];
        batchArrayParamType[parameterSetIndex-1] = new int[parameterArraySize];
        batchArrayCount[parameterSetIndex-1] = 0;
    }


  /** The methods below are for setting up column and parameter bindings
    *
    * @param  paramSetNo   Parameter-set number
    */
  void setupBindings (int paramSetNo) throws SQLException {
    int setIndex = paramSetNo - 1;
    int parameterCount = batchArrayCount[setIndex];
    jobTrace.debug("setupBindings(ordinal=" + paramSetNo + ")");

    // The buffer holds a 4-byte parameter count, then per parameter a 16-byte header (index, SQL
    // type, parameter type, length) followed by its data bytes. For two parameters with 4 and 8
    // data bytes the size is 4 + 2*16 + 12 = 48.
    oneGoDataSize   = 4 + (16 * parameterCount );
    for (int i=1; i < parameterCount+1; i++ ){
      int get_length_byte = batchArrayLength[setIndex][i-1] ;
      if (get_length_byte == -1){
        oneGoDataSize += 1;
      } else {
        oneGoDataSize += get_length_byte;
      }
    }
    // The buffer only grows and is reused between calls, so oneGoDataSize, not oneGoData.length,
    // is the number of bytes that belong to this set.
    if (oneGoData.length < oneGoDataSize) {
      oneGoData = new byte[oneGoDataSize];
    }

    packet.write4Bytes(parameterCount, 0, oneGoData );
    int currentPos = 4;
    for( int i=0 ; i < parameterCount; i++ ){
      packet.write4Bytes(batchArrayIndex[setIndex][i], currentPos, oneGoData);
      packet.write4Bytes(batchArrayType[setIndex][i] , currentPos + 4, oneGoData);
      packet.write4Bytes(batchArrayParamType[setIndex][i] , currentPos + 8, oneGoData);
      packet.write4Bytes(batchArrayLength[setIndex][i], currentPos + 12, oneGoData);
      if (batchArrayData[setIndex][i] != null)
        copyBytes(currentPos + 16, oneGoData, batchArrayData[setIndex][i]);
      // a NULL's length -1 stands for the one byte reserved for it
      currentPos = currentPos + 16 + Math.abs(batchArrayLength[setIndex][i]) ;
    }
  }

  /** The method below sends all the parameter values in a oneGo call, then binds them
    *
    * @param  ordinal   Parameter-set number
    */
  void sendAndBindParametersInOneGo(int ordinal) throws SQLException {
    jobTrace.debug("sendAndBindParametersInOneGo(ordinal=" + ordinal + ")");
    setupBindings(ordinal);
    rpc.cl.job_pset_one_go(hStmt, oneGoData, oneGoDataSize);
  }

  /** The method below sends all column values in a oneGo call, then updates them
    *
    * @param  ordinal   Parameter-set number
    */
  void sendAndUpdateColumnsInOneGo(int ordinal) throws SQLException {
    jobTrace.debug("sendAndUpdateColumnsInOneGo(ordinal=" + ordinal + ")");
    setupBindings(ordinal);
    rpc.cl.job_ucs_one_go(hStmt, oneGoData, oneGoDataSize);
  }

  /** Copy the contents of src to dst, starting at dstStart For the length of src
    */
  void copyBytes(int dstStart, byte[] dst, byte[] src) {
    // dst must have room for src.length bytes from dstStart; setupBindings sizes oneGoData for
    // this.
    for( int i=0 ; i < src.length; i++ )
      dst[i+dstStart] = src[i];
  }

  /** Send a single parameter, choosing the setter by SQL type.
    *
    * @param index the parameter index
    * @param type the SQL type
    * @param actlen the actual length
    * @param bindLen the bind length
    * @param data the parameter bytes
    * @param value the parameter value as a string
    */
  void sendAndBindParameter(int index, int type, int actlen, int bindLen, byte[] data, String value) 
    throws SQLException{
    // Only INTEGER and DOUBLE get a dedicated setter; every other type goes through setString.
    switch( type ){
        case Types.INTEGER   :
		rpc.jdbc_setParam("PreparedStatement", "setInt", hStmt, (short) index, value, (short) Types.INTEGER, (short) 0);
        break;
        case Types.DOUBLE    :
		rpc.jdbc_setDouble("PreparedStatement", "setDouble", hStmt, (short) index, value);
        break;
        default              :
        rpc.jdbc_setString("PreparedStatement", "setString", hStmt, (short) index, value);

    }
  }
  
  /** Build a description of the parameters of a parameter set */
  void printParameters(int paramSetNum) {
    int setIndex = paramSetNum - 1;
    int parameterCount = batchArrayCount[setIndex];
    String s = "";
    s += "batchArrayCount[setIndex]=" + batchArrayCount[setIndex] + "\n";
    for( int i=0;i<parameterCount;i++) {
      s += "P[" + (i+1) + "] ";
      s += toStringParameter(batchArrayIndex[setIndex][i] , 
                             batchArrayType[setIndex][i]  , 
			     batchArrayParamType[setIndex][i]  , 
                             batchArrayLength[setIndex][i], 
                             batchArrayData[setIndex][i], 
			      batchArrayStringData[setIndex][i]);
    }
  }
  
  public String toStringParameter(int index, int type,int paramtype, int length, byte[] data, String str) {
    String s = "";
    s += " Index=" + index;
    s += " SQL=" + type; 
    s += " PType=" + paramtype;
    s += " Length=" + length;
    // Byte data takes precedence over the string and is decoded with the platform default charset.
    if (data != null)
      str =  new String(data);
    s += " Data=" + str + "\n";
    return s;
  }


  public int[] executeBatch() throws SQLException, BatchUpdateException  {
    jobTrace.enter("BPS", "executeBatch setCount=" + setsCount);
    int[] updateCountVector = new int[setsCount-1];
    int updateCount = 0;
    int errors = 0;
    for( int j=1 ; j < setsCount; j++ ) {
      jobTrace.debug("j=" + j);
      try {
	// The no-reset variant is used so that sets not yet run are still stored during the loop.
	updateCount = executeUpdateNoReset(j); // j is the parameter set-number
      } catch (SQLException e) {
	updateCount = Statement.EXECUTE_FAILED;
	errors = 1;
      }
      updateCountVector[j-1] = updateCount;
      jobTrace.println("updateCounts[j-1]=" + updateCountVector[j-1] + " j=" + j);
      // A row count of -1 together with result columns means the set produced a result set rather
      // than an update, which a batch does not allow.
      if ((updateCount == -1) && (rpc.jdbc_getColumnCount("", "", hStmt) >0)) {
	throw new BatchUpdateException("Batched statement should be an update statement", updateCountVector);
      }
      
      // This is checked inside the loop, so the first failing set stops the batch and entries for
      // sets not yet run stay 0.
      if (errors != 0)
	  throw new BatchUpdateException("Batched statement generated one or more exceptions", updateCountVector);
    }
    return updateCountVector;
  }
  /** Carry out a executeUpdate() function
    *  
    * @param paramSetNum Parameter Set number
    */
  public  int executeUpdate(int paramSetNum) throws SQLException  {
    sendAndBindParametersInOneGo(paramSetNum);
    // The parameters are already in the one-go buffer, so the batch can be reset before executing.
    // Only set 1's count is cleared; other rows are reallocated by newParameterSet when reused.
    resetBatch();
    rpc.Jsql_execute("PreparedStatement","executeUpdate",hStmt);
    return (int)rpc.Jsql_row_count("", "", hStmt);
  }

  /** Carry out a executeUpdate() function without resetting the batch
    *  
    * @param paramSetNum Parameter Set number
    */
  public  int executeUpdateNoReset(int paramSetNum) throws SQLException  {
    sendAndBindParametersInOneGo(paramSetNum);
    rpc.Jsql_execute("PreparedStatement","executeUpdate",hStmt);
    return (int)rpc.Jsql_row_count("", "", hStmt);
  }

  /**
    * @param paramSetNum Parameter Set number
    */
  public void executeQuery(int paramSetNum) throws SQLException  {
    sendAndBindParametersInOneGo(paramSetNum);
    resetBatch(); 
    rpc.Jsql_execute("PreparedStatement","executeUpdate",hStmt); 
  }

  /** Carry out an updateRow() function
    */
  public void updateRow() throws SQLException  {
    // Row updates and inserts always take their values from set 1.
    setupBindings(1);
    rpc.cl.job_ucs_one_go(hStmt, oneGoData, oneGoDataSize);
    resetBatch(); // sent: the next row starts with no staged values
  }

  /** Carry out an insertRow() function
    */
  public void insertRow() throws SQLException  {
    setupBindings(1);
    rpc.cl.job_ucs_one_go(hStmt, oneGoData, oneGoDataSize);
    resetBatch(); // sent: the next row starts with no staged values
  }

public void resetBatch(){
	currentParameterSet = 1;
	setsCount          = 1;
	batchArrayCount[0] = 0;
}


    /**
     * Pads to at least four upper-case hex digits without truncating longer values. For example,
     * 255 gives "00FF" and 0x12345 gives "12345".
     */
    public String int2hexString(int val){
        String hexStr = Integer.toString(val, 16);
        hexStr = hexStr.toUpperCase();

        switch(hexStr.length()){
            case  1: hexStr =  "000" + hexStr; break;
            case  2: hexStr =  "00" + hexStr; break;
            case  3: hexStr =  "0"  + hexStr; break;
        }
        return(hexStr);
    }
    public byte[] int2hexBytes(int val) { return(int2hexString(val).getBytes()); }
    
    
    /** converts a timestamp to bytes to be bound
      * @param timestamp the Timestamp to be converted to bytes
      * @return          an array of bytes packed with the timestamp value
      */
    public byte[] setTimestamp(Timestamp timestamp) {
		// The array holds seven 4-byte fields: year, month, day, hours, minutes, seconds and
		// nanoseconds.
		byte[] data = new byte[28]; 

		// getYear is years since 1900 and is written as returned. getMonth is 0-based, hence the
		// +1 below.
		rpc.cl.packet.write4Bytes(timestamp.getYear(), 0, data);
		rpc.cl.packet.write4Bytes(timestamp.getMonth() + 1L, 4, data);
		rpc.cl.packet.write4Bytes(timestamp.getDate(), 8, data);
		rpc.cl.packet.write4Bytes(timestamp.getHours(), 12, data);
		rpc.cl.packet.write4Bytes(timestamp.getMinutes(), 16, data);
		rpc.cl.packet.write4Bytes(timestamp.getSeconds(), 20, data);
		rpc.cl.packet.write4Bytes(timestamp.getNanos(), 24, data);

		return(data);
    }

}// BPS
