package hec.map.appInterface;

import hec.map.MapIdentifier;
import hec.map.WorldRect;

import java.util.List;

/**
 * A workspace that keeps maps: the maps it holds and their drawing order, and the map extents
 * and whether they grow to take in every map.
 */
public interface MapWorkspace extends hec.appInterface.Workspace
{
	boolean addMap(MapIdentifier id);

	boolean removeMap(MapIdentifier id);

	boolean setMapOrder(List order);

	boolean setManagerOrder(List order);

	boolean getGrowToExtents();

	boolean setGrowToExtents(boolean grow);

	WorldRect getExtents();

	boolean setExtents(WorldRect extents);
}
