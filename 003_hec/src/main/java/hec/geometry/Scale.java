package hec.geometry;

/**
 * The x axis (0) and y axis (1) a drawing maps world values through, with the unit system
 * (1 English, 2 SI) its values are shown in.
 */
public class Scale implements IScale
{
	private final Axis[] _axes;
	private int _displayUnitSystem = 1;

	public Scale(Axis xAxis, Axis yAxis)
	{
		_axes = new Axis[] { xAxis, yAxis };
	}

	/** The names of its x and y axes, such as "X1,Y2". */
	public String getName()
	{
		return _axes[0].getName() + "," + _axes[1].getName();
	}

	public Axis getAxis(int index)
	{
		return _axes[index];
	}

	public int getDisplayUnitSystem()
	{
		return _displayUnitSystem;
	}

	public void setDisplayUnitSystem(int unitSystem)
	{
		_displayUnitSystem = unitSystem;
	}

	public int e2x(double e)
	{
		return _axes[0].w2l(e);
	}

	public int n2y(double n)
	{
		return _axes[1].w2l(n);
	}

	public double x2e(int x)
	{
		return _axes[0].l2w(x);
	}

	public double y2n(int y)
	{
		return _axes[1].l2w(y);
	}
}
