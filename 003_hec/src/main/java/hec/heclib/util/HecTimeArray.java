package hec.heclib.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A growable list of times.
 */
public class HecTimeArray implements Serializable
{
	private List _times = new ArrayList();
	private java.util.TimeZone _timeZone;
	private java.util.TimeZone _viewTimeZone;

	public HecTimeArray()
	{
	}

	public HecTimeArray(int size)
	{
		resize(size);
	}

	/** Times from values in minutes. */
	public HecTimeArray(int[] minutes)
	{
		setTimes(minutes);
	}

	public void setTimes(int[] minutes)
	{
		_times.clear();
		for (int i = 0; i < minutes.length; i++) {
			HecTime t = new HecTime();
			t.set(minutes[i]);
			_times.add(t);
		}
	}

	public void set(HecTimeArray times)
	{
		_times.clear();
		for (int i = 0; i < times.numberElements(); i++) {
			_times.add(new HecTime(times.element(i)));
		}
	}

	/** Grows to size, putting the new (undefined) times at an index and moving the rest up. */
	public void resize(int size, int insertAt)
	{
		int added = size - _times.size();
		if (added <= 0 || insertAt < 0 || insertAt > _times.size()) {
			resize(size);
			return;
		}
		for (int i = 0; i < added; i++) {
			_times.add(insertAt, new HecTime());
		}
	}

	public void resize(int size)
	{
		while (_times.size() > size) {
			_times.remove(_times.size() - 1);
		}
		while (_times.size() < size) {
			_times.add(new HecTime());
		}
	}

	public int numberElements()
	{
		return _times.size();
	}

	public HecTime element(int index)
	{
		return (HecTime)_times.get(index);
	}

	/** Stores a copy of the time at the index, growing the list as needed. */
	public void setElement(int index, HecTime time)
	{
		if (index >= _times.size()) {
			resize(index + 1);
		}
		element(index).set(time);
	}

	public void set(int index, HecTime time)
	{
		setElement(index, time);
	}

	public void add(HecTime time)
	{
		_times.add(new HecTime(time));
	}

	/** The times as values in minutes. */
	public int[] getTimeArray()
	{
		int[] a = new int[_times.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = element(i).value();
		}
		return a;
	}

	public void set(int[] minutes)
	{
		setTimes(minutes == null ? new int[0] : minutes);
	}

	/**
	 * The index of a time in ascending times, allowing a difference of less than slack minutes;
	 * -1 when none matches. @param exact when false the last time at or before it is taken
	 */
	public int index(HecTime time, boolean exact, int slack)
	{
		int last = -1;
		for (int i = 0; i < _times.size(); i++) {
			HecTime t = element(i);
			if (!t.isDefined()) {
				continue;
			}
			int diff = t.getMinutes() - time.getMinutes();
			if (Math.abs(diff) < Math.max(slack, 1)) {
				return i;
			}
			if (diff < 0) {
				last = i;
			}
		}
		return exact ? -1 : last;
	}

	/** Adds count times after index start - 1, each an interval (minutes) after the one before. */
	public void resizeWithInterval(int start, int count, int intervalMinutes)
	{
		HecTime t = start > 0 && start <= _times.size() ? new HecTime(element(start - 1)) : new HecTime();
		resize(Math.max(_times.size(), start + count));
		for (int i = start; i < start + count; i++) {
			if (t.isDefined() && intervalMinutes > 0) {
				t.increment(1, intervalMinutes);
				element(i).set(t);
			}
		}
	}

	public HecTime elementAt(int index)
	{
		return element(index);
	}

	public void setElementAt(HecTime time, int index)
	{
		setElement(index, time);
	}

	public void setSize(int size)
	{
		resize(size);
	}

	/** The index of the last defined time, -1 when there is none. */
	public int lastDefined()
	{
		for (int i = _times.size() - 1; i >= 0; i--) {
			if (element(i).isDefined()) {
				return i;
			}
		}
		return -1;
	}

	public int numberDefinedElements()
	{
		int n = 0;
		for (int i = 0; i < _times.size(); i++) {
			if (element(i).isDefined()) {
				n++;
			}
		}
		return n;
	}

	/** The zone the times are in (null when not known). */
	public void setTimeZone(java.util.TimeZone zone)
	{
		_timeZone = zone;
	}

	public java.util.TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public boolean hasTimeZone()
	{
		return _timeZone != null;
	}

	/** The zone the times are shown in (the times' own zone unless set). */
	public void setViewTimeZone(java.util.TimeZone zone)
	{
		_viewTimeZone = zone;
	}

	public java.util.TimeZone getViewTimeZone()
	{
		return _viewTimeZone != null ? _viewTimeZone : _timeZone;
	}

	/** A zone's short name and offset from UTC, such as "PST (UTC-08:00)". */
	public static String getZoneDisplayString(java.util.TimeZone zone)
	{
		if (zone == null) {
			return "";
		}
		int minutes = zone.getRawOffset() / 60000;
		String sign = minutes < 0 ? "-" : "+";
		minutes = Math.abs(minutes);
		return zone.getDisplayName(false, java.util.TimeZone.SHORT) + " (UTC" + sign
				+ String.format("%02d:%02d", minutes / 60, minutes % 60) + ")";
	}

	public void clear()
	{
		_times.clear();
	}
}
