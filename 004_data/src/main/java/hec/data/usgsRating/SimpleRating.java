package hec.data.usgsRating;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A rating of one measured parameter to one rated parameter: a table of measured values, in
 * increasing order, and the rated value of each, with its effective and activated times.
 * Values inside the table are interpolated, and values outside it handled, as the rating's
 * behaviors say ({@link RatingBehavior RatingBehavior}). As a {@link GeneralizedRating GeneralizedRating}
 * it is the simple form: its values are the measured and the rated table.
 */
public class SimpleRating extends GeneralizedRating
{
	static final long serialVersionUID = 1L;

	/** A time that is not set. */
	public static final long UNSET_TIME = Long.MIN_VALUE;

	protected String _location = "";
	protected long _effectiveTime = UNSET_TIME;
	protected long _activatedTime = UNSET_TIME;
	protected int _serialNumber;
	protected String _comment = "";
	protected RatingValues _measured = new RatingValues();
	protected RatingValues _rated = new RatingValues();
	protected byte _interpolateBehavior = RatingBehavior.LINEAR;
	protected byte _underflowBehavior = RatingBehavior.ERROR;
	protected byte _overflowBehavior = RatingBehavior.ERROR;

	{
		values = new RatingValues[]{_measured, _rated};
	}

	public SimpleRating()
	{
	}

	/**
	 * Creates a rating of the measured values to the rated values.
	 * @throws RatingException If the tables differ in length or the measured values do not increase.
	 */
	public SimpleRating(long effectiveTime, double[] measured, double[] rated) throws RatingException
	{
		_effectiveTime = effectiveTime;
		setValues(measured, rated);
	}

	/**
	 * Sets both tables.
	 * @throws RatingException If the tables differ in length or the measured values do not increase.
	 */
	public void setValues(double[] measured, double[] rated) throws RatingException
	{
		if (measured == null || rated == null || measured.length != rated.length) {
			throw new RatingException("Rating tables differ in length");
		}
		for (int i = 1; i < measured.length; ++i) {
			if (!(measured[i] > measured[i - 1])) throw new RatingException("Measured values do not increase at row " + (i + 1));
		}
		_measured.setValues(measured);
		_rated.setValues(rated);
	}

	public RatingValues getMeasured()
	{
		return _measured;
	}

	public RatingValues getRated()
	{
		return _rated;
	}

	public String getLocation()
	{
		return _location;
	}

	public void setLocation(String location) throws RatingException
	{
		_location = location;
	}

	public int getSerialNumber()
	{
		return _serialNumber;
	}

	public void setSerialNumber(int serialNumber)
	{
		_serialNumber = serialNumber;
	}

	public long getEffectiveTimeLong()
	{
		return _effectiveTime;
	}

	public void setEffectiveTime(long effectiveTime)
	{
		_effectiveTime = effectiveTime;
	}

	public String getEffectiveTimeString()
	{
		return timeString(_effectiveTime, "ddMMMyyyy HHmm");
	}

	public long getActivatedTimeLong()
	{
		return _activatedTime;
	}

	public String getActivatedTimeString()
	{
		return timeString(_activatedTime, "ddMMMyyyy HHmm");
	}

	public void setActivatedTime(long activatedTime)
	{
		_activatedTime = activatedTime;
	}

	public String getComment()
	{
		return _comment;
	}

	public void setComment(String comment)
	{
		_comment = comment;
	}

	public String getMeasured1ParameterName()
	{
		return _measured.getParameterName();
	}

	public void setMeasured1ParameterName(String name) throws RatingException
	{
		_measured.setParameterName(name);
	}

	public String getMeasured1UnitsName()
	{
		return _measured.getUnitsName();
	}

	public void setMeasured1UnitsName(String units) throws RatingException
	{
		_measured.setUnitsName(units);
	}

	public String getRatedParameterName()
	{
		return _rated.getParameterName();
	}

	public void setRatedParameterName(String name) throws RatingException
	{
		_rated.setParameterName(name);
	}

	public String getRatedUnitsName()
	{
		return _rated.getUnitsName();
	}

	public void setRatedUnitsName(String units) throws RatingException
	{
		_rated.setUnitsName(units);
	}

	public byte getInterpolateBehavior()
	{
		return _interpolateBehavior;
	}

	public void setInterpolateBehavior(byte behavior) throws RatingException
	{
		checkBehavior(behavior);
		_interpolateBehavior = behavior;
	}

	public byte getUnderflowBehavior()
	{
		return _underflowBehavior;
	}

	public void setUnderflowBehavior(byte behavior) throws RatingException
	{
		checkBehavior(behavior);
		_underflowBehavior = behavior;
	}

	public byte getOverflowBehavior()
	{
		return _overflowBehavior;
	}

	public void setOverflowBehavior(byte behavior) throws RatingException
	{
		checkBehavior(behavior);
		_overflowBehavior = behavior;
	}

	/**
	 * Rates a measured value.
	 * @throws RatingException If the table is empty, or the value is outside it and the behavior is ERROR.
	 */
	public double getRatedValue(double measured) throws RatingException
	{
		return lookup(_measured.getValues(), _rated.getValues(), measured, 0.);
	}

	/**
	 * Reverse-rates a rated value to its measured value; the rated values must increase.
	 * @throws RatingException If the rated values do not increase, or the value is outside the table and the behavior is ERROR.
	 */
	public double getMeasured1Value(double rated) throws RatingException
	{
		double[] ys = _rated.getValues();
		for (int i = 1; i < ys.length; ++i) {
			if (!(ys[i] > ys[i - 1])) throw new RatingException("Rated values do not increase; the rating cannot be reversed");
		}
		return lookup(ys, _measured.getValues(), rated, 0.);
	}

	/**
	 * Looks x up in the table xs -> ys. For the logarithmic behaviors the x values are taken less
	 * the offset.
	 */
	protected double lookup(double[] xs, double[] ys, double x, double offset) throws RatingException
	{
		int n = xs.length;
		if (n == 0) throw new RatingException("Rating has no values");
		if (n == 1) {
			boolean under = x < xs[0];
			if ((under || x > xs[0]) && (under ? _underflowBehavior : _overflowBehavior) == RatingBehavior.ERROR) {
				throw new RatingException("Value " + x + " is " + (under ? "below" : "above") + " the rating table");
			}
			return ys[0];
		}
		boolean log = _interpolateBehavior == RatingBehavior.LOGARITHMIC || _interpolateBehavior == RatingBehavior.USGS;
		double shift = log ? offset : 0.;
		if (x < xs[0] || x > xs[n - 1]) {
			boolean under = x < xs[0];
			byte behavior = under ? _underflowBehavior : _overflowBehavior;
			int i = under ? 0 : n - 2;
			switch (behavior) {
			case RatingBehavior.ZERO:
				return 0.;
			case RatingBehavior.CLOSEST:
				return under ? ys[0] : ys[n - 1];
			case RatingBehavior.LINEAR:
				return RatingBehavior.interpolate(RatingBehavior.LINEAR, x, xs[i], xs[i + 1], ys[i], ys[i + 1]);
			case RatingBehavior.LOGARITHMIC:
			case RatingBehavior.USGS:
				return RatingBehavior.interpolate(behavior, x - shift, xs[i] - shift, xs[i + 1] - shift, ys[i], ys[i + 1]);
			default:
				throw new RatingException("Value " + x + " is " + (under ? "below" : "above") + " the rating table");
			}
		}
		int i = 0;
		while (i < n - 2 && x > xs[i + 1]) ++i;
		return RatingBehavior.interpolate(_interpolateBehavior, x - shift, xs[i] - shift, xs[i + 1] - shift, ys[i], ys[i + 1]);
	}

	/**
	 * Writes the rating's table as XML.
	 * @throws RatingException If the rating cannot be written.
	 */
	public String toXMLString() throws RatingException
	{
		StringBuilder sb = new StringBuilder("<simpleRating effectiveTime=\"" + _effectiveTime + "\" activatedTime=\"" + _activatedTime + "\">\n");
		double[] xs = _measured.getValues();
		double[] ys = _rated.getValues();
		for (int i = 0; i < xs.length; ++i) sb.append("\t<point x=\"").append(xs[i]).append("\" y=\"").append(ys[i]).append("\"/>\n");
		return sb.append("</simpleRating>\n").toString();
	}

	/**
	 * Checks that the rating has a table it can rate with.
	 * @throws RatingException If the table is empty, its columns differ in length or the measured values do not increase.
	 */
	public void validate() throws RatingException
	{
		if (_measured.length() == 0) throw new RatingException("Rating " + _location + " has no values");
		setValues(_measured.getValues(), _rated.getValues());
	}

	private static void checkBehavior(byte behavior) throws RatingException
	{
		if (RatingBehavior.getBehaviorString(behavior) == null) throw new RatingException("Invalid rating behavior: " + behavior);
	}

	static String timeString(long time, String pattern)
	{
		if (time == UNSET_TIME) return "";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	/** A deep copy, shifts and offsets included. */
	public Object clone()
	{
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (IOException | ClassNotFoundException e) {
			throw new InternalError(e.toString());
		}
	}

	/** Rates measured1 (the rating has no second parameter and its time is its own). */
	@Override
	public double getRatedValue(double measured1, double measured2, long time) throws RatingException
	{
		return getRatedValue(measured1);
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass()) return false;
		SimpleRating other = (SimpleRating)o;
		return _effectiveTime == other._effectiveTime && _activatedTime == other._activatedTime
			&& _serialNumber == other._serialNumber && String.valueOf(_comment).equals(String.valueOf(other._comment))
			&& String.valueOf(_location).equals(String.valueOf(other._location))
			&& _measured.equals(other._measured) && _rated.equals(other._rated)
			&& _interpolateBehavior == other._interpolateBehavior && _underflowBehavior == other._underflowBehavior
			&& _overflowBehavior == other._overflowBehavior;
	}

	public int hashCode()
	{
		return _measured.hashCode() * 31 + _rated.hashCode() + (int)_effectiveTime;
	}

	public String toString()
	{
		return getClass().getSimpleName() + " " + _location + " effective " + getEffectiveTimeString()
			+ " " + getMeasured1ParameterName() + " -> " + getRatedParameterName() + " (" + _measured.length() + " values)";
	}
}
