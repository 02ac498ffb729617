package hec2.gfa.stats;

import cern.jet.stat.Probability;

/**
 * The standard normal distribution, by exceedance probability.
 */
public class StandardNormalDistribution
{
	/**
	 * @param probability the chance of exceeding the deviate, between 0 and 1
	 * @return the deviate z with P(Z > z) = probability; 0.01 gives about 2.326
	 */
	public static double getDeviate(double probability)
	{
		return Probability.normalInverse(1.0 - probability);
	}
}
