package hec.geometry;

/**
 * Steps through values along an axis.
 */
public interface AxisIterator
{
	/** Moves to the next value. @return false past the end of the axis */
	boolean next();

	double getValue();

	String getValueString();
}
