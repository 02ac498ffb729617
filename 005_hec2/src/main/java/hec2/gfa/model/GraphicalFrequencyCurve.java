package hec2.gfa.model;

import hec2.gfa.stats.StandardNormalDistribution;
import hec2.gfa.stats.Statlib;

/**
 * A frequency curve drawn through the observed events rather than fitted to their moments: its
 * ordinates are given by the user or interpolated from the events' plotting positions. A missing
 * ordinate is negative infinity. It has no expected probability curve; its confidence limits are
 * taken about the curve's local slope on normal probability paper.
 */
public class GraphicalFrequencyCurve extends FrequencyCurve
{
	public GraphicalFrequencyCurve()
	{
		_computeExpectedProbability = false;
	}

	@Override
	void setParameters(FrequencyCurveParameters parameters)
	{
		super.setParameters(parameters);
		_computeExpectedProbability = false;
	}

	/** Sets every ordinate and confidence value missing. */
	public void setOrdinatesMissing()
	{
		int count = getFrequencies().length;
		_computedValue = new double[count];
		_upperConfidenceValue = new double[count];
		_lowerConfidenceValue = new double[count];
		for (int i = 0; i < count; i++) {
			_computedValue[i] = Double.NEGATIVE_INFINITY;
			_upperConfidenceValue[i] = Double.NEGATIVE_INFINITY;
			_lowerConfidenceValue[i] = Double.NEGATIVE_INFINITY;
		}
	}

	/** Takes the ordinates given for the curve's frequencies, one for each. */
	public void setOrdinates(double[] ordinates)
	{
		_computedValue = ordinates.clone();
	}

	/**
	 * Interpolates the curve's ordinates from the events' plotting positions (percent), linearly
	 * in the standard normal deviate and in the value (its log10 with the log transform);
	 * frequencies outside the range of the plotting positions are missing.
	 */
	public void interpolateFromPlotPositions(double[] plotPositions, double[] values)
	{
		double[] frequencies = getFrequencies();
		_computedValue = new double[frequencies.length];
		for (int i = 0; i < frequencies.length; i++) {
			double deviate = StandardNormalDistribution.getDeviate(frequencies[i] / 100.);
			_computedValue[i] = Double.NEGATIVE_INFINITY;
			for (int j = 0; j + 1 < plotPositions.length; j++) {
				if (Double.isNaN(plotPositions[j]) || Double.isNaN(plotPositions[j + 1])) {
					continue;
				}
				double k1 = StandardNormalDistribution.getDeviate(plotPositions[j] / 100.);
				double k2 = StandardNormalDistribution.getDeviate(plotPositions[j + 1] / 100.);
				if ((deviate - k1) * (deviate - k2) > 0.) {
					continue;
				}
				double y1 = transform(values[j]);
				double y2 = transform(values[j + 1]);
				double y = k1 == k2 ? y1 : y1 + (deviate - k1) / (k2 - k1) * (y2 - y1);
				_computedValue[i] = _useLogTransform ? Math.pow(10., y) : y;
				break;
			}
		}
	}

	/** Confidence limits of a duration curve, taken as for a frequency curve. */
	public void computeVolDurConfidenceValues()
	{
		computeGenFreqConfidenceValues();
	}

	/**
	 * Computes the confidence limits of each ordinate: with K the ordinate's deviate and S the
	 * curve's slope there (dy/dK from its neighbours), the curve is taken locally as M + K S and
	 * the limits as M + K(limit) S, K(limit) from the non-central t approximation for the number
	 * of events.
	 */
	public void computeGenFreqConfidenceValues()
	{
		double[] frequencies = getFrequencies();
		int count = frequencies.length;
		_upperConfidenceValue = new double[count];
		_lowerConfidenceValue = new double[count];
		Statlib statlib = new Statlib();
		for (int i = 0; i < count; i++) {
			_upperConfidenceValue[i] = Double.NEGATIVE_INFINITY;
			_lowerConfidenceValue[i] = Double.NEGATIVE_INFINITY;
			if (!isDefined(i) || getNumberEvents() < 2) {
				continue;
			}
			int before = i > 0 && isDefined(i - 1) ? i - 1 : i;
			int after = i + 1 < count && isDefined(i + 1) ? i + 1 : i;
			if (before == after) {
				continue;
			}
			double kBefore = StandardNormalDistribution.getDeviate(frequencies[before] / 100.);
			double kAfter = StandardNormalDistribution.getDeviate(frequencies[after] / 100.);
			double slope = (transform(_computedValue[after]) - transform(_computedValue[before])) / (kAfter - kBefore);
			double deviate = StandardNormalDistribution.getDeviate(frequencies[i] / 100.);
			double mean = transform(_computedValue[i]) - deviate * slope;
			Statlib.ConfidenceLimit upper = statlib.confidenceDeviates(getNumberEvents(), deviate, _upperConfidenceLevel);
			Statlib.ConfidenceLimit lower = statlib.confidenceDeviates(getNumberEvents(), deviate, _lowerConfidenceLevel);
			_upperConfidenceValue[i] = untransform(mean + upper.upperLimit * slope);
			_lowerConfidenceValue[i] = untransform(mean + lower.lowerLimit * slope);
		}
	}

	private boolean isDefined(int index)
	{
		double value = _computedValue[index];
		return !Double.isInfinite(value) && !Double.isNaN(value) && (!_useLogTransform || value > 0.);
	}

	private double transform(double value)
	{
		return _useLogTransform ? Math.log10(value) : value;
	}

	private double untransform(double value)
	{
		return _useLogTransform ? Math.pow(10., value) : value;
	}
}
