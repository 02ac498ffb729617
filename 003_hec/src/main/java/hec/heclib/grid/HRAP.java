package hec.heclib.grid;

import java.io.Serializable;

/**
 * A point in radar (HRAP) grid coordinates.
 */
public class HRAP implements Serializable
{
	public float x;
	public float y;

	public HRAP()
	{
	}

	public HRAP(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
