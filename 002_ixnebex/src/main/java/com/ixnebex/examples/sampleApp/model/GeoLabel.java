package com.ixnebex.examples.sampleApp.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

/**
 * A named label placed on the map at a point.
 */
public class GeoLabel extends NamedType
{
	private static final long serialVersionUID = 1L;

	private final WorldPt _worldPt;

	public GeoLabel(double easting, double northing)
	{
		_worldPt = new WorldPt(easting, northing);
	}

	public WorldPt getWorldPt()
	{
		return _worldPt;
	}
}
