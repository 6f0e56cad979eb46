package quatatra.rpc;

import java.sql.SQLException;

/** A failure of the connection to the server: the socket, or a frame that can't be read. */
public class rpcException extends SQLException {
	public rpcException(String message) {
		super("Socket Communication Error : " + message, "08S01");
	}
}
