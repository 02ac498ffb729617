package hec2.gfa.stats;

import cern.jet.stat.Probability;

/**
 * Student's t distribution, by exceedance probability.
 */
public class StudentsTDistribution
{
	/**
	 * @param degreesOfFreedom at least 1
	 * @param probability the chance of exceeding the value, between 0 and 1
	 * @return t with P(T > t) = probability for the given degrees of freedom
	 */
	public static double getTvalue(int degreesOfFreedom, double probability)
	{
		// Bisection on the cumulative distribution, which rises with t: P(T <= t) = 1 - probability.
		double target = 1.0 - probability;
		double lo = -1.0e3;
		double hi = 1.0e3;
		for (int i = 0; i < 200 && hi - lo > 1.0e-12; i++) {
			double mid = 0.5 * (lo + hi);
			if (Probability.studentT(degreesOfFreedom, mid) < target) {
				lo = mid;
			}
			else {
				hi = mid;
			}
		}
		return 0.5 * (lo + hi);
	}
}
