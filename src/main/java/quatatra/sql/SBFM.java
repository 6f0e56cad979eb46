package quatatra.sql;

import quatatra.rpc.Stub;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SBFM  {
    Stub rpc;

    boolean swapBytes = false;
    boolean columnInfo = false;
    int columnInfoRow = 1;

    Statement stmt;
    ResultSet rs;
    public long hStmt = 0;
    public int JOB_MAX_LENGTH = 256;

    public int     readColumn    = 0;
    public int     rowCount      = 0; // rows in the data
    public int     rowCountTotal = -1;
    int     cursor = 0; // current row indicator
    /**
     * This holds one 4-byte offset per row from row 2 onward; row 1 starts at offset 0.
     */
    public byte[]  startPositionsBlock; // row start offsets
    public byte[]  tableDataBlock;
    public byte[]  wasNulls;

    public boolean wasNull = false;

    int nextColumn = 1;
    public jobResultSetMetaData rsmd;
    public int columnCount=3;

    boolean processingLastColumn = false;
    int readColumnSaved = 0;
    /**
     * This is indexed by column number from 1, so at most 1023 columns fit.
     */
    byte[][] lastRow = new byte[1024][];
    boolean[] lastWasNulls = new boolean[1024];

    /**
     * In column-info mode the first info block is fetched at once, and stmt must be a
     * jobStatement.
     */
    public SBFM(Stub r, Statement stmt, ResultSet rs) throws SQLException {
	this.stmt = stmt;
	this.rs = rs;
	rpc = r;
        swapBytes = rpc.cl.packet.swapBytes;
	columnInfo = true;
        rpc.cl.job_getColumnInfoArray(this, ((jobStatement)stmt).hStmt, nextColumn);
    }

    /**
     * In data mode rowCount stays 0 until next() fetches the first block.
     */
    public SBFM(Stub r, Statement stmt, ResultSet rs, int cc) throws SQLException{

	this.stmt = stmt;
	this.rs = rs;
	rpc = r;
        swapBytes = rpc.cl.packet.swapBytes;
	columnCount = cc;
	rowCount = 0; // No rows come back until next() is called
	rsmd = (jobResultSetMetaData)this.rs.getMetaData();
    }

    /** The Column data comes in many blocks
     *
     * Each block contains the columns for many rows
     *
     */
    public byte[] getBytesTable(int i, int j, byte[] data) throws SQLException {
	int start = 0;
	// Row i's offset is entry i-2, so row 3 reads bytes 4 to 7.
	if (i > 1)
	    start = (int)readInt4(startPositionsBlock, 4*(i-2));
	return getBytes(j,start,data); // get the iTh row's jTh column's value
    }

    public byte[] getBytes(int j, int offset, byte[] data) throws SQLException {
	int pos = getItemStart(j,offset,data);
	// A value's size is the next column's start minus its own, so a size of 0 may be a NULL or an
	// absent column.
	int size = getItemStart(j+1,offset,data) - pos;
	byte[] bytes = new byte[size];
	wasNull = false;

	// if getting NULL values - remember which were NULL
	if (size == 0) {
		// It may be a NULL value or it just means that different rows contain a different number of columns
		int nullBufferIndex = (( cursor - 1) * columnCount +  j) - (nextColumn == 1 ? 1 : 0 );
		// wasNulls holds one entry per cell in row-major order. With columnCount 3, cursor 2,
		// column 2 and a block starting at column 1, the index is 3 + 2 - 1 = 4. In column-info
		// mode a zero size is never reported as NULL.
		if ( !columnInfo && wasNulls[nullBufferIndex] == 1) {
			jobTrace.debug("Item :" + j + " was Null");
			wasNull = true;
		}
		return bytes;
	}

	// Values longer than JOB_MAX_LENGTH carry only their first JOB_MAX_LENGTH bytes in the block;
	// the rest is fetched from the result set and appended.
	if (size > JOB_MAX_LENGTH ){
    for (int i = 0; i < JOB_MAX_LENGTH; i++)
	bytes[i] = data[pos++];
    short cType = rsmd.getCType(j);
    jobTrace.debug("cType= " + cType);
    byte[] rest = ((jobResultSet)rs).getData(j,cType);


jobTrace.debug("rest 2 length " +rest.length+
"bytes[JOB_MAX_LENGTH-1] " + bytes[JOB_MAX_LENGTH-1] +
"bytes[JOB_MAX_LENGTH-2]" + bytes[JOB_MAX_LENGTH-2] );
int i = JOB_MAX_LENGTH;
jobTrace.debug("j: " + i +
            "bytes.length " + bytes.length);
	// Trailing zeros of the first part are overwritten by the rest. Two are overwritten when both
	// last bytes are zero and cType is not -2; otherwise one is overwritten when the last byte is
	// zero and unicodeFlag is 0.
	if ( bytes[JOB_MAX_LENGTH-2]  == 0 &&
	     bytes[JOB_MAX_LENGTH-1]  == 0     &&
             cType != -2 ) {
		i = JOB_MAX_LENGTH-2;
	    } else if ( bytes[JOB_MAX_LENGTH-1]  == 0 && ((jobResultSet)rs).unicodeFlag == 0 ) {
		i = JOB_MAX_LENGTH-1;
	    }


		jobTrace.debug("j= " + i + " rest.length=" + rest.length + "bytes.length="+bytes.length);

   try{
    for (int j1 = 0; j1 < rest.length; j1++, i++) {
        jobTrace.debug("bytes[" +i+ "] ="+bytes[i]+ "  rest["+j1+"]="+rest[j1]);
        bytes[i] = rest[j1];
    }
    } catch (Exception e) {
    }
	jobTrace.debug("I: " + i);
	return(bytes);
} else {
	for (int i = 0; i < size; i++)
	    bytes[i] = data[pos++];
	return(bytes);
}
   }

    public boolean wasNull(){
	return(wasNull);
    }

    /** The first portion of table data block contains the count of the number of rows in the block.
     * This is the first short */
    public int getCount(byte[] data){
	return(readInt2(data,0)); // always at the start of the block only from a next()
    }

    /** The second portion of table data block contains the start position (offset) of the columns values*/
    public int getItemStart(int j, int offset, byte[] data){
	int result = 0;
	// A row starts with columnCount 4-byte entries, and column 1's data follows them directly.
	// Entry j-2 gives column j's start relative to that data area. With 3 columns and offset 0,
	// column 1 starts at 12 and column 2 at 12 plus the value at bytes 0 to 3.
	if (j == 1)
	    return(offset + columnCount * 4);
	int data_offset = offset + 4*(j-2);
	if (processingLastColumn)
		data_offset += readColumnSaved * 4;

	int result_offset = offset + columnCount * 4;
	result = (int) readInt4(data, data_offset);
	result += result_offset;
	return(result);
    }

    public int getItemLength(int j, int offset, byte[]  data){
	return((int)readInt4(data, offset + 4*(j-1)));
    }


  /**
    * Return an integer from a two byte array
    *
    * @param b a byte array
    * @param offset the position of the first byte
    * @return an int value
    */

  int readInt2(byte[] b, int offset) {
    if (swapBytes) {
      // swapBytes selects big-endian order. Bytes 0x01, 0x02 give 258 when it is set and 513
      // otherwise.
      return(256 * ub(b[offset++]) + ub(b[offset++]));
    }
    return(ub(b[offset++]) + 256 * ub(b[offset++]));
  }
    /**
    * Return an integer from a four byte array (RPC code value)
    *
    * @param b a byte array
    * @param offset the position of the first byte
    * @return an int value
    */

  long readInt4(byte[] b, int offset) {
    if (swapBytes) {
      return(16777216 * ub(b[offset++]) + 65536 * ub(b[offset++]) + 256 * ub(b[offset++]) + ub(b[offset++]));
    }
    return(ub(b[offset++]) + 256 * ub(b[offset++]) + 65536 * ub(b[offset++]) + 16777216 * ub(b[offset++]));
  }
  /**
    * Convert a byte value to a unsigned integer value
    *
    * @param b a byte value
    * @return an unsigned integer value
    */

  int ub(short b) {
    // Maps a signed byte to 0..255, so -1 becomes 255.
    return(b < 0 ? 256+b : b);
  }

    public String byteArray2String(byte[] data){
	return(new String(data));
    }

  /**
   * Moves a cursor forward one row from its current position.
   * A ResultSet cursor is initially positioned before the first
   * row; the first call to the method next() makes the first
   * row the current row; the second call makes the second row
   * the current row, and so on.
   *
   * @return true if the new current row is valid;
   * false if there are no more rows
   *
   */
    public boolean next ()  throws SQLException {
	jobTrace.debug("next called ");
	jobTrace.debug("rowCount " + rowCount + "readColumn" + readColumn+ "cursor: " + cursor);

    // light data - need to get first Block as part of next()
    if (rowCount == 0)
        getNewBlock( 0 );

	jobTrace.debug("next called ");
	jobTrace.debug("rowCount " + rowCount + "readColumn" + readColumn+ "cursor: " + cursor);
	if ( processingLastColumn ) processingLastColumn = false;
	if ((readColumn == 0) & (cursor + 1 == rowCount))
	    return false;
	if (cursor < rowCount) {
	    cursor++;
	    return true;
	}
	// A nonzero readColumn means the block ended part way through a row. The next block is
	// requested with 0, which getNewBlock treats as column 1.
	cursor = 1;
	if (readColumn == 0)
	    return false;
	readColumn = 0;
	return getNewBlock(readColumn);
    }

    public byte[] getData(int j, short cType) throws SQLException{
	if (columnInfo){
		jobTrace.debug("readColumn: " + readColumn + "cursor " + cursor);
                // Once the cursor passes readColumn rows, the next info block is fetched and
                // reading restarts at row 1.
                if (cursor > readColumn) {
		columnInfoRow += readColumn;
		jobTrace.debug("XXXcalling getNewBlock()" + columnInfoRow);
                getNewBlock(columnInfoRow);
		cursor = 1;
		}
	}
	if (rowCount == 0 )
	    throw new SQLException("ResultSet.next() has not been called", "2400");
	// if the cursor is on the last row and the column requested is the first in some time
	// Then we have to save the row data because we need to get the rest of it
	// The the row it self may have some nulls in it. So we have to maintain a record of them

	// first call not in the final block so just work normally
	if (!processingLastColumn &&
	    // else we should check if its the final block (the last row)
	    cursor == rowCount && 0 < readColumn && readColumn <= columnCount && !columnInfo ) {

	    // The last row of a block may be cut after readColumn columns. Its first readColumn values
	    // are saved from the block, and the remainder is fetched one value at a time with
	    // fetchSize set to 0, then restored.
	    for (int i = 1; i <= readColumn; i++ ) {
		lastRow[i] = getBytesTable(cursor, i, tableDataBlock);
		lastWasNulls[ i ] = wasNull;
	    }
	    readColumnSaved = readColumn;
	    processingLastColumn = true;
	    if (readColumn != columnCount ) {
		int fetchSize = ((jobResultSet)rs).fetchSize;
		((jobResultSet)rs).fetchSize = 0;
		for (int i = 1; i <= (columnCount - readColumnSaved); i++ ) {
		    lastRow[i + readColumnSaved] = ((jobResultSet)rs).getData(i + readColumnSaved, rsmd.getCType(i + readColumnSaved));
		    jobTrace.debug("i= " + i + " readColumnSaved= " + readColumnSaved + "rs.wasNull= " + rs.wasNull() );
		    lastWasNulls[ i + readColumnSaved ] = rs.wasNull();
		}
		((jobResultSet)rs).fetchSize = fetchSize;
	    }
	    // Later calls for this row are served from lastRow until next() clears
	    // processingLastColumn.
	    wasNull = lastWasNulls[ j ];
	    return(lastRow[ j ]);
	} else if (processingLastColumn) { // this is the second or more access to getData() for a column of the final row only
	    wasNull = lastWasNulls[ j ];
	    return(lastRow[ j ]);
	}
	return(getBytesTable(cursor, j, tableDataBlock));
    }
    byte[] getLastRow(int nCol, int size) {
	byte[] row = new byte[ tableDataBlock.length - size ];

	return null;
    }
    public boolean getNewBlock(int i) throws SQLException{
    String n_class = "SBFM";
	String n_method = "getNewBlock";
        nextColumn = ((i == 0) ? 1 : i);
	// In column-info mode, requests past rowCountTotal return false without a call.
	if (columnInfo){
		// there is no dataBlock yet for this column so return
		if (i > rowCountTotal) return(false);
        jobTrace.debug("" + n_class + "job_getColumnInfoArrayXyX" + i);
		rpc.cl.job_getColumnInfoArray(this, ((jobStatement)stmt).hStmt, i);
		return(true);
	}
    jobTrace.enter(n_class,n_method + i);
	rpc.cl.job_getNewBlock(this, ((jobStatement)stmt).hStmt, i);
    jobTrace.debug("\nBLOCK rowCount: "+ rowCount + " readColumn: " + readColumn+ "\n" );
	// A block of at most one row with no partial row ends the result set.
	if (rowCount <=1 & readColumn == 0)
	    return(jobTrace.returnBool(false));
	return(jobTrace.returnBool(true));
    }

}
