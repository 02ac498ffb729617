/*
 * Holds the statistics of one sample and moves them to and from XML through JDOM. Sample fills the
 * fields through the setters as it counts events, finds moments, scans for outliers and weights
 * the skew, and getMoments hands the fitted moments on. saveResultContent writes each field as a
 * text child of one SampleStatistics element, and loadResultContent looks the same names up again.
 * It parses every number as a double and casts the counts back to int. A field keeps its present
 * value when its child is absent or unparsable.
 */
package hec2.gfa.model;

import java.io.Serializable;

import org.jdom.Element;

/**
 * The statistics of a sample of events: its moments (in log10 space when the analysis uses the
 * log transform), the station, regional, weighted and adopted skews, the event counts (valid,
 * systematic, zero, incomplete or missing, low and high outliers, historic) and the historic
 * period with the weight given to the systematic record.
 * <p>
 * The statistic type tells how the moments were found: 1 from the systematic record, 2 weighted
 * for historic information, 3 synthetic (conditional probability adjustment), 4 from a record
 * with zero or missing values.
 */
public class SampleStatistics implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The doubles start as NaN, so a statistic that was never computed reads as NaN, the same
	 * value Sample stores when there are too few events (for example a skew from fewer than
	 * three).
	 */
	private double _mean = Double.NaN;
	private double _standardDeviation = Double.NaN;
	private double _stationSkew = Double.NaN;
	private double _stationSkewMSE = Double.NaN;
	private double _regionalSkew = Double.NaN;
	private double _regionalSkewMSE = Double.NaN;
	private double _weightedSkew = Double.NaN;
	private double _adoptedSkew = Double.NaN;
	private int _numberValidEvents;
	private int _numberSystematicEvents;
	private int _numberZero;
	private int _numberIncompleteMissing;
	private int _numberLowOutliers;
	private int _numberHighOutliers;
	private int _numberHistoricEvents;
	/**
	 * Zero means no historic period; Sample.addHistoricData sets it to at least the number of
	 * systematic events, and the weighting and plotting positions in Sample skip the historic
	 * adjustment while it is not above zero.
	 */
	private int _historicPeriod;
	/**
	 * A weight of 1 leaves the systematic record unweighted.
	 */
	private double _systematicWeight = 1.;
	/**
	 * Kept in the data's own units; Sample raises a log-space threshold with 10^x before storing
	 * it.
	 */
	private double _lowOutlierThreshold = Double.NaN;
	private double _highOutlierThreshold = Double.NaN;
	private int _statisticType = 1;
	/**
	 * Stay null unless set; saveResultContent then writes no child for them.
	 */
	private String _parameterName;
	private String _units;

	public double getMean() { return _mean; }
	public void setMean(double mean) { _mean = mean; }
	public double getStandardDeviation() { return _standardDeviation; }
	public void setStandardDeviation(double standardDeviation) { _standardDeviation = standardDeviation; }
	public double getStationSkew() { return _stationSkew; }
	public void setStationSkew(double skew) { _stationSkew = skew; }
	public double getStationSkewMSE() { return _stationSkewMSE; }
	void setStationSkewMSE(double mse) { _stationSkewMSE = mse; }
	public double getRegionalSkew() { return _regionalSkew; }
	public void setRegionalSkew(double skew) { _regionalSkew = skew; }
	public double getRegionalSkewMSE() { return _regionalSkewMSE; }
	void setRegionalSkewMSE(double mse) { _regionalSkewMSE = mse; }
	public double getWeightedSkew() { return _weightedSkew; }
	public void setWeightedSkew(double skew) { _weightedSkew = skew; }
	public double getAdoptedSkew() { return _adoptedSkew; }
	public void setAdoptedSkew(double skew) { _adoptedSkew = skew; }
	public int getNumberValidEvents() { return _numberValidEvents; }
	void setNumberValidEvents(int count) { _numberValidEvents = count; }
	public int getNumberSystematicEvents() { return _numberSystematicEvents; }
	void setNumberSystematicEvents(int count) { _numberSystematicEvents = count; }
	public int getNumberZero() { return _numberZero; }
	void setNumberZero(int count) { _numberZero = count; }
	public int getNumberIncompleteMissing() { return _numberIncompleteMissing; }
	void setNumberIncompleteMissing(int count) { _numberIncompleteMissing = count; }
	public int getNumberLowOutliers() { return _numberLowOutliers; }
	public void setNumberLowOutliers(int count) { _numberLowOutliers = count; }
	public int getNumberHighOutliers() { return _numberHighOutliers; }
	public void setNumberHighOutliers(int count) { _numberHighOutliers = count; }
	public int getNumberHistoricEvents() { return _numberHistoricEvents; }
	void setNumberHistoricEvents(int count) { _numberHistoricEvents = count; }
	public int getHistoricPeriod() { return _historicPeriod; }
	void setHistoricPeriod(int years) { _historicPeriod = years; }
	public double getSystematicWeight() { return _systematicWeight; }
	void setSystematicWeight(double weight) { _systematicWeight = weight; }
	public double getLowOutlierThreshold() { return _lowOutlierThreshold; }
	void setLowOutlierThreshold(double threshold) { _lowOutlierThreshold = threshold; }
	public double getHighOutlierThreshold() { return _highOutlierThreshold; }
	void setHighOutlierThreshold(double threshold) { _highOutlierThreshold = threshold; }
	public int getStatisticType() { return _statisticType; }
	public void setStatisticType(int type) { _statisticType = type; }
	public String getParameterName() { return _parameterName; }
	public void setParameterName(String name) { _parameterName = name; }
	public String getUnits() { return _units; }
	public void setUnits(String units) { _units = units; }

	/**
	 * @return the mean, the standard deviation and the adopted skew, the moments a frequency
	 *         curve is fitted with
	 */
	public StatisticalMoments getMoments()
	{
		// Carries the adopted skew, not the station skew, so the curve follows the SkewParameters
		// choice and rounding; it stays NaN until the weighted skew has been computed.
		return new StatisticalMoments(_mean, _standardDeviation, _adoptedSkew);
	}

	/**
	 * Writes the statistics as the children of a "SampleStatistics" element added to the given
	 * element.
	 */
	void saveResultContent(Element parent)
	{
		// These element names are the keys loadResultContent reads by, so renaming one stops
		// earlier saved results from loading that value.
		Element e = new Element("SampleStatistics");
		// String.valueOf writes NaN as "NaN", which Double.parseDouble reads back as NaN, so unset
		// statistics survive the round trip.
		add(e, "Mean", _mean);
		add(e, "StandardDeviation", _standardDeviation);
		add(e, "StationSkew", _stationSkew);
		add(e, "StationSkewMSE", _stationSkewMSE);
		add(e, "RegionalSkew", _regionalSkew);
		add(e, "RegionalSkewMSE", _regionalSkewMSE);
		add(e, "WeightedSkew", _weightedSkew);
		add(e, "AdoptedSkew", _adoptedSkew);
		// Counts are written as, for example, "5", read as 5.0 and cast back to 5.
		add(e, "NumberValidEvents", _numberValidEvents);
		add(e, "NumberSystematicEvents", _numberSystematicEvents);
		add(e, "NumberZero", _numberZero);
		add(e, "NumberIncompleteMissing", _numberIncompleteMissing);
		add(e, "NumberLowOutliers", _numberLowOutliers);
		add(e, "NumberHighOutliers", _numberHighOutliers);
		add(e, "NumberHistoricEvents", _numberHistoricEvents);
		add(e, "HistoricPeriod", _historicPeriod);
		add(e, "SystematicWeight", _systematicWeight);
		add(e, "LowOutlierThreshold", _lowOutlierThreshold);
		add(e, "HighOutlierThreshold", _highOutlierThreshold);
		add(e, "StatisticType", _statisticType);
		// Only written when set, so a null is never saved as the text "null".
		if (_parameterName != null) add(e, "ParameterName", _parameterName);
		if (_units != null) add(e, "Units", _units);
		parent.addContent(e);
	}

	/**
	 * Reads back what saveResultContent wrote under the given element; values that are not
	 * there keep their present value.
	 */
	void loadResultContent(Element parent)
	{
		// getChild gives the first child of that name, or null when there is none, in which case
		// every field is left as it was.
		Element e = parent.getChild("SampleStatistics");
		if (e == null) {
			return;
		}
		_mean = read(e, "Mean", _mean);
		_standardDeviation = read(e, "StandardDeviation", _standardDeviation);
		_stationSkew = read(e, "StationSkew", _stationSkew);
		_stationSkewMSE = read(e, "StationSkewMSE", _stationSkewMSE);
		_regionalSkew = read(e, "RegionalSkew", _regionalSkew);
		_regionalSkewMSE = read(e, "RegionalSkewMSE", _regionalSkewMSE);
		_weightedSkew = read(e, "WeightedSkew", _weightedSkew);
		_adoptedSkew = read(e, "AdoptedSkew", _adoptedSkew);
		// The cast truncates toward zero, so hand-edited text such as "4.7" loads as 4.
		_numberValidEvents = (int)read(e, "NumberValidEvents", _numberValidEvents);
		_numberSystematicEvents = (int)read(e, "NumberSystematicEvents", _numberSystematicEvents);
		_numberZero = (int)read(e, "NumberZero", _numberZero);
		_numberIncompleteMissing = (int)read(e, "NumberIncompleteMissing", _numberIncompleteMissing);
		_numberLowOutliers = (int)read(e, "NumberLowOutliers", _numberLowOutliers);
		_numberHighOutliers = (int)read(e, "NumberHighOutliers", _numberHighOutliers);
		_numberHistoricEvents = (int)read(e, "NumberHistoricEvents", _numberHistoricEvents);
		_historicPeriod = (int)read(e, "HistoricPeriod", _historicPeriod);
		_systematicWeight = read(e, "SystematicWeight", _systematicWeight);
		_lowOutlierThreshold = read(e, "LowOutlierThreshold", _lowOutlierThreshold);
		_highOutlierThreshold = read(e, "HighOutlierThreshold", _highOutlierThreshold);
		_statisticType = (int)read(e, "StatisticType", _statisticType);
		// The presence check keeps the present value when the child is missing; an empty child
		// loads as an empty string.
		if (e.getChild("ParameterName") != null) _parameterName = e.getChildText("ParameterName");
		if (e.getChild("Units") != null) _units = e.getChildText("Units");
	}

	/**
	 * Takes Object so doubles, ints and strings are all boxed and written through their own
	 * toString.
	 */
	private static void add(Element parent, String name, Object value)
	{
		Element child = new Element(name);
		child.setText(String.valueOf(value));
		parent.addContent(child);
	}

	private static double read(Element parent, String name, double defaultValue)
	{
		// Null when the child is missing, which keeps the default.
		String text = parent.getChildText(name);
		if (text == null) {
			return defaultValue;
		}
		try {
			// Trimmed so whitespace around the text does not matter.
			return Double.parseDouble(text.trim());
		}
		catch (NumberFormatException e) {
			// Malformed text falls back to the present value instead of aborting the whole load.
			return defaultValue;
		}
	}
}
