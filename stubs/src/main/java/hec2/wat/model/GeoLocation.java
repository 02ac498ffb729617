/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.model;

import java.io.Serializable;

/**
 * Where a data location lies on the map.
 */
public class GeoLocation implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final double _x;
	private final double _y;

	public GeoLocation(double x, double y)
	{
		_x = x;
		_y = y;
	}

	public double getX()
	{
		return _x;
	}

	public double getY()
	{
		return _y;
	}
}
