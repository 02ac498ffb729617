package hec2.gfa.stats;

import cern.jet.stat.Gamma;
import cern.jet.stat.Probability;

import hec2.gfa.model.StatisticalMoments;

/**
 * The Pearson Type III distribution: frequency factors from standard normal deviates, and the
 * synthetic statistics of a curve through three of its points.
 */
public class PearsonType3Distribution
{
	/** Skews smaller than this in size are taken as zero (the normal distribution). */
	private static final double SMALL_SKEW = 1.0e-5;
	/** Below this skew the gamma shape passes 40000 and Wilson-Hilferty is exact enough. */
	private static final double WILSON_HILFERTY_SKEW = 0.01;

	/**
	 * @return the frequency factor K with the same exceedance probability as the normal deviate z
	 *         for skew g: K = g y / 2 - 2 / g where y is that quantile of the gamma distribution
	 *         of shape 4 / g^2 (mirrored for negative skew); z itself when g is 0, and the
	 *         Wilson-Hilferty transformation (2/g)((1 + g z/6 - g^2/36)^3 - 1) for skews so small
	 *         that the gamma shape is very large
	 */
	public static double getDeviate(double normalDeviate, double skew)
	{
		if (Math.abs(skew) < SMALL_SKEW) {
			return normalDeviate;
		}
		if (Math.abs(skew) < WILSON_HILFERTY_SKEW) {
			double k = skew / 6.0;
			double w = 1.0 + k * normalDeviate - k * k;
			return 2.0 / skew * (w * w * w - 1.0);
		}
		if (skew < 0) {
			return -getDeviate(-normalDeviate, -skew);
		}
		double shape = 4.0 / (skew * skew);
		double cumulative = Probability.normal(normalDeviate);
		double spread = 40.0 * Math.sqrt(shape) + 40.0;
		double lo = Math.max(0.0, shape - spread);
		double hi = shape + spread;
		for (int i = 0; i < 200 && hi - lo > 1.0e-12 * Math.max(1.0, hi); i++) {
			double mid = 0.5 * (lo + hi);
			if (Gamma.incompleteGamma(shape, mid) < cumulative) {
				lo = mid;
			}
			else {
				hi = mid;
			}
		}
		return skew * 0.5 * (lo + hi) / 2.0 - 2.0 / skew;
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
