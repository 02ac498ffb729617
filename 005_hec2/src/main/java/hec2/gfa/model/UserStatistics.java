package hec2.gfa.model;

import java.io.Serializable;

/**
 * Statistics the user gives for a curve in place of those computed from the sample. A value is
 * used only when it is given: a mean, standard deviation or skew that is not NaN, a number of
 * years above zero, a parameter name or units that are not empty.
 */
public class UserStatistics implements Serializable
{
	private static final long serialVersionUID = 1L;

	private StatisticalMoments _moments = new StatisticalMoments(Double.NaN, Double.NaN, Double.NaN);
	private int _numberYears;
	private String _parameterName;
	private String _units;

	public UserStatistics()
	{
	}

	public UserStatistics(UserStatistics other)
	{
		_moments = new StatisticalMoments(other._moments);
		_numberYears = other._numberYears;
		_parameterName = other._parameterName;
		_units = other._units;
	}

	public StatisticalMoments getMoments() { return _moments; }
	public void setMoments(StatisticalMoments moments) { _moments = moments; }
	public int getNumberYears() { return _numberYears; }
	public void setNumberYears(int years) { _numberYears = years; }
	public String getParameterName() { return _parameterName; }
	public void setParameterName(String name) { _parameterName = name; }
	public String getUnits() { return _units; }
	public void setUnits(String units) { _units = units; }

	public boolean useMean() { return !Double.isNaN(_moments.getMean()); }
	public boolean useStandardDeviation() { return !Double.isNaN(_moments.getStandardDeviation()); }
	public boolean useSkew() { return !Double.isNaN(_moments.getSkew()); }
	public boolean useNumberYears() { return _numberYears > 0; }
	public boolean useParameterName() { return _parameterName != null && _parameterName.length() > 0; }
	public boolean useUnits() { return _units != null && _units.length() > 0; }
}
