package hec.geometry;

/**
 * The tic iterator of an axis, stepping by a fixed interval.
 */
public class TicIterator extends TickIterator implements AxisIterator
{
	public TicIterator(Axis axis, double interval)
	{
		super(axis, interval);
	}
}
