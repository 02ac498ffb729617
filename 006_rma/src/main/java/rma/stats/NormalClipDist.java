package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * A normal distribution cut to [minVal,maxVal], with the density and CDF renormalised over the
 * range that is kept.
 */
public class NormalClipDist extends NormalDist implements ClipDist {
	// clipping data related variables

	/**
	 * Maintains the clipping information for this distribution
	 */
	private ClipData clipData;
	static final int ZERO = 0;

	// constructors
	public NormalClipDist() {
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
				// Uses the unclipped NormalDist CDF to derive the matching probability.
				super.setMinProb(NormalClipDist.super.getCDF(minVal));
			}

			/**
			 * while specifying probability distribution function, we need to
			 * specify the minimum probability value we also need to update
			 * corresponding minimum of value.
			 */
			public void setMinProb(double minProb) {
				super.setMinProb(minProb);
				// The super.setMinVal call avoids re-entering the override, so minVal and minProb
				// do not recurse on each other.
				super.setMinVal(NormalClipDist.super.invCDF(minProb));
			}

			/**
			 * Set the maximum value of range. We also need to update
			 * corresponding of cumulative probability.
			 */
			public void setMaxVal(double maxVal) {
				super.setMaxVal(maxVal);
				super.setMaxProb(NormalClipDist.super.getCDF(maxVal));
			}

			/**
			 * while specifying probability distribution function, we need to
			 * specify the maximum probability value we also need to update
			 * corresponding maximum of value.
			 */
			public void setMaxProb(double maxProb) {
				super.setMaxProb(maxProb);
				// A probability within 1e-8 of 1 maps to mean + 8 * stdv rather than infinity.
				super.setMaxVal(NormalClipDist.super.invCDF(maxProb));
			}
		};
	}

	public NormalClipDist(double mean, double stdv) {
		// Same clip setup as the default constructor; the clip probabilities reflect the mean and
		// stdv in force when each bound is set.
		super(mean, stdv);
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
				super.setMinProb(NormalClipDist.super.getCDF(minVal));
			}

			/**
			 * while specifying probability distribution function, we need to
			 * specify the minimum probability value we also need to update
			 * corresponding minimum of value.
			 */
			public void setMinProb(double minProb) {
				super.setMinProb(minProb);
				super.setMinVal(NormalClipDist.super.invCDF(minProb));
			}

			/**
			 * Set the maximum value of range. We also need to update
			 * corresponding of cumulative probability.
			 */
			public void setMaxVal(double maxVal) {
				super.setMaxVal(maxVal);
				super.setMaxProb(NormalClipDist.super.getCDF(maxVal));
			}

			/**
			 * while specifying probability distribution function, we need to
			 * specify the maximum probability value we also need to update
			 * corresponding maximum of value.
			 */
			public void setMaxProb(double maxProb) {
				super.setMaxProb(maxProb);
				super.setMaxVal(NormalClipDist.super.invCDF(maxProb));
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
			super.setMinProb(NormalClipDist.super.getCDF(minVal));
		}

		public void setMinProb(double minProb) {
			super.setMinProb(minProb);
			super.setMinVal(NormalClipDist.super.invCDF(minProb));
		}

		public void setMaxVal(double maxVal) {
			super.setMaxVal(maxVal);
			super.setMaxProb(NormalClipDist.super.getCDF(maxVal));
		}

		public void setMaxProb(double maxProb) {
			super.setMaxProb(maxProb);
			super.setMaxVal(NormalClipDist.super.invCDF(maxProb));
		}
	}

	/**
	 * Creates a new instance of an Object of NormalClipDist with the same
	 * exact values as the original.
	 */
	public Object clone() {
		/** uses the base clone to create object and then replaces attributes */
		NormalClipDist obj = (NormalClipDist) super.clone();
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
					// Parsing ends at this marker; lines with unknown keys are ignored.
					if (type.equals("NormalClipDistEnd")) // end of data for this object
						{
						return;
					} else if (type.equals("Mean")) {
						setMean(Double.parseDouble(param));
					} else if (type.equals("Stdv")) {
						setStdv(Double.parseDouble(param));
					} else if (type.equals("ClipDataBegin")) {
						// ClipData takes over the reader for its own block.
						this.clipData.read(br);
					}
					line = br.readLine(); // read next line
				}
			}
		} catch (IOException ioe) {
			System.out.println("Failed to read NormalClipDist Data.   " + ioe);
			ioe.printStackTrace();
		}
	}

	/** writes data for this class to stream */
	public void write(BufferedWriter bw) {
		RMAIO.fout(bw, "NormalClipDistBegin");
		RMAIO.fout(bw, "Mean:" + Double.toString(getMean()));
		RMAIO.fout(bw, "Stdv:" + Double.toString(getStdv()));
		clipData.write(bw);
		RMAIO.fout(bw, "NormalClipDistEnd");
	}

	//------- clipping
	public double getPDF(double x) {
		// The density is zero outside an active bound; the bounds themselves are included.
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
		// Dividing by the mass kept inside the bounds makes the density integrate to 1; if maxP
		// equals minP the divisor is zero.
		return super.getPDF(x) / (maxP - minP);
	}

	public double getCDF(double x) {
		if (((getClipData().hasMinClip()) && (x < this.getClipData().getMinVal())))
			return 0;

		// The comparison is >= so the CDF is exactly 1 at maxVal.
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
		// Rescales p into the kept probability band before calling the unclipped inverse.
		return super.invCDF(minP + p * (maxP - minP));
	}

}
