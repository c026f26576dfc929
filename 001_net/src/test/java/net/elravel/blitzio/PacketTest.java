/*
 * Checks Packet round trips: writes followed by finalizeBuffer read back in order, an over-long
 * length reads as null, and writes after finalizing throw.
 */
package net.elravel.blitzio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PacketTest {

	@Test
	public void roundTripsIntStringAndBytesPastGrowth() {
		Packet p = new Packet();
		byte[] big = new byte[600];
		big[599] = 9;
		p.writeInt(258).writeString("path/é").writeBytes(big);
		p.finalizeBuffer();
		// Expected size: the int's 4 bytes, a 4-byte length plus the string's default-charset
		// bytes, and a 4-byte length plus 600 bytes.
		assertEquals(4 + 4 + "path/é".getBytes().length + 4 + 600, p.data.length);

		Packet r = new Packet(p.data);
		assertEquals(258, r.readInt());
		assertEquals("path/é", r.readString());
		assertArrayEquals(big, r.readBytes());
		assertEquals(0, r.available());
	}

	@Test
	public void readBytesWithLengthPastEndGivesNull() {
		Packet r = new Packet(new byte[] { 0, 0, 0, 5, 1, 2 });
		assertNull(r.readBytes());
	}

	@Test(expected = RuntimeException.class)
	public void finalizedPacketRefusesWrites() {
		Packet p = new Packet();
		p.writeInt(1);
		p.finalizeBuffer();
		p.writeByte(2);
	}
}
