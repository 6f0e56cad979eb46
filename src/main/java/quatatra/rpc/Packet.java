/*
 * Frames and parses a length-prefixed binary protocol over a socket, using one shared byte buffer
 * and one cursor, bpos, for both directions. Outgoing data is written after a 4-byte header slot
 * that clear() reserves; send() fills that slot with the payload length, writes the frame and
 * leaves bpos at 4 so writing can go on into the next frame. next() reads a 4-byte header and then
 * the body into the buffer from position 0, and the read methods then decode integers,
 * length-encoded values and strings from it. pushInt32, read2Bytes, read4Bytes, write2Bytes and
 * the array form of write4Bytes put the least significant byte first unless swapBytes is set; the
 * frame header is always most significant byte first. Methods that touch the buffer are
 * synchronized on the instance.
 */
package quatatra.rpc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.sql.SQLException;

public class Packet {
	DataInputStream sin;
	DataOutputStream sout;
	public Socket socket;
	byte packetSequence;
	/**
	 * Shared cursor: the next byte to read after next(), or the next free slot while an outgoing
	 * frame is being built.
	 */
	public int bpos;
	/**
	 * Body length of the last frame read by next(); the read methods treat it as the end of valid
	 * data.
	 */
	public int packetLength;
	
	public boolean TRACING = false;
	public final int HEADERLENGTH=4;
	public final int MAXBUFFER=65535;
	// The maximum memory allowed to be allocated
	// Defaults to no max memory ie 0
	// If the value is > 0 then this sets the maximum memory allocation
	public int maxMemory=0;

	/**
	 * Fill level at which sendByteArray and writeString send a frame and continue in the next one.
	 */
	public final int NETWORK_BUFFER_SIZE = 4096;

	/**
	 * 4103 bytes: after a flush, sendByteArray can copy up to 4096 more bytes from position 4,
	 * reaching bpos 4100, and send() still has room for its zero marker at index 4100.
	 */
	byte buffer[] = new byte[NETWORK_BUFFER_SIZE+HEADERLENGTH+3];
		
	public boolean swapBytes = false;

	public Packet(){
		// Replaces the default buffer with a 24-byte one, so only very small frames fit.
		buffer = new byte[24];
	}
	
	public Packet(DataInputStream in, DataOutputStream out, Socket s) {
		sin = in;
		sout = out;
		socket = s;
	}
	
	public Packet(DataInputStream in, DataOutputStream out, Socket s, boolean swapBytes){
		sin = in;
		sout = out;
		this.swapBytes = swapBytes;
		socket = s;
	}
	
	/**
	 * Outgoing frames start after the 4 header bytes that send() fills in later.
	 */
	synchronized void clear(){
		// Position to ignore the leading header bytes
		bpos = HEADERLENGTH;
	}

	synchronized int currentPos() {
		return bpos;
	}

	synchronized void fillBuffer(byte ch, int size){
		buffer[0] = ch;
		for (int i=0;i < size; i++)
			buffer[i] = ch;
	}
	
	/**
	 * True for a one-byte body whose only byte is 254.
	 */
	synchronized boolean isLastDataPacket(){
		return (packetLength==1 && ub(buffer[0])== 254);
	}

	synchronized void next() throws rpcException,SQLException {
		byte[] header  = new byte[HEADERLENGTH];
		try{
			for (int i=0;i<HEADERLENGTH;i++)
				header[i] = sin.readByte();
		}
		catch(java.io.IOException e){
			throw new rpcException(e.getMessage());
		}
		try{
			// The header is most significant byte first; a first byte of 128 or more makes the
			// product overflow int, e.g. 128*16777216 wraps to -2147483648, which sends control to
			// the negative-length branch below.
			packetLength  = ub(header[3])+
			256*ub(header[2])+
			65536*ub(header[1])+
			16777216*ub(header[0]);
			// An oversized frame is read as far as the buffer allows, dumped to stdout, and
			// reported as an rpcException.
			if (packetLength > MAXBUFFER || packetLength > buffer.length) {
				packetLength=sin.read(buffer,0,Math.min(MAXBUFFER, buffer.length));
				showBuffer(packetLength);
				throw new rpcException(
					"Too Large Packet from server");
			}
			// A negative length means the body is text: up to 1000 bytes are read and the text up
			// to the first zero byte becomes the SQLException message.
			if (packetLength < 0) {
				sin.read(buffer,0,1000);
				bpos = 0;
				String s = readLenString(1000L);
				throw new java.sql.SQLException(s);
			}
			sin.readFully(buffer, 0, packetLength);
		}
		catch(java.io.IOException e){
			throw new rpcException(e.getMessage());
		}
		// Incoming bodies have no header in the buffer, so reading starts at index 0, unlike
		// outgoing frames.
		bpos=0;
        if(TRACING== true){
            for (int i=0;i<packetLength;i++){
                System.out.println(i+buffer[i]+"XX : "+ub(buffer[i])+"  : ");
                if (buffer[i] > 30)
                    System.out.println(buffer[i]);
                else
                    System.out.println("");
            }
        }
	}

	synchronized void pushInt32(long value) {
	     if (swapBytes) write4BytesSwap(value);
	     else {
		  // For negative values value%256 lies in -255..0, so adding 256 gives the unsigned byte,
		  // e.g. -1 gives 255; the arithmetic shift keeps the sign for the next byte.
		  if (value < 0){
			buffer[bpos++]  = (byte)(((value % 256)+256));
			value >>= 8; 
			buffer[bpos++]  = (byte)(((value % 256)+256));
			value >>= 8; 
			buffer[bpos++]  = (byte)(((value % 256)+256));
			value >>= 8;
 			buffer[bpos++]  = (byte)(((value % 256)+256));
		  }
	     	  else {
			buffer[bpos++] = ub((short)(value%256));
			value /= 256; 
			buffer[bpos++] = ub((short)(value%256));
			value /= 256; 
			buffer[bpos++] = ub((short)(value%256));
			value /= 256; 
			buffer[bpos++] = ub((short)(value%256));
		  }
		}
	}

	synchronized int read2Bytes() {
		// Java evaluates operands left to right, so the first byte read is the high byte when
		// swapped: bytes 0x01 0x02 give 258 swapped and 513 otherwise.
		if (swapBytes)
			return ub(buffer[bpos++])*256+ub(buffer[bpos++]);
		else return ub(buffer[bpos++])+256*ub(buffer[bpos++]);
	}

	synchronized int read3Bytes() {
		// Always least significant byte first, whatever swapBytes is.
		return ub(buffer[bpos++])+
			256*ub(buffer[bpos++])+
			65536*ub(buffer[bpos++]);
	}

	synchronized long read4Bytes() {
		if (swapBytes)
		return  16777216*ub(buffer[bpos++])+
			65536*ub(buffer[bpos++])+
			256*ub(buffer[bpos++])+
			ub(buffer[bpos++]);
		else
		return  ub(buffer[bpos++])+
			256*ub(buffer[bpos++])+
			65536*ub(buffer[bpos++])+
			16777216*ub(buffer[bpos++]);
	}

	synchronized byte readByte() {        
		return buffer[bpos++];
	}

	synchronized long readLength() {
		// Values below 251 are the length itself; 251 gives 0, and 252, 253 and 254 announce a 2-,
		// 3- or 4-byte integer after the marker: FC 10 27 reads as 16+256*39=10000 when not
		// swapped.
		int len  = ub(buffer[bpos]);
		switch (len){
			case 251 : 
				bpos++;
				return 0;
			case 252 :
				bpos++;
				return read2Bytes();
			case 253 :
				bpos++;
				return read3Bytes();
			case 254 :
				bpos++;
				return read4Bytes();
			default:
				return ub(buffer[bpos++]);
		}
	}


	/**
	* Use this method to retrieve a block of data from the server
	* The maximum amount of memory allowed to be allocated
	* from within this method has a limit of maxMemory bytes
	* If this is set to 0 there is no limit
	* You can change the setting by adding :mb=<float>
	**/
	synchronized byte[] readLenMemory(int maxlen) throws rpcException,SQLException{
		try{
			int offset,i;
			// The limit is checked before the array is allocated, so an oversized request
			// allocates nothing.
			if (maxMemory > 0 && maxlen > maxMemory){
				rpcException e=new rpcException("Data available from the server is "+maxlen+
				" bytes\n"+
				" This exceeeds the maximum amount set at "+
				maxMemory+" bytes\n"+
				" You can change this limit by adding \":mb=<float>\" to set the limit to <float> number of Mega Bytes.");

				e.printStackTrace();
				throw e;
			} 
			byte[] ret = new byte[0];
			
			if (maxlen==0) return ret;

			ret = new byte[maxlen];
	
			// Fast path: all requested bytes are already in the current frame.
			if (maxlen <= (packetLength-bpos)){
				for (i=0;i<maxlen;i++) ret[i] = buffer[bpos++];
					return ret;
			}
			// The data is not all here so must read some
			offset = 0;
			// Copies the rest of the current frame; bpos is not moved here because next() resets
			// it to 0.
			for (i=bpos;i<packetLength;i++) ret[offset++] = buffer[i];
			// Each next() refills the buffer and copies min(packetLength, remaining) bytes: for
			// 10000 bytes with 3900 left in the frame and 4000-byte frames, the copies are 3900,
			// 4000 and 2100.
			while(offset < maxlen){
		 		 next();
				 int len;
				 if ((maxlen-offset)> packetLength)
					 len = packetLength;
				 else
					 len = maxlen - offset;
			 	while (bpos < len){ 
					ret[offset++]=buffer[bpos];
					bpos++;
			        }
			}
			return ret;
		}
		catch (java.lang.OutOfMemoryError e){
			throw e;
		}
	}

	synchronized String readLenString() throws java.io.UnsupportedEncodingException{
		long len = packetLength;
		if (len == 0) return "";
		StringBuffer value = new StringBuffer((int) len);
		for (int i=0;i<len;i++){
			// Stops at the first zero byte without consuming it, or after packetLength bytes.
			if (buffer[bpos]==0) break;
			value.append((char) buffer[bpos++]);
		}
		return value.toString(); 
	}

	synchronized String readLenString(long len) {
		int endpos  = bpos+(int)len;
		if (len == 0) return "";
		StringBuffer value = new StringBuffer((int) len);
		for (int i=0;i < len ;i++){
			// On a zero byte the cursor jumps to the end of the len-byte field, so a padded field
			// is always consumed fully: len 5 with "ab\0.." yields "ab" and moves bpos by 5.
			if (buffer[bpos]==0) {
				bpos = endpos;
				break;
			}
			value.append((char) ub(buffer[bpos++]));
		}
		return value.toString();
	}

	synchronized void readNBytes(int n){
		for (int i=0;i<n;++i) readByte();
	}
	
	/**
	 * Reads one frame and returns its body as text, turning transport and encoding errors into
	 * SQLException.
	 */
	synchronized public String readPacket() throws SQLException {
		try {
			next();
		} catch(rpcException e) {
			throw new java.sql.SQLException("Socket Communication Error : "+e.getMessage());
		}
		try {
			return readLenString();
		} catch (UnsupportedEncodingException e){
			throw new java.sql.SQLException(e.getMessage());
		}
	}

	/**
	* Reads a null terminated string
	**/
	synchronized String readString() {
		StringBuffer value = new StringBuffer();
		// Scans to the zero terminator, then moves bpos one past it so the terminator is consumed.
		int tbpos = bpos;
		while (buffer[tbpos] != '\0')
			value.append((char)buffer[tbpos++]);
		bpos = tbpos + 1;
		return value.toString(); 
	}

	synchronized void resetPacketSequence() {
		packetSequence = -1;
	}

	/**
	* Send the data
	**/
	synchronized void send() throws java.sql.SQLException{
		try{
			// The zero marker goes just past the payload and is not sent, since only pos bytes are
			// written.
			int pos = bpos;
			buffer[bpos] = 0; // add an end of data-block marker
			bpos = 0;
			// write4Bytes fills bytes 0..3 with the payload length, most significant first, and
			// leaves bpos at 4, ready for the next frame: a 10-byte payload gives bpos 14 and a
			// header of 0 0 0 10.
			write4Bytes(pos-HEADERLENGTH);
			if (TRACING == true){
				for (int i=0;i<pos;i++){
					System.out.println(i+" : "+ub(buffer[i])+"  : ");
					if (buffer[i] > 30)
						System.out.println(buffer[i]);
					else
						System.out.println("");
				}	
			}
			sout.write(buffer,0,pos);
			sout.flush();
		}
		catch (java.io.IOException e){
			String errstr = e.getMessage();
			throw new java.sql.SQLException("Socket Communication Error : "+errstr);
		}
	}

	public synchronized void sendByteArray(byte[] bytes) throws java.sql.SQLException{
		int i=0;
		// Sends a length prefix, then the bytes; whatever remains in the buffer at the end is left
		// for the caller's send().
		pushInt32(bytes.length);
		if (NETWORK_BUFFER_SIZE-bpos > bytes.length){
			for (i=0;i<bytes.length;i++) buffer[bpos++] = bytes[i];
		}
		else{
			// The first frame is filled up to NETWORK_BUFFER_SIZE: with bpos 8 and 10000 bytes,
			// 4088 go out in it, the loop sends 4092 more from position 4, and the last 1820 stay
			// buffered at bpos 1824.
			int first = NETWORK_BUFFER_SIZE-bpos;
			for (i=0; i < first ; i++) buffer[bpos++] = bytes[i];
			send();
			while ((bytes.length - i) > NETWORK_BUFFER_SIZE){
				while (bpos < NETWORK_BUFFER_SIZE){
					buffer[bpos++] = bytes[i++] ;
				} 
				send();
			} 
			while (i < bytes.length){
					buffer[bpos++] = bytes[i++] ;
			}
		}
	}		 
	
	/**
	 * Same framing as sendByteArray(byte[]), but only the first length bytes are sent.
	 */
	public synchronized void sendByteArray(byte []bytes,int length) throws java.sql.SQLException{
		int i=0;
		pushInt32(length);
		if (NETWORK_BUFFER_SIZE-bpos > length){
			for (i=0;i<length;i++)
				buffer[bpos++] = bytes[i];
		}
		else{
			int first = NETWORK_BUFFER_SIZE-bpos;
			for (i=0; i < first ; i++)
				buffer[bpos++] = bytes[i];
			send();

			while ((length - i) > NETWORK_BUFFER_SIZE){
				while (bpos < NETWORK_BUFFER_SIZE){
					buffer[bpos++] = bytes[i++];
				} 
				send();
			} 
			while (i < length)
					buffer[bpos++] = bytes[i++];
		}
	}		 

	synchronized void setPos(int pos) {
		bpos = pos;
	}

	/**
	 * Debug dump: prints each byte as a character when above 30, then its index and unsigned
	 * value.
	 */
	synchronized void showBuffer(int len){
		for (int i=0;i<len;i++){
		if (buffer[i] > 30)
			System.out.print((char) buffer[i]);
		else
			System.out.print("");
		System.out.println("     ;"+i+" : "+ub(buffer[i])+"  : ");
		}
	}

	/**
	 * Maps a signed byte to 0..255, e.g. -1 gives 255.
	 */
	public synchronized int ub(byte b){
		return ((b < 0)? 256 + b:b);
	}

	/**
	 * Folds a short into a byte; for 0..255 the result's low 8 bits equal the input.
	 */
	synchronized byte  ub(short b){
		return ((b < 0)? (byte) (b + 256) : (byte)b);
	}

	byte  ub2(short b){
		return ((b < 0)? (byte) (b + 256) : (byte)b);
	}

	synchronized void write2Bytes(int value) {
		// val1 is the low byte and val2 the high byte; 513 gives 1 and 2, written as 01 02 unless
		// swapped.
		int val1 = (value % 256);
		int val2 = (value >> 8);
		val2 = (value < 0? val2+256:val2);
		
		if (swapBytes){
			writeByte((byte) val2);
			writeByte((byte) val1);
		}
		else {
			writeByte((byte) val1);
			writeByte((byte) val2);
		}
	}	

	synchronized void write3Bytes(int value) {
	     // Writes the low byte at the highest index, so the three bytes land most significant
	     // first.
	     bpos+=2;
	     	  buffer[bpos--] = ub((short)(value%256));
			value /= 256; 
			buffer[bpos--] = ub((short)(value%256));
			value /= 256; 
			buffer[bpos] = ub((short)(value%256));
	     bpos+=2;
	}

	synchronized void  write4Bytes(long value) {
		// Writes from the last of the four slots back to the first, so the value is stored most
		// significant first regardless of swapBytes; bpos ends 4 past where it started.
		bpos+=3;
		buffer[bpos--] = ub((short)(value%256));
		value /= 256; 
		buffer[bpos--] = ub((short)(value%256));
		value /= 256; 
		buffer[bpos--] = ub((short)(value%256));
		value /= 256; 
		buffer[bpos] = ub((short)(value%256));
		bpos+=4;
	}	

	/**
	 * Stores the value most significant first at bpos and advances bpos by 4.
	 */
	synchronized void write4BytesSwap(long value)
	{
		if (value < 0){
			bpos+=3;
			buffer[bpos--] = (byte)(((value % 256)+256));
			value >>= 8; 
			buffer[bpos--] = (byte)(((value % 256)+256));
			value >>= 8; 
			buffer[bpos--] = (byte)(((value % 256)+256));
			value >>= 8;
 			buffer[bpos]   = (byte) (((value % 256)+256));
			bpos+=4;
		}
	     	else{
			bpos+=3;
			buffer[bpos--] = ub((short)(value%256));
			value /= 256; 
			buffer[bpos--] = ub((short)(value%256));
			value /= 256; 
			buffer[bpos--] = ub((short)(value%256));
			value /= 256; 
			buffer[bpos] = ub((short)(value%256));
			bpos+=4;
		}
	}		
	
	/**
	 * The bpos parameter hides the field, so only retstr is written and the cursor of this packet
	 * is not moved.
	 */
	synchronized byte[] write4BytesSwap(long value,int bpos, byte[] retstr)
	{
		if (value < 0){
			bpos+=3;
			retstr[bpos--] = (byte)(((value % 256)+256));
			value >>= 8; 
			retstr[bpos--] = (byte)(((value % 256)+256));
			value >>= 8; 
			retstr[bpos--] = (byte)(((value % 256)+256));
			value >>= 8;
 			retstr[bpos]   = (byte) (((value % 256)+256));
		}
	     	else{
			bpos+=3;
			retstr[bpos--] = ub((short)(value%256));
			value /= 256; 
			retstr[bpos--] = ub((short)(value%256));
			value /= 256; 
			retstr[bpos--] = ub((short)(value%256));
			value /= 256; 
			retstr[bpos] = ub((short)(value%256));
			bpos+=4;
		}
	return retstr;
	}		
	
	/**
	 * Writes into a caller-supplied array rather than the packet buffer and returns that same
	 * array.
	 */
	public synchronized byte[] write4Bytes(long value,int pos, byte[] retstr) {
		if (swapBytes) return write4BytesSwap(value,pos,retstr);
		if (value < 0){
			retstr[pos++]  = (byte)(((value % 256)+256));
			value >>= 8; 
			retstr[pos++]  = (byte)(((value % 256)+256));
			value >>= 8; 
			retstr[pos++]  = (byte)(((value % 256)+256));
			value >>= 8;
 			retstr[pos++]  = (byte)(((value % 256)+256));
		}
		else{
			retstr[pos++] = ub((short)(value%256));
			value /= 256; 
			retstr[pos++] = ub((short)(value%256));
			value /= 256; 
			retstr[pos++] = ub((short)(value%256));
			value /= 256; 
			retstr[pos++] = ub((short)(value%256));
		}
		return retstr;
	}		
	
	synchronized void writeByte(byte value)
	{
		buffer[bpos++] = value ;
	}

	synchronized void writeString(String value) throws java.sql.SQLException {
		int len = value.length();
		for (int i=0;i<len;i++) {
			if (bpos >= NETWORK_BUFFER_SIZE) send(); // a full frame goes out; the string goes on in the next
			buffer[bpos++] = (byte) value.charAt(i);
		}
		// The zero terminator is written without a flush check; at bpos 4096 it still fits in the
		// 4103-byte buffer.
		buffer[bpos++] = 0;
	}

	/**
	 * No terminator and no flush check, so the caller must leave room in the buffer.
	 */
	synchronized void writeStringNoNull(String value) {
		int len = value.length();
		for (int i=0;i<len;i++) 
			buffer[bpos++] = (byte) value.charAt(i);
	}
}
