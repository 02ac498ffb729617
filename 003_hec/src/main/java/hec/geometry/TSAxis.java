package hec.geometry;

/**
 * A time axis: world values are times in minutes (HecTime.value()), and tics fall on whole time
 * units (minutes, hours, days, weeks, months of 43920 minutes, or years).
 */
public class TSAxis extends Axis
{
	public static final String[] MONTH_STR = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
		"Sep", "Oct", "Nov", "Dec" };
	private static final int[] UNITS = { 1, 60, 1440, 10080, 43920, 525600 };

	private int _ticUnits = 1;

	public TSAxis()
	{
	}

	public TSAxis(String name)
	{
		super(name);
	}

	/** The time unit of the tics: the largest unit that still gives at least two tics. */
	public int getTicUnits()
	{
		return _ticUnits;
	}

	protected void computeTics()
	{
		super.computeTics();
		double range = _max - _min;
		_ticUnits = 1;
		for (int u : UNITS) {
			if (range >= 2.0 * u) {
				_ticUnits = u;
			}
		}
		_majorTic = _ticUnits;
		_minorTic = _ticUnits;
		_actMin = _min;
		_actMax = _max > _min ? _max : _min + _ticUnits;
	}

	public TickIterator getTickIterator()
	{
		return new TimeTickIterator(this, (double)_ticUnits);
	}
}
