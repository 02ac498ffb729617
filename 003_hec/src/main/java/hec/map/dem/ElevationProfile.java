package hec.map.dem;

import hec.map.WorldRect;

import java.io.Serializable;

/**
 * One profile of a USGS DEM: a run of elevation cells starting at a grid point, stored as raw
 * integer values that the map's vertical resolution turns into elevations. -32767 marks a void.
 */
public class ElevationProfile implements Serializable
{
	public static final int VOID = -32767;

	private final DemMap _map;
	private final int _colNumber;
	private final int _rowNumber;
	private final int _numCols;
	private final int _numRows;
	private final double _xOrigin;
	private final double _yOrigin;
	private final double _datum;
	private final double _minElevation;
	private final double _maxElevation;
	private int[][] _elevations = new int[0][0];

	public ElevationProfile(DemMap map, int colNumber, int rowNumber, int numCols, int numRows,
			double xOrigin, double yOrigin, double datum, double minElevation, double maxElevation)
	{
		_map = map;
		_colNumber = colNumber;
		_rowNumber = rowNumber;
		_numCols = numCols;
		_numRows = numRows;
		_xOrigin = xOrigin;
		_yOrigin = yOrigin;
		_datum = datum;
		_minElevation = minElevation;
		_maxElevation = maxElevation;
	}

	/** Raw values as [row][column]. */
	public void setElevations(int[][] elevations)
	{
		_elevations = elevations;
	}

	/**
	 * Cells between the map's south edge and the profile's first point.
	 */
	public int getRowOff()
	{
		WorldRect ext = _map.getExtent();
		double res = _map.getResolutionY();
		if (res <= 0.0 || !ext.isValid())
		{
			return 0;
		}
		return (int) Math.round((_yOrigin - ext.s) / res);
	}

	/**
	 * The elevation of a cell of the profile (local datum plus the raw value times the vertical
	 * resolution), or negative infinity outside the profile or at a void.
	 */
	public double getElevation(int col, int row)
	{
		if (row < 0 || row >= _elevations.length || col < 0 || col >= _elevations[row].length)
		{
			return Double.NEGATIVE_INFINITY;
		}
		int raw = _elevations[row][col];
		if (raw <= VOID)
		{
			return Double.NEGATIVE_INFINITY;
		}
		double resZ = _map.getResolutionZ();
		return _datum + raw * (resZ > 0.0 ? resZ : 1.0);
	}

	public int getRowCount()
	{
		return _numRows;
	}

	public int getColumnCount()
	{
		return _numCols;
	}

	public double getXOrigin()
	{
		return _xOrigin;
	}

	public double getYOrigin()
	{
		return _yOrigin;
	}

	public double getMinimumElevation()
	{
		return _minElevation;
	}

	public double getMaximumElevation()
	{
		return _maxElevation;
	}
}
