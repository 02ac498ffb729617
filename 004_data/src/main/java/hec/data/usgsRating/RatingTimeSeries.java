package hec.data.usgsRating;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A series of {@link SimpleRating SimpleRating}s in order of effective time, such as the shifts of
 * a stream rating. A value at a time comes from the ratings effective about that time: between two
 * of them as the interpolate behavior says, before the first and after the last as the underflow
 * and overflow behaviors say (by default zero before the first, as a shift is, and the last after it).
 */
public class RatingTimeSeries implements Cloneable, Serializable
{
	static final long serialVersionUID = 1L;

	private List<SimpleRating> _ratings = new ArrayList<SimpleRating>();
	private byte _interpolateBehavior = RatingBehavior.LINEAR;
	private byte _underflowBehavior = RatingBehavior.ZERO;
	private byte _overflowBehavior = RatingBehavior.CLOSEST;

	public RatingTimeSeries()
	{
	}

	public int size()
	{
		return _ratings.size();
	}

	public SimpleRating getRating(int index)
	{
		return _ratings.get(index);
	}

	/**
	 * Adds a rating in order of its effective time; one with the same effective time is replaced.
	 */
	public void add(SimpleRating rating)
	{
		int i = 0;
		while (i < _ratings.size() && _ratings.get(i).getEffectiveTimeLong() < rating.getEffectiveTimeLong()) ++i;
		if (i < _ratings.size() && _ratings.get(i).getEffectiveTimeLong() == rating.getEffectiveTimeLong()) _ratings.set(i, rating);
		else _ratings.add(i, rating);
	}

	public boolean remove(SimpleRating rating)
	{
		return _ratings.remove(rating);
	}

	public int indexOf(SimpleRating rating)
	{
		return _ratings.indexOf(rating);
	}

	public String getEffectiveTimeString(int index, String pattern) throws RatingException
	{
		if (index < 0 || index >= _ratings.size()) throw new RatingException("No rating at index " + index);
		return SimpleRating.timeString(_ratings.get(index).getEffectiveTimeLong(), pattern);
	}

	public String[] getEffectiveTimeStrings(String pattern) throws RatingException
	{
		String[] strings = new String[_ratings.size()];
		for (int i = 0; i < strings.length; ++i) strings[i] = getEffectiveTimeString(i, pattern);
		return strings;
	}

	public byte getInterpolateBehavior()
	{
		return _interpolateBehavior;
	}

	public void setInterpolateBehavior(byte behavior) throws RatingException
	{
		_interpolateBehavior = check(behavior);
	}

	public byte getUnderflowBehavior()
	{
		return _underflowBehavior;
	}

	public void setUnderflowBehavior(byte behavior) throws RatingException
	{
		_underflowBehavior = check(behavior);
	}

	public byte getOverflowBehavior()
	{
		return _overflowBehavior;
	}

	public void setOverflowBehavior(byte behavior) throws RatingException
	{
		_overflowBehavior = check(behavior);
	}

	/**
	 * Rates x with the ratings effective about the time.
	 * @throws RatingException If there are no ratings, or the time is outside them and the behavior is ERROR.
	 */
	public double getValue(double x, long time) throws RatingException
	{
		int n = _ratings.size();
		if (n == 0) throw new RatingException("Rating series is empty");
		SimpleRating first = _ratings.get(0);
		SimpleRating last = _ratings.get(n - 1);
		if (time < first.getEffectiveTimeLong()) return outside(_underflowBehavior, first, x, time, "before");
		if (time >= last.getEffectiveTimeLong()) {
			if (time == last.getEffectiveTimeLong()) return last.getRatedValue(x);
			return outside(_overflowBehavior, last, x, time, "after");
		}
		int i = 0;
		while (_ratings.get(i + 1).getEffectiveTimeLong() <= time) ++i;
		SimpleRating r1 = _ratings.get(i);
		SimpleRating r2 = _ratings.get(i + 1);
		byte behavior = _interpolateBehavior == RatingBehavior.LOGARITHMIC || _interpolateBehavior == RatingBehavior.USGS
			? RatingBehavior.LINEAR : _interpolateBehavior;
		switch (behavior) {
		case RatingBehavior.PREVIOUS:
			return r1.getRatedValue(x);
		case RatingBehavior.NEXT:
			return r2.getRatedValue(x);
		default:
			return RatingBehavior.interpolate(behavior, time, r1.getEffectiveTimeLong(), r2.getEffectiveTimeLong(),
				r1.getRatedValue(x), r2.getRatedValue(x));
		}
	}

	/**
	 * Finds the index of the rating effective at a time (the last one effective at or before it).
	 * @return The index, or -1 if none is effective yet.
	 */
	public int indexAt(long time)
	{
		int index = -1;
		for (int i = 0; i < _ratings.size() && _ratings.get(i).getEffectiveTimeLong() <= time; ++i) index = i;
		return index;
	}

	private double outside(byte behavior, SimpleRating nearest, double x, long time, String where) throws RatingException
	{
		switch (behavior) {
		case RatingBehavior.ZERO:
			return 0.;
		case RatingBehavior.ERROR:
		case RatingBehavior.NULL:
			throw new RatingException("Time " + SimpleRating.timeString(time, "ddMMMyyyy HHmm") + " is " + where + " the rating series");
		default:
			return nearest.getRatedValue(x);
		}
	}

	private static byte check(byte behavior) throws RatingException
	{
		if (RatingBehavior.getBehaviorString(behavior) == null) throw new RatingException("Invalid rating behavior: " + behavior);
		return behavior;
	}

	public Object clone()
	{
		RatingTimeSeries copy = new RatingTimeSeries();
		for (SimpleRating rating : _ratings) copy._ratings.add((SimpleRating)rating.clone());
		copy._interpolateBehavior = _interpolateBehavior;
		copy._underflowBehavior = _underflowBehavior;
		copy._overflowBehavior = _overflowBehavior;
		return copy;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof RatingTimeSeries)) return false;
		RatingTimeSeries other = (RatingTimeSeries)o;
		return _ratings.equals(other._ratings) && _interpolateBehavior == other._interpolateBehavior
			&& _underflowBehavior == other._underflowBehavior && _overflowBehavior == other._overflowBehavior;
	}

	public int hashCode()
	{
		return _ratings.hashCode();
	}

	public String toString()
	{
		String id = _ratings.isEmpty() ? "" : _ratings.get(0).getLocation();
		return "RatingTimeSeries " + id + " (" + _ratings.size() + " ratings)";
	}
}
