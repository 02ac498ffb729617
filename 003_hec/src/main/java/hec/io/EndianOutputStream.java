/*
 * Each write overload swaps the value's bytes when the order is LITTLE_ENDIAN, then hands it to
 * DataOutputStream's big-endian writer, so EndianInputStream with the same order reads the value
 * back.
 */
package hec.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A data output stream that writes numbers in either byte order: BIG_ENDIAN (100), the order of
 * DataOutputStream, or LITTLE_ENDIAN (200).
 */
public class EndianOutputStream extends DataOutputStream
{
	/**
	 * Reuses the input stream's codes, so one order value serves both reading and writing.
	 */
	public static final int BIG_ENDIAN = EndianInputStream.BIG_ENDIAN;
	public static final int LITTLE_ENDIAN = EndianInputStream.LITTLE_ENDIAN;

	public EndianOutputStream(OutputStream out)
	{
		super(out);
	}

	public void writeShort(int order, int value) throws IOException
	{
		// The swap works on 16 bits and writeShort writes the low two bytes high first, so 0x1234
		// in little-endian order comes out as bytes 34 12.
		writeShort(order == LITTLE_ENDIAN ? Short.reverseBytes((short)value) : value);
	}

	public void writeInt(int order, int value) throws IOException
	{
		writeInt(order == LITTLE_ENDIAN ? Integer.reverseBytes(value) : value);
	}

	public void writeLong(int order, long value) throws IOException
	{
		writeLong(order == LITTLE_ENDIAN ? Long.reverseBytes(value) : value);
	}

	public void writeFloat(int order, float value) throws IOException
	{
		writeInt(order, Float.floatToIntBits(value));
	}

	public void writeDouble(int order, double value) throws IOException
	{
		writeLong(order, Double.doubleToLongBits(value));
	}
}
