package hec.map.flo2d;

import hec.map.ElevationMap;
import hec.map.WorldPt;

import java.util.List;

/**
 * A map of FLO-2D grid cells, whose values (flow depths) read like elevations.
 */
public interface Flo2dMap extends ElevationMap
{
	List<Flo2dCell> getCells();

	/** The number of the cell holding pt, or Integer.MIN_VALUE where none does. */
	int getCell(WorldPt pt);
}
