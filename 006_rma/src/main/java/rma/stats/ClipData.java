package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

import rma.util.RMAIO;

/**
 * The clip bounds of a distribution: a minimum and a maximum, each held both
 * as a value and as its cumulative probability. A bound is active once it is
 * set. Distributions subclass this so that setting a value also sets its
 * probability, and setting a probability sets its value.
 */
public class ClipData implements Parseable, Cloneable {

	private double minVal = Double.NEGATIVE_INFINITY;
	private double maxVal = Double.POSITIVE_INFINITY;
	private double minProb = 0.0;
	private double maxProb = 1.0;
	private boolean minClip = false;
	private boolean maxClip = false;

	public ClipData() {
	}

	public void setMinVal(double minVal) {
		this.minVal = minVal;
		minClip = true;
	}

	public double getMinVal() {
		return minVal;
	}

	public void setMinProb(double minProb) {
		this.minProb = minProb;
		minClip = true;
	}

	public double getMinProb() {
		return minProb;
	}

	public void setMaxVal(double maxVal) {
		this.maxVal = maxVal;
		maxClip = true;
	}

	public double getMaxVal() {
		return maxVal;
	}

	public void setMaxProb(double maxProb) {
		this.maxProb = maxProb;
		maxClip = true;
	}

	public double getMaxProb() {
		return maxProb;
	}

	public boolean hasMinClip() {
		return minClip;
	}

	public boolean hasMaxClip() {
		return maxClip;
	}

	/** removes both bounds */
	public void clearClip() {
		minVal = Double.NEGATIVE_INFINITY;
		maxVal = Double.POSITIVE_INFINITY;
		minProb = 0.0;
		maxProb = 1.0;
		minClip = false;
		maxClip = false;
	}

	/** names of the active bounds */
	public String[] getClipParamNames() {
		ArrayList names = new ArrayList();
		if (minClip) {
			names.add("Min");
		}
		if (maxClip) {
			names.add("Max");
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** values of the active bounds */
	public double[] getClipParamVals() {
		double[] vals = new double[(minClip ? 1 : 0) + (maxClip ? 1 : 0)];
		int i = 0;
		if (minClip) {
			vals[i++] = minVal;
		}
		if (maxClip) {
			vals[i] = maxVal;
		}
		return vals;
	}

	/** returns "Min=...,Max=..." of the active bounds in the given format */
	public String getSummary(String format) {
		String[] names = getClipParamNames();
		double[] vals = getClipParamVals();
		String result = "";
		for (int i = 0; i < names.length; i++) {
			result = result + names[i] + "=" + String.format(format, vals[i]) + ((i < (names.length - 1)) ? "," : "");
		}
		return result;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** writes the active bounds between ClipDataBegin and ClipDataEnd lines */
	public void write(BufferedWriter bw) {
		RMAIO.fout(bw, "ClipDataBegin");
		if (minClip) {
			RMAIO.fout(bw, "MinVal:" + Double.toString(minVal));
		}
		if (maxClip) {
			RMAIO.fout(bw, "MaxVal:" + Double.toString(maxVal));
		}
		RMAIO.fout(bw, "ClipDataEnd");
	}

	/**
	 * Reads the bounds up to the ClipDataEnd line; the ClipDataBegin line has
	 * been read by the caller. Each value is set through setMinVal and
	 * setMaxVal, so a subclass derives the probabilities.
	 */
	public void read(BufferedReader br) {
		try {
			String line = br.readLine();
			while (line != null) {
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				if (type.equals("ClipDataEnd")) {
					return;
				} else if (type.equals("MinVal")) {
					setMinVal(Double.parseDouble(param));
				} else if (type.equals("MaxVal")) {
					setMaxVal(Double.parseDouble(param));
				}
				line = br.readLine();
			}
		} catch (IOException ioe) {
			System.out.println("Failed to read ClipData.   " + ioe.getMessage());
		}
	}
}
