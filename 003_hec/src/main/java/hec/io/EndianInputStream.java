/*
 * Each read overload takes an order code, reads the value big-endian as DataInputStream does, then
 * reverses its bytes only when the code is LITTLE_ENDIAN; any other code, BIG_ENDIAN included,
 * leaves the value as read.
 */
package hec.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data input stream that reads numbers in either byte order: BIG_ENDIAN (100), the order of
 * DataInputStream, or LITTLE_ENDIAN (200).
 */
public class EndianInputStream extends DataInputStream
{
	public static final int BIG_ENDIAN = 100;
	public static final int LITTLE_ENDIAN = 200;

	public EndianInputStream(InputStream in)
	{
		super(in);
	}

	public short readShort(int order) throws IOException
	{
		short v = readShort();
		return order == LITTLE_ENDIAN ? Short.reverseBytes(v) : v;
	}

	public int readInt(int order) throws IOException
	{
		int v = readInt();
		return order == LITTLE_ENDIAN ? Integer.reverseBytes(v) : v;
	}

	public long readLong(int order) throws IOException
	{
		long v = readLong();
		return order == LITTLE_ENDIAN ? Long.reverseBytes(v) : v;
	}

	/**
	 * The float and double readers reuse the int and long readers so the bytes are swapped before
	 * conversion: little-endian bytes 00 00 80 3F read as int 0x0000803F, swap to 0x3F800000,
	 * which is 1.0f.
	 */
	public float readFloat(int order) throws IOException
	{
		return Float.intBitsToFloat(readInt(order));
	}

	public double readDouble(int order) throws IOException
	{
		return Double.longBitsToDouble(readLong(order));
	}
}
