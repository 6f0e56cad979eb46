/*
 * Feeds two frames, each a four-byte length of 3 followed by three bytes, and checks that
 * readLenMemory(6) reads past the end of the first frame and takes the rest from the second.
 */
package quatatra.rpc;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import static org.junit.jupiter.api.Assertions.*;

/** The frame transport's reading side. */
class PacketTest {
	@Test
	void aValueGoesOnInTheNextFrameWhereItsFrameEnds() throws Exception {
		byte[] frames = { 0, 0, 0, 3, 'a', 'b', 'c', 0, 0, 0, 3, 'd', 'e', 'f' };
		Packet packet = new Packet(new DataInputStream(new ByteArrayInputStream(frames)), null, null);
		packet.next();
		assertEquals("abcdef", new String(packet.readLenMemory(6)));
	}
}
