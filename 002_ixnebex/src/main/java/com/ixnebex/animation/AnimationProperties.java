package com.ixnebex.animation;

import rma.util.RMAIO;

/**
 * Defaults of the animation options: where the frames of an animation are stored (the
 * "animations" folder in the user's .rma folder) and the fewest digits of a frame's number.
 */
public class AnimationProperties
{
	private static final int DEFAULT_MINIMUM_INTEGER_DIGITS = 4;

	public static String getDefaultAnimationStorageDirectory()
	{
		return RMAIO.concatPath(RMAIO.concatPath(System.getProperty("user.home"), ".rma"), "animations");
	}

	public static int getDefaultMinimumIntegerDigits()
	{
		return DEFAULT_MINIMUM_INTEGER_DIGITS;
	}
}
