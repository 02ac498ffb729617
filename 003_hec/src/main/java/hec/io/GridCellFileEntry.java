package hec.io;

import java.util.Vector;

/**
 * The grid cells of one subbasin in a grid-cell file: each cell's x and y index, travel length
 * and area.
 */
public class GridCellFileEntry
{
	/** One cell of the subbasin. */
	public class GridCell
	{
		public int x = -1;
		public int y = -1;
		public double travelLength = -1;
		public double area = -1;

		public String toString()
		{
			return "GRIDCELL: " + x + " " + y + " " + travelLength + " " + area;
		}
	}

	private final String _basinName;
	private final Vector<GridCell> _cells = new Vector<GridCell>();

	public GridCellFileEntry(String basinName)
	{
		_basinName = basinName == null ? "" : basinName.trim();
	}

	public String getBasinName()
	{
		return _basinName;
	}

	/** A new cell, not yet in the list; add it with add(GridCell). */
	public GridCell newGridCell()
	{
		return new GridCell();
	}

	public void add(GridCell cell)
	{
		_cells.add(cell);
	}

	public void add(int x, int y, double travelLength, double area)
	{
		GridCell cell = new GridCell();
		cell.x = x;
		cell.y = y;
		cell.travelLength = travelLength;
		cell.area = area;
		_cells.add(cell);
	}

	public Vector<GridCell> getGridCells()
	{
		return _cells;
	}

	public int getNumberOfCells()
	{
		return _cells.size();
	}

	/** The sum of the cells' areas. */
	public double getTotalArea()
	{
		double sum = 0;
		for (GridCell c : _cells) {
			sum += c.area;
		}
		return sum;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder("SUBBASIN: " + _basinName + "\n");
		for (GridCell c : _cells) {
			sb.append("     ").append(c).append('\n');
		}
		return sb.append("END:").toString();
	}
}
