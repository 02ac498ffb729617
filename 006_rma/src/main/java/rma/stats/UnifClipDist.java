package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * UnifClipDist is extends ContDist and UnifDist by implementing the ability to
 * clip, or truncate a uniform distribution held by UnifDist.  By clipping a
 * uniform distribution on the right, left, or on both sides, the function must
 * be shifted and scaled so that the remaining distribution fits the shape of
 * the original distribution.  Methods to set bounds for clipping are
 * implemented through inheritance with ClipDist.
 *
 * @see ContDist
 * @see ClipDist
 * @see UnifDist
 */
public class UnifClipDist extends UnifDist implements ClipDist {
	
	/**
	 * ClipData is used to hold clip data and has functionality for performing
	 * the correct transformations on the data.  Values and probabilities are
	 * converted with the unclipped uniform distribution.
	 */
	private ClipData clipData = new Clip();

	private class Clip extends ClipData {
		Clip() {
		}
		/** Copies the given bounds as they stand; later setters derive from this distribution. */
		Clip(ClipData from) {
			if(from.hasMinClip()) {
				super.setMinVal(from.getMinVal());
				super.setMinProb(from.getMinProb());
			}
			if(from.hasMaxClip()) {
				super.setMaxVal(from.getMaxVal());
				super.setMaxProb(from.getMaxProb());
			}
		}
		// Each setter stores the given bound and derives its partner from the unclipped parent
		// distribution, so a value bound and its probability bound always describe the same cut
		// point.
		public void setMinVal(double minVal) {
			super.setMinVal(minVal);
			// UnifClipDist.super reaches the unclipped UnifDist CDF; calling this.getCDF here
			// would apply the clip being defined.
			super.setMinProb(UnifClipDist.super.getCDF(minVal));
		}
		public void setMinProb(double minProb) {
			super.setMinProb(minProb);
			// The inverse goes through the unclipped parent so the stored value matches the raw
			// probability, not a rescaled one.
			super.setMinVal(UnifClipDist.super.invCDF(minProb));
		}
		public void setMaxVal(double maxVal) {
			super.setMaxVal(maxVal);
			super.setMaxProb(UnifClipDist.super.getCDF(maxVal));
		}
		public void setMaxProb(double maxProb) {
			super.setMaxProb(maxProb);
			super.setMaxVal(UnifClipDist.super.invCDF(maxProb));
		}
	}
	
    /**
     * The identifier for restoring UnifClipDist from input stream objects.
     */
    final static int ID = 0;
	
	
	/**
	 * Constructs a UnifClipDist object of a standard uniform distribution.
	 */
	public UnifClipDist() {
		super();
	}
	
	/**
	 * Constructs a UnifClipDist object of a uniform distribution with
	 * the specified left and right values.
	 */
	public UnifClipDist(double left, double right) {
		super(left, right);
	}
	
	/**
	 * Returns the ClipData object that contains all of the clipping data and
	 * performs the correct clip transformations.
	 *
	 * @return the ClipData clip data.
	 */
	public ClipData getClipData() {
		return clipData;
	}
	public String[] getClipParamNames() {
		// The field is initialised on construction, so this branch is reached only if a subclass
		// overrides getClipData to return null.
		if(getClipData() == null) {
			return new String[]{};
		}
		return getClipData().getClipParamNames();
	}
	public double[] getClipParamVals() {
		if(getClipData() == null) {
			return new double[]{};
		}
		return getClipData().getClipParamVals();
	}
	public String getSummaryClip(String format) {
		if(getClipData() == null) {
			return "";
		}
		return getClipData().getSummary(format);
	}
	
	@Override
	public Object clone() {
		// super.clone copies the clipData reference, so the clone gets clip data of its own, which
		// derives its bounds from the clone's left and right.
		UnifClipDist dist = (UnifClipDist)super.clone();
		dist.clipData = dist.new Clip(this.clipData);
		return dist;
	}
	
	/**
     * Read the UnifClipDist from the BufferedReader object.
     * 
     * @param reader contains the data of the UnifClipDist.
     */
    public void read(BufferedReader reader) {
    	double val;
    	String line;
        try {
            // Reads until the end marker or end of stream; blank lines are skipped and unknown
            // keys are ignored.
            line = reader.readLine();
            while(true) {
            	if(line == null) {
                    return;
                }
            	if(line.length() == 0) {
                    line = reader.readLine();
                    continue;
                }
                String type = RMAIO.getType(line, ":");
                String param = RMAIO.getParam(line, ":");

                // Left and Right are applied through the setters, which do not reorder them, so a
                // stream with Left greater than Right is kept as written.
                if(type.equals("UnifClipDistEnd")) {
                    break;
                }
                if (type.equals("Left")) {
                	val = Double.parseDouble(param);
                	setLeft(val);
                }
                else if (type.equals("Right")) {
                	val = Double.parseDouble(param);
                	setRight(val);
                }
                else if (type.equals("ClipDataBegin")) {
                	// The nested reader consumes the clip block itself, and the loop then
                	// continues after it.
                	clipData.read(reader);
                }
                line = reader.readLine();
            }
        }
        catch (IOException ioe) {
            System.out.println("Failed to read UnifClipDist Data.   " + ioe.getMessage());
            ioe.printStackTrace();
        }
    }
    /**
     * Write the UnifClipDist to the BufferedWriter object.
     *
     * @param writer receives the data of the UnifClipDist.
     */
    public void write(BufferedWriter writer) {
    	// The field order here must stay matched with the keys that read recognises.
    	RMAIO.fout(writer, "UnifClipDistBegin");
        RMAIO.fout(writer, "Left:" + Double.toString(getLeft()));
        RMAIO.fout(writer, "Right:" + Double.toString(getRight()));
        clipData.write(writer);
        RMAIO.fout(writer, "UnifClipDistEnd");
    }
	
	public double getPDF(double val) {
		// Outside the kept range the density is zero; inside, the parent density is rescaled so
		// the kept area totals one.
		if(
				(getClipData().hasMinClip() && val < getClipData().getMinVal())
				|| (getClipData().hasMaxClip() && val > getClipData().getMaxVal())
				) {
			return 0.0;
		}
		// An absent clip side stands for the full tail, 0 below and 1 above.
		double minProb = getClipData().hasMinClip() ? getClipData().getMinProb() : 0.0;
		double maxProb = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.0;
		// Example: on [0,10] clipped to [2,6], probabilities 0.2 and 0.6 give density 0.1 / 0.4 =
		// 0.25. Equal bound probabilities divide by zero.
		return super.getPDF(val) / (maxProb - minProb);
	}
	public double getCDF(double val) {
		if((getClipData().hasMinClip() && val < getClipData().getMinVal())) {
			return 0.0;
		}
		// At or past the upper clip the result is exactly 1, so rounding in the rescale cannot
		// return a value just below it.
		if((getClipData().hasMaxClip() && val >= getClipData().getMaxVal())) {
			return 1.0;
		}
		double minProb = getClipData().hasMinClip() ? getClipData().getMinProb() : 0.0;
		double maxProb = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.0;
		// Example: same clip, val 4 gives (0.4 - 0.2) / 0.4 = 0.5.
		return (super.getCDF(val) - minProb) / (maxProb - minProb);
	}
	public double invCDF(double prob) {
		double minProb = getClipData().hasMinClip() ? getClipData().getMinProb() : 0.0;
		double maxProb = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.0;
		// Maps prob from [0,1] onto [minProb,maxProb] before inverting; same clip, prob 0.5 gives
		// raw 0.4 and value 4.
		return super.invCDF(minProb + prob * (maxProb - minProb));
	}
}
