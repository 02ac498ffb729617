package rma.stats;

/**
 * What every probability distribution tells of itself: its type, its
 * parameters and a summary of them; it can be copied, written and read.
 */
public interface ProbDist extends Parseable, Cloneable {

	/** returns the type of this distribution */
	public String getType();

	/** returns the names of the parameters */
	public String[] getParamNames();

	/** returns the values of the parameters */
	public double[] getParamVals();

	/** returns "name=value,..." with the values in the given format */
	public String getSummaryDef(String format);

	public Object clone();
}
