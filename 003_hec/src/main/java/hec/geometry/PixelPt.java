package hec.geometry;

import java.awt.Point;

/**
 * A point in pixels on a drawing (the name some plot classes use for PixelPoint).
 */
public class PixelPt extends PixelPoint
{
	public PixelPt()
	{
	}

	public PixelPt(int x, int y)
	{
		super(x, y);
	}

	public PixelPt(Point p)
	{
		super(p);
	}
}
