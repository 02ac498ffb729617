package rma.stats.model;

import cern.jet.random.Normal;

import java.util.Arrays;

/**
 * Distributions has methods for computing variate values from cumulative
 * probability values for given distributions.
 */
public class Distributions {
	/**
	 * Returns the variate value for a given continuous uniform cumulative
	 * probability value in the range zero to one.
	 * 
	 * @param prob the cumulative probability value.
	 * @return the variate value.
	 */
	public final static double invUniform(double prob) {
		// The standard uniform on [0,1] is its own inverse CDF.
		return prob;
	}
	/**
	 * Returns the variate value for a given continuous uniform cumulative
	 * probability value in the range with the specified left and right bounds.
	 * 
	 * @param prob the cumulative probability value.
	 * @param left the left bound.
	 * @param right the right bound.
	 * @return the variate value.
	 */
	public final static double invUniform(double prob, double left, double right) {
		// No clamping here, so prob outside [0,1] extrapolates past the bounds.
		return left * (1.0 - prob) + right * prob;
	}
	/**
	 * Returns the variate value for a given discrete cumulative probability
	 * value in the range with the specified cumulative probabilities. The
	 * returned variate value is a double representing the indices of the input
	 * array of cumulative probabilities, where the output is rounded down. This
	 * method is intended to be combined with rounding to cast to the appropriate
	 * object.
	 * 
	 * @param prob the cumulative probability value.
	 * @param cumProbs the cumulative probabilities of variates.
	 * @return the variate value.
	 */
	public final static double invDiscrete(double prob, double[] cumProbs) {
		if(cumProbs == null || cumProbs.length == 0) {
			return Double.NaN;
		}
		// cumProbs must be sorted ascending for binarySearch. A miss returns the insertion point,
		// the first index whose cumulative probability exceeds prob.
		int i = Arrays.binarySearch(cumProbs, prob);
		if(i < 0) {
			return -(i + 1);
		}
		return i;
	}
	/**
	 * Returns the value for a given continuous triangular distribution cumulative
	 * probability value in the specified range.
	 * 
	 * @param prob the cumulative probability.
	 * @param min the minimum of the range.
	 * @param mode the distribution mode in the range.
	 * @param max the maximum of the range.
	 * @return the variate value.
	 */
	public final static double invTriang(double prob, double min, double mode, double max) {
		if(prob <= 0.0) {
			return min;
		}
		else if(prob < (mode - min) / (max - min)) {
			return min + Math.sqrt(prob * (max - min) * (mode - min));
		}
		else if(prob < 1.0) {
			return max - Math.sqrt((1.0 - prob) * (max - min) * (max - mode));
		}
		else {
			return max;
		}
	}
	/**
	 * Returns the value for a given continuous normal distribution cumulative
	 * probability value in the range of eight standard deviations (from -8.0
	 * to 8.0).
	 * 
	 * @param prob the cumulative probability.
	 * @return the variate value.
	 */
	public final static double invNormal(double prob) {
		double min = -8.0, max = 8.0, incr = 1.0E-8, prec = 1.0E-8;
		// Tails within 1e-8 of 0 or 1 are pinned to -8 and 8 so the search range is never
		// exceeded.
		if(prob < incr) {
			return min;
		}
		if(1.0 - prob < incr) {
			return max;
		}
		// A null random engine is passed because only cdf is used.
		Normal normal = new Normal(0.0, 1.0, null);
		return search(normal, prob, prec, min, max);
	}
	/**
	 * Returns the key value known to produce a lower probability than the
	 * given probability, using a binary search algorithm.
	 * 
	 * @param normal the normal probability object.
	 * @param prob the cumulative probability to search to.
	 * @param prec the precision tolerance of the search.
	 * @param min the minimum key value searched.
	 * @param max the maximum key value searched.
	 * @return the key value.
	 */
	private final static double search(Normal normal, double prob, double prec, double min, double max) {
		// Bisection halves [min,max] until narrower than prec; from width 16 with 1e-8 that is
		// about 31 levels of recursion.
		double guess = min + (max - min) / 2.0;
		if(max - min < prec) {
			return guess;
		}
		if(normal.cdf(guess) > prob) {
			return search(normal, prob, prec, min, guess);
		}
		else {
			return search(normal, prob, prec, guess, max);
		}
	}
}
