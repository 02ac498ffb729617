package hec.data.tx;

import hec.data.Interval;
import hec.data.Parameter;

import java.io.Serializable;

/**
 * The description of a time series: "Location.Parameter.ParameterType.Interval.Duration.Version".
 * The location and the version may hold dots of their own only at their outer ends, so the
 * description is split on its first and on its last four dots.
 */
public class DescriptionTx implements Serializable
{
	protected String _location;
	protected Parameter _parameter;
	protected String _parameterType;
	protected Interval _interval;
	protected String _duration;
	protected String _version;
	protected String _officeId;

	protected DescriptionTx()
	{
	}

	/** @throws hec.data.DataSetIllegalArgumentException when the text has not six parts */
	public DescriptionTx(String description)
	{
		String[] parts = split(description);
		set(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5]);
	}

	public DescriptionTx(String location, String parameter, String parameterType,
		String interval, String duration, String version)
	{
		set(location, parameter, parameterType, interval, duration, version);
	}

	protected void set(String location, String parameter, String parameterType,
		String interval, String duration, String version)
	{
		_location = location;
		_parameter = new Parameter(parameter);
		_parameterType = parameterType;
		_interval = new Interval(interval.toUpperCase());
		_duration = duration;
		_version = version;
	}

	private static String[] split(String description)
	{
		String s = description == null ? "" : description.trim();
		int first = s.indexOf('.');
		int[] dots = new int[4];
		int end = s.length();
		for (int i = 3; i >= 0; i--) {
			dots[i] = end < 0 ? -1 : s.lastIndexOf('.', end - 1);
			end = dots[i];
		}
		if (first < 0 || dots[0] <= first) {
			throw new hec.data.DataSetIllegalArgumentException("Not a time series description: " + description);
		}
		return new String[] { s.substring(0, first), s.substring(first + 1, dots[0]),
			s.substring(dots[0] + 1, dots[1]), s.substring(dots[1] + 1, dots[2]),
			s.substring(dots[2] + 1, dots[3]), s.substring(dots[3] + 1) };
	}

	public String getLocation()
	{
		return _location;
	}

	public Parameter getParameter()
	{
		return _parameter;
	}

	public String getParameterType()
	{
		return _parameterType;
	}

	public Interval getInterval()
	{
		return _interval;
	}

	public String getDuration()
	{
		return _duration;
	}

	public String getVersion()
	{
		return _version;
	}

	/** The office that owns the data, or null when not known. */
	public String getOfficeId()
	{
		return _officeId;
	}

	public void setOfficeId(String officeId)
	{
		_officeId = officeId;
	}

	/** True when both name the same location, parameter, type, interval, duration and version. */
	public boolean describesSameDataAs(DescriptionTx other)
	{
		return other != null && toString().equalsIgnoreCase(other.toString());
	}

	public String toString()
	{
		return _location + "." + _parameter + "." + _parameterType + "." + _interval + "."
			+ _duration + "." + _version;
	}
}
