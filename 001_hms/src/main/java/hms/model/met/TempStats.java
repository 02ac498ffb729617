package hms.model.met;

/**
 * min, mean, and max value holder
 */

public class TempStats {

	/**
	 * All three default to 0.0 until set, and nothing checks that lower is not above mean or mean
	 * above upper.
	 */
	private double upper;
	private double lower;
	private double mean;

	/**
	 * maximum value accessor
	 */

	public double getUpper () {
		return this.upper;
	}

	/**
	 * minimum value accessor
	 */

	public double getLower () {
		return this.lower;
	}

	/**
	 * mean value accessor
	 */

	public double getMean () {
		return this.mean;
	}

	/**
	 * maximum value mutator
	 */

	public void setUpper (double upper) {
		this.upper = upper;
	}

	/**
	 * minimum value mutator
	 */

	public void setLower (double lower) {
		this.lower = lower;
	}

	/**
	 * mean value mutator
	 */

	public void setMean (double mean) {
		this.mean = mean;
	}
}
