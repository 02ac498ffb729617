/*
 * Collects the non-statistical settings a frequency analysis needs into one object. They are split
 * across component objects for the data set, frequency curve, historic data, outlier thresholds,
 * plotting positions and skew, while dates, the log transform flag, the water year start and the
 * missing value are held directly. Most accessors forward to one of these components, so the flat
 * property view and the component getters read and write the same state. Three constructors exist:
 * a default one that creates empty components, a copy constructor, and one that maps the flat
 * fields of a Bulletin17bInput onto the components. User statistics are created lazily on first
 * access.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////////
/// Includes all the non-statistical data required for frequency analysis.
public class FrequencyAnalysisInput extends AnalysisInput implements Serializable {
    ///////////////////////////////////////////////////////////////////////////
    /// Metadata associated with the input data set.
    private DataSetSpecification dataSetSpec;
    /**
     * Start of the analysis period. setStartDate stores a copy with its time forced to 0001, and
     * getStartDate returns a new HecTime built from this field rather than the field itself.
     */
    private HecTime _startDate = new HecTime();
    /**
     * End of the analysis period. setEndDate stores a copy with its time forced to 2400, and
     * getEndDate returns a new HecTime rather than this field.
     */
    private HecTime _endDate = new HecTime();
    ///////////////////////////////////////////////////////////////////////////
    /// User statistics for frequency analysis (optional) consisting of optional
    /// user statistics for:
    /// [1] Mean
    /// [2] Standard deviation
    /// [3] Skew
    /// [4] Equivalent years of record
    private UserStatistics userStatistics;
    ///////////////////////////////////////////////////////////////////////////
    /// Skew parameters for the flood frequency analysis.
    private SkewParameters skewParameters;
    ///////////////////////////////////////////////////////////////////////////
    /// Indicates if the data should use logarithmic transforms during the
    /// computation of frequency curve statistics and curve parameters.
    private boolean useLogTransform = true;
    ///////////////////////////////////////////////////////////////////////////
    /// Plotting position parameters.
    private PlottingPositionParameters plottingPositionParameters;
    ///////////////////////////////////////////////////////////////////////////
    /// Frequency curve parameters.
    private FrequencyCurveParameters frequencyCurveParameters;
    ///////////////////////////////////////////////////////////////////////////
    /// Outlier thresholds.
    private OutlierThresholds outlierThresholds;
    ///////////////////////////////////////////////////////////////////////////
    /// Historic data for the frequency analysis.
    private HistoricData historicData;
    ///////////////////////////////////////////////////////////////////////////
    /// First month of a water year.
    private int waterYearFirstMonth = 10;
    ///////////////////////////////////////////////////////////////////////////
    /// Data value that represents a missing or unknown value.
    private double missingValue = -3.4028234663852886E38;    
    ///////////////////////////////////////////////////////////////////////////
    /// Constructs a container to hold the frequency analysis parameters.
    public FrequencyAnalysisInput() {
        // Each component starts as a fresh default object so the delegating accessors work right
        // away. userStatistics is left null here and is built on demand by getUserStatistics.
        dataSetSpec = new DataSetSpecification();
        frequencyCurveParameters = new FrequencyCurveParameters();
        historicData = new HistoricData();
        outlierThresholds = new OutlierThresholds();
        plottingPositionParameters = new PlottingPositionParameters();
        skewParameters = new SkewParameters();
    }
    ///////////////////////////////////////////////////////////////////////////
    /// Copy constructor.
    /// @param input The object from which properties are copied.
    FrequencyAnalysisInput(FrequencyAnalysisInput input) {
        // Copies the inherited analysis settings before this class's own fields.
        super(input);
        // Each component is rebuilt through its own copy constructor, so the copy and the source
        // hold separate component objects rather than sharing them.
        dataSetSpec = new DataSetSpecification(input.dataSetSpec);
        _startDate = new HecTime(input._startDate);
        _endDate = new HecTime(input._endDate);
        frequencyCurveParameters = new FrequencyCurveParameters(input.frequencyCurveParameters);
        historicData = new HistoricData(input.historicData);
        missingValue = input.missingValue;
        outlierThresholds = new OutlierThresholds(input.outlierThresholds);
        plottingPositionParameters = new PlottingPositionParameters(input.plottingPositionParameters);
        skewParameters = new SkewParameters(input.skewParameters);
        useLogTransform = input.useLogTransform;
        // A source without user statistics leaves the copy's field null as well; getUserStatistics
        // creates one the first time it is asked.
        if (input.userStatistics != null) {
            userStatistics = new UserStatistics(input.userStatistics);
        }
        waterYearFirstMonth = input.waterYearFirstMonth;
    }

    /**
     * Converts the flat field layout of a Bulletin17bInput into the component structure. Only the
     * implicit no-argument superclass constructor runs, so inherited settings are filled by the
     * setter calls below. userStatistics stays null, and missingValue and waterYearFirstMonth are
     * not set here, so they keep their field defaults.
     */
    FrequencyAnalysisInput(Bulletin17bInput input) {
        setAnalysisName(input.analysisName);
        setDescription(input.description);
        setReportFileName(input.reportFileName);
        setResultFileName(input.xmlFileName);
        // Routed through setStartDate and setEndDate so the times of day are forced to 0001 and
        // 2400, just as they are for any other caller.
        setStartDate(input.getStartDate());
        setEndDate(input.getEndDate());
        setUseLogTransform(input.useLogTransform);
        // The default constructor body does not run on this path, so each component is created
        // explicitly before its setters are called. Leaving one out would leave that field null,
        // and every delegating accessor for it would then throw NullPointerException.
        dataSetSpec = new DataSetSpecification();
        dataSetSpec.setDataSetName(input.dataSetName);
        dataSetSpec.setDataPathname(input.dataSetPathname);
        dataSetSpec.setDssFileName(input.dssFileName);
        // A null project path is replaced by an empty string, so after this conversion the stored
        // path is not null.
        if (input.projectPath != null)
            setProjectPath(input.projectPath);
        else
            setProjectPath("");
        frequencyCurveParameters = new FrequencyCurveParameters();
        frequencyCurveParameters.setComputeExpectedProbability(
            input.computeExpectedProbability);
        // The distribution is set to PEARSON3 whatever the source holds.
        frequencyCurveParameters.setDistributionType(
            DistributionType.PEARSON3);
        frequencyCurveParameters.setFreqCurvePathname(
            input.freqCurvePathname);
        frequencyCurveParameters.setLowerConfidenceLevel(
            input.lowerConfidenceLevel);
        frequencyCurveParameters.setUpperConfidenceLevel(
            input.upperConfidenceLevel);
        frequencyCurveParameters.setUseDefaultConfidenceLevel(
            input.useDefaultConfidenceLevel);
        // The source flag has the opposite sense: useNonStandardFrequencies true becomes
        // useDefaultFrequencies false.
        frequencyCurveParameters.setUseDefaultFrequencies(
            !input.useNonStandardFrequencies);
        // setUserFrequencyArray stores its own copy of the array, or null when the source array is
        // null.
        frequencyCurveParameters.setUserFrequencyArray(
            input.nonStandardFrequencyArray);
        // Historic, outlier and plotting position settings follow the same pattern: create an
        // empty component, then copy each source field into it through its setter.
        historicData = new HistoricData();
        historicData.setHistoricEventList(input.historicEventList);
        historicData.setHistoricPeriodEndYear(input.historicPeriodEndYear);
        historicData.setHistoricPeriodStartYear(input.historicPeriodStartYear);
        historicData.setUseHistoricData(input.useHistoricData);
        outlierThresholds = new OutlierThresholds();
        outlierThresholds.setHighOutlierThreshold(input.highOutlierThreshold);
        outlierThresholds.setLowOutlierThreshold(input.lowOutlierThreshold);
        outlierThresholds.setUseHighOutlierThreshold(input.useHighOutlierThreshold);
        outlierThresholds.setUseLowOutlierThreshold(input.useLowOutlierThreshold);
        plottingPositionParameters = new PlottingPositionParameters();
        plottingPositionParameters.setPlottingPositionType(
            input.plottingPositionType);
        plottingPositionParameters.setPpConstantA(input.ppConstantA);
        plottingPositionParameters.setPpConstantB(input.ppConstantB);
        // Digit and rounding settings belong to the inherited part of the object, not to a
        // component.
        setNumberFractionDigits(input.numberFractionDigits);
        setNumberSignificantDigits(input.numberSignificantDigits);
        setRoundOrdinateValues(input.roundOrdinateValues);
        skewParameters = new SkewParameters();
        skewParameters.setNumberSkewDecimalPlaces(
            input.numberSkewDecimalPlaces);
        skewParameters.setRegionalSkew(input.regionalSkew);
        skewParameters.setRegionalSkewMSE(input.regionalSkewMSE);
        skewParameters.setRoundAdoptedSkew(input.roundAdoptedSkew);
        skewParameters.setRoundSkewToTenth(input.roundSkewToTenth);
        skewParameters.setSkewType(input.skewType);
    }

    /**
     * Returns the live component, not a copy.
     */
    public PlottingPositionParameters getPlottingPositionParameters() {
        return plottingPositionParameters;
    }
    ///////////////////////////////////////////////////////////////////////////
    // Accessors:
    ///////////////////////////////////////////////////////////////////////////
    public String getDataSetName() {
        // Each accessor below reads or writes the live component held in the field. A value set
        // here is therefore seen by the component getters, and the reverse also holds.
        return dataSetSpec.getDataSetName();
    }
    public void setDataSetName(String dataSetName) {
        dataSetSpec.setDataSetName(dataSetName);
    }
    ///////////////////////////////////////////////////////////////////////////
    public String getDataSetPathname() {
        return dataSetSpec.getDataPathname();
    }
    public void setDataSetPathname(String dataSetPathname) {
        dataSetSpec.setDataPathname(dataSetPathname);
    }
    ///////////////////////////////////////////////////////////////////////////
    public String getDssFileName() {
        return dataSetSpec.getDssFileName();
    }    
    public void setDssFileName(String dssFileName) {
        dataSetSpec.setDssFileName(dssFileName);
    }
    ///////////////////////////////////////////////////////////////////////////
    public HecTime getStartDate() {
        return new HecTime(_startDate);
    }
    public void setStartDate(HecTime start) {
        // The argument is copied first so setting the time does not alter the caller's HecTime.
        // Whatever time of day the argument carried is discarded, and only its date survives.
        _startDate = new HecTime(start);
        _startDate.setTime("0001");
    }
    ///////////////////////////////////////////////////////////////////////////
    public HecTime getEndDate() {
        return new HecTime(_endDate);
    }
    public void setEndDate(HecTime end) {
        // Same pattern as setStartDate: copy first, then overwrite the time with 2400 so only the
        // date of the argument is kept.
        _endDate = new HecTime(end);
        _endDate.setTime("2400");
    }
    ///////////////////////////////////////////////////////////////////////////
    public String getFreqCurvePathname() {
        return frequencyCurveParameters.getFreqCurvePathname();
    }
    public void setFreqCurvePathname(String freqCurvePathname) {
        frequencyCurveParameters.setFreqCurvePathname(freqCurvePathname);
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean isComputeExpectedProbability() {
        return frequencyCurveParameters.isComputeExpectedProbability();
    }
    public void setComputeExpectedProbability(boolean computeExpectedProbability) {
        frequencyCurveParameters.setComputeExpectedProbability(computeExpectedProbability);
    }
    ///////////////////////////////////////////////////////////////////////////
    public double getHighOutlierThreshold() {
        return outlierThresholds.getHighOutlierThreshold();
    }
    public void setHighOutlierThreshold(double highOutlierThreshold) {
        outlierThresholds.setHighOutlierThreshold(highOutlierThreshold);
    }
    ///////////////////////////////////////////////////////////////////////////
    public EventList getHistoricEventList() {
        return historicData.getHistoricEventList();
    }    
    public void setHistoricEventList(EventList historicEventList) {
        historicData.setHistoricEventList(historicEventList);
    }    
    ///////////////////////////////////////////////////////////////////////////
    public int getHistoricPeriodEndYear() {
        return historicData.getHistoricPeriodEndYear();
    }
    public void setHistoricPeriodEndYear(int historicPeriodEndYear) {
        historicData.setHistoricPeriodEndYear(historicPeriodEndYear);
    }    
    ///////////////////////////////////////////////////////////////////////////
    public int getHistoricPeriodStartYear() {
        return historicData.getHistoricPeriodStartYear();
    }    
    public void setHistoricPeriodStartYear(int historicPeriodStartYear) {
        historicData.setHistoricPeriodStartYear(historicPeriodStartYear);
    }    
    ///////////////////////////////////////////////////////////////////////////
    public double getLowerConfidenceLevel() {
        return frequencyCurveParameters.getLowerConfidenceLevel();
    }
    public void setLowerConfidenceLevel(double lowerConfidenceLevel) {
        frequencyCurveParameters.setLowerConfidenceLevel(lowerConfidenceLevel);
    }
    ///////////////////////////////////////////////////////////////////////////
    public double getLowOutlierThreshold() {
        return outlierThresholds.getLowOutlierThreshold();
    }
    public void setLowOutlierThreshold(double lowOutlierThreshold) {
        outlierThresholds.setLowOutlierThreshold(lowOutlierThreshold);
    }
    ///////////////////////////////////////////////////////////////////////////
    public double getMissingValue() {
        // The default equals -Float.MAX_VALUE written as a double. The setter stores any value
        // without checking it.
        return missingValue;
    }
    public void setMissingValue(double missingValue) {
        this.missingValue = missingValue;
    }
    ///////////////////////////////////////////////////////////////////////////
    public double[] getNonStandardFrequencyArray() {
        // Returns the component's internal array, not a copy, so writing into the result changes
        // the stored frequencies. The setter below, in contrast, copies its argument.
        return frequencyCurveParameters.getUserFrequencyArray();
    }
    public void setNonStandardFrequencyArray(double[] nonStandardFrequencyArray) {
        frequencyCurveParameters.setUserFrequencyArray(nonStandardFrequencyArray);
    }
    ///////////////////////////////////////////////////////////////////////////
    public PlottingPositionType getPlottingPositionType() {
        return plottingPositionParameters.getPlottingPositionType();
    }
    public void setPlottingPositionType(PlottingPositionType plottingPositionType) {
        plottingPositionParameters.setPlottingPositionType(plottingPositionType);
    }
    ///////////////////////////////////////////////////////////////////////////
    public double getPpConstantA() {
        return plottingPositionParameters.getPpConstantA();
    }
    public void setPpConstantA(double ppConstantA) {
        plottingPositionParameters.setPpConstantA(ppConstantA);
    }
    ///////////////////////////////////////////////////////////////////////////
    public double getPpConstantB() {
        return plottingPositionParameters.getPpConstantB();
    }
    public void setPpConstantB(double ppConstantB) {
        plottingPositionParameters.setPpConstantB(ppConstantB);
    }
    ///////////////////////////////////////////////////////////////////////////
    public double getRegionalSkew() {
        return skewParameters.getRegionalSkew();
    }
    public void setRegionalSkew(double regionalSkew) {
        skewParameters.setRegionalSkew(regionalSkew);
    }
    ///////////////////////////////////////////////////////////////////////////
    public double getRegionalSkewMSE() {
        return skewParameters.getRegionalSkewMSE();
    }
    public void setRegionalSkewMSE(double regionalSkewMSE) {
        skewParameters.setRegionalSkewMSE(regionalSkewMSE);
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean isRoundSkewToTenth() {
        return skewParameters.isRoundSkewToTenth();
    }
    public void setRoundSkewToTenth(boolean roundSkewToTenth) {
        skewParameters.setRoundSkewToTenth(roundSkewToTenth);
    }
    ///////////////////////////////////////////////////////////////////////////
    public SkewType getSkewType() {
        return skewParameters.getSkewType();
    }
    public void setSkewType(SkewType skewType) {
        skewParameters.setSkewType(skewType);
    }
    ///////////////////////////////////////////////////////////////////////////
    public double getUpperConfidenceLevel() {
        return frequencyCurveParameters.getUpperConfidenceLevel();
    }
    public void setUpperConfidenceLevel(double upperConfidenceLevel) {
        frequencyCurveParameters.setUpperConfidenceLevel(upperConfidenceLevel);
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean isUseDefaultConfidenceLevel() {
        return frequencyCurveParameters.isUseDefaultConfidenceLevel();
    }
    public void setUseDefaultConfidenceLevel(boolean useDefaultConfidenceLevel) {
        frequencyCurveParameters.setUseDefaultConfidenceLevel(useDefaultConfidenceLevel);
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean isUseHighOutlierThreshold() {
        return outlierThresholds.isUseHighOutlierThreshold();
    }
    public void setUseHighOutlierThreshold(boolean useHighOutlierThreshold) {
        outlierThresholds.setUseHighOutlierThreshold(useHighOutlierThreshold);
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean isUseHistoricData() {
        return historicData.isUseHistoricData();
    }
    public void setUseHistoricData(boolean useHistoricData) {
        historicData.setUseHistoricData(useHistoricData);
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean isUseLogTransform() {
        return useLogTransform;
    }
    public void setUseLogTransform(boolean useLogTransform) {
        this.useLogTransform = useLogTransform;
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean isUseLowOutlierThreshold() {
        return outlierThresholds.isUseLowOutlierThreshold();
    }
    public void setUseLowOutlierThreshold(boolean useLowOutlierThreshold) {
        outlierThresholds.setUseLowOutlierThreshold(useLowOutlierThreshold);
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean useDefaultFrequencies() {
        // True means the default frequency set is used. Both useNonStandardFrequencies and
        // isUseNonStandardFrequencies report the negation of this same flag.
        return frequencyCurveParameters.useDefaultFrequencies();
    }
    public void setUseDefaultFrequencies(boolean useDefault) {
        frequencyCurveParameters.setUseDefaultFrequencies(useDefault);
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean useNonStandardFrequencies() {
        return !frequencyCurveParameters.useDefaultFrequencies();
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean isUseNonStandardFrequencies() {
        return !frequencyCurveParameters.useDefaultFrequencies();
    }
    public void setUseNonStandardFrequencies(boolean useNonStandardFrequencies) {
        // Writes the inverted value, so setUseNonStandardFrequencies(true) has the same effect as
        // setUseDefaultFrequencies(false).
        frequencyCurveParameters.setUseDefaultFrequencies(!useNonStandardFrequencies);
    }
    ///////////////////////////////////////////////////////////////////////////
    public int getWaterYearFirstMonth() {
        return waterYearFirstMonth;
    }
    ///////////////////////////////////////////////////////////////////////////
    /// The first month of the water year.  The default value is October.
    public void setWaterYearFirstMonth(int waterYearFirstMonth) {
        // Stored without a range check.
        this.waterYearFirstMonth = waterYearFirstMonth;
    }
    ///////////////////////////////////////////////////////////////////////////
    public DistributionType getDistributionType() {
        return frequencyCurveParameters.getDistributionType();
    }
    public void setDistributionType(DistributionType distributionType) {
        frequencyCurveParameters.setDistributionType(distributionType);
    }
    ///////////////////////////////////////////////////////////////////////////
    public StatisticalMoments getAdjustedStatistics() {
        // Goes through getUserStatistics, so reading the adjusted statistics creates an empty
        // UserStatistics if none existed yet.
        return getUserStatistics().getMoments();
    }    
    public void setAdjustedStatistics(StatisticalMoments moments) {
        // Likewise creates the UserStatistics holder first when needed, then replaces its moments.
        getUserStatistics().setMoments(moments);
    }    
    ///////////////////////////////////////////////////////////////////////////
    public HistoricData getHistoricData() {
        // Returns the live component, so changes made through it are seen by the delegating
        // historic accessors above.
        return historicData;
    }
    public void setHistoricData(HistoricData historicData) {
        // Stores the given reference without copying it. The historic accessors dereference this
        // field, so storing null here makes them throw NullPointerException.
        this.historicData = historicData;
    }
    ///////////////////////////////////////////////////////////////////////////
    public OutlierThresholds getOutlierThresholds() {
        return outlierThresholds;
    }
    public void setOutlierThresholds(OutlierThresholds outlierThresholds) {
        // Stores the reference as given. The outlier accessors above dereference it, so they also
        // fail after null is set.
        this.outlierThresholds = outlierThresholds;
    }
    ///////////////////////////////////////////////////////////////////////////
    public String getParameterLabel() {
        // The label and units live in the inherited output labels object, not in a component of
        // this class.
        return getOutputLabels().getParameterLabel();
    }
    public void setParameterLabel(String parameterLabel) {
        getOutputLabels().setParameterLabel(parameterLabel);
    }
    ///////////////////////////////////////////////////////////////////////////
    public String getParameterUnits() {
        return getOutputLabels().getUnitsLabel();
    }
    public void setParameterUnits(String parameterUnits) {
        getOutputLabels().setUnitsLabel(parameterUnits);
    }
    ///////////////////////////////////////////////////////////////////////////
    public void setPlottingPositionParameters(
            PlottingPositionParameters plottingPositionParameters) {
        // Replaces the component by reference, so any later change the caller makes to that object
        // is seen by the plotting position accessors.
        this.plottingPositionParameters = plottingPositionParameters;
    }
    ///////////////////////////////////////////////////////////////////////////
    public FrequencyCurveParameters getFrequencyCurveParameters() {
        return frequencyCurveParameters;
    }
    ///////////////////////////////////////////////////////////////////////////
    public SkewParameters getSkewParameters() {
        return skewParameters;
    }
    ///////////////////////////////////////////////////////////////////////////
    public UserStatistics getUserStatistics() {
        // Because of the lazy creation, this getter does not return null. The first call changes
        // the object's state by installing a new empty UserStatistics.
        if (userStatistics == null)
            userStatistics = new UserStatistics();
        return userStatistics;
    }
    ///////////////////////////////////////////////////////////////////////////
    public void setUserStatistics(UserStatistics userStatistics) {
        // Null is accepted; the next getUserStatistics call then creates a fresh empty instance.
        this.userStatistics = userStatistics;
    }
    ///////////////////////////////////////////////////////////////////////////
    public boolean useUserStatistics() {
        // Returns true when at least one of mean, standard deviation, skew or equivalent years is
        // flagged for use. Calling it goes through getUserStatistics and so creates the holder if
        // none exists.
        boolean useUserStatistics = false;
        UserStatistics stats = getUserStatistics();
        if (stats != null) {
            // Example: with only a user skew supplied, useSkew is true, so the result is true even
            // though the other three flags are false.
            useUserStatistics = stats.useMean() || stats.useStandardDeviation() ||
                stats.useSkew() || stats.useNumberYears();
        }
        return useUserStatistics;
    }
}
