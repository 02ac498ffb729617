package hec.data.usgsRating;

/**
 * The behaviors a rating applies inside its table (interpolation) and outside it (underflow,
 * overflow), as byte codes and as the names that scripts and stored ratings use.
 */
public class RatingBehavior
{
	/** No behavior set. */
	public static final byte NULL = 0;
	/** Linear interpolation (or extrapolation) between the neighboring values. */
	public static final byte LINEAR = 1;
	/** Interpolation on the logarithms of both values. */
	public static final byte LOGARITHMIC = 2;
	/** The value at the previous (lower) neighbor. */
	public static final byte PREVIOUS = 3;
	/** The value at the next (higher) neighbor. */
	public static final byte NEXT = 4;
	/** The value at the nearer neighbor. */
	public static final byte NEAREST = 5;
	/** Logarithmic interpolation of the offset-adjusted stage, as stream ratings are fitted. */
	public static final byte USGS = 6;
	/** A value outside the table is an error. */
	public static final byte ERROR = 15;
	/** A value outside the table rates to zero. */
	public static final byte ZERO = 16;
	/** A value outside the table rates to the value at the nearer end of the table. */
	public static final byte CLOSEST = 17;

	private static final byte[] CODES = {NULL, LINEAR, LOGARITHMIC, PREVIOUS, NEXT, NEAREST, USGS, ERROR, ZERO, CLOSEST};
	private static final String[] NAMES = {"NULL", "LINEAR", "LOGARITHMIC", "PREVIOUS", "NEXT", "NEAREST", "USGS", "ERROR", "ZERO", "CLOSEST"};

	/**
	 * Gets the behavior code for a behavior name (case is ignored).
	 * @param behavior The name.
	 * @return The code.
	 * @throws RatingException If the name is not a behavior.
	 */
	public static byte getBehavior(String behavior) throws RatingException
	{
		for (int i = 0; behavior != null && i < NAMES.length; ++i) {
			if (NAMES[i].equalsIgnoreCase(behavior.trim())) return CODES[i];
		}
		throw new RatingException("Invalid rating behavior: " + behavior);
	}

	/**
	 * Gets the name of a behavior code.
	 * @param behavior The code.
	 * @return The name, or null if the code is not a behavior.
	 */
	public static String getBehaviorString(byte behavior)
	{
		for (int i = 0; i < CODES.length; ++i) {
			if (CODES[i] == behavior) return NAMES[i];
		}
		return null;
	}

	/**
	 * Interpolates y at x between (x1, y1) and (x2, y2) with an interpolation behavior.
	 * @throws RatingException If the behavior cannot interpolate these values.
	 */
	static double interpolate(byte behavior, double x, double x1, double x2, double y1, double y2) throws RatingException
	{
		if (x2 == x1) return y1;
		switch (behavior) {
		case PREVIOUS:
			return x < x2 ? y1 : y2;
		case NEXT:
			return x > x1 ? y2 : y1;
		case NEAREST:
			return (x - x1) <= (x2 - x) ? y1 : y2;
		case LOGARITHMIC:
		case USGS:
			if (x > 0 && x1 > 0 && x2 > 0 && y1 > 0 && y2 > 0) {
				double f = (Math.log(x) - Math.log(x1)) / (Math.log(x2) - Math.log(x1));
				return Math.exp(Math.log(y1) + f * (Math.log(y2) - Math.log(y1)));
			}
			// values that have no logarithm are interpolated linearly
		case LINEAR:
			return y1 + (x - x1) / (x2 - x1) * (y2 - y1);
		default:
			throw new RatingException("Rating behavior " + getBehaviorString(behavior) + " does not interpolate");
		}
	}
}
