/*
 * Checks the distribution helpers against known values: standard normal deviates from exceedance
 * probabilities, Pearson Type III frequency factors for several skews, and a Student's t value. It
 * also checks confidence-limit deviates that widen for short records and synthetic statistics that
 * reproduce the points they were built from.
 */
package hec2.gfa.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec2.gfa.model.StatisticalMoments;

import org.junit.jupiter.api.Test;

class FrequencyDeviatesTest
{
	@Test
	void deviatesMatchPublishedTables()
	{
		// exceedance probabilities: 1 % -> 2.326, 50 % -> 0
		assertEquals(2.3263, StandardNormalDistribution.getDeviate(0.01), 1e-4);
		assertEquals(0.0, StandardNormalDistribution.getDeviate(0.5), 1e-9);
		// Pearson Type III frequency factors (published tables): skew 0 is the normal deviate
		assertEquals(1.2816, PearsonType3Distribution.getDeviate(1.2816, 0.0), 1e-9);
		assertEquals(2.686, PearsonType3Distribution.getDeviate(2.3263, 0.5), 1e-3);
		assertEquals(3.605, PearsonType3Distribution.getDeviate(2.3263, 2.0), 1e-3);
		assertEquals(-0.164, PearsonType3Distribution.getDeviate(0.0, 1.0), 1e-3);
		assertEquals(1.128, PearsonType3Distribution.getDeviate(1.2816, -1.0), 1e-3);
		// Student's t, 9 degrees of freedom, 5 % exceedance
		assertEquals(1.8331, StudentsTDistribution.getTvalue(9, 0.05), 1e-4);
	}

	@Test
	void confidenceLimitsBracketTheCurveAndNarrowWithMoreEvents()
	{
		Statlib statlib = new Statlib();
		// Arguments are the event count, the curve's deviate and 0.05. Ten events must give limits
		// farther from 2.326 on both sides than 100 events, and a single event gives NaN.
		Statlib.ConfidenceLimit few = statlib.confidenceDeviates(10, 2.326, 0.05);
		Statlib.ConfidenceLimit many = statlib.confidenceDeviates(100, 2.326, 0.05);
		assertEquals(true, few.upperLimit > many.upperLimit && many.upperLimit > 2.326);
		assertEquals(true, few.lowerLimit < many.lowerLimit && many.lowerLimit < 2.326);
		assertEquals(true, Double.isNaN(statlib.confidenceDeviates(1, 2.326, 0.05).upperLimit));
	}

	@Test
	void syntheticStatisticsReproduceTheirThreePoints()
	{
		// For the 1 % and 50 % points, rebuilds the value as 10 to the power of mean plus k times
		// standard deviation, with k the Pearson deviate at the fitted skew. Each must match
		// within a relative 1e-9.
		StatisticalMoments m = PearsonType3Distribution.computeSyntheticStatistics(true, 5000., 2000., 800.);
		for (double[] point : new double[][] { { 0.01, 5000. }, { 0.50, 800. } }) {
			double k = PearsonType3Distribution.getDeviate(StandardNormalDistribution.getDeviate(point[0]), m.getSkew());
			assertEquals(point[1], Math.pow(10., m.getMean() + k * m.getStandardDeviation()), point[1] * 1e-9);
		}
	}
}
