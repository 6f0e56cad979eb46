/*
 * Implements java.sql.ResultSet over a remote statement handle, and each cursor move, column read
 * and row change is an RPC through Stub. The constructor asks the server for the column count and
 * each column's description, then builds the 1-based column table and the name map. It also picks
 * one of two read paths by fetch size: at -1 an SBFM object fetches rows and column data, and at 0
 * the getData method pulls each value in chunks. Most typed getters go through getString, which
 * caches one string per column until reset_row runs on the next cursor move, and then parse that
 * text. Updates are staged as parameters in a BPS object and applied with sql_SetPos by insertRow
 * or updateRow, and rowStatus keeps the returned status.
 */
package quatatra.sql;

import quatatra.rpc.Stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

public class jobResultSet implements ResultSet {

	Stub rpc;
	/**
	 * The owning statement, which supplies the handle, fetch size, result set type and
	 * concurrency; close() clears its result field.
	 */
	jobStatement stmt;
	/**
	 * Copied from the statement at construction. Before asking the server to close, close() tests
	 * the statement's current handle, not this copy.
	 */
	public long hStmt = 0;
	/**
	 * Set by close(), which returns at once when it is called a second time.
	 */
	boolean isClosed = false;
	/**
	 * The column count reported by the server. close() sets it to -1, which getMetaData rejects,
	 * and at 0 nextInternal returns false without a server call.
	 */
	int numCols = 0;
	/**
	 * At 0 each value is read through getData. The constructor throws for any positive value, and
	 * setFetchSize never changes a -1.
	 */
	public int fetchSize = -1; // -1 streams rows through SBFM
	/**
	 * Created in the constructor only for a negative fetch size. When it is null, getters read
	 * through this class's getData.
	 */
	SBFM sbfm = null;
	Hashtable columnNames; // store columnName, colummInfo (holds index)
	jobColumn[] columnInfoArray; // array of column info, for use with
								// getMetaData()
	String[] columnStringArray;
	/**
	 * Indexed from 0, so column n is at position n - 1, unlike the 1-based arrays around it.
	 */
	boolean[] isUnicode; // per-column Unicode flag
	/**
	 * Passed with each RPC and trace call as this object's label.
	 */
	String className = "ResultSet";
	/**
	 * Cursor position kept on the client: next adds 1, absolute and relative set or shift it, and
	 * previous subtracts 1. getRow returns it without a server call.
	 */
	int currentRow = 0;
	/**
	 * The row that moveToCurrentRow goes back to; 0 means it does not move.
	 */
	int rowBeforeInsert = 0;

	boolean onInsertRow = false;
	public jobRow rowData;
	boolean rowUpdated = false; // was the last row updated with updateRow()
	/**
	 * Stored and reported only; setFetchDirection accepts the three FETCH_ constants.
	 */
	public int fetchDirection = FETCH_FORWARD;
	DatabaseMetaData dbmd;
	/**
	 * Built on first use by getMetaData and cached; the constructor fills it when columns exist.
	 */
	ResultSetMetaData rsmd = null;
	/**
	 * Raw bytes of the most recent getData call, which getUnicodeStream reads after calling
	 * getString.
	 */
	public byte[] data;
	/**
	 * 0 reads text as plain bytes. A nonzero value decodes the wide types as two-byte text, and 2
	 * decodes CHAR, VARCHAR and LONGVARCHAR that way too.
	 */
	public short unicodeFlag = 0;
	/**
	 * Created by the first update or insert call and reused for later ones.
	 */
	public BPS bps = null;
	/**
	 * The result of the last sql_SetPos from deleteRow, insertRow or updateRow. rowDeleted,
	 * rowUpdated and rowInserted test it for 1, 2 and 4.
	 */
	int rowStatus = 0;

	/**
	 * Leaves every field at its declared default, so rpc, stmt and the column tables stay null.
	 */
	public jobResultSet() {
	}

	/**
	 * Takes the handle, fetch size and Unicode setting from the statement and its connection, then
	 * loads the column descriptions from the server. Any SQLException inside the try block is
	 * rethrown with a creation-failed note.
	 */
	public jobResultSet(Stub rpc, jobStatement stmt) throws SQLException {
		this.stmt = stmt;
		this.hStmt = stmt.hStmt;
		this.rpc = rpc;
		columnNames = new Hashtable();
		fetchSize = stmt.fetchSize;
		dbmd = stmt.conn.getMetaData();
		unicodeFlag = stmt.conn.unicodeFlag;

        // The product name is looked up once and cached on the connection, so later result sets
        // skip the metadata call.
        if (stmt.conn.dbProductName == null) {
			stmt.conn.dbProductName = dbmd.getDatabaseProductName();
		}

        // For this product name a nonzero flag becomes 2, so getString also decodes ordinary
        // character columns as two-byte text.
        if (stmt.conn.dbProductName.equals("ACCESS")) {
            if (unicodeFlag != 0)
                unicodeFlag = 2;
        }

		try {
            // The count is also written back to the statement.
            numCols = rpc.jdbc_getColumnCount("", "", hStmt);
			stmt.columnCount = numCols;
			// With no columns the tables stay null and next returns false at once.
			if (numCols > 0) {
                // Sizes the string cache to numCols + 1 before any column is read.
                reset_row();

				// each column is represented by a jobColumn object.
				// columnInfoArray element 0 is not used (column 0 does not
				// exist)
				columnInfoArray = new jobColumn[numCols + 1];
				// A non-negative fetch size reads each column's description with one
				// job_getColumnInfo call.
				if (fetchSize >= 0) {
					for (int i = 1; i <= numCols; i++) {
						/*
						 *  create jobColumn object containing name, index etc
						 */
                        Object[] columnInfo = rpc.job_getColumnInfo("", "", hStmt,
								(short) i);
						/*
						 * The column information arrives marshalled
						 * in an object array
						 */
						String name = (String) columnInfo[1];
						// Slots 1 to 6 of the returned array hold name, type, length, scale,
						// nullable and searchable; slot 0 is not read here.
						String type = (String) columnInfo[2];
						short length = ((Short) columnInfo[3]).shortValue();
						short scale = ((Short) columnInfo[4]).shortValue();
						short nullable = ((Short) columnInfo[5]).shortValue();
						short searchable = ((Short) columnInfo[6]).shortValue();
						// The jobColumn keeps the 1-based index that findColumn later returns.
						jobColumn colInfo = new jobColumn(i, name, type, length,
								scale, nullable, searchable);

						// add the jobColumn to the array, indexed by
						// column index
						columnInfoArray[i] = colInfo;

						// add the column name to the name table
						if (columnNames.containsKey(name)) {
							// When two columns share a name, the first keeps the map entry.
							// findColumn then returns the lower index, and the later column can be
							// reached only by index.
							jobTrace.debug("Column : " + name
									+ "is already in the result set");
						} else
							columnNames.put(name, colInfo);
					}
				} else {
					// A negative fetch size reads the descriptions as rows through a temporary
					// SBFM, with its row total set to the column count.
					sbfm = new SBFM(rpc, stmt, this);
					sbfm.cursor = 0;
					sbfm.rowCountTotal = numCols;

					/*
					 * Each row fetched through sbfm here describes
					 * one column of the result set
					 */
					for (int nextColumn = sbfm.nextColumn; nextColumn < sbfm.rowCountTotal + 1; nextColumn++) {
						jobTrace.debug("NEXTCOLUMN: " + nextColumn + "  "
								+ sbfm.nextColumn);

                        // Resizes the string cache to seven slots for the six values of a
                        // description row, since getString caches by index.
                        reset_row(6); // 6 bindings

						// This must follow reset_row so that getString below reads this row and
						// not the previous row's cached values.
						sbfm.next();

						/*
						 * Read the column description from the current
						 * metadata row
						 */
						String name = this.getString(1);
						// These reads take the SBFM branch of getString; getShort parses the text
						// through getInt.
						String type = this.getString(2);
						short length = this.getShort(3);
						short scale = this.getShort(4);
						short nullable = this.getShort(5);
						short searchable = this.getShort(6);

						jobColumn colInfo = new jobColumn(nextColumn, name, type,
								length, scale, nullable, searchable);

                        // Stored at nextColumn, so the array index matches the loop's 1-based
                        // count.
                        columnInfoArray[nextColumn] = colInfo;

                        if (columnNames.containsKey(name)) {
                            jobTrace.debug("Column : " + name + "is already in the result set");
                        } else {
                            columnNames.put(name, colInfo);
                        }
					}
				}

				// set sbfm for the regular case ( fetchSize == -1 )
				if (fetchSize == -1) {
						// The description SBFM is replaced by one for data rows, and the cache is
						// resized from seven slots back to numCols + 1.
						sbfm = new SBFM(rpc, stmt, this, numCols);
						reset_row();
				}

				// A positive size is rejected only here, after the column work above has already
				// run.
				if (fetchSize > 0)
					throw new SQLException("fetchSize must be 0 or -1");

				// This must come after the tables are filled, because getMetaData builds its
				// object from them and caches it.
				rsmd = getMetaData();
				int numCol = rsmd.getColumnCount();
				isUnicode = new boolean[numCol]; //Size it accordingly
				for (int i = 0; i < numCol; i++) {
					if (unicodeFlag == 0) {
						isUnicode[i] = false;
					} else {
						// With a nonzero flag, character types count as Unicode only at flag 2 and
						// the wide types -8 to -10 always do. Any other type keeps the default
						// false.
						switch (rsmd.getColumnType(i + 1)) {
							case Types.LONGVARCHAR:
							case Types.VARCHAR:
							case Types.CHAR:
								if (unicodeFlag == 2) {
									isUnicode[i] = true;
								} else
									isUnicode[i] = false;
								break;
							case -8: // wide char
							case -9: // wide varchar
							case -10: // wide longvarchar
								isUnicode[i] = true;
						}
					}
				}
			}
		} catch (SQLException e) {
            // The wrapped message also carries the cause's own message text.
            throw jobDriver.extendChain(e, "ResultSet creation failed" + e.getMessage());
		}
	}

	/**
	 * Moves to row numRow with one sql_ExtendedFetch using orientation code 5 and updates
	 * currentRow only on success. An argument of 0 throws, and forward-only sets throw before any
	 * server call.
	 */
	public boolean absolute(int numRow) throws SQLException {
		String mName = "absolute";
		if (stmt.resultSetType == TYPE_FORWARD_ONLY)
			throw new SQLException("absolute( int row ) called on FORWARD_ONLY result set", "HY000");

		// Clears the cached strings before the move, since they belong to the old row.
		reset_row();

		// A negative row first goes to the last row, then fetches with orientation 5 and the
		// negative offset.
		if (numRow < 0) {
			boolean result = last();

			if (result) {
				result = returnExtendedFetch( rpc.sql_ExtendedFetch(className, mName, hStmt, (short) 5, numRow), mName);
				if (result) {
					// With currentRow at 10 after last() and numRow -1, the two steps give 10 + 1
					// - 1 = 10, which is the last row.
					currentRow = currentRow + 1;
					currentRow = currentRow + numRow;
				}
   		   	}

			return result;
		} else if (numRow > 0) {

			// A positive row is fetched directly. A fetch that returns no data leaves currentRow
			// as it was.
			boolean result = returnExtendedFetch(rpc.sql_ExtendedFetch(className, mName, hStmt,
					(short) 5, numRow), mName);
			if (result)
				currentRow = numRow;

			return result;
		} else
			throw new SQLException("absolute( 0 ) called", "HY000");
	}

	public void afterLast() throws SQLException {
		if (stmt.resultSetType == TYPE_FORWARD_ONLY)
			throw new SQLException("afterLast() called on FORWARD_ONLY result set", "HY000");

		String mName = "afterLast";
		jobTrace.enter(className, mName);
		// absolute(-1) reaches the last row and relative(1) steps past it. relative throws while
		// currentRow is 0.
		absolute(-1);
		relative(1);
		jobTrace.returnVoid(mName);
	}

	/**
	 * Joins two chunks into a new array. With a nonzero flag and a type other than Types.BINARY,
	 * the last two bytes of b1 are dropped first: b1 of 10 bytes and b2 of 6 give 8 + 6 = 14. In
	 * that case b1 needs at least two bytes.
	 */
	byte[] appendBuffer(byte[] b1, byte[] b2, int type) {
		int l1 = b1.length;
		int l2 = b2.length;

		// getBytes reads with type -2, the value of Types.BINARY, so byte chunks are joined whole.
		if (unicodeFlag != 0 && type != Types.BINARY) {
			l1--;
			l1--;
		}

		byte[] newBuffer = new byte[l1 + l2];

		for (int i = 0; i < l1; i++) {
			newBuffer[i] = b1[i];
		}

		for (int i = l1; i < l1 + l2; i++) {
			newBuffer[i] = b2[i - l1];
		}
		return newBuffer;
	}

	public void beforeFirst() throws SQLException {
		if (stmt.resultSetType == TYPE_FORWARD_ONLY)
			throw new SQLException("beforeFirst() called on FORWARD_ONLY result set", "HY000");

		jobTrace.enter(className, "beforeFirst");
		// absolute(1) reaches the first row, then one previous() step puts the cursor before it;
		// the result of previous is only traced.
		absolute(1);
		jobTrace.returnBool("beforeFirst", previous());
	}

	public void cancelRowUpdates() throws SQLException {
		// Replaces rowData with a fresh jobRow for this result set; the parameters staged in bps
		// are left as they are.
		rowData = new jobRow(this);
	}

	public void clearWarnings() throws SQLException {
		// Passes rpc.cl.jobHandle rather than hStmt, the same handle getWarnings uses.
		rpc.jdbc_clearWarnings(className, "clearWarnings", rpc.cl.jobHandle);
	}

	public void close() throws SQLException {
		if (isClosed)
			return;

		/*
		 * Client may call ResultSet.close after call Statement.close
		 */
		if (stmt.hStmt != 0)
			rpc.jdbc_closeResultSetX(className, "close", hStmt);
		// A numCols of -1 marks the set as closed for getMetaData. Each array is cleared slot by
		// slot before it is dropped.
		numCols = -1;
		columnNames = null;

		if (columnInfoArray != null) {
			for (int i = 0; i < columnInfoArray.length; i++)
				columnInfoArray[i] = null;
		}
		columnInfoArray = null;
		if (columnStringArray != null) {
			for (int i = 0; i < columnStringArray.length; i++)
				columnStringArray[i] = null;
		}
		columnStringArray = null;

		sbfm = null;
		isUnicode = null;
		rowData = null;
		dbmd = null;
		rsmd = null;

		isClosed = true;

		/*
		 * Detach this result set from its statement
		 */
		stmt.result = null;
	}

	/*
	 * delete the current row through SQLSetPos
	 */
	public void deleteRow() throws SQLException {
		String mName = "deleteRow";
		// The returned status is kept in rowStatus, where rowDeleted looks for 1; currentRow is
		// not changed.
		rowStatus = rpc.sql_SetPos(className, mName, hStmt, 0L, (short) 3);
	}

	/**
	 * Looks up the exact name first, then its lower-case form. So 'Name' finds a column stored as
	 * 'name', but 'name' does not find 'NAME'. An unknown name throws.
	 */
	public int findColumn(String colName) throws SQLException {
		String mName = "findColumn";
		jobTrace.enter(className, mName , colName + "");

		jobColumn column = (jobColumn) columnNames.get(colName);
		if (column == null)
			column = (jobColumn) columnNames.get(colName.toLowerCase());

        if (column == null) {
            throw new SQLException(
                    "Column name: " + colName
                    + " cannot be found in result set ");
        }

		return jobTrace.returnInt(column.getIndex());
	}

	public boolean first() throws SQLException {
		if (stmt.resultSetType == TYPE_FORWARD_ONLY)
			throw new SQLException("first() called on FORWARD_ONLY result set", "HY000");

		reset_row();

		String mName = "first()";
		jobTrace.enter(className, mName);

		// absolute(1) clears the cache again and sets currentRow to 1 on success.
		return jobTrace.returnBool(absolute(1));
	}

	/**
	 * Wraps getString's text in a StringBufferInputStream, which yields the low eight bits of each
	 * char. A null column gives null.
	 */
	public InputStream getAsciiStream(int colIndex) throws SQLException {
		String mName = "getAsciiStream(" + colIndex + ")";
		jobTrace.enter(className, mName);
		String in = this.getString(colIndex);
		if (in == null) {
			return null;
		} else
			return (InputStream) jobTrace
            .returnObject(new StringBufferInputStream(in));
	}

	public InputStream getAsciiStream(String colName) throws SQLException {
        String mName = "getAsciiStream(" + colName + ")";
		jobTrace.enter(className, mName);
		// get colId , invoke getAsciiStream( int )

		return (InputStream) jobTrace.returnObject(getAsciiStream(findColumn(colName)));
	}

	/**
	 * Parses the column text; both null and empty text give null. dbg keeps 'error' when getString
	 * itself fails, so the wrapped message shows that no text was read.
	 */
	public BigDecimal getBigDecimal(int colIndex) throws SQLException {
		String mName = "getBigDecimal(" + colIndex + ")";
		jobTrace.enter(className, mName);
		String dbg = "error";
		try {
			dbg = getString(colIndex);
			if (dbg == null || dbg.equals("")) {
				return (BigDecimal) jobTrace.returnObject(null);
			}
			return (BigDecimal) jobTrace
					.returnObject(new BigDecimal( dbg));
		} catch (SQLException e) {
			throw jobDriver
					.extendChain(e, dbg + " cannot be read as a BigDecimal");
		}
	}

	public BigDecimal getBigDecimal(int colIndex, int scale)
			throws SQLException {
		String mName = "getBigDecimal(" + colIndex + ", " + scale + ")";
		jobTrace.enter(className, mName);

		// The scale only appears in the trace; the value comes back unscaled.
		return (BigDecimal) jobTrace.returnObject(getBigDecimal(colIndex));
	}

	public BigDecimal getBigDecimal(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getBigDecimal(colId);
	}

	public BigDecimal getBigDecimal(String colName, int scale)
			throws SQLException {
		String mName = "getBigDecimal(" + colName + ", " + scale + ")";
		jobTrace.enter(className, mName);

		return (BigDecimal) jobTrace.returnObject(getBigDecimal(colName));
	}

	public InputStream getBinaryStream(int colIndex) throws SQLException {
		try {
			// The whole value is read into memory before it is wrapped in a stream.
			byte bArray[] = getBytes(colIndex);
			if (bArray == null)
				return null;
			return new ByteArrayInputStream(bArray);
		} catch (SQLException e) {
			throw jobDriver.extendChain(e, "Column " + colIndex
					+ " cannot be read as a byte array  stream");
		}
	}

	public InputStream getBinaryStream(String colName) throws SQLException {
		int columnID = findColumn(colName);

		return getBinaryStream(columnID);
	}

	/**
	 * Text that getString reports as null gives false.
	 */
	public boolean getBoolean(int colIndex) throws SQLException {
		String mName = "getBoolean(" + colIndex + ")";
		jobTrace.enter(className, mName);
		String dbg = "error";

		try {
			dbg = getString(colIndex);
			if (dbg == null) {
				return jobTrace.returnBool(false);
			}
			// look for "0", "N", "n", "true", "false", ".0", "0.0", "1.0";
			// otherwise take the integer value, 0 -> false, != 0 -> true

			dbg = dbg.trim();
			// After trimming, the tests run in order. Empty, '0', 'N', 'n' and 'false' give false,
			// and 'true' gives true. A '.0' or '0.0' prefix gives false, so '0.05' is false, and a
			// '1.0' prefix gives true, so '1.05' is true. Anything else goes to Integer.valueOf,
			// where 0 is false.
			if (dbg.equals("")) {
				return jobTrace.returnBool(false);
			} else if (dbg.equals("0")) {
				return jobTrace.returnBool(false);
			} else if (dbg.equals("N")) {
				return jobTrace.returnBool(false);
			} else if (dbg.equals("n")) {
				return jobTrace.returnBool(false);
			} else if (dbg.equals("true")) {
				return jobTrace.returnBool(true);
			} else if (dbg.equals("false")) {
				return jobTrace.returnBool(false);
			} else if (dbg.length() >=  2 && dbg.substring( 0, 2).equals(".0")) {
				return false;
			} else if (dbg.length() >=  3 && dbg.substring( 0, 3).equals("0.0")) {
				return false;
			} else if (dbg.length() >=  3 && dbg.substring( 0, 3).equals("1.0")) {
				return true;
			} else if (Integer.valueOf(dbg.trim()).intValue() == 0) {
				return false;
			} else {
				return jobTrace.returnBool(true);
			}
		} catch (SQLException e) {
			throw jobDriver.extendChain(e, dbg
					+ " cannot be read as a boolean" + e.getMessage()
					+ e.getSQLState());
		}
	}

	public boolean getBoolean(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getBoolean(colId);
	}

	/**
	 * Tries an int parse and falls back to a double parse on any exception, then keeps only the
	 * low eight bits: '1.' gives 1 and '300' gives 44. Null or empty text gives 0.
	 */
	public byte getByte(int colIndex) throws SQLException {
		String mName = "getByte(" + colIndex + ")";
		jobTrace.enter(className, mName);

		String dbg = "error";
		try {
			dbg = getString(colIndex);
			if (dbg == null || dbg.equals("")) {
				return (byte) jobTrace.returnInt(0);
			}

			int val = Integer.valueOf(dbg).intValue();

			return (byte) jobTrace.returnInt(val);

		} catch (Exception e) {
			/*
			 * Must catch NumberFormatExceptions that may occur since
			 * the getString method (invoked above) may return a
			 * String such as "1." which will throw a
			 * NumberFormatException when we try to create an int
			 * out of it.
			 */
			try {
				// If getString failed, dbg is still 'error', so this parse fails as well and the
				// SQLException below is thrown.
				int val = Double.valueOf(dbg.trim()).intValue();
				return (byte) jobTrace.returnInt(val);
			} catch( Exception exc ){
				throw new SQLException(dbg + " cannot be read as a byte "
					+ e.getMessage(), "HY000");
			}
		}


	}

	public byte getByte(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getByte(colId);
	}

	public byte[] getBytes(int colIndex) throws SQLException {
		String mName = "getBytes(" + colIndex + ")";
		jobTrace.enter(className, mName);

		try {
			// Bytes are read as type -2: through SBFM, or directly at fetch size 0.
			byte[] result = sbfm != null ? sbfm.getData(colIndex, (short) (-2)) : getData(colIndex, (short) (-2));
			// wasNull reports on the value just fetched, so it must follow the read. A NULL column
			// then gives null instead of the returned bytes.
			if (wasNull())
				return null;
			else
				return result;

		} catch (SQLException e) {
			throw jobDriver.extendChain(e, "Column " + colIndex
					+ " cannot be read as an array of bytes");
		}
	}

	public byte[] getBytes(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getBytes(colId);
	}

	public Reader getCharacterStream(int colIndex) throws SQLException {
		String mName = "getCharacterStream(" + colIndex + ")";
		jobTrace.enter(className, mName);

		try {
			String temp = getString(colIndex);
			if (temp == null)
				return null;
			return new StringReader(temp);
		} catch (SQLException e) {
			throw jobDriver.extendChain(e, "column: " + colIndex
					+ " cannot be read as a characterStram  stream");
		}
	}

	public Reader getCharacterStream(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getCharacterStream(colId);
	}

	public int getConcurrency() throws SQLException {
		String mName = "getConcurrency()";
		jobTrace.enter(className, mName);

		return jobTrace.returnInt(stmt.resultSetConcurrency);
	}

	public String getCursorName() throws SQLException {
		return rpc.Jsql_get_cursor_name(className, "getCursorName", hStmt);
	}

	/**
	 * Fetches one column of the current row through getDataXLOK, in pieces of at most 4000 bytes,
	 * or 2000 for wide reads, and joins them with appendBuffer. Each reply holds the bytes and the
	 * length still available. The method is synchronized, so concurrent calls on one object do not
	 * interleave their writes to data.
	 */
	public synchronized byte[] getData(int colIndex, short cType)
			throws SQLException {
		long size = 4000L;

		data = new byte[0];

		// Flag 2, or any nonzero flag with cType -8, halves the first request to 2000.
		if (unicodeFlag == 2 /* ACCESS specific */
				|| unicodeFlag != 0 && cType == -8 /* UNICODE */
		) {
			size = 2000L;
		}

		if (rpc.cl.TRACING)
			jobTrace.debug("===> getData 0:" + colIndex + " 1: " + cType);

		try {
            Object[] ro = rpc.cl.getDataXLOK( hStmt, cType, (short) colIndex, size);
            jobTrace.debug( "getDataXLOL");     // DBG

			/*
			 * Object[ 0 ] is a byte[] with the data, Object[ 1 ] is a
			 * long, ( the amount of data available )
			 */
            data = (byte[]) ro[0];
            long available = ((Long) ro[1]).longValue();
            jobTrace.debug("available Length: " + available);

            // A reported length, its terminator counted, up to the request size means the whole value
            // arrived in this first call, so the chunk loop is skipped.
            if (available <= size) {
				// entire column is fetched

					if (rpc.cl.TRACING) {
						String temp = new String( data);
						jobTrace.debug( "<== |" + temp + "|==>");
					}
					return data;
			}

			boolean moreAvailable = true;
			do {
				if (rpc.cl.TRACING)
					jobTrace.debug("Available: " + available + "chunkSize: "
									+ size + "\n" + "data: ");
				// delta is 2, or 4 with a nonzero flag, and is added to the next request size.
				int delta = 2;
				if (unicodeFlag != 0)
					delta = 4;

				// The next request is the remainder plus delta, then capped: with available 9000
				// and size 4000 it is 9000 - 4000 + 2 = 5002, then 4000 after the cap. The cap is
				// 2000 under the same test that halved the first request.
				size = available - size + delta;

				if ((unicodeFlag == 2 || unicodeFlag != 0
						&& cType == -8) && size > 2000)
					size = 2000;
				else if (size > 4000)
					size = 4000;

                ro = rpc.cl.getDataXLOK( hStmt, cType, (short) colIndex, size);
                available = ((Long) ro[1]).longValue();

                /*
				 * Sometimes there is an extra byte on the
				 * last packet. This extra byte is included in the available
				 * portion so we need to check accordingly.
				 */
                moreAvailable = available > (size + 1);

                // appendBuffer may drop two bytes from the data gathered so far before adding the
                // new chunk.
                data = appendBuffer( data, (byte[]) ro[0], cType);

                jobTrace.debug("moreAvailable: " + moreAvailable);
			} while (moreAvailable);

		} catch (SQLException e) {
			throw jobDriver.extendChain(e, "ResultSet.getData(" + colIndex
					+ ") failed");
		}
		return data;
	}

	/**
	 * Reads yyyy-mm-dd at fixed positions 0-4, 5-7 and 8-10 and passes year minus 1900 and month
	 * minus 1, as the deprecated Date constructor expects. Any text after position 10 is ignored.
	 */
	public Date getDate(int colIndex) throws SQLException {
		String mName = "getDate(" + colIndex + ")";
		jobTrace.enter(className, mName);

		String dbg = getString(colIndex);
		if (dbg == null || dbg.equals("")) {
			return null;
		} else {
			// wasNull is consulted only for non-empty text.
			if (wasNull()) {
				return null;
			}

			Integer year = new Integer(dbg.substring(0, 4));
			Integer month = new Integer(dbg.substring(5, 7));
			Integer day = new Integer(dbg.substring(8, 10));
			return (Date) jobTrace.returnObject(new Date(year.intValue()-1900,
                    month.intValue()-1, day.intValue()));


		}
	}

	public Object getObject(int i, Map map) throws SQLException {
		throw new SQLException("SQL 3 Data types are not supported");
	}

	public Ref getRef(int i) throws SQLException {
		throw new SQLException("SQL 3 Data Types are not supported");
	}

	public Blob getBlob(int i) throws SQLException {
		throw new SQLException(
				"Job2 getBlob(int i)  not implemented yet");
	}

	public Clob getClob(int i) throws SQLException {
		throw new SQLException("CLOBs are  not supported");
	}

	public Array getArray(int i) throws SQLException {
		throw new SQLException("SQL 3 Datatype ARRAY is not supported");
	}

	public Object getObject(String colName, Map map) throws SQLException {
		throw new SQLException(
				"SQL 3 Datatype JAVA_OBJECT is not supported   not implemented yet");
	}

	public Ref getRef(String colName) throws SQLException {
		throw new SQLException("SQL 3 Data types are not supported");
	}

	public Blob getBlob(String colName) throws SQLException {
		throw new SQLException("SQL 3 Data types are not supported");
	}

	public Clob getClob(String colName) throws SQLException {
		throw new SQLException("SQL 3 Data types are not supported");
    }

	public Array getArray(String colName) throws SQLException {
		throw new SQLException("SQL 3 Data types are not supported");
	}

	/**
	 * Sets cal to the instant from getDate(int) and builds a new Date from cal.getTime(), which is
	 * the same instant; cal is left holding that time.
	 */
	public Date getDate(int colIndex, Calendar cal) throws SQLException {

		String mName = "getDate(" + colIndex + ")";
		jobTrace.enter(className, mName);

		java.util.Date temp = getDate(colIndex);
		if (temp == null)
			return (Date) temp;

		long ms = temp.getTime();
		cal.setTime(new java.util.Date(ms));
        return (Date) jobTrace.returnObject(new Date((cal.getTime()).getTime()));
	}

	public Date getDate(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getDate(colId);
	}

	public Date getDate(String colName, Calendar cal) throws SQLException {
		int colId = findColumn(colName);
		return getDate(colId, cal);
	}

	/**
	 * Null or empty text gives 0.0, so a caller such as getObject tells a stored 0.0 from NULL by
	 * calling wasNull.
	 */
	public double getDouble(int colIndex) throws SQLException {
		String mName = "getDouble";
		jobTrace.enter(className, mName, colIndex + "");

		String dbg = "error";
		try {
			dbg = getString(colIndex);
			if (dbg == null || dbg.equals("")) {
				return jobTrace.returnDouble(mName, 0.0);
			}
			return jobTrace.returnDouble(mName, Double.valueOf(dbg)
				.doubleValue());
		} catch (SQLException e) {
            /*
			 * Gets resultSet exceptions (such as wasNull cannot be called)
			 */
			throw jobDriver.extendChain(e, "data: " + dbg
					+ " cannot be read as a double");
		}


	}

	public double getDouble(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getDouble(colId);
	}

	public int getFetchDirection() throws SQLException {
		jobTrace.enter(className, "getFetchDirection");
		return jobTrace.returnInt(fetchDirection);
	}

	public int getFetchSize() throws SQLException {
		jobTrace.enter(className, "getFetchSize");

		// The internal -1 is reported as 0, so callers never see the streaming marker.
		if (this.fetchSize == -1) {
			return jobTrace.returnInt(0);
		} else
			return jobTrace.returnInt(this.fetchSize);
	}

	public float getFloat(int colIndex) throws SQLException {
		String mName = "getFloat(" + colIndex + ")";
		jobTrace.enter(className, mName);
		String dbg = "error";
		try {
			dbg = getString(colIndex);
			if (dbg == null || dbg.equals("")) {
				return jobTrace.returnFloat("getFloat", 0.0F);
			}

			// A leading '.0' gets a '0' prefix before parsing, so '.05' is read as '0.05'.
			if (dbg.length() >= 2 && dbg.substring(0, 2).equals(".0")){
				dbg =  "0" + dbg;
			}
			return jobTrace.returnFloat("getFloat", Float.valueOf(dbg)
					.floatValue());

		} catch (SQLException e) {
			throw jobDriver.extendChain(e, dbg + " cannot be read as a float");
		}
    }

	public float getFloat(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getFloat(colId);
	}

	/**
	 * Trims and parses as int; on any failure it parses as a double and truncates toward zero. So
	 * '1.' gives 1, '-2.7' gives -2, and '3000000000' saturates to 2147483647. Null or empty text
	 * gives 0.
	 */
	public int getInt(int colIndex) throws SQLException {

		jobTrace.enter(className, "getInt", colIndex + "");
		String dbg = "error";
		try {
			dbg = getString(colIndex);
			if (dbg == null || dbg.equals("")) {
				return 0;
			}

			return jobTrace.returnInt(Integer.valueOf(dbg.trim()).intValue());
		} catch (Exception ex) {
			/*
			 * Must catch NumberFormatExceptions that may occur since
			 * the getString method (invoked above) may return a
			 * String such as "1." which will throw a
			 * NumberFormatException when we try to create an int
			 * out of it.
			 */
			try {
				int val = (int) Double.valueOf(dbg).doubleValue();
				return jobTrace.returnInt(val);
			} catch (Exception e) {
					throw new SQLException(jobDriver.errorPrefix + dbg + " cannot be read as an int "
						+ e.getMessage(), "HYOOO");
			}

		}

	}

	public int getInt(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getInt(colId);
	}

	/**
	 * Tries Long.valueOf and, on a NumberFormatException, truncates Double.valueOf instead, so
	 * '12.9' gives 12. Null or empty text gives 0.
	 */
	public long getLong(int colIndex) throws SQLException {
		jobTrace.enter(className, "getLong(" + colIndex + ")");
		String dbg = "error";
		try {
			dbg = getString(colIndex);
			if (dbg == null || dbg.equals("")) {
				return 0L;
			}

			long lVal = 0;
			try {
				lVal = Long.valueOf(dbg).longValue();
				return jobTrace.returnLong(lVal);
			} catch (NumberFormatException e) {
				lVal = Double.valueOf(dbg).longValue();
			}
			return jobTrace.returnLong(lVal);

		} catch (SQLException e) {
			throw jobDriver.extendChain(e,
					"data: " + dbg + " cannot be read as a long");
		}
	}

	public long getLong(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getLong(colId);
	}

	/*
	 * @return ResultSetMetaData. The metadata object is created on
	 * first use and cached.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		// A closed set, with numCols at -1, throws; otherwise the metadata is built from the
		// current name map and column array.
		if (this.numCols == -1)
			throw new SQLException("Result set is not valid", "S1010");

		jobTrace.enter(className, "getMetaData");
		if( this.rsmd == null){
			rsmd = (ResultSetMetaData) jobTrace.returnObject(new jobResultSetMetaData(rpc, columnNames, columnInfoArray, hStmt));
		}
		return rsmd;
	}

	/*
	 * getObject
	 *
	 * @return Object. An object whose underlying type is dependent upon
	 * the sql type of the column index. @param int column index
	 */
	public Object getObject(int colIndex) throws SQLException {
		// Looks up the column's stored SQL type and passes it to the two-argument form.
		return getObject(colIndex, columnInfoArray[colIndex].getType());
	}

	/*
	 * getObject
	 *
	 * @return Object. An object whose underlying type is dependent upon
	 * the sql type of the column index. @param int column index @param
	 * int column sql type. Unhandled types return null.
	 */
	public Object getObject(int colIndex, int sqlColType) throws SQLException {
		String mName = "getObject(" + colIndex + ", " + sqlColType + ")";
		jobTrace.enter(className, mName);
		try {
			switch (sqlColType) {
			case Types.DATE: {
				return jobTrace.returnObject(getDate(colIndex));
			}

            case Types.CHAR:
            case -9: // wide varchar
            case -10: // wide longvarchar
            case Types.LONGVARCHAR:
			case Types.VARCHAR: {
                  String temp = getString(colIndex);
                  if (temp == null) {
                      return jobTrace.returnObject(null);
                  }
                 // Non-empty text is returned without a wasNull call; empty text counts as NULL
                 // only when wasNull says so.
                 if ( !temp.equals("") || !wasNull())
                   return jobTrace.returnObject(temp);
				return jobTrace.returnObject(null);

			}
			case Types.LONGVARBINARY: {
				return jobTrace.returnObject(getBytes(colIndex));
			}
			case Types.VARBINARY: {
				return jobTrace.returnObject(getBytes(colIndex));
			}
			case Types.BINARY: {
				return jobTrace.returnObject(getBytes(colIndex));
			}
			case Types.TIMESTAMP: {
				return jobTrace.returnObject(getTimestamp(colIndex));
			}
			case Types.TIME: {
				return jobTrace.returnObject(getTime(colIndex));
			}
			case Types.NUMERIC: {
				return jobTrace.returnObject(getBigDecimal(colIndex));
			}
			case Types.DECIMAL: {
				return jobTrace.returnObject(getBigDecimal(colIndex));
			}
			case Types.REAL: {
                    // The float is widened to double for the zero test and narrowed back by new
                    // Float.
                    double val = getFloat(colIndex);
                    if ( !(val == 0.0) || !wasNull()) {
                        return new Float(val);
                    }
                    return jobTrace.returnObject(null);
			}
			case Types.FLOAT:
			case Types.DOUBLE: {
                 double val =  getDouble(colIndex);
                 if ( !(val == 0.0) || !wasNull()) {
                     return new Double(val);
                 }
				 return jobTrace.returnObject(null);
			}
			case Types.INTEGER: {
                int val =  getInt(colIndex);
                if ( !(val == 0.0) || !wasNull())
                   return jobTrace.returnObject(new Integer(val));
				return jobTrace.returnObject(null);

			}
			case Types.SMALLINT: {
					// A SMALLINT comes back as an Integer, not a Short; TINYINT below does the
					// same.
					short tmp = this.getShort(colIndex);
					if (tmp == 0 && this.wasNull())
						return jobTrace.returnObject(null);
					else
						return jobTrace.returnObject(new Integer(tmp));
			}
			case Types.TINYINT: {
				int val = getInt(colIndex);
                if(val ==0 && wasNull())
                    return jobTrace.returnObject(null);
                return jobTrace.returnObject(new Integer(val));
			}
			case Types.BIGINT: {
                 long val = getLong(colIndex);
                 if( val == 0 && wasNull() ){
                     return jobTrace.returnObject(null);
                 }
                 return jobTrace.returnObject(new Long(val));
			}
			case Types.BIT: {
				// BIT has no NULL check, so text that getString reports as null gives Boolean
				// false.
				return jobTrace.returnObject(new Boolean(getBoolean(colIndex)));
			}
			} // end switch

			return jobTrace.returnObject(null);

		} catch (SQLException e) {
			jobTrace.debug(e.getMessage());
            throw jobDriver.extendChain(e, "getObject Failed" + e.getMessage());
		}
	}

	public Object getObject(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getObject(colId);
	}

	public int getRow() throws SQLException {
		return this.currentRow;
	}

	public short getShort(int colIndex) throws SQLException {
		jobTrace.enter(className, "getShort", colIndex + "");
		// Keeps only the low 16 bits of getInt's result: 70000 becomes 4464.
		return (short) jobTrace.returnInt(getInt(colIndex));
	}

	public short getShort(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getShort(colId);
	}

	public Statement getStatement() throws SQLException {

        return (Statement) jobTrace.returnObject(stmt);

	}

	/**
	 * Returns the cached text when present. With SBFM and sbfm.columnInfo false, wide columns
	 * under a nonzero flag are read as type -2 and decoded, and any column under flag 2 is read as
	 * type 1 and decoded. Other SBFM reads become a plain String. Without SBFM, flag 0 reads type
	 * 1. Otherwise wide types read as -8 and decode, binary types read as -2, and the rest read as
	 * type 1, decoded only at flag 2.
	 */
	public String getString(int colIndex) throws SQLException {
		/* Search colIndex in columnStringArray, return it if it's there */
		jobTrace.enter(className, "getString", colIndex + "");
		// A null slot means the column is not yet read or read as null; both cause a fresh read.
		if (columnStringArray[colIndex] != null) {
			return columnStringArray[colIndex];
		}

		try {
			String result = null;
			if (sbfm != null) {

				// && stops at the first false test, so metadata is consulted only when
				// sbfm.columnInfo is false.
				if (sbfm.columnInfo == false && getMetaData().getColumnType(colIndex) <= -8 && getMetaData().getColumnType(colIndex) >= -10 && unicodeFlag != 0) {
                    jobTrace.debug( "calling patchUniode");     // DBG
					result = patchUnicode(sbfm.getData(colIndex, (short) (-2)));
				} else if (sbfm.columnInfo == false
						&& unicodeFlag == 2)
					result = patchUnicode(sbfm.getData(colIndex,
							(short) 1));
				else
					result = new String(sbfm.getData(colIndex,
							(short) 1));
			} else {
				if (unicodeFlag == 0) {
					// non-unicode and non-Access mode
					result = new String(getData(colIndex,
							(short) 1));
				} else {
					switch (getMetaData().getColumnType(colIndex)) {

					case -8: // wide char
					case -9: // wide varchar
					case -10: // wide longvarchar
						result = patchUnicode(getData(colIndex,
								(short) -8));
						break;
					case Types.LONGVARBINARY:
					case Types.VARBINARY:
					case Types.BINARY: {
						byte bArray[] = getData(colIndex,
								(short) -2);
						result = new String(bArray);
						break;
					}
					default: {
						byte bArray[] = getData(colIndex,
								(short) 1);
						if (unicodeFlag == 2) {
							result = patchUnicode(bArray);
						} else {
							result = new String(bArray);
						}
					}
					}
				}
			}
			// Empty text becomes null only when wasNull agrees, so an empty string stored as such
			// is kept and cached.
			if (result == null) {
				columnStringArray[colIndex] = null;
				return jobTrace.returnString(null);
			} else if (result.equals("") && this.wasNull())
				result = null;

			columnStringArray[colIndex] = result;

			return jobTrace.returnString("getString", result);
		} catch (SQLException e) {
			/*
			 * Gets resultSet exceptions (such as wasNull cannot be called)
			 * as well as our conversion exceptions here
			 */
			throw jobDriver.extendChain(e, "ResultSet.getString("
					+ colIndex + ") failed");
		}
	}

	/**
	 * Converts the bytes to a String; in Unicode mode the bytes are
	 * read as little-endian 16-bit characters.
	 */
	public String patchUnicode(byte bArray[]) {
		String result = null;
		// Flag 0 decodes with the platform default charset.
		if (this.unicodeFlag == 0) { // non-Unicode
			result = new String(bArray);
		} else {
			result = doPatchUnicode(bArray);
		}
		return result;
	}

	byte[] swapHighLowBytes(byte b[]) {
		byte temp;
		int ctr = 0;

		// Swaps each byte pair in place, turning little-endian pairs into big-endian order. The
		// caller's array is changed and returned. An odd last byte stays where it is.
		for(ctr=0; ctr+1<b.length;ctr+=2){
			temp = b[ctr];
			b[ctr] = b[ctr+1];
			b[ctr+1] = temp;
		}
		return b;
	}


	/* Does the actual reformatting of the string for unicode */
	String doPatchUnicode(byte b[]) {
		// Builds one char from each byte pair: the second byte times 256 plus the first, each
		// passed through ub. An odd final byte is dropped.
		jobTrace.debug("doPatchUnicode(b.length=" + b.length);   // DBG
		int unicode = 1;

		int len = b.length;
		int byteRem = len % 2;

		// For example, 5 bytes give len 4 and a 2-char result.
		if( len % 2 == 1  )           // always even number of bytes
			len--;

		int idx = 0;

		char arr[] = new char[len / 2];

		int hp;
		for (idx = 0; idx < len; idx += 2) {
			jobTrace.debug( b[idx] + " " + b[idx+1]);    // DBG
			hp = (rpc.cl.packet.ub(b[idx + 1]) * (256))
					+ (rpc.cl.packet.ub(b[idx]));
			arr[idx / 2] = (char) hp;
			if (hp > 0x100) {
				unicode = 1;
				len = b.length - byteRem;
			}
		}
		String retString;
		if (unicode != 0) {
			retString = new String(arr);
		} else {
			retString = new String(b);
		}

		return retString;
	}

	public String getString(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getString(colId);
	}

	/**
	 * Null text or a NULL reported by wasNull gives null. Otherwise the text is read as hh:mm:ss
	 * at fixed positions and passed to the deprecated Time(hour, minute, second) constructor.
	 */
	public Time getTime(int colIndex) throws SQLException {
		jobTrace.enter(className, "getTime", colIndex + "");
		String dbg = "error";
		try {
			dbg = getString(colIndex);

			if (dbg == null)
				return null;
			else if (wasNull())
				return null;
			else {
				if( dbg.length() == 23 )     // full timestamp: keep only the time part
					dbg = dbg.substring( 11 );

				// Only the first eight characters are read, so a fraction after the seconds, as
				// left by the timestamp cut above, is ignored.
				Integer hour = new Integer(dbg.substring(0, 2));
				Integer min = new Integer(dbg.substring(3, 5));
				Integer sec = new Integer(dbg.substring(6, 8));
				return (Time) jobTrace.returnObject(new Time(hour.intValue(),
						min.intValue(), sec.intValue()));
			}
		} catch (SQLException e) {
			throw jobDriver.extendChain(e, dbg
					+ " Cannot be read as Time");
		}

	}

	public Time getTime(int colIndex, Calendar cal) throws SQLException {

		jobTrace.enter(className, "getTime(" + colIndex + ")");

		// As in getDate with a calendar, cal ends up holding the instant, and the returned Time
		// carries that same instant.
		java.util.Date temp = getTime(colIndex);
		if (temp == null)
			return (Time) temp;

		long ms = temp.getTime();
		cal.setTime(new java.util.Date(ms));
		Time t = new Time((cal.getTime()).getTime());
		return (Time) jobTrace.returnObject(t);
	}

	public Time getTime(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getTime(colId);

	}

	public Time getTime(String colName, Calendar cal) throws SQLException {
		int colId = findColumn(colName);
		return getTime(colId, cal);
	}

	/**
	 * Parses yyyy-mm-dd at fixed positions, plus hh:mm:ss at positions 11-19 when the text has 13
	 * or more characters; shorter text gives midnight. Nanoseconds are always 0, so a fraction in
	 * the text is dropped.
	 */
	public Timestamp getTimestamp(int colIndex) throws SQLException {
		jobTrace.enter(className, "getTimeStamp", colIndex + "");

		String dbg = "error";
		try {
		   dbg = getString(colIndex);
           if (dbg == null || dbg.equals("")) {
				return null;
			}
			if( wasNull()){
				return null;
			}
			Integer year = new Integer(dbg.substring(0, 4));
			Integer month = new Integer(dbg.substring(5, 7));
			Integer day = new Integer(dbg.substring(8, 10));
			Integer hour = null;
			Integer min = null;
			Integer sec = null;

			if( dbg.length() >= 13 ){
				hour = new Integer(dbg.substring(11, 13));
				min = new Integer(dbg.substring(14, 16));
				sec = new Integer(dbg.substring(17, 19));
			}else{
				hour = new Integer(0);
				min = new Integer(0);
				sec = new Integer(0);
			}

			return (Timestamp) jobTrace.returnObject(new Timestamp(year
					.intValue()-1900, month.intValue()-1, day.intValue(), hour.intValue(), min.intValue(),
					sec.intValue(), 0));
        } catch (SQLException e) {
            throw jobDriver.extendChain(e, dbg + " cannot be read as TimeStamp, getTimeStamp("
					+ colIndex + ") failed");
        }
	}

	public Timestamp getTimestamp(int colIndex, Calendar cal)
			throws SQLException {

		jobTrace.enter(className, "getTimeStamp(" + colIndex + ")");

		java.util.Date temp = getTimestamp(colIndex);
		if (temp == null)
			return (Timestamp) temp;
		long ms = temp.getTime();
		cal.setTime(new java.util.Date(ms));

		Timestamp t = new Timestamp((cal.getTime()).getTime());
		return (Timestamp) jobTrace.returnObject(t);
	}

	public Timestamp getTimestamp(String colName) throws SQLException {
		int colId = findColumn(colName);
		return getTimestamp(colId);
	}

	public Timestamp getTimestamp(String colName, Calendar cal)
			throws SQLException {
		int colId = findColumn(colName);
		return getTimestamp(colId, cal);
	}

	public int getType() throws SQLException {
		jobTrace.enter(className, "getType()");
		return jobTrace.returnInt(stmt.resultSetType);
	}

	/**
	 * Forces flag 2 so that getString takes a decoding read, then takes the bytes the data field
	 * holds, swaps each byte pair in place and streams them. The finally block restores the
	 * caller's flag even when getString throws.
	 */
	public InputStream getUnicodeStream(int colIndex) throws SQLException {
		jobTrace.enter(className, "getUnicodeStream", colIndex + "");

		short temp = this.unicodeFlag;
		try {
			byte bArray[];
			this.unicodeFlag = 2;
			getString(colIndex);
			this.unicodeFlag = temp;
			bArray = this.data;
			bArray = swapHighLowBytes(bArray);

			return new ByteArrayInputStream(bArray);
		} catch (SQLException e) {
			throw jobDriver.extendChain(e, "column + " + colIndex
					+ " cannot be read as a unicode stream" + e.getMessage());
		} finally {
			this.unicodeFlag = temp;
		}
	}

	public InputStream getUnicodeStream(String colName) throws SQLException {
		String mName = "getUnicodeStream(" + colName + ")";
		jobTrace.enter(className, mName);
		return (InputStream) jobTrace.returnObject(this.getUnicodeStream(findColumn(colName)));
	}

	public SQLWarning getWarnings() throws SQLException {
		// An empty string means no warning; otherwise the text becomes one SQLWarning with a
		// 'RESULTSET: ' prefix.
		String warn = rpc.jdbc_getWarnings(this.className, "getWarnings",
				rpc.cl.jobHandle);

		if (warn.equals("")) {
			return (SQLWarning) jobTrace.returnObject(null);
		} else {
            return (SQLWarning) jobTrace.returnObject(new SQLWarning("RESULTSET: " + warn));
        }
	}

	// ------------------------------------
	public void insertRow() throws SQLException {
		String mName = "insertRow";
		jobTrace.enter(className, mName);
		if (bps == null)
			bps = new BPS(this);
		// BPS sends the staged column values first, then sql_SetPos with code 4 applies them, and
		// rowStatus keeps the result for rowInserted.
		bps.insertRow();
		rowStatus = rpc.sql_SetPos(className, mName, hStmt, 0L, (short) 4);
	}

	/**
	 * Checks by moving the cursor. If previous() fails, the cursor was not after the last row.
	 * Otherwise it notes the row, moves to the last row and compares; a match means the start was
	 * one past the end. Each branch then calls next() to go back toward the start.
	 */
	public boolean isAfterLast() throws SQLException {
		String mName = "isAfterLast";
		jobTrace.enter(className, mName);
		if (previous() == false)
			return jobTrace.returnBool(false);

		// The local hides the field and holds the position after previous(), one before the
		// starting row.
		int currentRow = getRow(); // the row to come back to
		if (currentRow == 0) {
			return jobTrace.returnBool(false);
		}

		last();
		if (currentRow == getRow()) {
			next();
			return jobTrace.returnBool(true);
		} else {
			absolute(currentRow);
			next();
			return jobTrace.returnBool(false);
		}
	}

	/**
	 * Mirror of isAfterLast: next, first and previous replace previous, last and next.
	 */
	public boolean isBeforeFirst() throws SQLException {
		String mName = "isBeforeFirst";
		jobTrace.enter(className, mName);
		if (next() == false)
			return (jobTrace.returnBool(false));
		int currentRow = getRow(); // the row to come back to
		if (currentRow == 0) {
			previous();
			return (jobTrace.returnBool(false));
		}

		first();
		if (currentRow == getRow()) {
			previous();
			return (jobTrace.returnBool(true));
		} else {
			absolute(currentRow);
			previous();
			return (jobTrace.returnBool(false));
		}
	}

	/**
	 * True only when the client-side counter is 1. On an SQLException, a connection status of
	 * '24000' gives false and any other status rethrows.
	 */
	public boolean isFirst() throws SQLException {
		String mName = "isFirst";
		jobTrace.enter(className, mName);
		try {
			if (this.getRow() == 1) {
				return jobTrace.returnBool(true);
			} else {
				return jobTrace.returnBool(false);
			}
		} catch (SQLException e) {
			/* Specific case would be for a resultSet with zero rows */
            if( rpc.jdbc_getStatusCode("", "", rpc.cl.jobHandle).equals( "24000" )) {
				return jobTrace.returnBool(false);
			}
			throw e;
		}
    }

	/**
	 * Notes the row, jumps to the last row and compares. When they differ, absolute() returns the
	 * cursor to the noted row; a match leaves it on the last row, which is the same place.
	 */
	public boolean isLast() throws SQLException {
		String mName = "isLast";
		jobTrace.enter(className, mName);
		try {
			int currentRow = getRow(); // the row to come back to
			if (currentRow == 0) {
				return jobTrace.returnBool(false);
			}
			last();
			if (currentRow == getRow())
				return jobTrace.returnBool(true);
			else {
				absolute(currentRow);
					return jobTrace.returnBool(false);
			}
		} catch (SQLException e) {

            if(rpc.jdbc_getStatusCode("", "", rpc.cl.jobHandle).equals("24000")) {
				return jobTrace.returnBool(false);
			} else {
				throw e;
			}
		}
	}

	public boolean last() throws SQLException {
		if (stmt.resultSetType == TYPE_FORWARD_ONLY)
			throw new SQLException("last() called on FORWARD_ONLY result set", "HY000");

		// last() throws for forward-only sets, so moveToInsertRow does too.
		reset_row();

		long func = rpc.sql_MoveLast(className, "last", hStmt);
		if (func < 0) {
            // negative results carry an extended fetch status offset by -1000
            func = func + 1000L;
			// currentRow becomes -1 whatever the status: -1000 is status 0 and returns true, and
			// -900 is status 100 and returns false.
			currentRow = -1;
			return returnExtendedFetch( (int) func, "last()");
		}

		// A non-negative reply is added to currentRow and counts as success: from 3, a reply of 7
		// gives 10.
		currentRow = (int) (currentRow + func);
    	return true;
    }

	public void moveToCurrentRow() throws SQLException {
		// Only a positive rowBeforeInsert, set by moveToInsertRow, moves the cursor.
		if (rowBeforeInsert > 0)
			absolute(rowBeforeInsert);
	}

	public void moveToInsertRow() throws SQLException {
		int row = getRow(); // the row moveToCurrentRow comes back to
		last();

		// rowBeforeInsert is that row, or 0 when the cursor did not reach a row.
		if (currentRow > 0)
			rowBeforeInsert = row;
		else
			rowBeforeInsert = 0;
	}

	private void reset_row() {
		// Sizes the cache for the data columns.
		reset_row(this.numCols);
	}

	/**
	 * Reallocates only when the length is not newNumCols + 1, and clears every slot either way.
	 * With newNumCols 6 the array has seven slots, slot 0 unused.
	 */
	private void reset_row(int newNumCols) {
		/* reset cached strings */
		if ((columnStringArray != null)
				&& (columnStringArray.length != (newNumCols + 1))) {
			for (int i = 0; i < columnStringArray.length; i++)
				columnStringArray[i] = null;
			columnStringArray = null;
		}

		if (columnStringArray == null)
			columnStringArray = new String[newNumCols + 1];

		for (int i = 0; i < newNumCols + 1; i++)
			columnStringArray[i] = null;
	}

	public boolean next() throws SQLException {
		// clear the cached column strings
		reset_row();

		// currentRow advances only on success, so after the end it keeps the last counted row.
		boolean result = nextInternal();
		if (result) {
			currentRow++;
		}
		return jobTrace.returnBool(result);
	}

	/**
	 * At fetch size 0, scrollable sets fetch with sql_ExtendedFetch orientation 1 and forward-only
	 * sets call jdbc_nextX, where 0 means a row was read. At -1 SBFM moves, and any other size
	 * throws. The first test reads the statement's size and the second this object's, which
	 * setFetchSize can change.
	 */
	public boolean nextInternal() throws SQLException {
		String mName = "next";
		jobTrace.enter(className, mName);
		if (numCols == 0)
			return false;

		if (stmt.fetchSize == 0) {
			if (stmt.resultSetType != TYPE_FORWARD_ONLY) {
				return jobTrace.returnBool(returnExtendedFetch(rpc.sql_ExtendedFetch( className, mName, this.hStmt, (short) 1, 0L), "next()"));
			} else {
				int sqlRet = rpc.jdbc_nextX( this.className, "next", this.hStmt);
				if (sqlRet == 0)
					return (jobTrace.returnBool( "next", true));
				else
					return (jobTrace.returnBool( "next", false));
			}
		}

		else if (fetchSize == -1) {
			return sbfm.next();
		} else
			throw new SQLException("JOB client Error 101");
	}

	public boolean previous() throws SQLException {
		if (stmt.resultSetType == TYPE_FORWARD_ONLY)
			throw new SQLException("previous() called on FORWARD_ONLY result set", "HY000");

		reset_row();

        // Uses orientation 4, where absolute uses 5 and relative uses 6.
        boolean result = returnExtendedFetch(rpc.sql_ExtendedFetch(className, "previous", hStmt, (short) 4, 0L), "previous" );

        // Decrements on success, and also when a move back from row 1 fails, so currentRow becomes
        // 0, before the first row.
        if (result || (currentRow == 1)) {
			currentRow--;
		}
		return result;
	}

	public void refreshRow() throws SQLException {
		// Clears the string cache so the next getters read the refreshed values; the sql_SetPos
		// result is not kept in rowStatus.
		reset_row();

		String mName = "refreshRow";
		rpc.sql_SetPos(className, mName, hStmt, 0L, (short) 1);
	}

	/*
	 * move cursor relative to its current position.
	 */
    public boolean relative(int x) throws SQLException {
		if (stmt.resultSetType == TYPE_FORWARD_ONLY)
			throw new SQLException("relative( int row ) called on FORWARD_ONLY result set", "HY000");

		// A zero counter means no row has been reached, so the move is rejected before any cache
		// reset or server call.
		if (currentRow == 0)
			throw new SQLException("There is no current row");

		reset_row();

		boolean result = returnExtendedFetch(rpc.sql_ExtendedFetch(className, "relative", hStmt, (short) 6, x), "relative");

		// From row 5, relative(-2) gives 3; a fetch with no data leaves the counter unchanged.
		if (result)
			currentRow += x;

		return result;
	}

	/**
	 * Renames the shared jobColumn in place. The old name still maps to it, the new name is added
	 * unless it is already taken, and columnInfoArray gets the same object back at its index.
	 */
	public void renameColumn(String newName, String oldName) {
		jobColumn ci = (jobColumn) columnNames.get(oldName);
		if (ci != null) {
			ci.setName(newName);
			columnNames.put(oldName, ci);
			if (columnNames.containsKey(newName)) {
				jobTrace.println("Column : " + newName + "is already in the result set");
			} else
				columnNames.put(newName, ci);
			columnInfoArray[ci.getIndex()] = ci;

		}
	}

	public boolean rowDeleted() throws SQLException {
		if (this.rowStatus == 1)
			return true;
		else
			return false;
	}

	public boolean rowInserted() throws SQLException {
		if (this.rowStatus == 4) {
			return true;
		} else
			return false;
	}

	public boolean rowUpdated() throws SQLException {
		if (this.rowStatus == 2)
			return true;
		else
			return false;
	}

	public void setFetchDirection(int i) throws SQLException {
		switch (i) {
		case jobResultSet.FETCH_FORWARD:
		case jobResultSet.FETCH_REVERSE:
		case jobResultSet.FETCH_UNKNOWN:
			// The value is stored only; no shown move or fetch method reads it.
			this.fetchDirection = i;
			break;
		default:
			throw new SQLException("Invalid value for FetchDirection:" + i);
		}
	}

	public void setFetchSize(int rows) throws SQLException {
		// Only non-negative sizes are accepted, so -1 cannot be set through this method. A
		// streaming set (-1) keeps streaming: the size is only a hint.
		if (rows < 0)
			throw new SQLException("Attempt to set FetchSize value to invalid value: " + rows);
		if (this.fetchSize != -1)
			this.fetchSize = rows;
	}

	/**
	 * Reads up to length bytes into a buffer of exactly that size and stages it as default-charset
	 * text. If the stream ends early, the remaining zero bytes are still decoded into the string.
	 */
	public void updateAsciiStream(int colIndex, InputStream x, int length)
			throws SQLException {
		String mName = "updateAsciiStream(" + colIndex + ", " + x + ", "
				+ length + ")";
		byte bArray[] = new byte[length];
		try {
			jobTrace.enter(className, mName);
			x.readNBytes(bArray, 0, length);
			String temp = new String(bArray);
			jobTrace.debug("data as string" + temp + "|End of In STring!");
			jobTrace.debug("length: " + temp.length());

			updateString(colIndex, temp);
			jobTrace.returnVoid("updateAsciiStream");
		} catch (IOException e) {
            throw new SQLException(jobDriver.errorPrefix + "updateAsciiStream failed: " +
                    e.getMessage(),"HY000");
		}
	}

	public void updateAsciiStream(String colName, InputStream x, int length)
			throws SQLException {
		updateAsciiStream(findColumn(colName), x, length);
	}

	public void updateBigDecimal(int colIndex, BigDecimal x)
			throws SQLException {
		updateString(colIndex, x.toString());
	}

	public void updateBigDecimal(String colName, BigDecimal x)
			throws SQLException {
		updateBigDecimal(findColumn(colName), x);
	}

	public void updateBinaryStream(int colIndex, InputStream x, int length)
			throws SQLException {
		String mName = "updateBinaryStream(" + colIndex + ", " + x + ")";
		// The buffer is staged whole, so a short stream leaves trailing zero bytes in the value.
		byte bArray[] = new byte[length];
		try {
			jobTrace.enter(className, mName);
			x.readNBytes(bArray, 0, length);
			updateBytes(colIndex, bArray);
			jobTrace.returnVoid();
		} catch (IOException e) {
			throw new SQLException(jobDriver.errorPrefix + "updateBinaryStream(" + colIndex
					+ ") failed: " + e.getMessage());
		}
	}

	public void updateBinaryStream(String colName, InputStream x, int length)
			throws SQLException {
		updateBinaryStream(findColumn(colName), x, length);
	}

	public void updateBoolean(int colIndex, boolean x) throws SQLException {
		// Stored as '1' or '0', which getBoolean reads back as true and false.
		String val = "1";
        if (!x) {
            val = "0";
        }
        updateString(colIndex, val);
	}

	public void updateBoolean(String colName, boolean x) throws SQLException {
		updateBoolean(findColumn(colName), x);
	}

	public void updateByte(int colIndex, byte x) throws SQLException {
		updateString(colIndex, new Byte(x).toString());
	}

	public void updateByte(String colName, byte x) throws SQLException {
		updateByte(findColumn(colName), x);
	}

	/**
	 * Stages the bytes in BPS as a Types.BINARY parameter; nothing reaches the server until
	 * updateRow or insertRow.
	 */
	public void updateBytes(int colIndex, byte[] x) throws SQLException {
		String mName = "updateBytes(" + colIndex + ", " + x + ")";
		jobTrace.enter(className, mName);
		if (bps == null)
			bps = new BPS(this);
		bps.setParam(colIndex, Types.BINARY, x);
	}

	public void updateBytes(String colName, byte[] bArray) throws SQLException {
		updateBytes(findColumn(colName), bArray);
	}

	public void updateCharacterStream(int colIndex, Reader x, int length)
			throws SQLException {
		String mName = "updateCharacterStream(" + colIndex + ", " + length
				+ ")";
		try {
			jobTrace.enter(className, mName);
			int c = 0;
			// Tests rpc.cl.unicodeFlag rather than this object's unicodeFlag, which the
			// constructor may have raised to 2.
			if (rpc.cl.unicodeFlag == 0) {
				int i = 0;
				// Sized length + 1 for the trailing zero. A reader that yields more than length
				// characters throws ArrayIndexOutOfBoundsException, and the whole buffer is staged
				// even when fewer are read.
				byte bArray[] = new byte[length + 1];
				while ((c = x.read()) > -1) {
					byte lowByte = (byte) (c % 256);
					// only the low byte is kept; characters above 255
					// are not preserved
					bArray[i++] = lowByte;
				} // end while
				bArray[i] = 0; // terminating null, 8 bit
				updateBytes(colIndex, bArray);
			} else {
				// Two bytes per character, low byte first, which is the order doPatchUnicode
				// reads. For example, character 0x20AC is written as 0xAC then 0x20.
				byte bArray[] = new byte[2 * length];
				// Holds 2 * length bytes and is staged whole without a terminator, so a shorter
				// reader leaves zero pairs at the end.
				int i = 0;

				while ((c = x.read()) > -1) {
					byte highByte = (byte) (c / 256);
					byte lowByte = (byte) (c % 256);
					bArray[i++] = lowByte;
					bArray[i++] = highByte;
				} // end while

				updateBytes(colIndex, bArray);
			}

			jobTrace.returnVoid("updateCharacterStream");
		} catch (IOException e) {
			throw new SQLException( jobDriver.errorPrefix + "updateCharacterStream("
					+ colIndex + ") failed: " + e.getMessage());
		}
	}

	/**
	 * Maps a negative byte b to 128 + b, so -1 becomes 127 and -128 becomes 0; non-negative bytes
	 * pass through.
	 */
	byte tub(byte x) {
		return (x < 0) ? (byte) (128 + x) : x;
    }

    public void updateCharacterStream(String colName, Reader x, int length)
			throws SQLException {
		updateCharacterStream(findColumn(colName), x, length);
	}

	public void updateDate(int colIndex, Date x) throws SQLException {
		// Date.toString gives the yyyy-mm-dd form that getDate parses back.
		updateString(colIndex, x.toString());
	}

	public void updateDate(String colName, Date x) throws SQLException {
		updateDate(findColumn(colName), x);
	}

	public void updateDouble(int colIndex, double x) throws SQLException {
		// Double.toString can give exponent text such as '1.0E10'. getDouble reads it back, while
		// getInt and getLong read it only through their double fallback.
		updateString(colIndex, new Double(x).toString());
	}

	public void updateDouble(String colName, double x) throws SQLException {
		updateDouble(findColumn(colName), x);
	}

	public void updateFloat(int colIndex, float x) throws SQLException {
		updateString(colIndex, new Float(x).toString());
	}

    public void updateFloat(String colName, float x) throws SQLException {
		updateFloat(findColumn(colName), x);
	}

	public void updateInt(int colIndex, int x) throws SQLException {
		updateString(colIndex, new Integer(x).toString());
	}

    public void updateInt(String colName, int x) throws SQLException {
		updateInt(findColumn(colName), x);
	}

	public void updateLong(int colIndex, long x) throws SQLException {
		updateString(colIndex, new Long(x).toString());
	}

	public void updateLong(String colName, long x) throws SQLException {
		updateLong(findColumn(colName), x);
	}

	public void updateNull(int colIndex) throws SQLException {
		String mName = "updateNull";
		jobTrace.enter(className, mName, "index=" + colIndex);

		byte data[] = new byte[4];
		// The type comes from getMetaData, which throws once the set is closed, and write4Bytes
		// packs it into a fresh 4-byte buffer from offset 0.
		int type = getMetaData().getColumnType(colIndex);

		if (bps == null)
			bps = new BPS(this);
		// type 0 marks a null parameter; the column type travels as data
		bps.setParam(colIndex, 0, rpc.cl.packet
				.write4Bytes(type, 0, data));

		jobTrace.returnVoid(mName);
	}

	public void updateNull(String colName) throws SQLException {
		int colId = findColumn(colName);
		updateNull(colId);
	}

	public void updateObject(int colIndex, Object x) throws SQLException {
		// x must not be null, since its toString() is called; updateNull stages a NULL instead.
		updateString(colIndex, x.toString());
	}

	public void updateObject(int colIndex, Object x, int scale)
			throws SQLException {
		// The scale is ignored.
		updateObject(colIndex, x);
	}

	public void updateObject(String colName, Object x) throws SQLException {
		int colId = findColumn(colName);
		updateObject(colId, x);
	}

	public void updateObject(String colName, Object x, int scale)
			throws SQLException {
		updateObject(findColumn(colName), x, scale);
	}

	public void updateRow() throws SQLException {
		String mName = "updateRow";
		jobTrace.enter(className, mName);

		// rowUpdated stays false until sql_SetPos returns, so an exception from BPS or the server
		// leaves it false.
		rowUpdated = false;
		if (bps == null)
			bps = new BPS(this);
		bps.updateRow();

		rowStatus = rpc.sql_SetPos(className, mName, hStmt, 0L, (short) 2);
		rowUpdated = true;

	}

	public void updateShort(int colIndex, short x) throws SQLException {
		updateString(colIndex, new Short(x).toString());
	}

	public void updateShort(String colName, short x) throws SQLException {
		updateShort(findColumn(colName), x);
	}

	public void updateString(int colIndex, String x) throws SQLException {
		String mName = "updateString";
		jobTrace.enter(className, mName, "index=" + colIndex + ", " + "x="
				+ x);
		if (bps == null)
			bps = new BPS(this);
		// Encodes with the platform default charset and stages the bytes as Types.CHAR; a null x
		// throws NullPointerException at getBytes.
		bps.setParam(colIndex, Types.CHAR, x.getBytes());
		jobTrace.returnVoid(mName);
	}

	public void updateString(String colName, String x) throws SQLException {
		updateString(findColumn(colName), x);
	}

	public void updateTime(int colIndex, Time x) throws SQLException {
		updateString(colIndex, x.toString());
	}

	public void updateTime(String colName, Time x) throws SQLException {
		updateTime(findColumn(colName), x);
	}

	public void updateTimestamp(int colIndex, Timestamp x) throws SQLException {
		if (bps == null)
			bps = new BPS(this);
		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss with a fraction, which getTimestamp parses
		// back without the fraction.
		updateString(colIndex, x.toString());
	}

	public void updateTimestamp(String colName, Timestamp x)
			throws SQLException {
		updateTimestamp(findColumn(colName), x);
	}

	/*
	 * @return true if last column's data was NULLDATA also see SQL GetData
	 */
	public boolean wasNull() throws SQLException {
		String mName = "wasNull";
		jobTrace.enter(className, mName);

		jobTrace.debug("Fetch size tested in wasNull: " + this.fetchSize);

		// Streaming sets ask SBFM. Otherwise the server reports on the last value fetched, and a
		// reply of 0 means NULL.
		if (fetchSize == -1) {
			return jobTrace.returnBool(mName, sbfm.wasNull());
		} else {
			try {
          		int wasNull = rpc.jdbc_wasNull( this.className, "wasNull", hStmt);
        		if (wasNull == 0) {
					return jobTrace.returnBool(mName, true);
				}
				else
					return jobTrace.returnBool(mName, false);
           } catch (SQLException e) {
				throw jobDriver.extendChain(e, "ResultSet.wasNull() failed");
           }
		}
	}

	void checkHandle() throws SQLException {
		if (hStmt == 0)
			throw new SQLException("Statement is closed");
	}

	/**
	 * Turns a fetch status into a move result: 0 and 1 succeed and 100 ends normally with false.
	 * -1, -2, 2 and any other value throw with mName in the message.
	 */
	private boolean returnExtendedFetch(int status, String mName)
			throws SQLException {
		switch (status) {
		case 0: // ok
			return true;
		case 1: // ok with warnings
			return true;
		case -1: // some kind of error
			throw new SQLException("Error in executing " + mName);
		case -2: // invalid stmt handle
			throw new SQLException("Invalid handle while calling " + mName);
		case 100: // no data
			return false;
		case 2: // still executing
			throw new SQLException("Statement is still executing while calling " + mName);
		default:
			throw new SQLException("Unknown return value for  " + mName);
		}
	}

	public boolean isClosed() {
		return this.isClosed;
	}

	/**
	 * Maps each byte to a char from 0 to 255 by adding 256 to negatives, so -1 becomes 255 and 65
	 * stays 65.
	 */
	public char[] makeCharArray(byte bArray[]) {
		char arr[] = new char[bArray.length];
		jobTrace.debug("Calling makeCharacterArray" + new String(bArray));
		for (int ctr = 0; ctr < bArray.length; ctr++) {
			byte tb = bArray[ctr];
			arr[ctr] = tb < 0 ? (char) (256 + tb) : (char) tb;
		}
		jobTrace.debug("Returning makeCharacterArray" + new String(arr));
		return arr;
	}

	// Not supported.
	public URL getURL(int a) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
	public URL getURL(String a) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
	public void updateRef(int a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException("updateRef"); }
	public void updateRef(String a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException("updateRef"); }
	public void updateBlob(int a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	public void updateBlob(String a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	public void updateClob(int a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	public void updateClob(String a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	public void updateArray(int a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException("updateArray"); }
	public void updateArray(String a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException("updateArray"); }
	public RowId getRowId(int a) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
	public RowId getRowId(String a) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
	public void updateRowId(int a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException("updateRowId"); }
	public void updateRowId(String a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException("updateRowId"); }
	public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException("getHoldability"); }
	public void updateNString(int a, String b) throws SQLException { throw new SQLFeatureNotSupportedException("updateNString"); }
	public void updateNString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException("updateNString"); }
	public void updateNClob(int a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	public void updateNClob(String a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	public NClob getNClob(int a) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
	public NClob getNClob(String a) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
	public SQLXML getSQLXML(int a) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
	public SQLXML getSQLXML(String a) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
	public void updateSQLXML(int a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException("updateSQLXML"); }
	public void updateSQLXML(String a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException("updateSQLXML"); }
	public String getNString(int a) throws SQLException { throw new SQLFeatureNotSupportedException("getNString"); }
	public String getNString(String a) throws SQLException { throw new SQLFeatureNotSupportedException("getNString"); }
	public Reader getNCharacterStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
	public Reader getNCharacterStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
	public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
	public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
	public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	public void updateBlob(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	public void updateBlob(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	public void updateClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	public void updateClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	public void updateNClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	public void updateNClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	public void updateNCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
	public void updateNCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
	public void updateAsciiStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	public void updateBinaryStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	public void updateCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	public void updateAsciiStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	public void updateBinaryStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	public void updateCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	public void updateBlob(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	public void updateBlob(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	public void updateClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	public void updateClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	public void updateNClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	public void updateNClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	public <T> T getObject(int a, Class<T> b) throws SQLException { throw new SQLFeatureNotSupportedException("getObject"); }
	public <T> T getObject(String a, Class<T> b) throws SQLException { throw new SQLFeatureNotSupportedException("getObject"); }
	public <T> T unwrap(Class<T> a) throws SQLException { throw new SQLFeatureNotSupportedException("unwrap"); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw new SQLFeatureNotSupportedException("isWrapperFor"); }
} // End class ResultSet
