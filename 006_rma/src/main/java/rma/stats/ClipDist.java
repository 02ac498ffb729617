package rma.stats;

/**
 * A continuous distribution cut to a range of values, with its density and
 * CDF renormalised over the range that is kept.
 */
public interface ClipDist extends ContDist {

	/** the clipping data of this distribution */
	public ClipData getClipData();

	public String[] getClipParamNames();

	public double[] getClipParamVals();

	/** returns "name=value,..." of the clip bounds in the given format */
	public String getSummaryClip(String format);
}
