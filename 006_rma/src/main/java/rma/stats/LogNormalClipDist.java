package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class LogNormalClipDist extends LogNormalDist implements ClipDist {
	// clipping data related variables

	/**
	 * Maintains the clipping information for this distribution
	 */
	private ClipData clipData;
	static final int ZERO = 0;

	// constructors
	/** default constructor, initializes mean=0, and stdv = 1 */
	public LogNormalClipDist() {
		super();
		//	clipping	
		clipData = new ClipData() {

			/**
			 * Set the minimum value of range (clipping).
			 * 
			 * We also need to update corresponding minimum of cumulative
			 * probability
			 */
			public void setMinVal(double minVal) {
				super.setMinVal(minVal);
				// The lower cumulative probability is derived from the unclipped parent CDF, not
				// this class's clipped getCDF, so the clip bounds never feed back into their own
				// computation.
				super.setMinProb(LogNormalClipDist.super.getCDF(minVal));
			}

			/**
			 * while specifying probability distribution function, we need to
			 * specify the minimum probability value we also need to update
			 * corresponding minimum of value.
			 */
			public void setMinProb(double minProb) {
				super.setMinProb(minProb);
				// Calling super.setMinVal here skips the overriding setMinVal, so minVal and
				// minProb are set once each with no mutual recursion.
				super.setMinVal(LogNormalClipDist.super.invCDF(minProb));
			}

			/**
			 * Set the maximum value of range. We also need to update
			 * corresponding of cumulative probability.
			 */
			public void setMaxVal(double maxVal) {
				super.setMaxVal(maxVal);
				// Uses the unclipped parent CDF, so maxProb is the raw lognormal probability at
				// maxVal; getPDF and getCDF divide by maxProb - minProb.
				super.setMaxProb(LogNormalClipDist.super.getCDF(maxVal));
			}

			/**
			 * while specifying probability distribution function, we need to
			 * specify the maximum probability value we also need to update
			 * corresponding maximum of value.
			 */
			public void setMaxProb(double maxProb) {
				super.setMaxProb(maxProb);
				// The parent invCDF works on the unclipped distribution; values within 1e-8 of 1
				// map to exp(meanOfLn + 8 * stdvOfLn).
				super.setMaxVal(LogNormalClipDist.super.invCDF(maxProb));
			}
		};
	}

	/** to initialize mean & stdv of lognormal function of Natural Log data. */
	public LogNormalClipDist(double meanOfLn, double stdvOfLn) {
		// Builds the same clip-synchronising ClipData as the default constructor, but on the given
		// log-space parameters; a stdvOfLn of zero or less is stored as 0.
		super(meanOfLn, stdvOfLn);
		//	clipping	
		clipData = new ClipData() {

			/**
			 * Set the minimum value of range (clipping).
			 * 
			 * We also need to update corresponding minimum of cumulative
			 * probability
			 */
			public void setMinVal(double minVal) {
				super.setMinVal(minVal);
				// Clip probabilities are taken from the parameters in force at the time; changing
				// MeanOfLn or StdvOfLn afterwards leaves minProb and maxProb as they were.
				super.setMinProb(LogNormalClipDist.super.getCDF(minVal));
			}

			/**
			 * while specifying probability distribution function, we need to
			 * specify the minimum probability value we also need to update
			 * corresponding minimum of value.
			 */
			public void setMinProb(double minProb) {
				super.setMinProb(minProb);
				super.setMinVal(LogNormalClipDist.super.invCDF(minProb));
			}

			/**
			 * Set the maximum value of range. We also need to update
			 * corresponding of cumulative probability.
			 */
			public void setMaxVal(double maxVal) {
				super.setMaxVal(maxVal);
				super.setMaxProb(LogNormalClipDist.super.getCDF(maxVal));
			}

			/**
			 * while specifying probability distribution function, we need to
			 * specify the maximum probability value we also need to update
			 * corresponding maximum of value.
			 */
			public void setMaxProb(double maxProb) {
				super.setMaxProb(maxProb);
				super.setMaxVal(LogNormalClipDist.super.invCDF(maxProb));
			}
		};
	}

	//	clipping
	/** accessor for clipData object */
	public ClipData getClipData() {
		return clipData;
	}

	// for interface ClipDist
	public String[] getClipParamNames() {
		if (getClipData() == null)
			return (new String[0]);
		else
			return getClipData().getClipParamNames();
	}

	public double[] getClipParamVals() {
		if (getClipData() == null)
			return (new double[0]);
		else
			return getClipData().getClipParamVals();
	}

	public String getSummaryClip(String format) {
		if (getClipData() == null)
			return "";
		else
			return getClipData().getSummary(format);
	} // end ClipDist interface methods 

	//end clipping
	/**
	 * The clip data of a clone: it starts from the original's bounds as they stand and, like the
	 * constructors' clip data, derives each partner bound from this distribution.
	 */
	private class Clip extends ClipData {
		Clip(ClipData from) {
			if (from.hasMinClip()) {
				super.setMinVal(from.getMinVal());
				super.setMinProb(from.getMinProb());
			}
			if (from.hasMaxClip()) {
				super.setMaxVal(from.getMaxVal());
				super.setMaxProb(from.getMaxProb());
			}
		}

		public void setMinVal(double minVal) {
			super.setMinVal(minVal);
			super.setMinProb(LogNormalClipDist.super.getCDF(minVal));
		}

		public void setMinProb(double minProb) {
			super.setMinProb(minProb);
			super.setMinVal(LogNormalClipDist.super.invCDF(minProb));
		}

		public void setMaxVal(double maxVal) {
			super.setMaxVal(maxVal);
			super.setMaxProb(LogNormalClipDist.super.getCDF(maxVal));
		}

		public void setMaxProb(double maxProb) {
			super.setMaxProb(maxProb);
			super.setMaxVal(LogNormalClipDist.super.invCDF(maxProb));
		}
	}

	/**
	 * Creates a new instance of an Object of LogNormalClipDist with the same
	 * exact values as the original.
	 */
	public Object clone() {
		/** uses the base clone to create object and then replaces attributes */
		LogNormalClipDist obj = (LogNormalClipDist) super.clone();
		// The clone gets clip data of its own, which derives its bounds from the clone's parameters.
		obj.clipData = obj.new Clip(this.clipData);
		return (obj);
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
					// Reading stops at this marker; fields that are missing keep their current
					// values, and lines with unknown keys are skipped.
					if (type.equals("LogNormalClipDistEnd")) // end of data for this object
						{
						return;
					} else if (type.equals("MeanOfLn")) {
						setMeanOfLn(Double.parseDouble(param));
					} else if (type.equals("StdvOfLn")) {
						setStdvOfLn(Double.parseDouble(param));
					} else if (type.equals("ClipDataBegin")) {
						// ClipData reads its own block from the same reader, so the outer loop
						// resumes after the clip block.
						this.clipData.read(br);
					}
					line = br.readLine(); // read next line
				}
			}
		} catch (IOException ioe) {
			// An IOException is only printed; the object keeps whatever fields it had read before
			// the failure.
			System.out.println("Failed to read LogNormalClipDist Data.");
			ioe.printStackTrace();
		}
	}

	/** writes data for this class to stream */
	public void write(BufferedWriter bw) {
		RMAIO.fout(bw, "LogNormalClipDistBegin");
		RMAIO.fout(bw, "MeanOfLn:" + Double.toString(getMeanOfLn()));
		RMAIO.fout(bw, "StdvOfLn:" + Double.toString(getStdvOfLn()));
		clipData.write(bw);
		RMAIO.fout(bw, "LogNormalClipDistEnd");
	}

	//------- clipping
	public double getPDF(double x) {
		// Outside an active clip bound the density is zero; a value exactly on a bound is still
		// inside the range.
		if (((getClipData().hasMinClip()) && (x < this.getClipData().getMinVal()))
				|| ((getClipData().hasMaxClip()) && (x > this.getClipData().getMaxVal()))) {
			return 0;
		}

		double minP = 0;
		double maxP = 1;
		if (getClipData().hasMinClip()) {
			minP = getClipData().getMinProb();
		}
		if (getClipData().hasMaxClip()) {
			maxP = getClipData().getMaxProb();
		}
		// Rescales by the probability mass kept inside the bounds so the clipped density
		// integrates to 1; for example, with minP 0.1 and maxP 0.9 the density is multiplied by
		// 1.25.
		return super.getPDF(x) / (maxP - minP);
	}

	public double getCDF(double x) {
		if (((getClipData().hasMinClip()) && (x < this.getClipData().getMinVal())))
			return 0;

		// At or above maxVal the result is 1, which keeps the CDF exactly 1 at the upper bound.
		if (((getClipData().hasMaxClip()) && (x >= this.getClipData().getMaxVal())))
			return 1;

		double minP = 0;
		double maxP = 1;
		if (getClipData().hasMinClip()) {
			minP = getClipData().getMinProb();
		}
		if (getClipData().hasMaxClip()) {
			maxP = getClipData().getMaxProb();
		}
		// Maps the raw CDF onto [0,1] within the clip range; for example, a raw value of 0.5 with
		// minP 0.1 and maxP 0.9 gives 0.5.
		return (super.getCDF(x) - minP) / (maxP - minP);
	}

	public double invCDF(double p) {
		double minP = 0;
		double maxP = 1;
		if (getClipData().hasMinClip()) {
			minP = getClipData().getMinProb();
		}
		if (getClipData().hasMaxClip()) {
			maxP = getClipData().getMaxProb();
		}
		// Maps p in [0,1] into [minP,maxP] before inverting; for example, p 0.5 with minP 0.1 and
		// maxP 0.9 inverts raw probability 0.5.
		return super.invCDF(minP + p * (maxP - minP));
	}

}
