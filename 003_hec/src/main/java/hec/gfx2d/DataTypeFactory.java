package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The plot data types a program knows (line styles by kind of data), read from its line style
 * files. Each "DataType=name" line starts a type, whose own lines it reads; a type read from a
 * later file replaces one of the same name.
 */
public abstract class DataTypeFactory
{
	/** The DSS data types a plot data type can be for. */
	public static final String[] DSS_TYPES = {"INST-VAL", "INST-CUM", "PER-AVER", "PER-CUM"};

	private static final String KEY = "DataType";
	protected boolean _debug = false;
	protected final List _dataTypes = new ArrayList();

	/** Reads the program's line style files. */
	protected abstract boolean readFile();

	/** Where the line styles are written; null where they cannot be. */
	protected abstract BufferedWriter getFileWriter();

	public abstract String getFileName();

	/** Reads the data types of one file; level names the file's place in the preferences. */
	protected boolean readFile(BufferedReader reader, int level)
	{
		if (reader == null)
		{
			return false;
		}
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (!line.startsWith(KEY + "="))
				{
					continue;
				}
				DataType type = new DataType(line.substring(KEY.length() + 1).trim());
				type.readProperties(reader, KEY);
				putDataType(type);
			}
			reader.close();
			return true;
		}
		catch (IOException e)
		{
			if (_debug)
			{
				System.out.println("DataTypeFactory: cannot read level " + level + ": " + e);
			}
			return false;
		}
	}

	/** Adds type, replacing a type of the same name. */
	public void putDataType(DataType type)
	{
		for (int i = 0; i < _dataTypes.size(); i++)
		{
			if (((DataType) _dataTypes.get(i)).getName().equalsIgnoreCase(type.getName()))
			{
				_dataTypes.set(i, type);
				return;
			}
		}
		_dataTypes.add(type);
	}

	/** The type of that name, or null. */
	public DataType getDataType(String name)
	{
		for (int i = 0; i < _dataTypes.size(); i++)
		{
			DataType type = (DataType) _dataTypes.get(i);
			if (type.getName().equalsIgnoreCase(name))
			{
				return type;
			}
		}
		return null;
	}

	public List getDataTypes()
	{
		return new ArrayList(_dataTypes);
	}

	/** Writes every data type to the line style file. */
	public boolean writeFile()
	{
		BufferedWriter out = getFileWriter();
		if (out == null)
		{
			return false;
		}
		try
		{
			for (int i = 0; i < _dataTypes.size(); i++)
			{
				DataType type = (DataType) _dataTypes.get(i);
				out.write(KEY + "=" + type.getName());
				out.newLine();
				type.writeProperties(out, KEY);
			}
			out.close();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
