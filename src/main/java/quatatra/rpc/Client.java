package quatatra.rpc;

import quatatra.sql.SBFM;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * One connection to the bridge server. A request is a frame that starts with the server
 * function's name, then its 4-byte arguments, with at most one byte array last. An answer starts
 * with a status byte (0 ok); then come its 4-byte integers, the lengths of its byte values and
 * those values, which may run on over several frames. An error answer holds SQLSTATE and message.
 */
public class Client {
	public Packet packet;
	public long jobHandle = 0;
	public boolean TRACING = false;
	public short unicodeFlag = 0;

	public Client(Packet packet) {
		this.packet = packet;
	}

	/** Starts a request to the server function fn with the handle h. */
	void begin(String fn, long h) throws SQLException {
		packet.clear();
		packet.writeString(fn);
		packet.pushInt32(h);
	}

	/** Sends the request and reads the start of its answer; an error answer throws. */
	void call() throws SQLException {
		packet.send();
		packet.next();
		if (packet.readByte() != 0) {
			byte[][] e = values(2);
			throw new SQLException(text(e[1]), text(e[0]));
		}
	}

	int readInt() {
		return (int) packet.read4Bytes();
	}

	/** Reads n byte values: first their lengths, then their bytes. */
	byte[][] values(int n) throws SQLException {
		int[] len = new int[n];
		for (int i = 0; i < n; i++)
			len[i] = readInt();
		byte[][] v = new byte[n][];
		for (int i = 0; i < n; i++)
			v[i] = packet.readLenMemory(len[i]);
		return v;
	}

	static String text(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	/** Logs in; the answer gives the byte order of all that follows, then the connection's handle. */
	public void connect(String dsn, String user, String password) throws SQLException {
		packet.clear();
		packet.writeString("jdbc_connect");
		packet.writeString(dsn);
		packet.writeString(user);
		packet.writeString(password);
		packet.pushInt32(unicodeFlag);
		call();
		packet.swapBytes = packet.readByte() != 0;
		jobHandle = readInt();
	}

	public void job_pset_one_go(long hStmt, byte[] data, int size) throws SQLException {
		sendOneGo("job_pset_one_go", hStmt, data, size);
	}

	public void job_ucs_one_go(long hStmt, byte[] data, int size) throws SQLException {
		sendOneGo("job_ucs_one_go", hStmt, data, size);
	}

	/** Sends the first size bytes of a BPS one-go buffer to fn. */
	void sendOneGo(String fn, long hStmt, byte[] data, int size) throws SQLException {
		begin(fn, hStmt);
		packet.sendByteArray(data, size);
		call();
	}

	/** Reads the descriptions of the result's columns from firstColumn on, as rows of six texts. */
	public void job_getColumnInfoArray(SBFM sbfm, long hStmt, int firstColumn) throws SQLException {
		readBlock("job_getColumnInfoArray", sbfm, hStmt, firstColumn);
		sbfm.columnCount = 6;
	}

	/** Reads the next block of rows; column 0 starts at the next row's first column. */
	public void job_getNewBlock(SBFM sbfm, long hStmt, int column) throws SQLException {
		readBlock("job_getNewBlock", sbfm, hStmt, column);
	}

	void readBlock(String fn, SBFM sbfm, long hStmt, int column) throws SQLException {
		begin(fn, hStmt);
		packet.pushInt32(column);
		call();
		sbfm.rowCount = readInt();
		sbfm.readColumn = readInt();
		byte[][] b = values(3);
		sbfm.tableDataBlock = b[0];
		sbfm.startPositionsBlock = b[1];
		sbfm.wasNulls = b[2];
	}

	/**
	 * Reads at most size bytes of a column of the server's current row, from where the last read
	 * of it stopped: {byte[] data, Long bytes still unread before this call}.
	 */
	public Object[] getDataXLOK(long hStmt, short cType, short column, long size) throws SQLException {
		begin("getDataXLOK", hStmt);
		packet.pushInt32(cType);
		packet.pushInt32(column);
		packet.pushInt32(size);
		call();
		long available = readInt();
		return new Object[] { values(1)[0], Long.valueOf(available) };
	}
}
