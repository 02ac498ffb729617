package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

/**
 * Gives the coordinate system maps are displayed in; a program supplies it from its current
 * project.
 */
public abstract class DisplayCoordinateReferenceSystem
{
	protected DisplayCoordinateReferenceSystem()
	{
	}

	public abstract CoordinateReferenceSystem getCoordinateRefereceSystem();
}
