package hec.map.aishape;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * One field of a shapefile's attribute table (dBASE III field descriptor of 32 bytes): its name,
 * type (C character, N numeric, F float, L logical, D date), length and decimal count.
 */
public class AiShapeFieldDescriptor implements Serializable
{
	/** The field name. */
	public String _value = "";
	private char _type = 'C';
	private int _length;
	private int _decimalCount;

	public AiShapeFieldDescriptor(String name, char type, int length, int decimalCount)
	{
		_value = name == null ? "" : name;
		_type = type;
		_length = length;
		_decimalCount = decimalCount;
	}

	/** Reads a 32-byte dBASE field descriptor. */
	public AiShapeFieldDescriptor(byte[] buf)
	{
		int end = 0;
		while (end < 11 && buf[end] != 0)
		{
			end++;
		}
		_value = new String(buf, 0, end, StandardCharsets.ISO_8859_1).trim();
		_type = (char) buf[11];
		_length = buf[16] & 0xff;
		_decimalCount = buf[17] & 0xff;
	}

	/** Writes the 32-byte descriptor into buf. */
	public void writeBytes(byte[] buf)
	{
		java.util.Arrays.fill(buf, 0, 32, (byte) 0);
		byte[] name = _value.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(name, 0, buf, 0, Math.min(10, name.length));
		buf[11] = (byte) _type;
		buf[16] = (byte) _length;
		buf[17] = (byte) _decimalCount;
	}

	public String getName()
	{
		return _value;
	}

	public char getType()
	{
		return _type;
	}

	public int getLength()
	{
		return _length;
	}

	public int getDecimalCount()
	{
		return _decimalCount;
	}

	public boolean isNumeric()
	{
		return _type == 'N' || _type == 'F';
	}

	public String toString()
	{
		return _value;
	}
}
