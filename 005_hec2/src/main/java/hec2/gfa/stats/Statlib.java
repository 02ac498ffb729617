package hec2.gfa.stats;

/**
 * Confidence limits of frequency curve ordinates.
 */
public class Statlib
{
	/** The frequency factors of a confidence band at one ordinate. */
	public static class ConfidenceLimit
	{
		public double upperLimit;
		public double lowerLimit;
	}

	/**
	 * The limits about the frequency factor K of a curve fitted to n events, for the confidence
	 * level given as an exceedance probability (0.05 for the upper limit of a 90 percent band),
	 * by the non-central t approximation: a = 1 - z^2 / (2(n - 1)), b = K^2 - z^2 / n,
	 * limits = (K +- sqrt(K^2 - a b)) / a. NaN when n is below 2.
	 */
	public ConfidenceLimit confidenceDeviates(int numberEvents, double deviate, double confidenceLevel)
	{
		ConfidenceLimit limit = new ConfidenceLimit();
		double z = StandardNormalDistribution.getDeviate(confidenceLevel);
		double z2 = z * z;
		if (numberEvents < 2) {
			limit.upperLimit = Double.NaN;
			limit.lowerLimit = Double.NaN;
			return limit;
		}
		double a = 1.0 - z2 / (2.0 * (numberEvents - 1));
		double b = deviate * deviate - z2 / numberEvents;
		double root = Math.sqrt(deviate * deviate - a * b);
		limit.upperLimit = (deviate + root) / a;
		limit.lowerLimit = (deviate - root) / a;
		return limit;
	}
}
