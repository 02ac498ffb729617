package hec.heclib.grid;

import java.io.Serializable;

/**
 * The values of a grid, row by row from the lower left cell, with the GridInfo that places them.
 */
public class GridData implements Serializable
{
	private float[] _data;
	private GridInfo _gridInfo;

	public GridData()
	{
	}

	public GridData(float[] data, GridInfo info)
	{
		initGridData(data, info);
	}

	/** A copy of another grid, values and info. */
	public GridData(GridData grid)
	{
		if (grid._data != null) {
			_data = grid._data.clone();
		}
		if (grid._gridInfo != null) {
			_gridInfo = copyInfo(grid._gridInfo);
		}
	}

	static GridInfo copyInfo(GridInfo info)
	{
		if (info instanceof AlbersInfo) {
			return new AlbersInfo((AlbersInfo)info);
		}
		if (info instanceof HrapInfo) {
			return new HrapInfo((HrapInfo)info);
		}
		return new GridInfo(info);
	}

	public void initGridData(float[] data, GridInfo info)
	{
		_data = data;
		_gridInfo = info;
	}

	public float[] getData()
	{
		return _data;
	}

	public GridInfo getGridInfo()
	{
		return _gridInfo;
	}

	/** The value of a cell; rows count up from the lower edge, columns from the left. */
	public double getValueAt(int row, int column)
	{
		return _data[row * _gridInfo.getNumberOfCellsX() + column];
	}

	public void setValueAt(int row, int column, double value)
	{
		_data[row * _gridInfo.getNumberOfCellsX() + column] = (float)value;
	}
}
