package hec.map.aishape;

import hec.map.WorldRegion;

/**
 * Thrown when a polygon ring crosses itself and so cannot be stored in a shapefile.
 */
public class SelfIntersectingPolygonException extends Exception
{
	private final transient WorldRegion _ring;

	public SelfIntersectingPolygonException(WorldRegion ring)
	{
		super("Polygon ring crosses itself");
		_ring = ring;
	}

	public WorldRegion getRing()
	{
		return _ring;
	}
}
