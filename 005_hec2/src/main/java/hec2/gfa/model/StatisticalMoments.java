/*
 * Holds a mean, standard deviation and skew as three mutable doubles that the constructor and
 * setters store without checks, so NaN or negative values are kept as given.
 */
package hec2.gfa.model;

import java.io.Serializable;

/**
 * The mean, standard deviation and skew of a sample or curve.
 */
public class StatisticalMoments implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double _mean;
	private double _standardDeviation;
	private double _skew;

	public StatisticalMoments(double mean, double standardDeviation, double skew)
	{
		_mean = mean;
		_standardDeviation = standardDeviation;
		_skew = skew;
	}

	/**
	 * Copies the three values, so a later setter on either object leaves the other unchanged.
	 */
	public StatisticalMoments(StatisticalMoments other)
	{
		this(other._mean, other._standardDeviation, other._skew);
	}

	public double getMean()
	{
		return _mean;
	}

	public void setMean(double mean)
	{
		_mean = mean;
	}

	public double getStandardDeviation()
	{
		return _standardDeviation;
	}

	public void setStandardDeviation(double standardDeviation)
	{
		_standardDeviation = standardDeviation;
	}

	public double getSkew()
	{
		return _skew;
	}

	public void setSkew(double skew)
	{
		_skew = skew;
	}
}
