package rma.stats;

/**
 * A probability distribution over the whole numbers.
 */
public interface DiscrDist extends ProbDist {

	/** probability of the number */
	public double getPDF(int x);

	/** cumulative probability of the number */
	public double getCDF(int x);

	/** the smallest number whose cumulative probability reaches p */
	public int invCDF(double p);
}
