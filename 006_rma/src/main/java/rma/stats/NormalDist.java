package rma.stats;

import cern.jet.random.Normal;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Normal distribution with the mean and stdv stored directly; its density and CDF come from the
 * Colt Normal class.
 */
public class NormalDist implements ContDist {

	/** default constructor, initializes mean=0, and stdv = 1 */
	public NormalDist() {
		mean = 0.0;

		stdv = 1.0;
	}

	public NormalDist(double mean, double stdv) {
		/* make standard deviation non-negative */
		if (stdv <= 0.0) {
			// A negative or zero stdv is stored as 0.
			stdv = 0.0;
		}

		this.mean = mean;

		this.stdv = stdv;
	}

	/** Parameters of probability distribution */
	/** Mean */
	private double mean;

	/** Stdv */
	private double stdv;

	/** mutator for mean */
	public void setMean(double mean) {
		this.mean = mean;
	}

	/** accessor for mean */
	public double getMean() {
		return mean;
	}

	/** mutator for stdv */
	public void setStdv(double stdv) {
		/* make standard deviation non-negative */
		if (stdv <= 0.0) {
			stdv = 0.0;
		}

		this.stdv = stdv;
	}

	/** accessor for stdv */
	public double getStdv() {
		return stdv;
	}

	/** returns the type of this distribution */
	public String getType() {
		return ("Normal");
	}

	/** returns the names of the parameter */
	public String[] getParamNames() {
		String[] names = { "Mean", "StDv" };
		return names;
	}

	/** returns the values of the parameters */
	public double[] getParamVals() {
		double[] vals = { getMean(), getStdv() };
		return vals;

	}

	/** returns a brief printout of this object */
	public String getSummaryDef(String format) {
		String[] names = getParamNames();
		double[] vals = getParamVals();
		if (names == null)
			return "";
		String result = "";
		for (int i = 0; i < names.length; i++) {
			result = result + names[i] + "=" + String.format(format, vals[i]) + ((i < (names.length - 1)) ? "," : "");
		}
		return (result);
	}

	// - methods overriden from java.lang.Object
	/**
	 * Creates a new instance of an Object of NormalDist with the same exact
	 * values as the original.
	 */
	public Object clone() {
		try {
			NormalDist distClone = (NormalDist) super.clone();
			return distClone;
		} catch (CloneNotSupportedException e) {
			System.out.println("Error: Clone not supported");
			e.printStackTrace();
			return null;
		}
	}

	/** reads data for this class from stream */
	public void read(BufferedReader br) {
		try {
			String line = br.readLine();
			while (line != null) {
				if (line.length() == 0) // blank line
					line = br.readLine(); // read next line
				else {
					String type = RMAIO.getType(line, ":");
					String param = RMAIO.getParam(line, ":");
					if (type.equals("NormalDistEnd")) {
						return;
					} else if (type.equals("Mean")) {
						setMean(Double.parseDouble(param));
					} else if (type.equals("Stdv")) {
						setStdv(Double.parseDouble(param));
					}
					line = br.readLine(); // read next line
				}
			}
		} catch (IOException ioe) {
			System.out.println("Failed to read NormalDist Data.   " + ioe);
		}
	}

	/** writes data for this class to stream */
	public void write(BufferedWriter bw) {
		RMAIO.fout(bw, "NormalDistBegin");
		RMAIO.fout(bw, "Mean:" + Double.toString(getMean()));
		RMAIO.fout(bw, "Stdv:" + Double.toString(getStdv()));
		RMAIO.fout(bw, "NormalDistEnd");
	}

	// -- Methods implementing ContDist
	/** probability density function */
	public double getPDF(double probDist) {
		// A new Normal is built on every call; the null generator is fine because only pdf and cdf
		// are used, never sampling.
		Normal NormalDistrubutionObj = new Normal(mean, stdv, null);
		return NormalDistrubutionObj.pdf(probDist);
	}

	/**
	 * Returns the cumulative probability of a given value. by assuming the
	 * parameters are constant.
	 */
	public double getCDF(double probDist) {
		Normal NormalDistrubutionObj = new Normal(mean, stdv, null);
		return NormalDistrubutionObj.cdf(probDist);
	}

	/**
	 * Returns the value associated with a cumulative probability value
	 * (aka the inverse CDF)
	 */
	public double invCDF(double cumPDF) {
		// bounds
		double lo = mean + (-8.0 * stdv);
		// The quantile search is limited to mean plus or minus 8 stdv; results beyond that are
		// clamped.
		double hi = mean + (8.0 * stdv);
	
		if (cumPDF < 0) {
			// Out-of-range probabilities return infinities instead of throwing.
			return Double.NEGATIVE_INFINITY;
		} else if (cumPDF > 1) {
			return Double.POSITIVE_INFINITY;
		}

		double tolerance = 1.0E-8;
		double zeroThreshold = 1.0E-8;

		if (cumPDF < zeroThreshold) {
			// Tail probabilities within 1e-8 of 0 or 1 return the bracket ends.
			return lo;
		} else if (1.0 - cumPDF < zeroThreshold) {
			return hi;
		}
			
		Normal NormalDistrubutionObj = new Normal(mean, stdv, null);

		return findQuantile(NormalDistrubutionObj, cumPDF, tolerance, lo, hi);
		
	}

	/**
	 * Recursive procedure to find an approximate quantile. The code starts
	 * with the important domain of the input arguments and repeatedly divides
	 * the interval into two halves until an estimate of the quantile has been
	 * achieved
	 */
	private static final double findQuantile(Normal d, double cum, double tol, double lo, double hi) {
		// basic idea: recursively half the interval until we are within 'tol'
		// of the actual parameter value. 

		double HALF = 1.0 / 2.0;

		// find the midpoint
		double mid = lo + (hi - lo) * HALF;

		// check for convergence
		if (hi - lo < tol || mid <= lo || mid >= hi) {
			// Converged once the bracket is narrower than tol or cannot be split further; the
			// midpoint is returned as the estimate.
			return mid;
		}

		// recurse
		if (d.cdf(mid) > cum) {
			// The CDF is monotone, so the quantile lies in the lower half when the CDF at mid
			// exceeds cum.
			return findQuantile(d, cum, tol, lo, mid);
		} else {
			return findQuantile(d, cum, tol, mid, hi);
		}
	} // end findQuantile

}// end class NormalDist
