package hec2.gfa;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Small helpers of the frequency analysis.
 */
public class Util
{
	/** Reverses the array in place. */
	public static void reverseOrder(double[] values)
	{
		for (int i = 0, j = values.length - 1; i < j; i++, j--) {
			double t = values[i];
			values[i] = values[j];
			values[j] = t;
		}
	}

	/**
	 * @return the value written with at most the given number of significant digits; a double
	 *         holds no more than 17, so a larger count keeps its full precision
	 */
	public static String format(double value, int digits)
	{
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		BigDecimal d = new BigDecimal(value).round(new MathContext(Math.min(Math.max(digits, 1), 17)));
		return d.stripTrailingZeros().toPlainString();
	}
}
