package hec.map.raster;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The values of one raster segment: for each parameter the cells row by row from the upper left,
 * stored as one block of floats per parameter.
 */
public class SegmentData
{
	private final int _parameters;
	private final int _columns;
	private final int _rows;
	private final float[] _values;

	public SegmentData(int parameters, int columns, int rows)
	{
		_parameters = parameters;
		_columns = columns;
		_rows = rows;
		_values = new float[parameters * columns * rows];
	}

	public int getNumberParameters()
	{
		return _parameters;
	}

	public int getNumberColumns()
	{
		return _columns;
	}

	public int getNumberRows()
	{
		return _rows;
	}

	/** the value of cell index (row * columns + column) of the parameter */
	public float getValue(int parameter, int index)
	{
		return _values[parameter * _columns * _rows + index];
	}

	/** Reads every value of the segment, parameter by parameter. */
	public void read(DataInputStream in) throws IOException
	{
		for (int i = 0; i < _values.length; i++)
		{
			_values[i] = in.readFloat();
		}
	}
}
