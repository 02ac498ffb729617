/*
 * Stand-in for the MrSID image decoder SDK (com.mrsid), which has no public artifact; see
 * MrSidImageReader.
 */
package com.mrsid;

/**
 * Geographic placing of an image: the world position of its upper-left corner and the world
 * size of a pixel.
 */
public class LTIGeoCoord
{
	private final double _x;
	private final double _y;
	private final double _xRes;
	private final double _yRes;

	public LTIGeoCoord(double x, double y, double xRes, double yRes)
	{
		_x = x;
		_y = y;
		_xRes = xRes;
		_yRes = yRes;
	}

	public double getX() { return _x; }
	public double getY() { return _y; }
	public double getXRes() { return _xRes; }
	public double getYRes() { return _yRes; }
}
