package hec.map.flo2d;

import hec.map.WorldPt;
import hec.map.WorldRect;

/**
 * One square grid cell of a FLO-2D model: its number, centre and the flow depth computed there.
 * The cell is the rectangle it covers once init has sized it.
 */
public class Flo2dCell extends WorldRect
{
	private final int _cellNumber;
	private final WorldPt _center;
	private final double _depth;

	public Flo2dCell(int cellNumber, WorldPt center, double depth)
	{
		_cellNumber = cellNumber;
		_center = new WorldPt(center);
		_depth = depth;
		initToPoint(center);
	}

	/** Makes the cell the square of half-side halfWidth around center. */
	public void init(WorldPt center, double halfWidth)
	{
		init(center.e - halfWidth, center.n + halfWidth, center.e + halfWidth, center.n - halfWidth);
	}

	public int getCellNumber()
	{
		return _cellNumber;
	}

	public WorldPt getCenterPoint()
	{
		return new WorldPt(_center);
	}

	public double getDepth()
	{
		return _depth;
	}
}
