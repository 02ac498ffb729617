package hec2.gfa.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;

import hec2.gfa.Util;
import hec2.gfa.stats.PearsonType3Distribution;
import hec2.gfa.stats.StandardNormalDistribution;
import hec2.gfa.stats.Statlib;
import hec2.gfa.stats.StudentsTDistribution;

import java.text.NumberFormat;
import java.util.Arrays;

import org.jdom.Element;

import rma.util.RMAConst;

/**
 * This class defines a computed frequency distribution. It contains the
 * distribution curve ordinates and its properties. It also contains methods to
 * write the result to a DSS file.
 */
public class FrequencyCurve
{
	/**
	 * Exceedance frequencies in percent, from rare to common.
	 */
	private static final double[] _defaultFrequencies = {0.2, 0.5, 1.0, 2.0,
			5.0, 10.0, 20.0, 50.0, 80.0, 90.0, 95.0, 99.0};

	/**
	 * Standard normal deviates matching _defaultFrequencies index by index. The two arrays must
	 * stay the same length and order.
	 */
	private static final double[] _defaultDeviates = {2.87816, 2.57583, 2.32635,
			2.05375, 1.64485, 1.28155, 0.84162, 0.0, -0.84162, -1.28155,
			-1.64485, -2.32635};

	private DistributionType _distributionType;

	private int _numberEvents;

	private double _mean;

	private double _standardDeviation;

	private double _skew;

	protected double _upperConfidenceLevel;

	protected double _lowerConfidenceLevel;

	private String _parameterName;

	private String _parameterUnits;

	private int _parameterID;

	private String _parameterLabel;

	private String _unitsLabel;

	private boolean _useHighEvents = true;

	protected boolean _useLogTransform = true;

	protected boolean _computeExpectedProbability = true;

	private double[] _frequency;

	private double[] _deviates;

	protected double[] _computedValue;

	private double[] _expectedValue;

	protected double[] _lowerConfidenceValue;

	protected double[] _upperConfidenceValue;

	private String _dssFileName = "";

	private DSSPathname _pathname = new DSSPathname();

	private Report _report;

	/**
	 * Creates a new FrequencyCurve object that uses the default frequencies.
	 */
	public FrequencyCurve()
	{
		// The result arrays stay null until a compute or read call fills them.
		setDefaultFrequencies();
		_computedValue = null;
		_expectedValue = null;
		_lowerConfidenceValue = null;
		_upperConfidenceValue = null;
	}

	/**
	 * Copy constructor. Used to clone a frequency curve.
	 * 
	 * @param curve
	 *            The frequency curve to be cloned
	 */
	public FrequencyCurve(FrequencyCurve curve)
	{
		_computeExpectedProbability = curve._computeExpectedProbability;
		_distributionType = curve._distributionType;

		_mean = curve._mean;
		_standardDeviation = curve._standardDeviation;
		_skew = curve._skew;
		_numberEvents = curve._numberEvents;
		_parameterLabel = curve._parameterLabel;
		_parameterName = curve._parameterName;
		_parameterUnits = curve._parameterUnits;
		_unitsLabel = curve._unitsLabel;
		_dssFileName = curve._dssFileName;
		_pathname = (DSSPathname) curve._pathname.clone();
		_lowerConfidenceLevel = curve._lowerConfidenceLevel;
		_upperConfidenceLevel = curve._upperConfidenceLevel;
		_useHighEvents = curve._useHighEvents;
		_useLogTransform = curve._useLogTransform;

		// clone the curve arrays
		int len = curve._computedValue != null ? curve._computedValue.length : 0;
		_computedValue = new double[len];
		if (_computedValue.length > 0)
		{
			System.arraycopy(curve._computedValue, 0, _computedValue, 0,
					_computedValue.length);
		}

		len = curve._expectedValue != null ? curve._expectedValue.length : 0;
		_expectedValue = new double[len];
		if (_expectedValue.length > 0)
		{
			System.arraycopy(curve._expectedValue, 0, _expectedValue, 0,
					_expectedValue.length);
		}

		len = curve._frequency != null ? curve._frequency.length : 0;
		_frequency = new double[len];
		if (_frequency.length > 0)
		{
			System.arraycopy(curve._frequency, 0, _frequency, 0,
					_frequency.length);
		}

		len = curve._deviates != null ? curve._deviates.length : 0;
		_deviates = new double[len];
		if (_deviates.length > 0)
		{
			System.arraycopy(curve._deviates, 0, _deviates, 0, _deviates.length);
		}

		len = curve._lowerConfidenceValue != null ? curve._lowerConfidenceValue.length
				: 0;
		_lowerConfidenceValue = new double[len];
		if (_lowerConfidenceValue.length > 0)
		{
			System.arraycopy(curve._lowerConfidenceValue, 0,
					_lowerConfidenceValue, 0, _lowerConfidenceValue.length);
		}

		len = curve._upperConfidenceValue != null ? curve._upperConfidenceValue.length
				: 0;
		_upperConfidenceValue = new double[len];
		if (_upperConfidenceValue.length > 0)
		{
			System.arraycopy(curve._upperConfidenceValue, 0,
					_upperConfidenceValue, 0, _upperConfidenceValue.length);
		}
	}

	private void setDefaultFrequencies()
	{
		int size = _defaultFrequencies.length;
		_frequency = new double[size];
		System.arraycopy(_defaultFrequencies, 0, _frequency, 0, size);

		_deviates = new double[size];
		System.arraycopy(_defaultDeviates, 0, _deviates, 0, size);
	}

	/**
	 * Get the frequency.
	 * 
	 * @return The frequency
	 */
	public double[] getFrequencies()
	{
		return _frequency;
	}

	/**
	 * Get the computed ordinate data.
	 * 
	 * @return The ordinate data
	 */
	public double[] getOrdinates()
	{
		return _computedValue;
	}

	/**
	 * Get the computed ordinate data.
	 * 
	 * @return The ordinate data
	 */
	public double[] getComputedValues()
	{
		return _computedValue;
	}

	private void setComputedOrdinates(double[] ordinates)
	{
		_computedValue = ordinates;
	}

	/**
	 * Get the expected ordinate data. The expected ordinates are based on the
	 * frequency curve standard deviation, skew coefficient, and number of
	 * events.
	 * 
	 * @return The expected ordinate data
	 */
	double[] getExpectedValues()
	{
		return _expectedValue;
	}

	private void setExpectedValues(double[] values)
	{
		_expectedValue = values;
	}

	/**
	 * Get the lower confidence ordinate data. The lower confidence ordinates
	 * are based on the frequency curve standard deviation, skew coefficient,
	 * number of events, and the confidence level.
	 * 
	 * @return The lower confidence ordinate data
	 */
	public double[] getLowerConfidenceValues()
	{
		return _lowerConfidenceValue;
	}

	private void setLowerConfidenceValues(double[] values)
	{
		_lowerConfidenceValue = values;
	}

	/**
	 * Get the upper confidence ordinate data. The upper confidence ordinates
	 * are based on the frequency curve standard deviation, skew coefficient,
	 * number of events, and the confidence level.
	 * 
	 * @return The upper confidence ordinate data
	 */
	public double[] getUpperConfidenceValues()
	{
		return _upperConfidenceValue;
	}

	private void setUpperConfidenceValues(double[] values)
	{
		_upperConfidenceValue = values;
	}

	/**
	 * Get the distribution type. Determines whether a "normal" or "Pearson III"
	 * distribution curve will be computed.
	 * 
	 * @return The distribution type
	 */
	public DistributionType getDistributionType()
	{
		return _distributionType;
	}

	/**
	 * Set the distribution type. Determines whether a "normal" or
	 * "Pearson III" distribution curve will be computed.
	 * 
	 * @param distributionType
	 *            The distribution type
	 */
	public void setDistributionType(DistributionType distributionType)
	{
		_distributionType = distributionType;
	}

	/**
	 * Indicates whether to compute "expected" values.
	 * 
	 * @return True if "expected" values should be computed, false otherwise
	 */
	public boolean isComputeExpectedProbability()
	{
		return _computeExpectedProbability;
	}

	/**
	 * Sets the computeExpectedProbability flag.
	 * 
	 * @param computeExpectedProbability
	 *            True if "expected" values should be computed, false otherwise
	 */
	public void setComputeExpectedProbability(
			boolean computeExpectedProbability)
	{
		_computeExpectedProbability = computeExpectedProbability;
	}

	/**
	 * Get the parameter name.
	 * 
	 * @return The parameter name
	 */
	public String getParameterName()
	{
		return _parameterName;
	}

	/**
	 * Set the parameter name.
	 * 
	 * @param parameterName
	 *            The parameter name
	 */
	public void setParameterName(String parameterName)
	{
		_parameterName = parameterName;
	}

	/**
	 * Get the parameter units.
	 * 
	 * @return The parameter units
	 */
	public String getParameterUnits()
	{
		return _parameterUnits;
	}

	/**
	 * Gets the label used for the parameter. This is different from the
	 * parameter name. This label is used on the output plots and reports.
	 * 
	 * @return The parameter label, or the parameter name if no label is set
	 */
	public String getParameterLabel()
	{
		if (_parameterLabel != null && _parameterLabel.length() != 0)
		{
			return _parameterLabel;
		}
		return getParameterName();
	}

	/**
	 * Sets the parameter label. This label is used on the output plots and
	 * reports.
	 * 
	 * @param label
	 *            The label to set
	 */
	public void setParameterLabel(String label)
	{
		_parameterLabel = label;
	}

	/**
	 * Gets the parameter identifier.
	 * 
	 * @return The parameter identifier
	 */
	public int getParameterID()
	{
		return _parameterID;
	}

	/**
	 * Sets the parameter identifier.
	 * 
	 * @param paramID
	 *            The parameter identifier
	 */
	public void setParameterID(int paramID)
	{
		this._parameterID = paramID;
	}

	/**
	 * Gets the label for the parameter units. This label is used in the
	 * output plots and reports.
	 * 
	 * @return The units label, or the parameter units if no label is set
	 */
	public String getUnitsLabel()
	{
		if (_unitsLabel != null && _unitsLabel.length() != 0)
		{
			return _unitsLabel;
		}
		return getParameterUnits();
	}

	/**
	 * Sets the units label. This label is used in the output plots and
	 * reports.
	 * 
	 * @param label
	 *            The label to set
	 */
	public void setUnitsLabel(String label)
	{
		_unitsLabel = label;
	}

	void setParameters(FrequencyCurveParameters parameters)
	{
		setDistributionType(parameters.getDistributionType());
		setComputeExpectedProbability(parameters
				.isComputeExpectedProbability());

		if (parameters.isUseDefaultConfidenceLevel())
		{
			// The default upper level is 0.05 and the default lower level is 0.95, so the upper
			// limit uses the smaller level.
			setUpperConfidenceLevel(0.05);
			setLowerConfidenceLevel(0.95);
		}
		else
		{
			setUpperConfidenceLevel(parameters.getUpperConfidenceLevel());
			setLowerConfidenceLevel(parameters.getLowerConfidenceLevel());
		}

		// don't muck with the default frequency array
		if (!parameters.useDefaultFrequencies())
		{
			setFrequencies(parameters.getUserFrequencyArray());
		}
	}

	/**
	 * Sets the frequencies for the curve.
	 * 
	 * @param newFrequencies
	 *            A length-n array of frequency value
	 * @return
	 * 		<ul>
	 * 		<li>0: successful</li>
	 * 		<li>-1: frequency array is empty</li>
	 * 		</ul>
	 */
	public int setFrequencies(double[] newFrequencies)
	{
		// A null or empty array is rejected with -1, and the current frequencies and deviates are
		// left untouched.
		if (newFrequencies == null || newFrequencies.length == 0)
		{
			return -1;
		}

		int size = newFrequencies.length;
		_frequency = new double[size];
		System.arraycopy(newFrequencies, 0, _frequency, 0, size);

		_deviates = new double[size];
		// Frequencies are in percent, so they are divided by 100 to get a probability before the
		// deviate is taken.
		for (int i = 0; i < size; ++i)
		{
			_deviates[i] = StandardNormalDistribution
					.getDeviate(_frequency[i] / 100.);
		}

		return 0;
	}

	/**
	 * Computes a probability curve with this curve's mean, standard deviation
	 * and skew for a set of frequency values. Frequencies outside the range of
	 * this curve's frequencies get negative infinity.
	 * 
	 * @param frequencies Frequencies used to compute the plot.
	 * @return probability curve values for the input frequency values.
	 */
	public double[] computeOrdinates(double[] frequencies) {
		
		double mean = this.getMean();
		double standardDeviation = this.getStandardDeviation();
		double skew = this.getSkew();
		double minimumFrequency = this.getMinimumFrequency();
		double maximumFrequency = this.getMaximumFrequency();

		int numberPoints = frequencies.length;
		double[] ordinates = new double[numberPoints];

		boolean useLogTransform = useLogTransform();
		boolean useHighEvents = useHighEvents();

		for (int i = 0; i < numberPoints; ++i)
		{
			// Frequencies below the smallest or above the largest of this curve's frequencies are
			// marked with negative infinity rather than extrapolated.
			if (!RMAConst.isUndefinedValue(minimumFrequency)
					&& frequencies[i] < minimumFrequency)
			{
				ordinates[i] = Double.NEGATIVE_INFINITY;
			}
			else if (!RMAConst.isUndefinedValue(maximumFrequency)
					&& frequencies[i] > maximumFrequency)
			{
				ordinates[i] = Double.NEGATIVE_INFINITY;
			}
			else
			{
				double probability = frequencies[i] / 100.;
				double deviate = StandardNormalDistribution
						.getDeviate(probability);

				if (!useHighEvents)
				{
					probability = 1.0 - probability;
					deviate = -deviate;
				}

				// The ordinate is mean + K * standard deviation, where K is the Pearson deviate
				// for this skew. With the log transform on, the result is raised back from log10
				// space.
				double pt3Deviate = PearsonType3Distribution.getDeviate(
						deviate, skew);
				double x = mean + pt3Deviate * standardDeviation;

				if (useLogTransform)
				{
					x = Math.pow(10., x);
				}

				ordinates[i] = x;
			}
		}

		return ordinates;
	}
	
	/**
	 * Find the minimum frequency.
	 * 
	 * @return The minimum frequency in the frequency array.
	 */
	public double getMinimumFrequency() {
		double[] frequencies = this.getFrequencies();

	    // An empty frequency array gives negative infinity. Every constructor and setFrequencies
	    // leave at least one entry, so this case only arises if the array is later replaced with
	    // an empty one.
	    double minValue = Double.NEGATIVE_INFINITY;
	    if (frequencies.length > 0) {
	        minValue = frequencies[0];
	        for (int i=1; i<frequencies.length; ++i) {
	            minValue = Math.min(minValue, frequencies[i]);
	        }
	    }

	    return minValue;
	}

	/**
	 * Find the maximum frequency.
	 * 
	 * @return The maximum frequency in the frequency array.
	 */
	public double getMaximumFrequency() {
		double[] frequencies = this.getFrequencies();

	    double maxValue = Double.NEGATIVE_INFINITY;
	    if (frequencies.length > 0) {
	        maxValue = frequencies[0];
	        for (int i=1; i<frequencies.length; ++i) {
	            maxValue = Math.max(maxValue, frequencies[i]);
	        }
	    }

	    return maxValue;
	}
	
	/**
	 * Computes the curve ordinate values, the expected probability values and
	 * the upper and lower confidence limit values for this curve's
	 * frequencies.
	 * 
	 * @param moments
	 *            Statistical moments for the distribution.
	 * @param numberEvents
	 *            Number of events in the distribution.
	 */
	public void computeOrdinates(StatisticalMoments moments, int numberEvents)
	{
		_mean = moments.getMean();
		_standardDeviation = moments.getStandardDeviation();
		_skew = moments.getSkew();
		_numberEvents = numberEvents;
		
		int freqCount = _frequency.length;

		_computedValue = new double[freqCount];
		_expectedValue = new double[freqCount];
		_upperConfidenceValue = new double[freqCount];
		_lowerConfidenceValue = new double[freqCount];

		// Sorting reorders _frequency in place, and _deviates is not re-sorted with it, so after
		// this call the two arrays may no longer line up index by index. For low events the order
		// is reversed to descending, so index 0 is always the highest frequency.
		Arrays.sort(_frequency);
		if (!_useHighEvents)
		{
			Util.reverseOrder(_frequency);
		}

		Statlib statlib = new Statlib();

		for (int i = 0; i < freqCount; ++i)
		{
			double probability = _frequency[i] / 100.;

			// get the standard deviate
			double deviate = StandardNormalDistribution
					.getDeviate(probability);
			if (!_useHighEvents)
			{
				probability = 1.0 - probability;
				deviate = -deviate;
			}

			// get the Pearson deviate
			double pt3Deviate = PearsonType3Distribution.getDeviate(deviate,
					_skew);
			double x = _mean + pt3Deviate * _standardDeviation;

			if (_useLogTransform)
			{
				x = Math.pow(10., x);
			}
			_computedValue[i] = x;

			// compute expected probabilities
			if (_computeExpectedProbability && numberEvents > 0)
			{
				// With a single event this is zero degrees of freedom, which is passed on as is.
				int degreesOfFreedom = numberEvents - 1;

				// get the student t-value
				double tValue = StudentsTDistribution.getTvalue(
						degreesOfFreedom, probability);

				// ak = t * sqrt((df + 2) / (df + 1)). For example, 10 events give df = 9, ak = t *
				// sqrt(11/10), which is about 1.0488 * t.
				double ak = (degreesOfFreedom + 2.) / (degreesOfFreedom + 1.);
				ak = tValue * Math.sqrt(ak);
				double pt3Dev = PearsonType3Distribution.getDeviate(ak, _skew);

				x = _mean + pt3Dev * _standardDeviation;
				if (_useLogTransform)
				{
					x = Math.pow(10., x);
				}

				_expectedValue[i] = x;
			}
			else
			{
				_expectedValue[i] = Double.NaN;
			}

			// compute upper and lower confidence limits
			if (numberEvents > 0)
			{
				// get the upper confidence limit
				Statlib.ConfidenceLimit limits = statlib
						.confidenceDeviates(numberEvents, pt3Deviate,
								_upperConfidenceLevel);

				x = _mean + limits.upperLimit * _standardDeviation;
				if (_useLogTransform)
				{
					x = Math.pow(10.0, x);
				}
				_upperConfidenceValue[i] = x;

				// get the lower confidence limit
				limits = statlib.confidenceDeviates(numberEvents, pt3Deviate,
						_lowerConfidenceLevel);

				x = _mean + limits.lowerLimit * _standardDeviation;
				if (_useLogTransform)
				{
					x = Math.pow(10.0, x);
				}
				_lowerConfidenceValue[i] = x;
			}
			else
			{
				_upperConfidenceValue[i] = Double.NaN;
				_lowerConfidenceValue[i] = Double.NaN;
			}
		}
	}

	/**
	 * Computes the lower confidence limit curve ordinate values for the given
	 * frequencies.
	 * 
	 * @param moments
	 *            Statistical moments for the distribution.
	 * @param numberEvents
	 *            Number of events in the distribution.
	 * @param frequencies
	 *            Frequencies in percent
	 * 
	 * @return The lower confidence limit curve
	 */
	public double[] computeLowOrdinates(StatisticalMoments moments, int numberEvents, double[] frequencies)
	{
		double mean = moments.getMean();
		double standardDeviation = moments.getStandardDeviation();
		double skew = moments.getSkew();
		double frequency = 0D;
		int numEvents = numberEvents;
		double minimumFrequency = getMinimumFrequency();
		double maximumFrequency = getMaximumFrequency();

		int numberPoints = frequencies.length;

		double[] lowerConCurve = new double[numberPoints];

		for (int i = 0; i < numberPoints; ++i)
		{
			// exclude results outside the curve's frequency limits
			if (!RMAConst.isUndefinedValue(minimumFrequency)
					&& frequencies[i] < minimumFrequency)
			{
				lowerConCurve[i] = Double.NEGATIVE_INFINITY;
			}
			else if (!RMAConst.isUndefinedValue(maximumFrequency)
					&& frequencies[i] > maximumFrequency)
			{
				lowerConCurve[i] = Double.NEGATIVE_INFINITY;
			}
			else
			{
				Statlib statlib = new Statlib();
				frequency = frequencies[i];

				// calculate probability
				double probability = frequency / 100.;
				double deviate = StandardNormalDistribution
						.getDeviate(probability);
				if (!_useHighEvents)
				{
					probability = 1.0 - probability;
					deviate = -deviate;
				}

				double pt3Deviate = PearsonType3Distribution.getDeviate(
						deviate, skew);
				if (numEvents > 0)
				{
					// get the lower confidence limit
					Statlib.ConfidenceLimit limits = statlib
							.confidenceDeviates(numberEvents, pt3Deviate,
									_lowerConfidenceLevel);

					double x = mean + limits.lowerLimit * standardDeviation;
					if (_useLogTransform)
					{
						x = Math.pow(10., x);
					}
					lowerConCurve[i] = x;
				}
				else
				{
					lowerConCurve[i] = Double.NaN;
				}

			}
		}

		return lowerConCurve;
	}
	
	/**
	 * Computes the upper confidence limit curve ordinate values for the given
	 * frequencies.
	 * 
	 * @param moments
	 *            Statistical moments for the distribution.
	 * @param numberEvents
	 *            Number of events in the distribution.
	 * @param frequencies
	 *            Frequencies in percent
	 * 
	 * @return The upper confidence limit curve
	 */
	public double[] computeUpperOrdinates(StatisticalMoments moments, int numberEvents, double[] frequencies)
	{
		double mean = moments.getMean();
		double standardDeviation = moments.getStandardDeviation();
		double skew = moments.getSkew();
		double frequency = 0D;
		int numEvents = numberEvents;
		double minimumFrequency = getMinimumFrequency();
		double maximumFrequency = getMaximumFrequency();

		int numberPoints = frequencies.length;

		double[] upperConCurve = new double[numberPoints];

		for (int i = 0; i < numberPoints; ++i)
		{
			// exclude results outside the curve's frequency limits
			if (!RMAConst.isUndefinedValue(minimumFrequency)
					&& frequencies[i] < minimumFrequency)
			{
				upperConCurve[i] = Double.NEGATIVE_INFINITY;
			}
			else if (!RMAConst.isUndefinedValue(maximumFrequency)
					&& frequencies[i] > maximumFrequency)
			{
				upperConCurve[i] = Double.NEGATIVE_INFINITY;
			}
			else
			{
				Statlib statlib = new Statlib();
				frequency = frequencies[i];

				double probability = frequency / 100.;
				double deviate = StandardNormalDistribution
						.getDeviate(probability);
				if (!_useHighEvents)
				{
					probability = 1.0 - probability;
					deviate = -deviate;
				}

				double pt3Deviate = PearsonType3Distribution.getDeviate(
						deviate, skew);
				if (numEvents > 0)
				{
					// get the upper confidence limit
					Statlib.ConfidenceLimit limits = statlib
							.confidenceDeviates(numberEvents, pt3Deviate,
									_upperConfidenceLevel);
					double x = mean + limits.upperLimit * standardDeviation;
					if (_useLogTransform)
					{
						x = Math.pow(10.0, x);
					}
					upperConCurve[i] = x;
				}
				else
				{
					upperConCurve[i] = Double.NaN;
				}

			}
		}

		return upperConCurve;
	}
	
	/**
	 * Computes the curve ordinate values for the conditional analysis results
	 * using this curve's frequencies.
	 * 
	 * @param mean
	 *            Curve mean
	 * @param standardDeviation
	 *            Curve standard deviation
	 * @param skew
	 *            Curve skew
	 * @param probabilityAdjustment
	 *            User-defined conditional probability
	 */
	public void computeConditionalOrdinates(double mean,
			double standardDeviation, double skew,
			double probabilityAdjustment)
	{
		int freqCount = _frequency.length;

		_computedValue = new double[freqCount];
		_expectedValue = new double[freqCount];
		_upperConfidenceValue = new double[freqCount];
		_lowerConfidenceValue = new double[freqCount];

		for (int i = 0; i < freqCount; ++i)
		{
			// The curve frequency is scaled by the conditional probability before the deviate is
			// taken. For example, 0.5 * 10% gives 0.05.
			double probability = probabilityAdjustment * _frequency[i] / 100.;
			double x;

			// A scaled probability of 1.0 or more has no deviate, so that ordinate is NaN.
			// Expected values and confidence limits are always NaN for a conditional curve.
			if (probability < 1.0)
			{
				// get the standard deviate
				double deviate = StandardNormalDistribution
						.getDeviate(probability);
				if (!_useHighEvents)
				{
					probability = 1.0 - probability;
					deviate = -deviate;
				}

				// get the Pearson deviate
				double pt3Deviate = PearsonType3Distribution.getDeviate(
						deviate, skew);

				x = mean + pt3Deviate * standardDeviation;

				if (_useLogTransform)
				{
					x = Math.pow(10., x);
				}
				_computedValue[i] = x;
			}
			else
			{
				_computedValue[i] = Double.NaN;
			}
			_expectedValue[i] = Double.NaN;
			_upperConfidenceValue[i] = Double.NaN;
			_lowerConfidenceValue[i] = Double.NaN;
		}
	}

	/**
	 * Sets the parameter units.
	 * 
	 * @param units
	 *            The parameter units
	 */
	public void setParameterUnits(String units)
	{
		_parameterUnits = units;
	}

	/**
	 * Sets the DSS file name. This file will be the only DSS file to be used
	 * for reading and writing frequency curves.
	 * 
	 * @param fileName
	 *            The DSS file name
	 */
	public void setDssFileName(String fileName)
	{
		_dssFileName = fileName;
	}

	/**
	 * Gets the DSS file name.
	 * 
	 * @return The DSS file name
	 */
	public String getDssFileName()
	{
		return _dssFileName;
	}

	/**
	 * Sets the DSS pathname.
	 * 
	 * @param pathname
	 * 			The pathname
	 * @param defaultPathname
	 * 			If the pathname argument is empty, then use this pathname
	 */
	public void setDssPathname(String pathname, String defaultPathname)
	{
		// With no explicit pathname, the A, B and F parts come from the default pathname and the C
		// part is built from the parameter name, so the parameter name must be set first. The D
		// part is always forced to "Max".
		if (pathname != null && pathname.length() > 0)
		{
			_pathname.setPathname(pathname);
		}
		else
		{
			DSSPathname temp = new DSSPathname(defaultPathname);
			_pathname.setAPart(temp.aPart());
			_pathname.setBPart(temp.bPart());
			_pathname.setCPart("FREQ-" + _parameterName);
			_pathname.setFPart(temp.fPart());
		}
		_pathname.setDPart("Max");
	}

	/**
	 * Sets the DSS pathname
	 * 
	 * @param pathname
	 *            A full DSS pathname
	 */
	public void setDssPathname(String pathname, String defaultPathname,
			String dPart, String fPart)
	{
		if (pathname != null && pathname.length() > 0)
		{
			_pathname.setPathname(pathname);
		}
		else
		{
			DSSPathname temp = new DSSPathname(defaultPathname);
			_pathname.setAPart(temp.aPart());
			_pathname.setBPart(temp.bPart());
			_pathname.setCPart("FREQ-" + _parameterName);
		}
		// Here the D and F parts are always overwritten by the arguments, even when a full
		// pathname was given.
		_pathname.setDPart(dPart);
		_pathname.setFPart(fPart);
	}

	/**
	 * Gets the DSS pathname.
	 * 
	 * @return The DSS pathname
	 */
	public String getPathname()
	{
		return _pathname.getPathname();
	}

	/**
	 * Sets the DSS pathname
	 * 
	 * @param path
	 *            A full DSS pathname
	 */
	public void setPathname(String path)
	{
		_pathname.setPathname(path);
	}

	/**
	 * Writes this frequency curve to the DSS file.
	 */
	public void writeToDss()
	{
		PairedDataContainer pdc = prepareContainer();
		NumberFormat form = NumberFormat.getInstance();
		form.setMinimumFractionDigits(0);
		form.setMaximumFractionDigits(1);

		/*
		 * Label the curves. The labels are descriptive for display in the data
		 * and plot view.
		 */
		pdc.labelsUsed = true;

		// The number and order of curves written here must match the order readFromDss expects for
		// 3 and 4 curves: computed, then expected if present, then upper and lower limits.
		if (_computeExpectedProbability)
		{
			// Write ordinate data.
			pdc.numberCurves = 4;
			pdc.labels = new String[4];
			pdc.labels[0] = "Computed Curve";
			pdc.labels[1] = "Expected Probability Curve";
			pdc.labels[2] = form.format(100. * _upperConfidenceLevel)
					+ " Percent Confidence Limit";
			pdc.labels[3] = form.format(100. * _lowerConfidenceLevel)
					+ " Percent Confidence Limit";
			double[][] yOrdinates = {_computedValue, _expectedValue,
					_upperConfidenceValue, _lowerConfidenceValue};
			pdc.yOrdinates = yOrdinates;
		}
		else
		{
			pdc.numberCurves = 3;
			pdc.labels = new String[3];
			pdc.labels[0] = "Computed Curve";
			pdc.labels[1] = form.format(100. * _upperConfidenceLevel)
					+ " Percent Confidence Limit";
			pdc.labels[2] = form.format(100. * _lowerConfidenceLevel)
					+ " Percent Confidence Limit";
			double[][] yOrdinates = {_computedValue, _upperConfidenceValue,
					_lowerConfidenceValue};
			pdc.yOrdinates = yOrdinates;
		}

		// Write data to DSS file.
		HecPairedData pairedData = new HecPairedData();
		pairedData.setDSSFileName(getDssFileName());
		pairedData.write(pdc);
	}

	/**
	 * Reads a frequency curve from the DSS file.
	 * 
	 * @return PairedDataContainer of the frequency curve read from DSS
	 */
	public PairedDataContainer readFromDss()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		HecPairedData pairedData = new HecPairedData();
		pairedData.setDSSFileName(getDssFileName());
		pairedData.setPathname(getPathname());
		pairedData.read(pdc);

		// Curve values are only loaded when data was found. The parameter name and units are taken
		// from the container either way.
		if (pdc.numberCurves > 0)
		{
			// Frequencies read from DSS also rebuild the deviates through setFrequencies. A null
			// or empty x array leaves the old frequencies in place.
			setFrequencies(pdc.xOrdinates);
			setComputedOrdinates(pdc.yOrdinates[0]);
			if (pdc.numberCurves == 3)
			{
				setUpperConfidenceValues(pdc.yOrdinates[1]);
				setLowerConfidenceValues(pdc.yOrdinates[2]);
			}
			else if (pdc.numberCurves == 4)
			{
				setExpectedValues(pdc.yOrdinates[1]);
				setUpperConfidenceValues(pdc.yOrdinates[2]);
				setLowerConfidenceValues(pdc.yOrdinates[3]);
			}
		}

		setParameterName(pdc.yparameter);
		setParameterUnits(pdc.yunits);

		return pdc;
	}

	/**
	 * Writes the computed values to the DSS file.
	 */
	public void writeComputedValuesToDss()
	{
		PairedDataContainer pdc = prepareContainer();

		// Label the curves. The labels are descriptive for display in the data
		// and plot view.
		pdc.numberCurves = 1;
		pdc.labels = new String[1];
		pdc.labels[0] = "Computed Curve";
		pdc.labelsUsed = true;

		// Write ordinate data.
		double[][] yOrdinates = {_computedValue};
		pdc.yOrdinates = yOrdinates;

		// Write data to DSS file.
		HecPairedData pairedData = new HecPairedData();
		pairedData.setDSSFileName(getDssFileName());
		pairedData.write(pdc);
	}

	/**
	 * Writes the expected values to the DSS file.
	 */
	public void writeExpectedValuesToDss()
	{
		PairedDataContainer pdc = prepareContainer();

		// Label the curves. The labels are descriptive for display in the data
		// and plot view.
		pdc.numberCurves = 1;
		pdc.labels = new String[1];
		pdc.labels[0] = "Expected Probability Curve";
		pdc.labelsUsed = true;

		// Write ordinate data.
		double[][] yOrdinates = {_expectedValue};
		pdc.yOrdinates = yOrdinates;

		// Write data to DSS file.
		HecPairedData pairedData = new HecPairedData();
		pairedData.setDSSFileName(getDssFileName());
		pairedData.write(pdc);
	}

	/**
	 * Creates a PairedDataContainer. The container is initialized with the
	 * frequency values (x values) and database write parameters (e.g. x-
	 * and y-parameters, etc.)
	 * 
	 * @return The PairedDataContainer
	 */
	protected PairedDataContainer prepareContainer()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = getPathname();
		pdc.xparameter = "Frequency";
		pdc.yparameter = _parameterName;
		pdc.xunits = "Percent";
		pdc.yunits = _parameterUnits;
		pdc.xtype = "PROB";
		if (_useLogTransform)
		{
			pdc.ytype = "LOG";
		}
		else
		{
			pdc.ytype = "UNT";
		}
		// The container holds a reference to _frequency, not a copy.
		pdc.xOrdinates = _frequency;
		pdc.numberOrdinates = _frequency.length;
		return pdc;
	}

	void saveResultContent(Element parent)
	{
		int digits;
		Element curve = new Element("FrequencyCurve");
		parent.addContent(curve);

		Element element = new Element("DistributionType");
		// A null distribution type throws here. The same is true of the equals call for the skew
		// element further down.
		switch (_distributionType)
		{
			case NONE :
				element.addContent("None");
				break;

			case NORMAL :
				element.addContent("Normal");
				break;

			case PEARSON3 :
				element.addContent("Pearson Type III");
				break;

			default :
				break;
		}
		curve.addContent(element);

		element = new Element("ParameterLabel");
		// The label getters fall back to the parameter name and units, so those are saved when no
		// label is set.
		element.addContent(getParameterLabel());
		curve.addContent(element);

		element = new Element("UnitsLabel");
		element.addContent(getUnitsLabel());
		curve.addContent(element);

		element = new Element("DssFileName");
		element.addContent(getDssFileName());
		curve.addContent(element);

		element = new Element("Pathname");
		element.addContent(getPathname());
		curve.addContent(element);

		element = new Element("UseLogTransform");
		element.addContent(Boolean.toString(useLogTransform()));
		curve.addContent(element);

		element = new Element("NumberEvents");
		element.addContent(Integer.toString(getNumberEvents()));
		curve.addContent(element);

		digits = 52;
		element = new Element("Mean");
		element.addContent(Util.format(getMean(), digits));
		curve.addContent(element);

		element = new Element("StandardDeviation");
		element.addContent(Util.format(getStandardDeviation(), digits));
		curve.addContent(element);

		// Skew is saved only for Pearson Type III curves. When loading, skew is set only if that
		// element exists.
		if (_distributionType.equals(DistributionType.PEARSON3))
		{
			element = new Element("Skew");
			element.addContent(Util.format(getSkew(), digits));
			curve.addContent(element);
		}

		element = new Element("LowerConfidenceLevel");
		element.addContent(Double.toString(getLowerConfidenceLevel()));
		curve.addContent(element);

		element = new Element("UpperConfidenceLevel");
		element.addContent(Double.toString(getUpperConfidenceLevel()));
		curve.addContent(element);
	}

	void loadResultContent(Element parent)
	{
		Element curve = parent.getChild("FrequencyCurve");
		if (curve != null)
		{
			String type;
			Element element = curve.getChild("DistributionType");
			if (element != null)
			{
				type = element.getText();
				// Unrecognized type text leaves the distribution type unchanged.
				if (type.equalsIgnoreCase("None"))
				{
					setDistributionType(DistributionType.NONE);
				}
				else if (type.equalsIgnoreCase("Normal"))
				{
					setDistributionType(DistributionType.NORMAL);
				}
				else if (type.equalsIgnoreCase("Pearson Type III"))
				{
					setDistributionType(DistributionType.PEARSON3);
				}
			}

			element = curve.getChild("ParameterLabel");
			if (element != null)
			{
				setParameterLabel(element.getText());
			}

			element = curve.getChild("UnitsLabel");
			if (element != null)
			{
				setUnitsLabel(element.getText());
			}

			element = curve.getChild("DssFileName");
			if (element != null)
			{
				setDssFileName(element.getText());
			}

			element = curve.getChild("Pathname");
			if (element != null)
			{
				setPathname(element.getText());
			}

			element = curve.getChild("UseLogTransform");
			if (element != null)
			{
				setUseLogTransform(Boolean.parseBoolean(element.getText()));
			}

			element = curve.getChild("NumberEvents");
			if (element != null)
			{
				setNumberEvents(parseInt(element.getText()));
			}

			element = curve.getChild("Mean");
			if (element != null)
			{
				setMean(parseDouble(element.getText()));
			}

			element = curve.getChild("StandardDeviation");
			if (element != null)
			{
				setStandardDeviation(parseDouble(element.getText()));
			}

			element = curve.getChild("Skew");
			if (element != null)
			{
				setSkew(parseDouble(element.getText()));
			}

			element = curve.getChild("LowerConfidenceLevel");
			if (element != null)
			{
				setLowerConfidenceLevel(parseDouble(element.getText()));
			}

			element = curve.getChild("UpperConfidenceLevel");
			if (element != null)
			{
				setUpperConfidenceLevel(parseDouble(element.getText()));
			}
		}
	}

	private double parseDouble(String string)
	{
		return AnalysisResult.parseDouble(string);
	}

	private int parseInt(String string)
	{
		return AnalysisResult.parseInt(string);
	}

	/**
	 * @return the lower confidence level
	 */
	public double getLowerConfidenceLevel()
	{
		return _lowerConfidenceLevel;
	}

	/**
	 * Sets the lower confidence level.
	 * 
	 * @param lowerConfidenceLevel
	 */
	public void setLowerConfidenceLevel(double lowerConfidenceLevel)
	{
		_lowerConfidenceLevel = lowerConfidenceLevel;
	}

	/**
	 * Gets the mean.
	 * 
	 * @return The mean
	 */
	public double getMean()
	{
		return _mean;
	}

	/**
	 * Sets the mean.
	 * 
	 * @param mean
	 *            The mean
	 */
	public void setMean(double mean)
	{
		_mean = mean;
	}

	/**
	 * Gets the number of events.
	 * 
	 * @return The number of events
	 */
	public int getNumberEvents()
	{
		return _numberEvents;
	}

	/**
	 * Sets the number of events.
	 * 
	 * @param numberEvents
	 *            The number of events
	 */
	public void setNumberEvents(int numberEvents)
	{
		_numberEvents = numberEvents;
	}

	/**
	 * Gets the skew.
	 * 
	 * @return The skew
	 */
	public double getSkew()
	{
		return _skew;
	}

	/**
	 * Sets the skew.
	 * 
	 * @param skew
	 *            The skew
	 */
	public void setSkew(double skew)
	{
		_skew = skew;
	}

	/**
	 * Gets the standard deviation.
	 * 
	 * @return The standard deviation
	 */
	public double getStandardDeviation()
	{
		return _standardDeviation;
	}

	/**
	 * Sets the standard deviation.
	 * 
	 * @param standardDeviation
	 *            The standard deviation
	 */
	public void setStandardDeviation(double standardDeviation)
	{
		_standardDeviation = standardDeviation;
	}

	/**
	 * Gets the upper confidence level.
	 * 
	 * @return The upper confidence level
	 */
	public double getUpperConfidenceLevel()
	{
		return _upperConfidenceLevel;
	}

	/**
	 * Sets the upper confidence level.
	 * 
	 * @param upperConfidenceLevel
	 *            The upper confidence level
	 */
	public void setUpperConfidenceLevel(double upperConfidenceLevel)
	{
		_upperConfidenceLevel = upperConfidenceLevel;
	}

	/**
	 * Indicates whether the curve was computed in log or real space.
	 * 
	 * @return True if computed in log space, false otherwise
	 */
	public boolean useLogTransform()
	{
		return _useLogTransform;
	}

	/**
	 * Sets the flag indicating how the curve has been or will be computed.
	 * 
	 * @param useLogTransform
	 *            The log transform flag
	 */
	public void setUseLogTransform(boolean useLogTransform)
	{
		_useLogTransform = useLogTransform;
	}

	/**
	 * Sets the flag that indicates whether low or high events are used in the
	 * analysis.
	 * 
	 * @param useHighEvents
	 *            The high event flag
	 */
	void setUseHighEvents(boolean useHighEvents)
	{
		_useHighEvents = useHighEvents;
	}

	/**
	 * Indicates whether high events were used in the analysis.
	 * 
	 * @return True if high events were used, false otherwise
	 */
	public boolean useHighEvents()
	{
		return _useHighEvents;
	}

	protected void setReport(Report report)
	{
		_report = report;
	}

	protected Report getReport()
	{
		return _report;
	}
}
