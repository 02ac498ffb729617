package hec.geometry;

/**
 * Makes the iterators that step along an axis.
 */
public class AxisIterators
{
	private AxisIterators()
	{
	}

	/** An iterator over the tics of the axis, interval apart. */
	public static AxisIterator createAxisIterator(Axis axis, double interval)
	{
		return new TicIterator(axis, interval);
	}
}
