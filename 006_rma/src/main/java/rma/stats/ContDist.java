package rma.stats;

/**
 * A continuous probability distribution.
 */
public interface ContDist extends ProbDist {

	/** probability density at the value */
	public double getPDF(double x);

	/** cumulative probability of the value */
	public double getCDF(double x);

	/** the value of a cumulative probability (the inverse CDF) */
	public double invCDF(double p);
}
