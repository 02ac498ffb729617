package rma.stats;

import cern.jet.random.Normal;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Lognormal distribution described by the mean and standard deviation of ln(x); x itself is always
 * positive.
 */
public class LogNormalDist implements ContDist {
	/** Parameters of probability distribution */

	/** Mean(ln data) */
	private double meanOfLn;

	/** StDv(ln data) */
	private double stdvOfLn;

	/** default constructor, initializes mean=0, and stdv = 1 */
	public LogNormalDist() {
		meanOfLn = 0.0;
		stdvOfLn = 1.0;
	}

	/** to initialize mean & stdv of lognormal function of Natural Log data. */
	public LogNormalDist(double meanOfLn, double stdvOfLn) {
		/* for safety, make standard deviance be non-negative */
		if (stdvOfLn <= 0.0) {
			// A zero or negative standard deviation is stored as 0 rather than rejected.
			stdvOfLn = 0.0;
		}

		this.meanOfLn = meanOfLn;
		this.stdvOfLn = stdvOfLn;
	}

	/** Mutator: Mean(ln data) */
	public void setMeanOfLn(double meanOfLn) {
		this.meanOfLn = meanOfLn;
	}

	/** Accessor: Mean(ln data) */
	public double getMeanOfLn() {
		return meanOfLn;
	}

	/** Mutator: StDv(ln data) */
	public void setStdvOfLn(double stdvOfLn) {
		/* for safety, make standard deviance be non-negative */
		if (stdvOfLn <= 0.0) {
			stdvOfLn = 0.0;
		}

		this.stdvOfLn = stdvOfLn;
	}

	/** Accessor: StDv(ln data) */
	public double getStdvOfLn() {
		return stdvOfLn;
	}

	/** returns the type of this distribution */
	public String getType() {
		return ("LogNormal");
	}

	/** returns the names of the parameter */
	public String[] getParamNames() {
		String[] names = { "MeanLog", "StDvLog" };
		return names;
	}

	/** returns the values of the parameters */
	public double[] getParamVals() {
		double[] vals = { getMeanOfLn(), getStdvOfLn() };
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

	//	 -- methods overriden from java.lang.Object

	/**
	 * Creates a new instance of an Object of LogNormalDist with the same exact
	 * values as the original.
	 */
	public Object clone() {
		try {
			LogNormalDist distClone = (LogNormalDist) super.clone();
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
					if (type.equals("LogNormalDistEnd")) // end of data for this object
						{
						return;
					} else if (type.equals("MeanOfLn")) {
						setMeanOfLn(Double.parseDouble(param));
					} else if (type.equals("StdvOfLn")) {
						setStdvOfLn(Double.parseDouble(param));
					}
					line = br.readLine(); // read next line
				}
			}
		} catch (IOException ioe) {
			System.out.println("Failed to read LogNormalDist Data.   " + ioe);
			ioe.printStackTrace();
		}
	}

	/** writes data for this class to stream */
	public void write(BufferedWriter bw) {
		RMAIO.fout(bw, "LogNormalDistBegin");
		RMAIO.fout(bw, "MeanOfLn:" + Double.toString(getMeanOfLn()));
		RMAIO.fout(bw, "StdvOfLn:" + Double.toString(getStdvOfLn()));
		RMAIO.fout(bw, "LogNormalDistEnd");
	}

	/**
	 * -- Methods implementing ContDist
	 * 
	 * returns the probability density function of this distribution holding
	 * the value of the parameters constant.
	 */
	public double getPDF(double probDist) {
		// the density is zero outside the positive domain
		if (probDist <= 0) {
			// ln(x) is undefined for x <= 0, so the density there is 0.
			return 0;
		}

		Normal normalDistrubutionObj = new Normal(meanOfLn, stdvOfLn, null);
		double pdfnorm = normalDistrubutionObj.pdf(java.lang.Math.log(probDist)); // x
		// The 1/x factor is the Jacobian of the change of variables from ln(x) to x.
		return pdfnorm / probDist;
	}

	/**
	 * Returns the cumulative probability of a given value. by assuming the
	 * parameters are constant.
	 */
	public double getCDF(double probDist) {
		if (probDist <= 0) {
			return 0;
		}

		Normal normalDistrubutionObj = new Normal(meanOfLn, stdvOfLn, null);

		return normalDistrubutionObj.cdf(java.lang.Math.log(probDist)); // for p, x = pc	
	}

	/**
	 * Returns the value associated with a cumulative probability value
	 * (aka the inverse CDF)
	 */
	public double invCDF(double cumPDF) {
		// bounds
		double MEntLoAltroIERI = -8.0;
		// The bisection searches ln(x) within mean plus or minus 8 standard deviations; quantiles
		// beyond that are clamped to these ends.
		double MEntREAltroDOMANI = 8.0;

		if (cumPDF < 0) {
			// Probabilities outside [0,1] return infinities instead of throwing.
			return Double.NEGATIVE_INFINITY;
		} else if (cumPDF > 1) {
			return Double.POSITIVE_INFINITY;
		}
		 
		double tolerance = 1.0E-8;
		double zeroThreshold = 1.0E-8;

		double meanLoLN = meanOfLn + MEntLoAltroIERI * stdvOfLn;
		double meanHiLN = meanOfLn + MEntREAltroDOMANI * stdvOfLn;

		if (cumPDF < zeroThreshold) {
			// Probabilities within 1e-8 of 0 or 1 return the search ends directly, since the
			// bisection cannot resolve that far into the tails.
			return java.lang.Math.exp(meanLoLN);
		} else if (1.0 - cumPDF < zeroThreshold) {
			return java.lang.Math.exp(meanHiLN);
		}
		
		Normal normalDistrubutionObj = new Normal(meanOfLn, stdvOfLn, null);

		// The bisection runs in log space, and its result is exponentiated back to x.
		return java.lang.Math.exp(findQuantile(normalDistrubutionObj, cumPDF, tolerance, meanLoLN, meanHiLN));
	}

	/**
	 * Recursive procedure to find an approximate quantile. The code starts
	 * with the important domain of the input arguments and repeatedly divides
	 * the interval into two halves until an estimate of the quantile has been
	 * achieved
	 */
	private static final double findQuantile(Normal distModelObj, double probThreshold, double tolerance,
			double meanLoLN, double meanHiLN) {

		double HALF = 1.0 / 2.0;

		double meanMidLN = meanLoLN + (meanHiLN - meanLoLN) * HALF;

		// This is the width of the interval in ln units, not a probability; the search stops when
		// it falls below the tolerance.
		double probDelta = meanHiLN - meanLoLN;

		// check for convergence
		if (probDelta < tolerance) {
			// The bracket width halves on each call: starting at 16 stdv, it takes about 31 levels
			// to reach 1e-8 when stdv is 1.
			return meanMidLN;
		}

		// recurse
		if (distModelObj.cdf(meanMidLN) > probThreshold) {
			// Keeps the half whose CDF still brackets the target probability, which works because
			// the normal CDF is monotone.
			return findQuantile(distModelObj, probThreshold, tolerance, meanLoLN, meanMidLN);
		} else {
			return findQuantile(distModelObj, probThreshold, tolerance, meanMidLN, meanHiLN);

		}
	} // end findQuantile

}// end class LogNormalDist
