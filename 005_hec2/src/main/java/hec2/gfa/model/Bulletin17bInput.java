/*
 * Flat holder for the input of a Bulletin 17B analysis. Its package-private fields are read
 * directly by code in the same package. The defaults are a log transform, confidence levels of
 * 0.95 and 0.05 with the default levels in use, Weibull plotting positions, weighted skew, 2
 * fraction digits, 3 significant digits and 2 skew decimal places.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * The earlier, flat form of a Bulletin 17B analysis's input, every value in its own field;
 * FrequencyAnalysisInput is built from it.
 */
public class Bulletin17bInput implements Serializable
{
	private static final long serialVersionUID = 1L;

	String analysisName;
	String description;
	String projectPath;
	String reportFileName;
	String xmlFileName;
	String dataSetName;
	String dataSetPathname;
	String dssFileName;
	String freqCurvePathname;
	/**
	 * Only the two dates are private, and they are read through getters.
	 */
	private HecTime _startDate = new HecTime();
	private HecTime _endDate = new HecTime();
	boolean useLogTransform = true;
	boolean computeExpectedProbability;
	double lowerConfidenceLevel = 0.95;
	double upperConfidenceLevel = 0.05;
	boolean useDefaultConfidenceLevel = true;
	boolean useNonStandardFrequencies;
	double[] nonStandardFrequencyArray;
	EventList historicEventList;
	int historicPeriodStartYear;
	int historicPeriodEndYear;
	boolean useHistoricData;
	double highOutlierThreshold;
	double lowOutlierThreshold;
	boolean useHighOutlierThreshold;
	boolean useLowOutlierThreshold;
	PlottingPositionType plottingPositionType = PlottingPositionType.WEIBULL;
	double ppConstantA;
	double ppConstantB;
	int numberFractionDigits = 2;
	int numberSignificantDigits = 3;
	boolean roundOrdinateValues;
	int numberSkewDecimalPlaces = 2;
	double regionalSkew;
	double regionalSkewMSE;
	boolean roundAdoptedSkew;
	boolean roundSkewToTenth;
	SkewType skewType = SkewType.WEIGHTED;

	/**
	 * Each getter hands back a new HecTime built from the stored one, not the stored object
	 * itself.
	 */
	public HecTime getStartDate() { return new HecTime(_startDate); }
	public HecTime getEndDate() { return new HecTime(_endDate); }
}
