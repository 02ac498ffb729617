package hms.model.data;

/**
 * The rectangle a basin map covers, in map coordinates.
 */
public class ExtentBox
{
	public double left;
	public double right;
	public double top;
	public double bottom;
}
