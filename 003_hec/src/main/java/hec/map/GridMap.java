package hec.map;

/**
 * A map of regular grid cells.
 */
public interface GridMap
{
	/** The size of one cell, as a rectangle from 0,0. */
	WorldRect getGridCellSize();

	boolean supportsNoDataValue();

	double getNoDataValue();
}
