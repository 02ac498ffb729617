package hec.geometry;

/**
 * A linear plot axis: a world range (the range asked for, and the actual range shown, which is
 * widened to whole major tics) mapped onto a local (pixel) range, with major and minor tic
 * spacing and the number formatting of its labels.
 */
public class Axis
{
	protected String _name = "";
	protected String _label = "";
	protected double _min;
	protected double _max = 1;
	protected double _actMin;
	protected double _actMax = 1;
	protected int _localMin;
	protected int _localMax = 100;
	protected boolean _reversed;
	protected double _majorTic = 0.1;
	protected double _minorTic = 0.05;
	protected int _sigFig = 1;
	protected double _thousScale = 1;

	public Axis()
	{
	}

	public Axis(String name)
	{
		_name = name == null ? "" : name;
	}

	public String getName()
	{
		return _name;
	}

	/** The text shown along the axis. */
	public String getLabel()
	{
		return _label;
	}

	public void setLabel(String label)
	{
		_label = label == null ? "" : label;
	}

	public double getMin()
	{
		return _min;
	}

	public double getMax()
	{
		return _max;
	}

	public double getActMin()
	{
		return _actMin;
	}

	public double getActMax()
	{
		return _actMax;
	}

	/** Sets the range asked for; the actual range is widened to whole major tics. */
	public void setMinMax(double min, double max)
	{
		_min = Math.min(min, max);
		_max = Math.max(min, max);
		computeTics();
	}

	/** Picks a major tic of 1, 2 or 5 times a power of ten giving about five tics. */
	protected void computeTics()
	{
		double range = _max - _min;
		if (range <= 0) {
			range = Math.abs(_max) > 0 ? Math.abs(_max) : 1;
		}
		double raw = range / 5;
		double power = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / power;
		double step = f < 1.5 ? 1 : f < 3.5 ? 2 : f < 7.5 ? 5 : 10;
		_majorTic = step * power;
		_minorTic = _majorTic / (step == 2 ? 4 : 5);
		_actMin = Math.floor(_min / _majorTic) * _majorTic;
		_actMax = Math.ceil(_max / _majorTic) * _majorTic;
		if (_actMax == _actMin) {
			_actMax = _actMin + _majorTic;
		}
		_sigFig = Math.max(0, (int)-Math.floor(Math.log10(_majorTic)));
	}

	/** Sets the pixel range the axis spans. */
	public void setLocalRange(int localMin, int localMax)
	{
		_localMin = localMin;
		_localMax = localMax;
	}

	public boolean isReversed()
	{
		return _reversed;
	}

	public void setReversed(boolean reversed)
	{
		_reversed = reversed;
	}

	/** The axis's scale settings: its direction, and limits that follow the data. */
	public AxisProp getAxisProp()
	{
		AxisProp prop = new AxisProp();
		prop.isReversed = _reversed;
		return prop;
	}

	/** The pixel of a world value. */
	public int w2l(double world)
	{
		return (int)Math.round(w2lE(world));
	}

	/** The pixel position of a world value, unrounded. */
	public double w2lE(double world)
	{
		double f = (world - _actMin) / (_actMax - _actMin);
		if (_reversed) {
			f = 1 - f;
		}
		return _localMin + f * (_localMax - _localMin);
	}

	/** The world value of a pixel. */
	public double l2w(int local)
	{
		double f = (local - _localMin) / (double)(_localMax - _localMin);
		if (_reversed) {
			f = 1 - f;
		}
		return _actMin + f * (_actMax - _actMin);
	}

	public double l2wE(double local)
	{
		double f = (local - _localMin) / (double)(_localMax - _localMin);
		if (_reversed) {
			f = 1 - f;
		}
		return _actMin + f * (_actMax - _actMin);
	}

	public double getMajorTic()
	{
		return _majorTic;
	}

	public double getMinorTic()
	{
		return _minorTic;
	}

	public int getSigFig()
	{
		return _sigFig;
	}

	/** The divisor labels are shown with (1, or 1000 for thousands). */
	public double getThousScale()
	{
		return _thousScale;
	}

	public void setThousScale(double scale)
	{
		_thousScale = scale;
	}

	/** An iterator over the major tics. */
	public TickIterator getTickIterator()
	{
		return new TickIterator(this, _majorTic);
	}
}
