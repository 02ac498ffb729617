/*
 * Reads one series of events from a DSS time series file and runs a frequency analysis on it,
 * reporting each stage and writing results back to DSS. analyze() drives the work in a fixed
 * order: preliminary statistics, optional historic data, outlier scans chosen by station skew and
 * by maximum or minimum data, an optional conditional probability adjustment, plotting positions,
 * and then the analytical and user curves. The event sample and up to four frequency curves are
 * cached in fields and built on first use; reset() clears only the curves at the start of each
 * analysis. Control settings, the report, the project path and the analysis name all come from the
 * owning Analysis, so it must be set before anything is computed. Results are saved to and
 * restored from JDOM elements, and restoring rereads the DSS series.
 */
package hec2.gfa.model;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.stats.PearsonType3Distribution;
import hec2.gfa.stats.StandardNormalDistribution;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;

import java.io.File;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * State shared by the methods below: the DSS location and time window of the series, the cached
 * Sample, and four lazily built frequency curves. Each curve takes its DSS pathname parts from
 * getFPartBase() and from the maximum/minimum flag.
 */
public class DataSet{
	private String _dataSetName;
	/**
	 * May be relative. getDssFilePath() resolves a relative name against the project path.
	 */
	private String _dssFileName;
	private String _dataPathname;
        /**
         * Both times are created undefined by the constructor. The setters keep the same objects
         * and set them from their arguments, so references handed out by
         * getStartTime()/getEndTime() see later changes.
         */
        private HecTime _startTime;
        private HecTime _endTime;
	/**
	 * Copied into each curve and into the event list when they are created. A change after
	 * creation does not reach objects that are already built.
	 */
	private boolean _useLogTransform;
        /**
         * Passed to EventList.determineAnalysisYear when events are read from DSS.
         * setAnalysisYearType keeps this value in step with the year type.
         */
        private int _analysisYearFirstMonth;
        private AnalysisYearType _analysisYearType;
	/**
	 * Selects the outlier procedure, the sort direction of events, and the "Max" or "Min" prefix
	 * in DSS D parts and volume-duration F parts.
	 */
	protected boolean _isMaximumData;
        /**
         * Built lazily by the getDataSample overloads. The four-argument overload replaces it each
         * time it reads DSS.
         */
        protected Sample _dataSample;
        /**
         * Cached curves. The getters build them from the current control the first time they are
         * called, and reset() sets them back to null so the next analysis rebuilds them.
         */
        protected FrequencyCurve _sampleFrequencyCurve;
	protected FrequencyCurve _userStatsFrequencyCurve;
        protected GraphicalFrequencyCurve _userSpecifiedFrequencyCurve;
        protected GraphicalFrequencyCurve _interpolatedFrequencyCurve;
	/**
	 * Source of the control input, the report, the project path, the analysis name and the
	 * analysis type. Most methods dereference it without a null check.
	 */
	private Analysis _analysis;
        /**
         * When false, the no-argument getDataSample() wraps an empty EventList instead of reading
         * DSS.
         */
        private boolean _retrieveEventsFromDSS;
        /**
         * Set from System.currentTimeMillis() when analyze() finishes, so it is a completion
         * timestamp rather than an elapsed time. It is saved and restored with the results.
         */
        private long _computeTime; // milliseconds
        /**
         * Assigned only by loadResultContent. It stays null unless a saved SkewParameters element
         * was read; saving takes skew parameters from the control instead.
         */
        private  SkewParameters _skewParameters;
	
	/**
	 * Package-private, so only code in this package creates data sets. All strings start empty,
	 * both times start undefined, data is treated as maximum data, and the analysis year defaults
	 * to a water year.
	 */
	DataSet(Analysis analysis) {
		super();
		_dataSetName = "";
		_dssFileName = "";
		_dataPathname = "";
                _startTime = new HecTime();
                _endTime = new HecTime();               
		_useLogTransform = false;
                _analysisYearFirstMonth = 10; // default to water year
                _analysisYearType = AnalysisYearType.WATER_YEAR;
                _isMaximumData = true;
		_analysis = analysis;
	}

        public String getDataPathname() {
        return _dataPathname;
    }

    public void setDataPathname(String dataPathname) {
        this._dataPathname = dataPathname;
    }

    public String getDataSetName() {
        return _dataSetName;
    }

    public void setDataSetName(String dataSetName) {
        this._dataSetName = dataSetName;
    }

	/**
	 * @return the analysis
	 */
	Analysis getAnalysis() {
		return _analysis;
	}

	/**
	 * @param analysis the analysis to set
	 */
	void setAnalysis(Analysis analysis) {
		this._analysis = analysis;
	}
        
        /**
         * Throws NullPointerException if no analysis has been attached.
         */
        String getProjectPath() {
            return getAnalysis().getProjectPath();
        }

    public String getDssFileName() {
        return _dssFileName;
    }

    public void setDssFileName(String dssFileName) {
        this._dssFileName = dssFileName;
    }
        
        public HecTime getStartTime() {
            return _startTime;
        }
        
        /**
         * Sets the time of day to 0001 so the window starts at the first minute of the given date.
         * For example, 15MAR1990 at 1230 becomes 15MAR1990 at 0001.
         */
        public void setStartTime(HecTime startTime) {
            _startTime.set(startTime);
            _startTime.setTime("0001");
        }
        
        public HecTime getEndTime() {
            return _endTime;
        }
        
        /**
         * Sets the time of day to 2400 so the window runs to the end of the given date and
         * includes every value stamped on that day.
         */
        public void setEndTime(HecTime endTime) {
            _endTime.set(endTime);
            _endTime.setTime("2400");
        }

        /**
         * Returns null instead of propagating any exception from the analysis, including a
         * NullPointerException when no analysis is set.
         */
        Report getReport() {
            Report report = null;
            try {
                report = getAnalysis().getReport();
            }
            catch(Exception ignore) {
                report = null;
            }
            return report;
        }

    /**
     * Deprecated alias for getUserStatsFrequencyCurve().
     */
    @Deprecated
    public FrequencyCurve getUserFrequencyCurve() {
        return getUserStatsFrequencyCurve();
    }

    /**
     * Builds the curve once and returns the cached copy until reset() runs, even if control
     * settings change in between. Returns null, and caches nothing, when there is no control, when
     * user statistics are off, or when the distribution type is NONE. For maximum data in a
     * general frequency analysis named "Site", the D part is "Max Analytical" and the F part is
     * "GenFreq_Site Analytic-User".
     */
    public FrequencyCurve getUserStatsFrequencyCurve() {
            if(_userStatsFrequencyCurve == null) {
                FrequencyAnalysisInput control = getControl();
                if(control == null) return null;
                if(!control.useUserStatistics() || control.getDistributionType().equals(DistributionType.NONE)) {
                    return null;
                }
                _userStatsFrequencyCurve = new FrequencyCurve();
                FrequencyCurveParameters parameters = getControl().getFrequencyCurveParameters();
                _userStatsFrequencyCurve.setParameters(parameters);
                _userStatsFrequencyCurve.setUseLogTransform(useLogTransform());
                _userStatsFrequencyCurve.setUseHighEvents(isMaximumData());
                OutputLabels labels = control.getOutputLabels();
                String label ="";
                if(labels.useParameterLabel()) label = labels.getParameterLabel();
                _userStatsFrequencyCurve.setParameterLabel(label);
                label ="";
                if(labels.useUnitsLabel()) label = labels.getUnitsLabel();
                _userStatsFrequencyCurve.setUnitsLabel(label);
                // getEventList() may trigger a DSS read through getDataSample() if no sample has
                // been built yet.
                _userStatsFrequencyCurve.setParameterName(getEventList().getParameterName());
                _userStatsFrequencyCurve.setParameterUnits(getEventList().getParameterUnits());
                _userStatsFrequencyCurve.setDssFileName(getDssFilePath());
                String dPart;
                if(isMaximumData()) {
                    dPart = "Max";
                }
                else {
                    dPart = "Min";
                }
                dPart += " Analytical";
                String fPart = getFPartBase() + " Analytic-User";
                _userStatsFrequencyCurve.setDssPathname(parameters.getFreqCurvePathname(), getDataPathname(), dPart, fPart);
            }
            return _userStatsFrequencyCurve;
    }

    /**
     * Deprecated alias for getUserSpecifiedFrequencyCurve().
     */
    @Deprecated
    public GraphicalFrequencyCurve getGraphicalFrequencyCurve() {
        return getUserSpecifiedFrequencyCurve();
    }

    /**
     * Unlike the analytical getters, this builds the curve whenever a control exists, whether or
     * not user ordinates are in use. Without a control it returns whatever is cached, possibly
     * null.
     */
    public GraphicalFrequencyCurve getUserSpecifiedFrequencyCurve() {
        FrequencyAnalysisInput control = getControl();
        if(control == null) return _userSpecifiedFrequencyCurve;

        FrequencyCurveParameters parameters = control.getFrequencyCurveParameters();
        if(_userSpecifiedFrequencyCurve == null) {
                _userSpecifiedFrequencyCurve= new GraphicalFrequencyCurve();
                _userSpecifiedFrequencyCurve.setParameters(parameters);
                _userSpecifiedFrequencyCurve.setUseLogTransform(useLogTransform());
                _userSpecifiedFrequencyCurve.setUseHighEvents(isMaximumData());
                OutputLabels labels = control.getOutputLabels();
                String label ="";
                if(labels.useParameterLabel()) label = labels.getParameterLabel();
                _userSpecifiedFrequencyCurve.setParameterLabel(label);
                label ="";
                if(labels.useUnitsLabel()) label = labels.getUnitsLabel();
                _userSpecifiedFrequencyCurve.setUnitsLabel(label);
                _userSpecifiedFrequencyCurve.setParameterName(getEventList().getParameterName());
                _userSpecifiedFrequencyCurve.setParameterUnits(getEventList().getParameterUnits());
                _userSpecifiedFrequencyCurve.setDssFileName(getDssFilePath());
                String dPart;
                if(isMaximumData()) {
                    dPart = "Max";
                }
                else {
                    dPart = "Min";
                }
                dPart += " Graphical";
                String fPart = getFPartBase() + " Graphic-User";
                _userSpecifiedFrequencyCurve.setDssPathname(parameters.getFreqCurvePathname(), getDataPathname(), dPart, fPart);
                // write an empty curve to DSS
                _userSpecifiedFrequencyCurve.setOrdinatesMissing();
                _userSpecifiedFrequencyCurve.writeToDss();
            }
            return _userSpecifiedFrequencyCurve;
    }

      /**
       * Builds a curve only when interpolation of graphical ordinates is enabled. Otherwise it
       * returns the cached field, which is null after reset(). Nothing is written to DSS at
       * creation.
       */
      public GraphicalFrequencyCurve getInterpolatedFrequencyCurve() {
        FrequencyAnalysisInput control = getControl();
        if(control == null) return _interpolatedFrequencyCurve;

        FrequencyCurveParameters parameters = control.getFrequencyCurveParameters();
        if(parameters.interpolateGraphicalOrdinates()) {
            if(_interpolatedFrequencyCurve == null) {
                    _interpolatedFrequencyCurve= new GraphicalFrequencyCurve();
                    _interpolatedFrequencyCurve.setParameters(parameters);
                    _interpolatedFrequencyCurve.setUseLogTransform(useLogTransform());
                    _interpolatedFrequencyCurve.setUseHighEvents(isMaximumData());
                    OutputLabels labels = control.getOutputLabels();
                    String label ="";
                    if(labels.useParameterLabel()) label = labels.getParameterLabel();
                    _interpolatedFrequencyCurve.setParameterLabel(label);
                    label ="";
                    if(labels.useUnitsLabel()) label = labels.getUnitsLabel();
                    _interpolatedFrequencyCurve.setUnitsLabel(label);
                    _interpolatedFrequencyCurve.setParameterName(getEventList().getParameterName());
                    _interpolatedFrequencyCurve.setParameterUnits(getEventList().getParameterUnits());
                    _interpolatedFrequencyCurve.setDssFileName(getDssFilePath());
                    String dPart;
                    if(isMaximumData()) {
                        dPart = "Max";
                    }
                    else {
                        dPart = "Min";
                    }
                    dPart += " Graphical";
                    String fPart = getFPartBase() + " Graphic-Interp";
                    _interpolatedFrequencyCurve.setDssPathname(parameters.getFreqCurvePathname(), getDataPathname(), dPart, fPart);
                }
            
            }
            return _interpolatedFrequencyCurve;
    }
    
    
    /**
     * Returns null while the distribution type is NONE. Callers in this class test for NONE before
     * dereferencing the result.
     */
    public FrequencyCurve getSampleFrequencyCurve() {
            if(_sampleFrequencyCurve== null) {
                FrequencyAnalysisInput control = getControl();
                if(control == null) return null;
                if(control.getDistributionType().equals(DistributionType.NONE)) {
                    return null;
                }
                _sampleFrequencyCurve = new FrequencyCurve();
                FrequencyCurveParameters parameters = getControl().getFrequencyCurveParameters();
                _sampleFrequencyCurve.setParameters(parameters);
                _sampleFrequencyCurve.setUseLogTransform(useLogTransform());
                _sampleFrequencyCurve.setUseHighEvents(isMaximumData());
                OutputLabels labels = control.getOutputLabels();
                String label ="";
                if(labels.useParameterLabel()) label = labels.getParameterLabel();
                _sampleFrequencyCurve.setParameterLabel(label);
                label ="";
                if(labels.useUnitsLabel()) label = labels.getUnitsLabel();
                _sampleFrequencyCurve.setUnitsLabel(label);
                _sampleFrequencyCurve.setParameterName(getEventList().getParameterName());
                _sampleFrequencyCurve.setParameterUnits(getEventList().getParameterUnits());
                _sampleFrequencyCurve.setDssFileName(getDssFilePath());
                String dPart;
                if(isMaximumData()) {
                    dPart = "Max";
                }
                else {
                    dPart = "Min";
                }
                dPart += " Analytical";
                String fPart = getFPartBase() + " Analytic-Data";
                _sampleFrequencyCurve.setDssPathname(parameters.getFreqCurvePathname(), getDataPathname(), dPart, fPart);
            }
            return _sampleFrequencyCurve;
    }

    /**
     * Truncates the analysis name to 30 characters and then trims it. A 35-character name keeps
     * its first 30 characters, minus any trailing spaces. Analysis types without a case here
     * produce an empty string.
     */
    protected String getFPartBase() {
            String fPart = "";
            Analysis analysis = getAnalysis();
            String analysisName = analysis.getName();
            if (analysisName.length() > 30) {
                analysisName = analysisName.substring(0, 30).trim();
            }
            switch (analysis.analysisType()) {
                case BULLETIN_17B:
                    fPart = "Bulletin 17B_" + analysisName;
                    break;
                case GENERAL_FREQUENCY:
                    fPart = "GenFreq_" + analysisName;
                    break;
                case VOLUME_DURATION:
                    String minMax = "Min";
                    if (isMaximumData()) {
                        minMax = "Max";
                    }
                    // With the base getDuration() of 0 and maximum data, an analysis named "Site"
                    // gives "Vol-Dur_Site_0-day Max".
                    fPart = "Vol-Dur_" + analysisName + "_" + getDuration() + "-day " + minMax;
                    break;
            }
            return fPart;
    }

    /**
     * Builds the same prefixes as getFPartBase() but leaves out the Max/Min suffix for
     * volume-duration analyses.
     */
    protected String getPlotPositionFPart() {
            String fPart = "";
            Analysis analysis = getAnalysis();
            String analysisName = analysis.getName();
            if (analysisName.length() > 30) {
                analysisName = analysisName.substring(0, 30).trim();
            }
            switch (analysis.analysisType()) {
                case BULLETIN_17B:
                    fPart = "Bulletin 17B_" + analysisName;
                    break;
                case GENERAL_FREQUENCY:
                    fPart = "GenFreq_" + analysisName;
                    break;
                case VOLUME_DURATION:
                    fPart = "Vol-Dur_" + analysisName + "_" + getDuration() + "-day";
                    break;
            }
            return fPart;
    }
    
    /**
     * Protected so that a subclass can supply a duration. This base value produces "0-day" in
     * volume-duration F parts.
     */
    protected int getDuration() {
            return 0;
    }

        /**
         * The cast throws ClassCastException if the analysis holds a control of another type.
         */
        FrequencyAnalysisInput getControl() {
            return (FrequencyAnalysisInput) getAnalysis().getControl();
        }
        
        /**
         * Clears only the cached curves, so the getters rebuild them with current settings. The
         * sample, its event list and its statistics are kept.
         */
        private void reset() {
            _userSpecifiedFrequencyCurve = null;
            _interpolatedFrequencyCurve = null;
            _sampleFrequencyCurve = null;
            _userStatsFrequencyCurve = null;
        }
        
	/**
	 * The order of steps matters. Preliminary results run before historic data is added, so they
	 * use the systematic record only. The outlier pass runs before plotting positions are
	 * recomputed and before the sample curve is written, so DSS and the final report reflect
	 * outlier changes. Throws GfaException when there are fewer than 3 valid events.
	 */
	void analyze() throws GfaException {
            reset();
            FrequencyAnalysisInput control = getControl();
            // Fetches or builds the sample and applies the current outlier thresholds on every
            // call.
            Sample sample = getDataSample(control);
            EventList eventList = sample.getEventList();
            // Counts every event in the list, valid or not, so 10 events with some missing values
            // still skip the warning.
            if(eventList.size() < 10) {
                getReport().writeWarning(B17bI18n.getI18n("B17b.Warning.LessThanTenEvents").getText());
            }
            // The outlier routines later read counts back through this stats object after Sample
            // methods change them, so it needs to be the sample's own statistics.
            SampleStatistics stats = getSampleStatistics();
            OutputLabels outputLabels = getControl().getOutputLabels();
            if(outputLabels.useParameterLabel()) {
                stats.setParameterName(outputLabels.getParameterLabel());
            }
            if(outputLabels.useUnitsLabel()) {
                stats.setUnits(outputLabels.getUnitsLabel());
            }
            computePreliminaryResults(sample);
            // Historic data is added after preliminary results and before the outlier pass, so
            // only the final pass sees it.
            if(control.isUseHistoricData()) {
                sample.addHistoricData(control.getHistoricData());
            }
            adjustForOutliers(control, sample, stats);
            // Passes true here, whereas the preliminary computation passes false.
            sample.computePlottingPositions(control.getPlottingPositionParameters(), true);
            eventList.setDssFileName(getDssFilePath());
            // The event plotting positions are stored under the data pathname with the F part base
            // plus " EVENTS".
            eventList.setPlotPositionPathname(getDataPathname(), getFPartBase() + " EVENTS");
            eventList.writePlottingPositionsToDss(control.getPlottingPositionType());
            // The getter returns null for distribution NONE, so this guard is needed before
            // writing.
            if(!control.getDistributionType().equals(DistributionType.NONE)) {
                getSampleFrequencyCurve().writeToDss();
            }
            Report report = getReport();
            // final report
            String message;
            // Four blank lines separate the final results from the preliminary section of the
            // report.
            report.writeMessage("");
            report.writeMessage("");
            report.writeMessage("");
            report.writeMessage("");
            message = B17bI18n.getI18n("B17b.Report.FinalResults").getText();
            report.writeMessage(message);
            report.writePlottingPositions(this, control.getPlottingPositionType());
            report.writeSkewWeighting(stats, control);
            if(!control.getDistributionType().equals(DistributionType.NONE)) {
                report.writeFrequencyCurve(getSampleFrequencyCurve());
            }
            report.writeStatistics(stats);                        
            message = "";
            report.writeMessage(message);
            message = GFAI18n.getI18n("Gfa.Report.EndAnalyticalFrequencyCurve").getText();
            report.writeMessage(message);                        
            // Needs both the user-statistics flag and a distribution other than NONE, the same
            // conditions under which getUserStatsFrequencyCurve() returns a curve.
            if(control.useUserStatistics() && !control.getDistributionType().equals(DistributionType.NONE)) {
                computeUserFrequencyCurve(control, stats, report);
            }
            if(control.getFrequencyCurveParameters().interpolateGraphicalOrdinates()) {
            }
            // On this path, user graphical ordinates are applied after the analytical results have
            // been reported.
            if(control.getFrequencyCurveParameters().useUserGraphicalOrdinates()) {
                computeUserSpecifiedFrequencyCurve(control, report);
            }
            // The timestamp is taken only when analysis completes without an exception.
            _computeTime = System.currentTimeMillis();
        }
        
        /**
         * Only the boolean flag selects the routine. The two routines mirror each other with the
         * roles of high and low outliers swapped.
         */
        private void adjustForOutliers(FrequencyAnalysisInput control, Sample sample, SampleStatistics stats) throws GfaException {
            if(isMaximumData()) {
                adjustForOutliersInMaximumData(control, sample, stats);
            }
            else {
                adjustForOutliersInMinimumData(control, sample, stats);
            }
        }
        
	/**
	 * Chooses the scan order from station skew. Below -0.4 ("A"), low outliers are scanned and
	 * omitted first, then high outliers are scanned over the reduced count. From -0.4 to 0.4
	 * inclusive ("B"), both scans use the full count before lows are omitted. Above 0.4 ("C"),
	 * high outliers come first, then lows are scanned over a count that may be raised to the
	 * historic period. For example, skew -0.5 takes A, 0.4 takes B and 0.41 takes C.
	 */
	private void adjustForOutliersInMaximumData(FrequencyAnalysisInput control, Sample sample, SampleStatistics stats) throws GfaException {
            // Zero values or incomplete/missing years mark the record as truncated before any
            // outlier is found.
            boolean isTruncatedRecord = stats.getNumberZero() > 0 || stats.getNumberIncompleteMissing() > 0;
            Report report = getReport();
            // now deal with high and low outliers
            boolean lowOutliersOmitted = false;
            int numberEvents = stats.getNumberValidEvents();
            double stationSkew = stats.getStationSkew();
            if(stationSkew < -0.4) {
                // "A"
                // sort, scan for low outliers
                sample.scanForLowOutliers(numberEvents);
                report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
                if(stats.getNumberLowOutliers() > 0) {
                    // For example, 40 valid events with 3 low outliers leave 37 for the
                    // high-outlier scan.
                    numberEvents -= stats.getNumberLowOutliers();
                    // recompute moments (omitting low outliers)
                    sample.computeStatisticalMoments();
                    lowOutliersOmitted = true;
                    isTruncatedRecord = true;
                    report.writeStatistics(sample.getStatistics());
                }
                // sort, scan for high outliers
                sample.scanForHighOutliers(numberEvents);
                report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
                // Historic adjustment runs only when historic data is in use and at least one high
                // outlier or historic event exists. The moments are recomputed first and then
                // adjusted.
                if(control.isUseHistoricData() && (stats.getNumberHighOutliers() + stats.getNumberHistoricEvents()) > 0) {
                    sample.computeStatisticalMoments();
                    sample.computeAdjustedStatistics();
                    report.writeStatistics(sample.getStatistics());                    
                }                
            }
            else if(stationSkew <= 0.4) {
                // "B"
                // sort, scan for low outliers
                sample.scanForLowOutliers(numberEvents);
                report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
                // sort, scan for high outliers
                sample.scanForHighOutliers(numberEvents);
                report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
                if(stats.getNumberLowOutliers() > 0) {
                    numberEvents -= stats.getNumberLowOutliers();
                    // recompute moments (omitting low outliers)
                    sample.computeStatisticalMoments();
                    lowOutliersOmitted = true;
                    isTruncatedRecord = true;
                    report.writeStatistics(sample.getStatistics());
                }
                if(control.isUseHistoricData() && (stats.getNumberHighOutliers() + stats.getNumberHistoricEvents()) > 0) {
                    sample.computeStatisticalMoments();
                    sample.computeAdjustedStatistics();
                    report.writeStatistics(sample.getStatistics());
                }                
            }
            else {
                // "C"
                // sort, scan for high outliers
                sample.scanForHighOutliers(numberEvents);
                report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
                if(control.isUseHistoricData() && (stats.getNumberHighOutliers() + stats.getNumberHistoricEvents()) > 0) {
                    sample.computeStatisticalMoments();
                    sample.computeAdjustedStatistics();
                    report.writeStatistics(sample.getStatistics());
                }
                // sort, scan for low outliers
                int nEvents = numberEvents;
                if(control.isUseHistoricData()) {
                    if(stats.getHistoricPeriod() > numberEvents) nEvents = stats.getHistoricPeriod();
                }
                sample.scanForLowOutliers(nEvents);
                report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
                if(stats.getNumberLowOutliers() > 0) {
                    numberEvents -= stats.getNumberLowOutliers();
                    // recompute moments (omitting low outliers)
                    sample.computeStatisticalMoments();
                    lowOutliersOmitted = true;
                    isTruncatedRecord = true;
                    report.writeStatistics(sample.getStatistics());
                }
            }
            // Any omitted low outlier also sets isTruncatedRecord, so the adjustment runs whenever
            // lows were dropped and a distribution is fitted.
            if(isTruncatedRecord && !control.getDistributionType().equals(DistributionType.NONE)) {
                makeConditionalProbabilityAdjustment(getSampleFrequencyCurve());
            }
            // When low outliers were omitted and a distribution is fitted,
            // makeConditionalProbabilityAdjustment has already recomputed the weighted skew from
            // the synthetic statistics, so it is not done again here.
            if(!lowOutliersOmitted) {
                int numberYears = stats.getNumberSystematicEvents();
                if(control.isUseHistoricData()) {
                    numberYears = stats.getHistoricPeriod();
                    // Sets statistic type code 2 whenever historic data is used on this path.
                    stats.setStatisticType(2);
                }
                sample.computeWeightedSkew(control.getSkewParameters(), numberYears);
            }
            // With no distribution, the adopted skew is cleared to NaN. Otherwise the ordinates
            // are computed from the current moments using the systematic event count.
            if(control.getDistributionType().equals(DistributionType.NONE)) {
                sample.getStatistics().setAdoptedSkew(Double.NaN);
            }
            else {
                getSampleFrequencyCurve().computeOrdinates(stats.getMoments(), stats.getNumberSystematicEvents());
            }
        }
        
        /**
         * For minimum data, only incomplete/missing years mark the record as truncated at the
         * start; zero values do not. Omitting high outliers also triggers the conditional
         * adjustment below.
         */
        private void adjustForOutliersInMinimumData(FrequencyAnalysisInput control, Sample sample, SampleStatistics stats) throws GfaException {
            boolean isTruncatedRecord = stats.getNumberIncompleteMissing() > 0;
            Report report = getReport();
            // now deal with high and low outliers
            boolean highOutliersOmitted = false;
            int numberEvents = stats.getNumberValidEvents();
            double stationSkew = stats.getStationSkew();
            if(stationSkew < -0.4) {
                // "A"
                // sort, scan for high outliers
                sample.scanForHighOutliers(numberEvents);
                report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
                if(stats.getNumberHighOutliers() > 0) {
                    numberEvents -= stats.getNumberHighOutliers();
                    // recompute moments (omitting high outliers)
                    sample.computeStatisticalMoments();
                    highOutliersOmitted = true;
                    report.writeStatistics(sample.getStatistics());
                }
                // sort, scan for low outliers
                sample.scanForLowOutliers(numberEvents);
                report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
                // Historic adjustment here depends on low outliers plus historic events, mirroring
                // the high-outlier test used for maximum data.
                if(control.isUseHistoricData() && (stats.getNumberLowOutliers() + stats.getNumberHistoricEvents()) > 0) {
                    sample.computeStatisticalMoments();
                    sample.computeAdjustedStatistics();
                    report.writeStatistics(sample.getStatistics());                    
                }                
            }
            else if(stationSkew <= 0.4) {
                // "B"
                // sort, scan for high outliers
                sample.scanForHighOutliers(numberEvents);
                report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
                // sort, scan for low outliers
                sample.scanForLowOutliers(numberEvents);
                report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
                if(stats.getNumberHighOutliers() > 0) {
                    numberEvents -= stats.getNumberHighOutliers();
                    // recompute moments (omitting high outliers)
                    sample.computeStatisticalMoments();
                    highOutliersOmitted = true;
                    report.writeStatistics(sample.getStatistics());
                }
                if(control.isUseHistoricData() && (stats.getNumberLowOutliers() + stats.getNumberHistoricEvents()) > 0) {
                    sample.computeStatisticalMoments();
                    sample.computeAdjustedStatistics();
                    report.writeStatistics(sample.getStatistics());
                }                
            }
            else {
                // "C"
                // sort, scan for low outliers
                sample.scanForLowOutliers(numberEvents);
                report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
                if(control.isUseHistoricData() && (stats.getNumberLowOutliers() + stats.getNumberHistoricEvents()) > 0) {
                    sample.computeStatisticalMoments();
                    sample.computeAdjustedStatistics();
                    report.writeStatistics(sample.getStatistics());
                }
                // sort, scan for high outliers
                int nEvents = numberEvents;
                if(control.isUseHistoricData()) {
                    if(stats.getHistoricPeriod() > numberEvents) nEvents = stats.getHistoricPeriod();
                }
                sample.scanForHighOutliers(nEvents);
                report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
                if(stats.getNumberHighOutliers() > 0) {
                    numberEvents -= stats.getNumberHighOutliers();
                    // recompute moments (omitting high outliers)
                    sample.computeStatisticalMoments();
                    highOutliersOmitted = true;
                    report.writeStatistics(sample.getStatistics());
                }
            }
            // Unlike the maximum routine, highOutliersOmitted is tested separately because it does
            // not set isTruncatedRecord.
            if((isTruncatedRecord || highOutliersOmitted) && !control.getDistributionType().equals(DistributionType.NONE)) {
                makeConditionalProbabilityAdjustment(getSampleFrequencyCurve());
            }
            // When high outliers were omitted with a fitted distribution, the weighted skew has
            // already been recomputed inside the conditional adjustment.
            if(!highOutliersOmitted) {
                int numberYears = stats.getNumberSystematicEvents();
                if(control.isUseHistoricData()) {
                    numberYears = stats.getHistoricPeriod();
                    stats.setStatisticType(2);
                }
                sample.computeWeightedSkew(control.getSkewParameters(), numberYears);
            }
            if(control.getDistributionType().equals(DistributionType.NONE)) {
                sample.getStatistics().setAdoptedSkew(Double.NaN);
            }
            else {
                getSampleFrequencyCurve().computeOrdinates(stats.getMoments(), stats.getNumberSystematicEvents());
            }
        }
        
        /**
         * Starts from the user's moments and replaces each component not marked for use with the
         * sample value: mean, standard deviation, and the adopted skew rather than the station
         * skew. The number of years falls back to the systematic event count. The curve is then
         * computed, written to DSS and reported.
         */
        private void computeUserFrequencyCurve(FrequencyAnalysisInput control, SampleStatistics stats, Report report) throws GfaException {
            UserStatistics userStats = control.getUserStatistics();
            FrequencyCurve userCurve = getUserStatsFrequencyCurve();
            StatisticalMoments userMoments = new StatisticalMoments(userStats.getMoments());
            if(!userStats.useMean()) userMoments.setMean(stats.getMean());
            if(!userStats.useStandardDeviation()) userMoments.setStandardDeviation(stats.getStandardDeviation());
            if(!userStats.useSkew()) userMoments.setSkew(stats.getAdoptedSkew());
            int nEvents = userStats.getNumberYears();
            if(!userStats.useNumberYears()) nEvents = stats.getNumberSystematicEvents();
            if(userStats.useParameterName()) userCurve.setParameterName(userStats.getParameterName());
            if(userStats.useUnits()) userCurve.setParameterUnits(userStats.getUnits());
            userCurve.computeOrdinates(userMoments, nEvents);
            userCurve.writeToDss();
            String title = GFAI18n.getI18n("Gfa.FreqTable.UserFrequencyCurve").getText();
            report.writeFrequencyCurve(userCurve, title);
            report.writeUserStatistics(control, userStats, stats);
        }
        
        /**
         * Sorts events in place, descending for maximum data and ascending for minimum data. It
         * then copies only the valid events, in that order, into parallel arrays. The curve's
         * event count is the total list size, so 5 events with 1 invalid give arrays of length 4
         * and an event count of 5. Nothing is computed when no event is valid.
         */
        private void computeInterpolatedFrequencyCurve(FrequencyAnalysisInput control, Report report) throws GfaException {
            GraphicalFrequencyCurve curve = getInterpolatedFrequencyCurve();
            if(curve == null) return;

            curve.setReport(report);

            EventList eventList = getEventList();
            if (isMaximumData()) {
                eventList.sortByValueDescending();
            }
            else {
                eventList.sortByValueAscending();
            }
            int eventCount = eventList.size();
            int numberValid = eventList.getNumberValidEvents();
            if (numberValid > 0) {
                curve.setNumberEvents(eventCount);
                double[] plotPositions = new double[numberValid];
                double[] values = new double[numberValid];
                int count = 0;
                for (int index = 0; index < eventCount; index++) {
                    Event event = eventList.get(index);
                    if (event.isValid()) {
                        plotPositions[count] = event.getPlotPosition();
                        values[count] = event.getValue();
                        count++;
                    }
                }
                curve.interpolateFromPlotPositions(plotPositions, values);
                // Volume-duration analyses use their own confidence computation; every other
                // analysis type uses the general frequency one.
                if(_analysis.analysisType().equals(AnalysisType.VOLUME_DURATION)) {
                    curve.computeVolDurConfidenceValues();
                }
                else {
                    curve.computeGenFreqConfidenceValues();
                }
                curve.writeToDss();
                String title = GFAI18n.getI18n("Gfa.FreqTable.InterpGraphicalFrequencyCurve").getText();
                report.writeFrequencyCurve(curve, title);

            }                    

        }
        
        
        /**
         * Checks the user ordinates in this order. A null array writes a note and drops the cached
         * curve. A length different from the curve's frequency list throws. An array where every
         * entry is NEGATIVE_INFINITY writes an all-missing curve to DSS. Under a log transform,
         * any entry at or below zero throws before anything is written.
         */
        private void computeUserSpecifiedFrequencyCurve(FrequencyAnalysisInput control, Report report) throws GfaException {
            GraphicalFrequencyCurve curve = getUserSpecifiedFrequencyCurve();
            if(curve == null) return;

            curve.setReport(report);

            EventList eventList = getEventList();
            int eventCount = eventList.size();
            curve.setNumberEvents(eventCount);

            double[] ordinates = control.getFrequencyCurveParameters().getGraphicalOrdinates();
            if(ordinates == null) {
                String message  = GFAI18n.getI18n("Gfa.Note.NoUserOrdinates").getText();
                report.writeNote(message);
                // Clearing the field keeps saveResultContent from storing a curve. The next call
                // to the getter rebuilds it and writes an empty DSS record.
                _userSpecifiedFrequencyCurve = null;
                return;
            }
            else if(ordinates.length != curve.getFrequencies().length) {
                String message  = GFAI18n.getI18n("Gfa.Error.UserOrdinateMismatch").getText();
                throw new GfaException(message);
            }
            boolean allMissing = true;
            for(int i=0; i<ordinates.length; i++) {
                // NEGATIVE_INFINITY is the only value this loop treats as missing.
                if(ordinates[i] != Double.NEGATIVE_INFINITY) {
                    allMissing = false;
                    break;
                }
            }
            if(allMissing) {
                String message  = GFAI18n.getI18n("Gfa.Note.NoUserOrdinates").getText();
                report.writeNote(message);
                curve.setOrdinatesMissing();
                curve.writeToDss();
                return;
            }
            if(useLogTransform()) {
                for(int i=0; i<ordinates.length; i++) {
                    if(ordinates[i] <= 0.) {
                        String message  = GFAI18n.getI18n("Gfa.Error.LogZeroUserOrdinate").getText();
                        throw new GfaException(message);
                    }
                }
            }
            curve.setOrdinates(ordinates);
            if(_analysis.analysisType().equals(AnalysisType.VOLUME_DURATION)) {
                curve.computeVolDurConfidenceValues();
            }
            else {
                curve.computeGenFreqConfidenceValues();
            }
            curve.writeToDss();
            String title = GFAI18n.getI18n("Gfa.FreqTable.UserGraphicalFrequencyCurve").getText();
            report.writeUserDefinedFrequencyCurve(curve, title);
            report.writeMessage("");
            String message = GFAI18n.getI18n("Gfa.Report.EndGraphicalFrequencyCurve").getText();
            report.writeMessage(message);                        
        }
        
	/**
	 * Requires at least 3 valid events, otherwise it reports an error and throws. After sorting
	 * and computing moments it sets the adopted skew, fits a first curve, scans for outliers for
	 * reporting only, and then clears the outlier counts and flags so that analyze() starts its
	 * outlier pass from a clean state. It ends by recomputing moments and refitting the sample
	 * curve.
	 */
	private void computePreliminaryResults(Sample sample) throws GfaException {
            String title = B17bI18n.getI18n("B17b.Report.PreliminaryResults").getText();
            // report header title
            boolean writeTitle = true;
            EventList eventList = sample.getEventList();
            SampleStatistics stats = sample.getStatistics();
            if(sample.getNumberValidEvents() < 3) {
                String message = GFAI18n.getI18n("Gfa.Error.InsufficientDataZero").getText();
                getReport().writeError(message);
                throw new GfaException(message);
            }
            if(isMaximumData()) {
                eventList.sortByValueDescending();
            }
            else {
                eventList.sortByValueAscending();
            }
            StatisticalMoments moments = sample.computeStatisticalMoments();
            FrequencyAnalysisInput control = (FrequencyAnalysisInput) getAnalysis().getControl();
            // adopted skew
            if(stats.getNumberZero() + stats.getNumberIncompleteMissing() > 0) {
                // thresholded event time series
                if(control.getSkewParameters().getSkewType().equals(SkewType.NONE)) {
                    stats.setAdoptedSkew(0.);
                }
                else {
                    stats.setAdoptedSkew(sample.getSkew());
                }
                stats.setRegionalSkew(control.getRegionalSkew());
                stats.setWeightedSkew(Double.NaN);
            }
            else {
                sample.computeWeightedSkew(control.getSkewParameters(), stats.getNumberSystematicEvents());
            }
            // Limits the adopted skew to the range -9 to 9, so a computed 12.3 becomes 9.
            if(stats.getAdoptedSkew() > 9.) {
                stats.setAdoptedSkew(9.);
            }
            else if(stats.getAdoptedSkew() < -9.) {
                stats.setAdoptedSkew(-9.);
            }
            if(control.getDistributionType().equals(DistributionType.NONE)) {
                sample.getStatistics().setAdoptedSkew(Double.NaN);
            }
            else {
                FrequencyCurve frequencyCurve = getSampleFrequencyCurve();
                // normal or Type III, use adopted skew/mean/standard deviation
                frequencyCurve.computeOrdinates(stats.getMoments(), stats.getNumberValidEvents());           
            }
            // false is passed for this first computation; analyze() recomputes the positions with
            // true after outliers are handled.
            sample.computePlottingPositions(control.getPlottingPositionParameters(), false);
            // check for outliers
            boolean writeReport = false;
            // Both scans use the full valid count regardless of skew.
            sample.scanForLowOutliers(stats.getNumberValidEvents());
            sample.scanForHighOutliers(stats.getNumberValidEvents());
            if(stats.getNumberHighOutliers() > 0) writeReport = true;
            if(control.isUseHistoricData()) writeReport = true;
            Report report = getReport();
            if(writeReport) {
                if(writeTitle) {
                    report.writeMessage("");
                    report.writeMessage(title);
                    writeTitle = false;
                }
                report.writePlottingPositions(this, control.getPlottingPositionType());
            }
            // Finding any outlier forces writeReport, so the outlier reset further down runs
            // whenever there is something to clear.
            if(sample.getNumberZeroMissing() + sample.getNumberHighOutliers() + sample.getNumberLowOutliers() > 0) writeReport = true;
            if(writeReport) {
                if(writeTitle) {
                    report.writeMessage("");
                    report.writeMessage(title);
                    writeTitle = false;
                }
                if(sample.getNumberZeroMissing() > 0) {
                    // Sets statistic type code 4 when zero or missing values are present.
                    stats.setStatisticType(4);
                    if(!control.getSkewParameters().getSkewType().equals(SkewType.NONE)) {
                        report.writeNote(B17bI18n.getI18n("B17b.Note.SkewEqualsStationSkew").getText());
                    }
                    // For example, 2 low outliers plus 9 zero/missing years over 40 systematic
                    // years gives 11/40 = 0.275, which is above 0.25 and raises the warning.
                    double p = sample.getNumberLowOutliers() + sample.getNumberZeroMissing();
                    p /= sample.getNumberSystematicEvents();
                    if(p > 0.25) report.writeWarning(B17bI18n.getI18n("B17b.Warning.Missing25%").getText());
                }
                else {
                    report.writeSkewWeighting(stats, control);
                }
                // set to not outliers
                stats.setNumberHighOutliers(0);
                stats.setNumberLowOutliers(0);
                eventList.resetOutlierFlag();
            }
            if(control.isUseHistoricData()) {
                writeReport = true;
            }
            if(writeReport) {
                if(writeTitle) {
                    report.writeMessage("");
                    report.writeMessage(title);
                    writeTitle = false;
                }
                if(!control.getDistributionType().equals(DistributionType.NONE)) {
                    report.writeFrequencyCurve(getSampleFrequencyCurve());
                }
                report.writeStatistics(stats);
            }
            // probAdj is the systematic count divided by the valid count. For example, 50
            // systematic years with 45 valid gives about 1.111. It is passed with the sample
            // moments to compute conditional ordinates.
            if(!control.getDistributionType().equals(DistributionType.NONE) && sample.getNumberZeroMissing() > 0) {
                FrequencyCurve frequencyCurve = getSampleFrequencyCurve();
                // compute conditional ordinates
                double probAdj = (double)sample.getNumberSystematicEvents()/(double)sample.getNumberValidEvents();
                frequencyCurve.computeConditionalOrdinates(sample.getMean(), sample.getStandardDeviation(), sample.getSkew(), probAdj);
                report.writeMessage("");
                report.writeMessage(B17bI18n.getI18n("B17b.Report.ConditionalOrdinates").getText());
                report.writeFrequencyCurve(frequencyCurve);
            }
            if(writeReport) {
                report.writeMessage("");
                report.writeMessage(B17bI18n.getI18n("B17b.Report.EndPreliminaryResults").getText());
                report.writeMessage("");
                report.writeMessage("");
            }
            // recompute moments
            moments = sample.computeStatisticalMoments();
            // frequency curve
            if(!control.getDistributionType().equals(DistributionType.NONE)) {
                if(control.getDistributionType().equals(DistributionType.NORMAL)) {
                    moments.setSkew(0.);
                }
                getSampleFrequencyCurve().computeOrdinates(moments, stats.getNumberValidEvents());
            }
        }

        /**
         * Counts truncated years: for maximum data, low outliers plus missing plus zero years; for
         * minimum data, high outliers plus missing years. It scales the 1%, 10% and 50% exceedance
         * probabilities by N/(N - truncated), evaluates the Pearson type III quantiles at the
         * station moments, and replaces the mean, standard deviation and station skew with
         * synthetic statistics fitted to those three values. It then recomputes the weighted skew
         * and the curve.
         */
        private void makeConditionalProbabilityAdjustment(FrequencyCurve freqCurve) throws GfaException {
            SampleStatistics stats = getSampleStatistics();
            // show warning if > 25% of the years not included
            int numberTruncatedEvents = 0;
            int numberMissing = stats.getNumberIncompleteMissing();
            if(isMaximumData()) {
                numberTruncatedEvents = stats.getNumberLowOutliers() + numberMissing + stats.getNumberZero();
            }
            else {
                numberTruncatedEvents = stats.getNumberHighOutliers() + numberMissing;
            }
            // For example, 12 truncated years out of 40 give 30%, which is over 25 and produces
            // the warning text with "30".
            double percentTruncated = (double)numberTruncatedEvents/(double)stats.getNumberSystematicEvents()*100.;
            if(percentTruncated > 25.) {
                String percent = Integer.toString((int)percentTruncated);
                String message = B17bI18n.getI18n("B17b.Warning.TruncatedEvents").format(percent);
                getReport().writeWarning(message);
            }
            double pAdjustment;
            FrequencyAnalysisInput control = getControl();
            // With historic data and any high outlier or historic event, the record length is the
            // historic period and the truncated count is scaled by the systematic weight.
            // Otherwise, for example, 40/(40 - 12) gives about 1.4286.
            if(control.isUseHistoricData()) {
                if(stats.getNumberHighOutliers() > 0 || stats.getNumberHistoricEvents() > 0) {
                    int recordLength = stats.getHistoricPeriod();
                    pAdjustment = recordLength/(recordLength - stats.getSystematicWeight()*numberTruncatedEvents);
                }
                else {
                    pAdjustment = (double)stats.getNumberSystematicEvents()/(double)(stats.getNumberSystematicEvents() - numberTruncatedEvents);
                }
            }
            else {
                pAdjustment = (double)stats.getNumberSystematicEvents()/(double)(stats.getNumberSystematicEvents() - numberTruncatedEvents);
            }
            // values at the 1%, 10% and 50% exceedance frequencies
            double x01 = Double.NaN, x10 = Double.NaN, x50 = Double.NaN;
            double mean = stats.getMean();
            double stdDev = stats.getStandardDeviation();
            double skew = stats.getStationSkew();
            double[] frequencies = freqCurve.getFrequencies();
            double frequency, probability, normalDev, k, x;
            for(int i=0; i<frequencies.length; i++) {
                frequency = frequencies[i];
                // Only the curve frequencies exactly equal to 1, 10 and 50 are used, and they are
                // treated as percentages.
                if(frequency == 1. || frequency == 10. || frequency == 50.) {
                    probability = pAdjustment*frequencies[i]/100.;
                    // For example, with an adjustment of 1.4286 the 50% point becomes 0.714 and is
                    // accepted. With 25 of 40 years truncated the adjustment is about 2.667, so
                    // 50% becomes 1.333 and the method reports an error and returns without
                    // changing any statistic.
                    if(probability < 1.) {
                        normalDev = StandardNormalDistribution.getDeviate(probability);
                        k = PearsonType3Distribution.getDeviate(normalDev, skew);
                        x = mean + k*stdDev;
                        // Under a log transform the quantile is converted back with 10^x, so the
                        // synthetic fit receives real-space values.
                        if(useLogTransform()) {
                            x = Math.pow(10., x);
                        }
                        if(frequency == 1.) x01 = x;
                        else if(frequency == 10.) x10 = x;
                        else if(frequency == 50.) x50 = x;
                    }
                    else {
                        String message = GFAI18n.getI18n("Gfa.Error.ConditionalAdjustmentFailed").getText();
                        getReport().writeError(message);
                        return;
                    }
                }
            }
            // Throws when the curve's frequency list lacks any of the three frequencies, because
            // the synthetic fit needs all three values.
            if(Double.isNaN(x01) || Double.isNaN(x10) || Double.isNaN(x50)) {
                String message = B17bI18n.getI18n("B17b.Error.DefinedFrequency").getText();
                getReport().writeError(message);
                throw new GfaException(message);
            }
            // compute synthetic statistics
            StatisticalMoments synStats = PearsonType3Distribution.computeSyntheticStatistics(control.isUseLogTransform(), x01, x10, x50);
            stats.setMean(synStats.getMean());
            stats.setStandardDeviation(synStats.getStandardDeviation());
            stats.setStationSkew(synStats.getSkew());
            // Sets statistic type code 3 after synthetic statistics replace the sample moments.
            stats.setStatisticType(3);
            // compute weighted skew, cond prob
            int numberYears = stats.getNumberSystematicEvents();
            if(control.isUseHistoricData()) {
                if(stats.getNumberHighOutliers() > 0 || stats.getNumberHistoricEvents() > 0) {
                    numberYears = stats.getHistoricPeriod();
                }
            }            
            // Uses the no-argument sample getter, so thresholds are not reapplied here. The
            // historic period counts as the number of years only when high outliers or historic
            // events exist.
            getDataSample().computeWeightedSkew(control.getSkewParameters(), numberYears);
            freqCurve.computeOrdinates(stats.getMoments(), stats.getNumberSystematicEvents());
            getReport().writeMessage("");
            String message = GFAI18n.getI18n("Gfa.Note.AppliedConditionalAdjustment").getText();
            getReport().writeNote(message);
        }

        /**
         * When no sample is cached, getEventList() builds one through the no-argument overload,
         * and createDataSample then wraps that event list in a new Sample. Outlier thresholds from
         * the control are applied on every call, not only when the sample is first created.
         */
        Sample getDataSample(FrequencyAnalysisInput control) {
            if(_dataSample == null) {
                EventList eventList = getEventList();
                if(eventList != null) {
                    createDataSample(eventList);
                }
            }
            if(_dataSample != null) {
                _dataSample.setOutlierThresholds(control.getOutlierThresholds());
            }
            return _dataSample;
        }

        /**
         * Reads DSS only when _retrieveEventsFromDSS is set. Otherwise the sample wraps an empty
         * event list, and later analysis fails the 3-valid-event check.
         */
        Sample getDataSample() {
            if(_dataSample == null) {
                EventList eventList;
                if(_retrieveEventsFromDSS) {
                    eventList = getEventList(getDssFilePath(), getDataPathname());
                }
                else {
                    eventList = new EventList();
                }
                if(eventList != null) {
                    createDataSample(eventList);
                }
            }
            return _dataSample;
        }
        
        /**
         * Returns null if no sample could be built.
         */
        public SampleStatistics getSampleStatistics() {
            Sample sample = getDataSample();
            if(sample != null) {
                return sample.getStatistics();
            }
            return null;
        }

        /**
         * A relative name is resolved against the project path, so "data/flow.dss" becomes an
         * absolute path under the project directory. A full path is only made absolute.
         */
        String getDssFilePath() {
            if(!RMAIO.isFullPath(getDssFileName())) {
                    return new File(getProjectPath(), getDssFileName()).getAbsolutePath();
            }
            return new File(getDssFileName()).getAbsolutePath();
        }

        /**
         * Side effects: overwrites the stored DSS file name, pathname, time window and cached
         * sample before returning the new sample's event list.
         */
        public EventList getEventList(String dssFileName, String dssPathname) {
            return getDataSample(dssFileName, dssPathname, getStartTime(), getEndTime()).getEventList();
        }
        
        /**
         * Stores the file name and pathname, fills in any undefined time bounds from a first read
         * of all times, then reads the window and builds a new cached sample. The HecTime
         * arguments may be changed. When the fields themselves are passed, as from getEventList
         * and loadResultContent, the 0001/2400 normalization also applies to the second read.
         */
        Sample getDataSample(String dssFileName, String dssPathname, HecTime startTime, HecTime endTime) {
            HecTimeSeries ts = new HecTimeSeries();
            setDssFileName(dssFileName);
            setDataPathname(dssPathname);
            ts.setDSSFileName(getDssFilePath());
            ts.setPathname(dssPathname);
            // A blank D part with an IR-CENTURY E part gets the fixed D part "01JAN1900" so the
            // pathname can be read.
            if(ts.dPart().trim().length() == 0) {
                if (ts.ePart().equalsIgnoreCase("IR-CENTURY")) {
                    ts.setDPart("01JAN1900");
                }
            }

            TimeSeriesContainer eventContainer = new TimeSeriesContainer();
                    
            if(startTime.isDefined()) {
                setStartTime(startTime);
            }
            
            if(endTime.isDefined()) {
                setEndTime(endTime);
            }
            
            // The first read retrieves every time only to learn the record's start and end. The
            // flag is turned off again so that the second read honours the window.
            if(!startTime.isDefined() || !endTime.isDefined()) {
                ts.setRetrieveAllTimes(true);
                ts.read(eventContainer, false);
                if(!startTime.isDefined()) {
                    startTime.setMinutes(eventContainer.startTime);
                    setStartTime(startTime);
                }
                if(!endTime.isDefined()) {
                    endTime.setMinutes(eventContainer.endTime);
                    setEndTime(endTime);
                }
                ts.setRetrieveAllTimes(false);
            }
                
            // A new container is used so that values from the full-record read are not mixed with
            // the windowed read.
            eventContainer = new TimeSeriesContainer();

            ts.setStartTime(startTime);
            ts.setEndTime(endTime);
            ts.read(eventContainer, false);
            
            int[] times = eventContainer.times;
            double[] values = eventContainer.values;
            EventList eventList = new EventList();
            eventList.setPeakEvents(isMaximumData());
            eventList.setUseLogTransform(useLogTransform());
            eventList.setParameter(eventContainer.parameter);
            eventList.setParameterUnits(eventContainer.units);
            // Events are created in container order, one per value, with no filtering. Validity is
            // decided later by the event list and sample.
            for (int i=0; i<eventContainer.numberValues; i++) {
                    Event event = new Event();
                    event.time = new HecTime();
                    event.time.set(times[i]);
                    event.value = values[i];
                    eventList.add(event);
            }
            // Assigns an analysis year to each event from the configured first month, for example
            // October for a water year.
            eventList.determineAnalysisYear(getAnalysisYearFirstMonth());
            createDataSample(eventList);
            return _dataSample;
        }
        
        /**
         * Replaces any cached sample and copies the current report and maximum/minimum flag into
         * it. A later change to either is not passed on automatically.
         */
        private void createDataSample(EventList eventList) {
            _dataSample = new Sample(eventList);
            _dataSample.setReport(getReport());
            _dataSample.setIsMaximumData(isMaximumData());            
        }
	
        /**
         * May read DSS, or create an empty event list, as a side effect when no sample exists yet.
         */
        public EventList getEventList() {
            return getDataSample().getEventList();
        }

        /**
         * Writes the identity, time window and options of the data set, then the sample and every
         * curve that has been built. The time of day is dropped from the dates because
         * setStartTime/setEndTime restore 0001 and 2400 on load. Skew parameters come from the
         * control, not from _skewParameters.
         */
        void saveResultContent(Element parent) {
            Element dataSet = new Element("DataSet");
            parent.addContent(dataSet);
            Element element = new Element("DataSetName");
            element.addContent(getDataSetName());
            dataSet.addContent(element);
            element = new Element("ComputeTime");
            element.addContent(String.valueOf(_computeTime));
            dataSet.addContent(element);
            element = new Element("DssFileName");
            element.addContent(getDssFileName());
            dataSet.addContent(element);
            element = new Element("DataPathname");
            element.addContent(getDataPathname());
            dataSet.addContent(element);
            if(getStartTime().isDefined()) {
                element = new Element("StartDate"); // Date only
                element.addContent(getStartTime().date(4));
                dataSet.addContent(element);
            }
            if(getEndTime().isDefined()) {
                element = new Element("EndDate"); // Date only
                element.addContent(getEndTime().date(4));
                dataSet.addContent(element);
            }
            getControl().getSkewParameters().saveResultsContent(dataSet);
            element = new Element("UseLogTransform");
            element.addContent(Boolean.toString(useLogTransform()));
            dataSet.addContent(element);
            if(_dataSample != null) {
                _dataSample.saveResultContent(dataSet);
            }
            if(_sampleFrequencyCurve != null) {
                element = new Element("SampleFrequencyCurve");
                dataSet.addContent(element);
                _sampleFrequencyCurve.saveResultContent(element);
            }
            if(_userStatsFrequencyCurve != null) {
                element = new Element("UserStatsFrequencyCurve");
                dataSet.addContent(element);
                _userStatsFrequencyCurve.saveResultContent(element);
            }
            if(_interpolatedFrequencyCurve != null) {
                element = new Element("InterpolatedFrequencyCurve");
                dataSet.addContent(element);
                _interpolatedFrequencyCurve.saveResultContent(element);
            }
            if(_userSpecifiedFrequencyCurve != null) {
                element = new Element("UserSpecifiedFrequencyCurve");
                dataSet.addContent(element);
                _userSpecifiedFrequencyCurve.saveResultContent(element);
            }
        }

        /**
         * Restores scalar fields first because the DSS reread at the getDataSample call depends on
         * the file name, pathname, dates and log flag. Then the sample loads its saved results and
         * the curves are restored. Nothing changes when there is no DataSet child.
         */
        void loadResultContent(Element parent) {
            Element dataSet, element;
            dataSet = parent.getChild("DataSet");
            if(dataSet != null) {
                element= dataSet.getChild("DataSetName");
                if(element != null){
                    setDataSetName(element.getText());
                }
                element= dataSet.getChild("ComputeTime");
                if(element != null){
                    _computeTime = RMAIO.parseLong(element.getText());
                }
                element= dataSet.getChild("DssFileName");
                if(element != null){
                    setDssFileName(element.getText());
                }
                element= dataSet.getChild("DataPathname");
                if(element != null){
                    setDataPathname(element.getText());
                }
                element= dataSet.getChild("StartDate");
                if(element != null){
                    setStartTime(new HecTime(element.getText()));
                }
                element= dataSet.getChild("EndDate");
                if(element != null){
                    setEndTime(new HecTime(element.getText()));
                }
                element= dataSet.getChild("UseLogTransform");
                if(element != null){
                    setUseLogTransform(Boolean.parseBoolean(element.getText()));
                }
                // Rereads the series from DSS, replacing the cached sample, before the saved
                // sample results are applied to it.
                getDataSample(getDssFileName(), getDataPathname(), getStartTime(), getEndTime()).loadResultContent(dataSet);
                element = dataSet.getChild("SampleFrequencyCurve");
                if(element != null) {
                    _sampleFrequencyCurve = new FrequencyCurve();
                    _sampleFrequencyCurve.loadResultContent(element);
                }
                element = dataSet.getChild("SkewParameters");
                if(element != null) {
                    _skewParameters = new SkewParameters();
                    _skewParameters.loadResultContent(element);
                }
                // Both UserFrequencyCurve and UserStatsFrequencyCurve are accepted. If both exist,
                // the one read later replaces the earlier one.
                element = dataSet.getChild("UserFrequencyCurve");
                if(element != null) {
                    _userStatsFrequencyCurve = new FrequencyCurve();
                    _userStatsFrequencyCurve.loadResultContent(element);
                }
                element = dataSet.getChild("UserStatsFrequencyCurve");
                if(element != null) {
                    _userStatsFrequencyCurve = new FrequencyCurve();
                    _userStatsFrequencyCurve.loadResultContent(element);
                }
                // GraphicalFrequencyCurve and UserSpecifiedFrequencyCurve both fill the same
                // field, with the later one winning.
                element = dataSet.getChild("GraphicalFrequencyCurve");
                if(element != null) {
                    _userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
                    _userSpecifiedFrequencyCurve.loadResultContent(element);
                }
                element = dataSet.getChild("UserSpecifiedFrequencyCurve");
                if(element != null) {
                    _userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
                    _userSpecifiedFrequencyCurve.loadResultContent(element);
                }
                element = dataSet.getChild("InterpolatedFrequencyCurve");
                if(element != null) {
                    _interpolatedFrequencyCurve = new GraphicalFrequencyCurve();
                    _interpolatedFrequencyCurve.loadResultContent(element);
                }
            }
        }
        
    /**
     * Returns the cached curve or creates a bare one with no parameters, labels or pathname,
     * unlike getSampleFrequencyCurve().
     */
    protected FrequencyCurve createSampleFrequencyCurve() {
        if(_sampleFrequencyCurve == null) {
            _sampleFrequencyCurve = new FrequencyCurve();
        }
        return _sampleFrequencyCurve;
    }
    
    /**
     * The pathname is set on the event list during analyze(). May trigger sample creation.
     */
    public String getPlotPositionPathname() {
        return getEventList().getPlotPositionPathname();
    }

    public boolean useLogTransform() {
        return _useLogTransform;
    }

    public void setUseLogTransform(boolean useLogTransform) {
        this._useLogTransform = useLogTransform;
    }

    /**
     * Deprecated alias for isMaximumData().
     */
    @Deprecated
    public boolean useMaximum() {
        return isMaximumData();
    }

    public boolean isMaximumData() {
        return _isMaximumData;
    }

    public void setIsMaximumData(boolean isMaximum) {
        this._isMaximumData = isMaximum;
    }

    /**
     * Water years start in month 10 and calendar years in month 1. Any other type keeps the
     * current first month.
     */
    public void setAnalysisYearType(AnalysisYearType type) {
        _analysisYearType = type;
        switch(_analysisYearType) {
            case WATER_YEAR:
                setAnalysisYearFirstMonth(10);
                break;
            case CALENDAR:                
                setAnalysisYearFirstMonth(1);
                break;
        }
    }

    public AnalysisYearType getAnalysisYearType() {
        return _analysisYearType;
    }

    public int getAnalysisYearFirstMonth() {
        return _analysisYearFirstMonth;
    }

    public void setAnalysisYearFirstMonth(int month) {
        this._analysisYearFirstMonth = month;
    }

    /**
     * Null unless loadResultContent found a SkewParameters element.
     */
    public SkewParameters getSkewParameters() {
        return _skewParameters;
    }

    /**
     * Must be set before the no-argument getDataSample() builds the sample, or the sample is
     * created around an empty event list.
     */
    void setRetrieveEventsFromDSS(boolean retrieveEvents) {
        _retrieveEventsFromDSS = retrieveEvents;
    }

    public long getComputeTime() {
        return _computeTime;
    }

}
