/*
 * Stand-in for the MrSID image decoder SDK (com.mrsid), which has no public artifact; see
 * MrSidImageReader.
 */
package com.mrsid;

/**
 * A part of an image to read: a pixel rectangle at a magnification.
 */
public class LTIScene
{
	private final int _x;
	private final int _y;
	private final int _width;
	private final int _height;
	private final double _mag;

	public LTIScene(int x, int y, int width, int height, double mag)
	{
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		_mag = mag;
	}

	public int getUpperLeftCol() { return _x; }
	public int getUpperLeftRow() { return _y; }
	public int getNumCols() { return _width; }
	public int getNumRows() { return _height; }
	public double getMagnification() { return _mag; }
}
