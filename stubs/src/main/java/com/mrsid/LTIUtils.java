/*
 * Stand-in for the MrSID image decoder SDK (com.mrsid), which has no public artifact; see
 * MrSidImageReader.
 */
package com.mrsid;

/**
 * Resolution levels of a MrSID image: level 0 is full size, each level up halves it.
 */
public class LTIUtils
{
	private LTIUtils()
	{
	}

	/** The level whose magnification is nearest mag (1 is level 0, 0.5 level 1). */
	public static int magToLevel(double mag)
	{
		if (mag <= 0.0)
		{
			return 0;
		}
		return (int) Math.round(-Math.log(mag) / Math.log(2.0));
	}

	/** The magnification of a level: 2 to the power of minus level. */
	public static double levelToMag(int level)
	{
		return Math.pow(2.0, -level);
	}
}
