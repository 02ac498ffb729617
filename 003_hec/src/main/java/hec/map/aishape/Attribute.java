package hec.map.aishape;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * One record of a shapefile's attribute table (.dbf): the field values of one shape.
 */
public class Attribute implements Serializable
{
	private final int _index;
	private final Field[] _fields;

	public Attribute(int index, Field[] fields)
	{
		_index = index;
		_fields = fields == null ? new Field[0] : fields;
	}

	/**
	 * Reads a dBASE record: a deletion flag byte, then each field's text in its descriptor's
	 * length.
	 */
	public Attribute(int index, List descriptors, byte[] record)
	{
		_index = index;
		_fields = new Field[descriptors.size()];
		int pos = 1;
		for (int i = 0; i < _fields.length; i++)
		{
			AiShapeFieldDescriptor fd = (AiShapeFieldDescriptor) descriptors.get(i);
			int len = Math.max(0, Math.min(fd.getLength(), record.length - pos));
			_fields[i] = new Field(new String(record, pos, len, StandardCharsets.ISO_8859_1), fd, index);
			pos += fd.getLength();
		}
	}

	public int getIndex()
	{
		return _index;
	}

	public Field[] getFields()
	{
		return _fields;
	}

	public int getNumberOfFields()
	{
		return _fields.length;
	}

	/** The field at index, or null where there is none. */
	public Field getField(int index)
	{
		return index < 0 || index >= _fields.length ? null : _fields[index];
	}

	/**
	 * Writes the record into buf as dBASE stores it: a blank deletion flag, then each value in its
	 * field's length, numbers right-aligned and text left-aligned, padded with blanks.
	 */
	public void writeBytes(List descriptors, byte[] buf)
	{
		Arrays.fill(buf, (byte) ' ');
		int pos = 1;
		for (int i = 0; i < descriptors.size(); i++)
		{
			AiShapeFieldDescriptor fd = (AiShapeFieldDescriptor) descriptors.get(i);
			String value = i < _fields.length ? _fields[i].getValue() : "";
			if (value.length() > fd.getLength())
			{
				value = value.substring(0, fd.getLength());
			}
			byte[] b = value.getBytes(StandardCharsets.ISO_8859_1);
			int start = fd.isNumeric() ? pos + fd.getLength() - b.length : pos;
			System.arraycopy(b, 0, buf, start, Math.min(b.length, buf.length - start));
			pos += fd.getLength();
		}
	}

	public String toString()
	{
		return Integer.toString(_index);
	}
}
