/*
 * Encodes values into a byte array and decodes them back with one cursor, position, shared by
 * reads and writes: ints are big-endian, and byte arrays and strings carry a four-byte length
 * prefix. Readers must consume fields in the order they were written. finalizeBuffer trims a
 * written buffer to its content and then blocks further writes.
 */
package net.elravel.blitzio;

import net.elravel.crypto.Cipher;

public class Packet {
	
	public enum PacketSizeType { 
		Fixed, 
		VariableByte,
		VariableShort,
		VariableShortFlag,
		RawData,
		VariableDWord,
		VariableQWord
	}
	
	public int packetId = -1;
	public int length = -1;
	public byte[] data;
	public int position = 0;
	public PacketSizeType sizeType = PacketSizeType.Fixed;
	public Cipher cipher = null;
	public int extra = 0;
	
	public static final int[] bitMasks;
	
	private boolean finalized = false;
	
	public boolean encrypted = false;
	
	private static final int[] bitMaskTable = new int[] {
			0,		1,		3,		7,
			15,		31,		63,		127,
			255,	511,	1023,	2047,
			4095,	8191,	16383,	32767,
			65535,	131071,	262143,	524287,
			1048575,2097151,4194303,8388607,
			16777215,33554431,	67108863,	134217727,
			268435455,536870911,1073741823,	2147483647,
			-1
	};
	
	static {
		// bitMasks[i] keeps the low i bits set, e.g. bitMasks[3] = (1 << 3) - 1 = 7.
		bitMasks = new int[32];
		for (int i = 0; i < 32; i++) {
			bitMasks[i] = (1 << i) - 1;
		}
	}

	/**
	 * A packet to write into; data starts with 256 bytes and grows as writeByte needs.
	 */
	public Packet() {
		this(new byte[256]);
	}

	/**
	 * A packet to read the given bytes from.
	 */
	public Packet(byte[] data) {
		this.data = data;
	}

	public Packet writeByte(int i) {
		if (finalized) throw new RuntimeException("Modification on Finalized Packets is not allowed.");
		// Grows by 256 bytes when the cursor reaches the last index; the cast below keeps the low
		// 8 bits, so 300 is stored as 44.
		if (position == data.length-1) {
			byte[] buf = new byte[data.length + 256];
			System.arraycopy(data, 0, buf, 0, data.length);
			data = buf;
		}
		data[position++] = (byte)i;	
		return this;
	}

	public Packet writeInt(int i) {
		writeByte(i >> 24);
		writeByte(i >> 16);
		writeByte(i >> 8);
		writeByte(i);
		return this;
	}

	public Packet writeString(String s) {
		// Null is written as a zero-length string; encoding uses the platform default charset, as
		// readString does.
		if (s == null) s = "";
		writeBytes(s.getBytes());
		return this;
	}

	public String readString() {
		return new String(readBytes());
	}

	public byte readByte() {
		try {
			return this.data[position++];
		} catch (ArrayIndexOutOfBoundsException e) {
			return 0;
		}
	}

	public int readInt() {
		try {
			// The cursor moves first, so a short buffer still consumes four positions before
			// returning 0; masking stops sign extension, so bytes 0, 0, 1, 2 give 258.
			position += 4;
			return ((data[position-4] & 0xFF)<<24)+((data[position-3] & 0xFF)<<16)+((data[position-2] & 0xFF)<<8)+(data[position-1] & 0xFF);
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			return 0;
		}
	}
	
	public byte[] readBytes(){
		// A zero length gives an empty array; a negative or oversized length, or any other
		// failure, prints a trace and returns null.
		int bSize = -1;
		boolean error = false;
		try{
			bSize = readInt();
			if (bSize > 0 && bSize > remaining()) {
				throw new RuntimeException("Buffer is empty.");
			}
			byte[] b = new byte[bSize];
			for (int i = 0; i < bSize; i++) {
				if (isEmpty()){
					throw new RuntimeException("Buffer is empty.");
				}
				b[i] = readByte();
			}
			return b;
		}catch(Exception e){
			error = true;
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			error = true;
			e.printStackTrace();
		}finally{
			if(error){
				System.out.println("readBytesAGF error, array size: " + bSize + " Packet ID: " + packetId + " Packet Length: " + length + " Buffer Offset: " + position);
			}
		}
		return null;
	}

	public Packet writeBytes(byte[] data) {
		// writeBytes({1, 2}) appends 0, 0, 0, 2, 1, 2.
		writeInt(data.length);
		for (int i = 0; i < data.length; i++){
			writeByte(data[i]);
		}
		return this;
	}
	
	/**
	 * Get the remaining bytes in the buffer
	 */
	public int remaining() {
		return data.length - position;
	}
	
	/**
	 * Get the remaining bytes in the buffer.
	 */
	public int available() {
		return remaining();
	}
	
	public boolean isEmpty() {
		return position == data.length;
	}
	
	public void finalizeBuffer(){
		// After this, data.length equals the encoded size and every write throws.
		byte[] b = new byte[position];
		System.arraycopy(data, 0, b, 0, position);
		data = b;
		finalized = true;
	}
}
