package hec.heclib.grid;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * What a grid holds: the cells it covers (lower left cell index, number of cells each way and
 * cell size), the units and data type of its values, their range, and its times.
 */
public class GridInfo implements Serializable
{
	protected int _lowerLeftCellX;
	protected int _lowerLeftCellY;
	protected int _numberOfCellsX;
	protected int _numberOfCellsY;
	protected float _cellSize;
	protected String _dataUnits = "";
	protected int _dataType;
	protected float _minDataValue;
	protected float _maxDataValue;
	protected float _meanDataValue;
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();

	public GridInfo()
	{
	}

	public GridInfo(GridInfo info)
	{
		_lowerLeftCellX = info._lowerLeftCellX;
		_lowerLeftCellY = info._lowerLeftCellY;
		_numberOfCellsX = info._numberOfCellsX;
		_numberOfCellsY = info._numberOfCellsY;
		_cellSize = info._cellSize;
		_dataUnits = info._dataUnits;
		_dataType = info._dataType;
		_minDataValue = info._minDataValue;
		_maxDataValue = info._maxDataValue;
		_meanDataValue = info._meanDataValue;
		_startTime = new HecTime(info._startTime);
		_endTime = new HecTime(info._endTime);
	}

	public void setCellInfo(int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY, float cellSize)
	{
		_lowerLeftCellX = lowerLeftCellX;
		_lowerLeftCellY = lowerLeftCellY;
		_numberOfCellsX = numberOfCellsX;
		_numberOfCellsY = numberOfCellsY;
		_cellSize = cellSize;
	}

	/** Sets the units and the data type (a DssDataType value) of the values. */
	public void setParameterInfo(String units, int dataType)
	{
		_dataUnits = units == null ? "" : units;
		_dataType = dataType;
	}

	public void setDataUnits(String units)
	{
		_dataUnits = units == null ? "" : units;
	}

	/** Sets the grid's start and end times (the end is undefined for instantaneous grids). */
	public void setGridTimes(HecTime start, HecTime end)
	{
		_startTime = new HecTime(start);
		_endTime = new HecTime(end);
	}

	/** Sets the smallest, largest and mean of the values. */
	public void setDataRange(float min, float max, float mean)
	{
		_minDataValue = min;
		_maxDataValue = max;
		_meanDataValue = mean;
	}

	public int getLowerLeftCellX() { return _lowerLeftCellX; }
	public int getLowerLeftCellY() { return _lowerLeftCellY; }
	public int getNumberOfCellsX() { return _numberOfCellsX; }
	public int getNumberOfCellsY() { return _numberOfCellsY; }
	public float getCellSize() { return _cellSize; }
	public String getDataUnits() { return _dataUnits; }
	public int getDataType() { return _dataType; }
	public float getMinDataValue() { return _minDataValue; }
	public float getMaxDataValue() { return _maxDataValue; }
	public float getMeanDataValue() { return _meanDataValue; }
	public HecTime getStartTime() { return new HecTime(_startTime); }
	public HecTime getEndTime() { return new HecTime(_endTime); }

	public boolean equals(Object o)
	{
		if (!(o instanceof GridInfo) || o.getClass() != getClass()) {
			return false;
		}
		GridInfo g = (GridInfo)o;
		return g._lowerLeftCellX == _lowerLeftCellX && g._lowerLeftCellY == _lowerLeftCellY
				&& g._numberOfCellsX == _numberOfCellsX && g._numberOfCellsY == _numberOfCellsY
				&& g._cellSize == _cellSize && g._dataType == _dataType && g._dataUnits.equals(_dataUnits)
				&& g._startTime.equalTo(_startTime) && g._endTime.equalTo(_endTime);
	}

	public int hashCode()
	{
		return _lowerLeftCellX * 31 + _lowerLeftCellY * 17 + _numberOfCellsX * 7 + _numberOfCellsY;
	}
}
