/*
 * Holds a flag and a value for each of the high and low outlier thresholds. Each value counts only
 * while its flag is set. By default both flags are false and both values are 0.
 */
package hec2.gfa.model;

import java.io.Serializable;

/**
 * The high and low outlier thresholds an analysis uses in place of the computed ones, when set.
 */
public class OutlierThresholds implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean _useHighOutlierThreshold;
	/**
	 * Turning a flag off leaves its value in place, so turning it back on restores the earlier
	 * threshold.
	 */
	private double _highOutlierThreshold;
	private boolean _useLowOutlierThreshold;
	private double _lowOutlierThreshold;

	public OutlierThresholds()
	{
	}

	/**
	 * All four fields are primitives, so the copy is fully independent of the other object, which
	 * must not be null.
	 */
	public OutlierThresholds(OutlierThresholds other)
	{
		_useHighOutlierThreshold = other._useHighOutlierThreshold;
		_highOutlierThreshold = other._highOutlierThreshold;
		_useLowOutlierThreshold = other._useLowOutlierThreshold;
		_lowOutlierThreshold = other._lowOutlierThreshold;
	}

	public boolean isUseHighOutlierThreshold() { return _useHighOutlierThreshold; }
	public void setUseHighOutlierThreshold(boolean use) { _useHighOutlierThreshold = use; }
	public double getHighOutlierThreshold() { return _highOutlierThreshold; }
	public void setHighOutlierThreshold(double threshold) { _highOutlierThreshold = threshold; }
	public boolean isUseLowOutlierThreshold() { return _useLowOutlierThreshold; }
	public void setUseLowOutlierThreshold(boolean use) { _useLowOutlierThreshold = use; }
	public double getLowOutlierThreshold() { return _lowOutlierThreshold; }
	public void setLowOutlierThreshold(double threshold) { _lowOutlierThreshold = threshold; }
}
