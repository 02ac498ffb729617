package hec.geometry;

import java.awt.Point;

/**
 * A point in pixels on a drawing.
 */
public class PixelPoint extends Point
{
	public PixelPoint()
	{
	}

	public PixelPoint(int x, int y)
	{
		super(x, y);
	}

	public PixelPoint(Point p)
	{
		super(p);
	}

	public void init(int x, int y)
	{
		setLocation(x, y);
	}

	public void init(Point p)
	{
		setLocation(p);
	}
}
