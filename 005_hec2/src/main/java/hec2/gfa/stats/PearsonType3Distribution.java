package hec2.gfa.stats;

import hec2.gfa.model.StatisticalMoments;

/**
 * The Pearson Type III distribution: frequency factors from standard normal deviates, and the
 * synthetic statistics of a curve through three of its points.
 */
public class PearsonType3Distribution
{
	/** Skews smaller than this in size are taken as zero (the normal distribution). */
	private static final double SMALL_SKEW = 1.0e-5;

	/**
	 * @return the frequency factor K for the normal deviate z and skew g, by the Wilson-Hilferty
	 *         transformation: K = (2/g)((1 + g z/6 - g^2/36)^3 - 1); z itself when g is 0
	 */
	public static double getDeviate(double normalDeviate, double skew)
	{
		if (Math.abs(skew) < SMALL_SKEW) {
			return normalDeviate;
		}
		double k = skew / 6.0;
		double w = 1.0 + k * normalDeviate - k * k;
		return 2.0 / skew * (w * w * w - 1.0);
	}

	/**
	 * The statistics of the curve through the 1, 10 and 50 percent values (the conditional
	 * probability adjustment): synthetic skew Gs = -2.50 + 3.12 log(Q01/Q10) / log(Q10/Q50),
	 * S = log(Q01/Q50) / (K01 - K50), mean = log(Q50) - K50 S. Without the log transform the values
	 * are used as they are.
	 */
	public static StatisticalMoments computeSyntheticStatistics(boolean useLogTransform, double x01, double x10, double x50)
	{
		double a = useLogTransform ? Math.log10(x01) : x01;
		double b = useLogTransform ? Math.log10(x10) : x10;
		double c = useLogTransform ? Math.log10(x50) : x50;
		double skew = -2.50 + 3.12 * (a - b) / (b - c);
		double k01 = getDeviate(StandardNormalDistribution.getDeviate(0.01), skew);
		double k50 = getDeviate(StandardNormalDistribution.getDeviate(0.50), skew);
		double stdDev = (a - c) / (k01 - k50);
		double mean = c - k50 * stdDev;
		return new StatisticalMoments(mean, stdDev, skew);
	}
}
