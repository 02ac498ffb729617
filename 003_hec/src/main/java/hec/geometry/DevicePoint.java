package hec.geometry;

import java.awt.Point;

/**
 * A point in device (screen) pixels.
 */
public class DevicePoint extends Point
{
	public DevicePoint()
	{
	}

	public DevicePoint(int x, int y)
	{
		super(x, y);
	}
}
