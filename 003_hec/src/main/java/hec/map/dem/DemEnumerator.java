package hec.map.dem;

import hec.map.WorldPt;
import hec.map.WorldRect;

/**
 * Steps over the cells of a DEM's area grid, column by column from the west, each column from
 * the south, giving each cell's elevation and those of its four neighbours. A cell without data
 * has negative infinity.
 */
public class DemEnumerator
{
	private final DemMap _map;
	private final int _row;
	private final int _col;
	private final int _width;
	private final int _height;
	private final WorldRect _extent;
	private int _x = 0;
	private int _y = -1;

	/** An enumerator over the profiles of profile row yFocus, column xFocus of the map. */
	public DemEnumerator(DemMap map, int yFocus, int xFocus)
	{
		_map = map;
		_row = yFocus;
		_col = xFocus;
		_width = Math.max(0, map.getAreaWidth());
		_height = Math.max(0, map.getAreaHeight());
		_extent = map.getExtent();
	}

	public boolean hasMoreElevations()
	{
		return _x < _width - 1 || (_x == _width - 1 && _y < _height - 1);
	}

	/** Moves to the next cell and returns its elevation. */
	public double nextElevation()
	{
		_y++;
		if (_y >= _height)
		{
			_y = 0;
			_x++;
		}
		return elevation(_x, _y);
	}

	private double elevation(int x, int y)
	{
		if (x < 0 || y < 0 || x >= _width || y >= _height)
		{
			return Double.NEGATIVE_INFINITY;
		}
		return _map.getElevation(_row, _col, location(x, y));
	}

	private WorldPt location(int x, int y)
	{
		return new WorldPt(_extent.w + (x + 0.5) * _map.getResolutionX(),
				_extent.s + (y + 0.5) * _map.getResolutionY());
	}

	/** The centre of the current cell. */
	public WorldPt currentLocation()
	{
		return location(_x, _y);
	}

	public double northElevation()
	{
		return elevation(_x, _y + 1);
	}

	public double southElevation()
	{
		return elevation(_x, _y - 1);
	}

	public double eastElevation()
	{
		return elevation(_x + 1, _y);
	}

	public double westElevation()
	{
		return elevation(_x - 1, _y);
	}
}
