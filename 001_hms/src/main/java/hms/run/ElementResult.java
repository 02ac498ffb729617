/*
 * Holds one basin element's results for a run, an optimization trial or a depth-area analysis,
 * chosen by the prefix of its mode label, and turns that element's time series into summary
 * records. The constructor attaches a basin observer plus a manager observer and a record observer
 * for the mode. Their callbacks come back through notifyDisabled, notifyEnabled and
 * notifyListenersUpdated, which fan out to the registered ComponentListeners, or through the two
 * reload methods, which swap the basin. Each fill method reads a series by type from the current
 * basin, summarizes it and calls clear on it afterwards.
 */
package hms.run;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.model.basin.NamedDoubleArray;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.Diversion;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.HydrographSummary;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;

import java.util.Vector;

public abstract class ElementResult {
  /**
   * Every summary getter below calls this anew, so each call builds a fresh result.
   */
  public abstract PeakFlowResult createResult();

  String name;
  BasinElement3 basin;
  /**
   * Its first three characters pick RUN, OPT or DAA; the text after the first four characters
   * names the run or trial that the reloads use.
   */
  String mode;
  /**
   * The constructor sets only the manager and record observers that match the mode, so at most one
   * pair is non-null; disposeListeners nulls them all.
   */
  RunLogListener runListener = null;
  OptimizerListener optimizerListener = null;
  AnalysisListener analysisListener = null;
  RunListener runLogListener = null;
  OptimizerRunListener optimizerRunListener = null;
  AnalysisRecordListener analysisRecordListener = null;
  BasinListener basinListener = null;

  /**
   * The basin observer is attached first, whatever the mode. A mode matching none of the three
   * prefixes gets no manager or record observer.
   */
  public ElementResult(String name, BasinElement3 basin, String runLabel) {
    this.name = name;
    this.basin = basin;
    basinListener = new BasinListener(this, this.basin, this);
    mode = runLabel;
    if (mode.startsWith("RUN")) {
      RunManager runManager = DataManager.getProject().runLog();
      runListener = new RunLogListener(this, runManager, this);
      replaceRunLogListener(runManager.openRunData(this.name));
    } else if (mode.startsWith("OPT")) {
      TrialManager trialManager = DataManager.getProject().
                                  basinOptimizerManager();
      optimizerListener = new OptimizerListener(this, trialManager, this);
      replaceOptimizerRunListener(trialManager.findTrialByName(name));
    } else if (mode.startsWith("DAA")) {
      AnalysisManager analysisManager = DataManager.getProject().
          getAnalysisManager();
      analysisListener = new AnalysisListener(this, analysisManager, this);
      // The analysis is looked up by this result's name as a depth-area analysis and cast to
      // AlternativeElement for the record observer.
      replaceAnalysisRecordListener( (AlternativeElement) analysisManager.
                                    findAnalysis(this.name, AnalysisType.
          DEPTH_AREA, false));
    }
    // listeners is created only here, after the observers, so addListener and the notify methods
    // need the constructor to have finished.
    listeners = new Vector();
  }

  /**
   * Iterates a copy because detach removes each listener from the vector. disposeListeners runs
   * even when no component listener was registered.
   */
  public void dispose() {
    if (listeners != null && listeners.size() > 0) {
      for (java.util.Enumeration e = ( (java.util.Vector) listeners.clone()).
                                     elements();
           e.hasMoreElements(); ) {
        ( (ComponentListener) e.nextElement()).detach();
      }
      listeners.clear();
    }
    disposeListeners();
  }

  /**
   * The time series of this result; element results with more series override this.
   */
  public SeriesResult releaseListeners() {
    // Each call reads the series anew into a new SeriesResult.
    SeriesResult result = new SeriesResult();
    fillSeriesRecord(result);
    return result;
  }

  /**
   * Releases the record observers first, then the basin observer, then the manager observers,
   * nulling each one. A second call finds them all null and does nothing. The rename and move
   * callbacks call this directly, without detaching the component listeners.
   */
  void disposeListeners() {
    if (runLogListener != null) {
      runLogListener.release();
      runLogListener = null;
    }
    if (optimizerRunListener != null) {
      optimizerRunListener.release();
      optimizerRunListener = null;
    }
    if (analysisRecordListener != null) {
      analysisRecordListener.detach();
      analysisRecordListener = null;
    }
    if (basinListener != null) {
      basinListener.dispose();
      basinListener = null;
    }
    if (runListener != null) {
      runListener.release();
      runListener = null;
    }
    if (optimizerListener != null) {
      optimizerListener.dispose();
      optimizerListener = null;
    }
    if (analysisListener != null) {
      analysisListener.detach();
      analysisListener = null;
    }
  }

  /**
   * Releases any earlier run observer before attaching to log, so at most one is registered; the
   * two methods below follow the same rule for trials and analysis records.
   */
  private void replaceRunLogListener(Run log) {
    if (runLogListener != null) {
      runLogListener.release();
      runLogListener = null;
    }
    runLogListener = new RunListener(this, log, this);
  }

  private void replaceOptimizerRunListener(OptimizerTrial trial) {
    if (optimizerRunListener != null) {
      optimizerRunListener.release();
      optimizerRunListener = null;
    }
    optimizerRunListener = new OptimizerRunListener(this, trial, this);
  }

  private void replaceAnalysisRecordListener(AlternativeElement element) {
    if (analysisRecordListener != null) {
      analysisRecordListener.detach();
      analysisRecordListener = null;
    }
    analysisRecordListener = new AnalysisRecordListener(this, element, this);
  }

  /**
   * Disposes the old basin's observer before switching. A null basin leaves the result with no
   * basin and no basin observer, and the methods that read basin need a later reload to set one.
   */
  void replaceBasin(BasinElement3 basin) {
    if (basinListener != null) {
      basinListener.dispose();
      basinListener = null;
    }
    this.basin = basin;
    if (this.basin != null) {
      basinListener = new BasinListener(this, this.basin, this);
    }
  }

  public String getBasinName() {
    return basin.getName();
  }

  /**
   * Every series gets the same end. A PER_CUM series starts one interval later: a 60-minute series
   * with start 00:00 gets a window beginning at 01:00.
   */
  public void setTimeWindow(hec.heclib.util.HecTime startTime,
                            hec.heclib.util.HecTime endTime) {
    java.util.List list = getSeriesByCategory(hms.model.data.TimeSeriesCategory.
                                              ALL);
    int length = list.size();
    for (int i = 0; i < length; i++) {
      hms.model.data.HmsTimeSeries series = (hms.model.data.HmsTimeSeries)
                                            list.
                                            get(i);
      if (series.getDataType().equals(hec.heclib.dss.DssDataType.PER_CUM)) {
        HecTime periodEnd = new HecTime(startTime);
        int interval = series.getIntervalMinutes();
        periodEnd.addMinutes(interval);
        series.setTimeWindow(periodEnd, endTime);
      }
      else {
        series.setTimeWindow(startTime, endTime);
      }
    }
  }

  /**
   * Both lookups and the getTimeSeries overloads below read the current basin.
   */
  public java.util.List getSeriesByCategory(hms.model.data.
                                            TimeSeriesCategory category) {
    return basin.getSeries(category);
  }

  public hms.model.data.HmsTimeSeries getSeriesByType(hms.model.data.
      TimeSeriesTypeItem type) {
    return basin.findSeries(type);
  }

  public java.util.List getTimeSeries(hms.model.data.TimeSeriesCategory category) {
    return getSeriesByCategory(category);
  }

  public hms.model.data.HmsTimeSeries getTimeSeries(hms.model.data.TimeSeriesTypeItem type) {
    return getSeriesByType(type);
  }

  /**
   * Fills a ValueBuffer from one series' HydrographSummary. value holds the peak, time the peak
   * time, minValue the volume times getScaleFactor, and maxValue the depth, which is the volume
   * times getInverseScale. endTime holds the centroid time and count the unit system taken from
   * the series units. The other fill methods read these slots with these meanings.
   */
  public void fillSeriesValues(hms.model.data.HmsTimeSeries series,
                               ValueBuffer values) {
    hms.model.data.HydrographSummary summary = new hms.model.data.
        HydrographSummary(
        series);
    values.value.set(summary.getPeak());
    values.value.setPrecision(DataManager.getModel().getFlowPrecision());
    values.time.set(summary.getPeakTime());
    double vol = summary.getVolume();
    // A series without results has no volume: the other fields keep their defaults.
    if (vol == -3.4028234663852886E38) {
      return;
    }
    double scaledVolume = vol * getScaleFactor();
    values.minValue.set(scaledVolume);
    values.minValue.setPrecision(DataManager.getModel().getVolumePrecision());
    double scale = getInverseScale();
    // getInverseScale returns -1 when the drainage area is below its threshold, so a non-positive
    // scale leaves the depth undefined.
    if (scale > 0) {
      values.maxValue.set(vol * scale);
      values.maxValue.setPrecision(DataManager.getModel().getDepthPrecision());
    }
    else {
      values.maxValue.setUndefined();
    }
    values.endTime.set(summary.getCentroidTime());
    // count carries the unit system here, not a number of values.
    values.count = HecDataConversion.getUnitSystem(series.units());
  }

  /** The summary of this result, as the views and the run summary reach it. */
  public PeakFlowResult getResult() {
    return createResult();
  }

  /**
   * Each of these getters builds a new summary through createResult; none is cached.
   */
  public PeakFlowResult getResults() {
    return createResult();
  }

  public PeakFlowResult getSummary() {
    return createResult();
  }

  /** The summary, read for its peak flow and unit system by the frequency analyses. */
  public PeakFlowResult getData() {
    return createResult();
  }

  /**
   * Fills a summary the caller supplies, in place, instead of building a new one.
   */
  public void loadSummary(PeakFlowResult output) {
    fillOutputRecord(output);
  }

  /**
   * Both return a fresh observed hydrograph from buildSummary.
   */
  public ObservedHydrograph getObservedHydrograph() {
    return buildSummary();
  }

  public ObservedHydrograph getObserved() {
    return buildSummary();
  }

  /** Same as dispose. */
  public void release() {
    dispose();
  }

  public void close() {
    dispose();
  }

  /** The time series of this result, as the views reach it. */
  public SeriesResult getTimeSeries() {
    return releaseListeners();
  }

  public SeriesResult getSeries() {
    return releaseListeners();
  }

  /** The summary, read for its unit system. */
  public PeakFlowResult getUnits() {
    return createResult();
  }

  /**
   * Builds a new record and fills it through fillSummary.
   */
  public ObservedHydrograph buildSummary() {
    ObservedHydrograph hydrograph = new ObservedHydrograph();
    fillSummary(hydrograph);
    return hydrograph;
  }

  /**
   * Compares observed flow with the computed results. With no observed series every statistic is
   * undefined and count is left as it was. With an observed series whose peak is undefined, all
   * ten fields are undefined and count is 0. Otherwise the observed values fill five slots, and
   * the residual series, the outflow series and their residual statistics fill the rest.
   */
  public void fillSummary(ObservedHydrograph hydrograph) {
    HmsTimeSeries sourceSer = getSeriesByType(
        TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW));
    ValueBuffer buffer = new ValueBuffer();
    if (sourceSer != null) {
      fillSeriesValues(sourceSer, buffer);
      if (!buffer.value.isDefined()) {
        hydrograph.flowAverage.setUndefined();
        hydrograph.flowMaxTime.setUndefined();
        hydrograph.flowTotal.setUndefined();
        hydrograph.flowMean.setUndefined();
        hydrograph.flowMax.setUndefined();
        hydrograph.flowMin.setUndefined();
        hydrograph.flowStdDev.setUndefined();
        hydrograph.flowVolume.setUndefined();
        hydrograph.flowRange.setUndefined();
        hydrograph.flowMinTime.setUndefined();
        hydrograph.count = 0;
        return;
      }
      // Slots follow fillSeriesValues: flowMin takes the observed peak, flowMinTime its time,
      // flowMean the depth, flowMax the volume and flowMaxTime the centroid time.
      hydrograph.count = buffer.count;
      hydrograph.flowMin.set(buffer.value);
      hydrograph.flowMin.setPrecision(DataManager.getModel().getFlowPrecision());
      hydrograph.flowMinTime.set(buffer.time);
      hydrograph.flowMean.set(buffer.maxValue);
      hydrograph.flowMean.setPrecision(DataManager.getModel().getDepthPrecision());
      hydrograph.flowMax.set(buffer.minValue);
      hydrograph.flowMax.setPrecision(DataManager.getModel().getVolumePrecision());
      hydrograph.flowMaxTime.set(buffer.endTime);
      // The basin's residual flow series must exist here, because its summary and the clear at the
      // end use it without a null check.
      HmsTimeSeries computedSource = getSecondarySeries();
      hms.model.data.HydrographSummary computedSummary = new hms.model.data.
          HydrographSummary(computedSource);
      // deltaV is the residual series volume. It feeds flowVolume, scaled as in fillSeriesValues,
      // and flowStdDev as a depth.
      double deltaV = computedSummary.getVolume();
      if (deltaV != -3.4028234663852886E38) {
        double scaledVolume = deltaV * getScaleFactor();
        hydrograph.flowVolume.set(scaledVolume);
        hydrograph.flowVolume.setPrecision(DataManager.getModel().getVolumePrecision());
      }
      else {
        hydrograph.flowVolume.setUndefined();
      }

      // Outflow must exist as well. Its summary and the observed one feed ResidualSummary for the
      // two statistics below.
      HmsTimeSeries computedRef = getSeriesByType(TimeSeriesTypeItem.
          fromType(TimeSeriesTypeEnum.OUTFLOW));
      hms.model.data.HydrographSummary computedSum = new hms.model.data.
          HydrographSummary(computedRef);
      hms.model.data.HydrographSummary obsRef = new hms.model.data.
          HydrographSummary(sourceSer);
      hms.model.data.ResidualSummary residual = new hms.model.data.
          ResidualSummary(computedSum, obsRef);
      // Each statistic becomes undefined on its own when it throws, so one failure leaves the
      // others set.
      try {
        double rmse = residual.getRmse();
        hydrograph.flowRange.set(rmse);
        hydrograph.flowRange.setPrecision(DataManager.getModel().getFlowPrecision());
      }
      catch (hms.model.data.SeriesException flowMinErr) {
        hydrograph.flowRange.setUndefined();
      }
      catch (ArithmeticException flowMinErr) {
        hydrograph.flowRange.setUndefined();
      }

      try {
        double rmse = residual.getEfficiency();
        hydrograph.flowTotal.set(rmse);
        // Efficiency gets a fixed three decimals instead of a model precision.
        hydrograph.flowTotal.setPrecision(3);
      }
      catch (hms.model.data.SeriesException flowMaxTimeErr) {
        hydrograph.flowTotal.setUndefined();
      }
      catch (ArithmeticException flowMaxTimeErr) {
        hydrograph.flowTotal.setUndefined();
      }

      // -3.4028234663852886E38 marks a missing volume
      if (getInverseScale() > 0 && deltaV != -3.4028234663852886E38) {
        // E.g. English units, area 1 and deltaV 2323200 give 1, because getInverseScale returns
        // 1/2323200.
        double rate = deltaV * getInverseScale();
        hydrograph.flowStdDev.set(rate);
        hydrograph.flowStdDev.setPrecision(DataManager.getModel().getDepthPrecision());
      }
      else {
        hydrograph.flowStdDev.setUndefined();
      }

      try {
        // flowAverage is the average of the residual series, not of the observed one.
        double avg = computedSummary.getAverage();
        hydrograph.flowAverage.set(avg);
        hydrograph.flowAverage.setPrecision(DataManager.getModel().getFlowPrecision());
      }
      catch (ArithmeticException flowMinTimeErr) {
        hydrograph.flowAverage.setUndefined();
      }
      // Each series read here is cleared after its values are taken.
      sourceSer.clear();
      computedSource.clear();
      computedRef.clear();
    }
    else {
      hydrograph.flowMin.setUndefined();
      hydrograph.flowMinTime.setUndefined();
      hydrograph.flowMean.setUndefined();
      hydrograph.flowMax.setUndefined();
      hydrograph.flowMaxTime.setUndefined();
      hydrograph.flowStdDev.setUndefined();
      hydrograph.flowVolume.setUndefined();
      hydrograph.flowAverage.setUndefined();
      hydrograph.flowRange.setUndefined();
      hydrograph.flowTotal.setUndefined();
    }
  }

  /** The observed hydrograph with its residual statistics, as fillSummary gives them. */
  public void fillObserved(ObservedHydrograph hydrograph) {
    fillSummary(hydrograph);
  }

  /**
   * The computed outflow in the same slots as the observed one: flowMin the peak, flowMinTime its
   * time, flowMax the volume, flowMean the depth and flowMaxTime the center of mass time. Without
   * an outflow series they are undefined and count is 0.
   */
  public void fillSimulated(ObservedHydrograph hydrograph) {
    HmsTimeSeries outflow = getSeriesByType(TimeSeriesTypeItem.fromType(
        TimeSeriesTypeEnum.OUTFLOW));
    if (outflow == null) {
      hydrograph.count = 0;
      hydrograph.flowMin.setUndefined();
      hydrograph.flowMinTime.setUndefined();
      hydrograph.flowMax.setUndefined();
      hydrograph.flowMean.setUndefined();
      hydrograph.flowMaxTime.setUndefined();
      return;
    }
    // The F part is set to the mode label before reading, as in the other outflow and stage
    // readers.
    outflow.setFPart(mode);
    ValueBuffer buffer = new ValueBuffer();
    fillSeriesValues(outflow, buffer);
    hydrograph.count = buffer.count;
    hydrograph.flowMin.set(buffer.value);
    hydrograph.flowMinTime.set(buffer.time);
    // minValue (the volume) goes to flowMax and maxValue (the depth) to flowMean, matching the
    // observed slots in fillSummary.
    hydrograph.flowMax.set(buffer.minValue);
    hydrograph.flowMean.set(buffer.maxValue);
    hydrograph.flowMaxTime.set(buffer.endTime);
    outflow.clear();
  }

  /**
   * Reads the basin's observed flow ordinates into a new array; fillSeriesRecord uses it for
   * observed flow, and getElevationArray does the same for observed stage.
   */
  public hec.heclib.util.HecDoubleArray getCapacityArray() {
    hec.heclib.util.HecDoubleArray array = new hec.heclib.util.HecDoubleArray();
    basin.readFlowInto(array);
    return array;
  }

  public hec.heclib.util.HecDoubleArray getElevationArray() {
    hec.heclib.util.HecDoubleArray array = new hec.heclib.util.HecDoubleArray();
    basin.readStageInto(array);
    return array;
  }

  /**
   * Maps the flow record onto a PeakFlowResult. The unit system goes into valueCount, unitSystem
   * and units alike. Peak, peak time, centroid time, depth, volume and stage peak go to
   * startValue, startTime, centerOfMassTime, maxValue, minValue and meanValue. totalValue holds
   * the basin's drainage area.
   */
  public void fillOutputRecord(PeakFlowResult output) {
    ValueBuffer buffer = new ValueBuffer();
    fillFlowRecord(buffer);
    output.valueCount = buffer.count;
    output.unitSystem = buffer.count;
    output.units = buffer.count;
    output.startValue.set(buffer.value);
    output.startValue.setPrecision(DataManager.getModel().getFlowPrecision());
    output.startTime.set(buffer.time);
    output.centerOfMassTime.set(buffer.endTime);
    output.maxValue.set(buffer.maxValue);
    output.maxValue.setPrecision(DataManager.getModel().getDepthPrecision());
    output.minValue.set(buffer.minValue);
    output.minValue.setPrecision(DataManager.getModel().getVolumePrecision());
    output.meanValue.set(buffer.totalValue);
    output.meanValue.setPrecision(DataManager.getModel().getStagePrecision());
    output.totalValue.set(basin.computeTotalArea().getValue());
  }

  /**
   * Builds a new buffer and fills it through fillFlowRecord.
   */
  public ValueBuffer buildRecord() {
    ValueBuffer record = new ValueBuffer();
    fillFlowRecord(record);
    return record;
  }

  /**
   * Reads outflow, then stage. Missing outflow leaves the buffer's outflow slots at their
   * defaults. Missing stage makes totalValue undefined; otherwise totalValue holds the stage peak.
   */
  public void fillFlowRecord(ValueBuffer record) {
    HmsTimeSeries flow = getSeriesByType(TimeSeriesTypeItem.fromType(
        TimeSeriesTypeEnum.OUTFLOW));
    if (flow != null) {
      flow.setFPart(mode);
      // The unit system is that of the record read, as fillSeriesValues takes it from its units.
      fillSeriesValues(flow, record);
      flow.clear();
    }
    HmsTimeSeries stage = getSeriesByType(TimeSeriesTypeItem.fromType(
        TimeSeriesTypeEnum.STAGE));
    if (stage != null) {
      stage.setFPart(mode);
      HydrographSummary stgSource = new HydrographSummary(stage);
      record.totalValue.set(stgSource.getPeak());
      record.totalValue.setPrecision(DataManager.getModel().getStagePrecision());
      stage.clear();
    }
    else {
      record.totalValue.setUndefined();
    }
  }

  /**
   * Outflow is read without a null check, so it must exist. unitSystem receives the unit system
   * of its record and endIndex its number of values.
   */
  public void fillSeriesRecord(SeriesResult result) {
    HmsTimeSeries important = getSeriesByType(TimeSeriesTypeItem.fromType(
        TimeSeriesTypeEnum.OUTFLOW));
    important.setFPart(mode);
    important.getData(result.outflowValues);
    // The unit system is that of the record read.
    result.unitSystem = HecDataConversion.getUnitSystem(important.units());
    result.units = result.unitSystem;
    result.outflowValues.setPrecision(DataManager.getModel().getFlowPrecision());
    important.getTimes(result.times);
    result.endIndex = result.outflowValues.numberElements();
    important.clear();

    // Observed flow and observed stage are read through the basin's observed readers, not the
    // series. Each flag is true only when at least one valid value exists: hasObservedFlow for
    // observed flow, hasStage for stage and hasObservedStage for observed stage.
    important = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.
        OBSERVED_FLOW));
    if (important == null) {
      result.hasObservedFlow = false;
      result.observedFlow.setSize(0);
    }
    else {
      result.observedFlow.set(getCapacityArray());
      result.observedFlow.setPrecision(DataManager.getModel().getFlowPrecision());
      if (result.observedFlow.isDefined() &&
          result.observedFlow.numberValidElements() > 0) {
        result.hasObservedFlow = true;
      }
      else {
        result.hasObservedFlow = false;
      }
      important.clear();
    }
    important = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.
        STAGE));
    if (important == null) {
      result.hasStage = false;
      result.stage.setSize(0);
    }
    else {
      // Stage, unlike the two observed series, is read from the series itself, with the mode as F
      // part.
      important.setFPart(mode);
      important.getData(result.stage);
      result.stage.setPrecision(DataManager.getModel().getStagePrecision());
      if (result.stage.isDefined() &&
          result.stage.numberValidElements() > 0) {
        result.hasStage = true;
      }
      else {
        result.hasStage = false;
      }
      important.clear();
    }
    important = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.
        OBSERVED_STAGE));
    if (important == null) {
      result.hasObservedStage = false;
      result.observedStage.setSize(0);
    }
    else {
      result.observedStage.set(getElevationArray());
      result.observedStage.setPrecision(DataManager.getModel().getStagePrecision());
      if (result.observedStage.isDefined() &&
          result.observedStage.numberValidElements() > 0) {
        result.hasObservedStage = true;
      }
      else {
        result.hasObservedStage = false;
      }
      important.clear();
    }
    // hasObsFlow and hasObsStage repeat the two observed flags.
    result.hasObsFlow = result.hasObservedFlow;
    result.hasObsStage = result.hasObservedStage;
  }

  /**
   * Adds one named flow array per child link of the basin to result.records, in link order, then
   * reads the combined inflow. For a valid link, a diversion end gives its series and a reservoir
   * end its array; an end of any other type is still added, with an empty array. For an invalid
   * link, the end element's outflow is read. A link without an end element adds nothing.
   */
  public void fillInputSummary(ExtendedSeries result) {
    int len = basin.getChildLinks().size();
    for (int i = 0; i < len; i++) {
      BasinChangeEvent event = (BasinChangeEvent) basin.getChildLinks().
                                        get(i);
      if (event.isValid()) {
        BasinElement3 basinElement = event.getEnd();
        if (basinElement != null) {
          NamedDoubleArray series = new NamedDoubleArray();
          series.name = basinElement.getName();
          HecDoubleArray ordinates = new HecDoubleArray();
          ComponentType type = basinElement.getComponentType();
          if (type.equals(ComponentType.DIVERSION)) {
            ( (Diversion) basinElement).readSeriesInto(ordinates);
          }
          else if (type.equals(ComponentType.RESERVOIR)) {
            ( (BasinElement2) basinElement).readArray(ordinates);
          }
          series.values.set(ordinates);
          series.values.setPrecision(DataManager.getModel().getFlowPrecision());
          result.records.add(series);
        }

      }
      else {
        BasinElement3 basinReach = event.getEnd();
        if (basinReach != null) {
          NamedDoubleArray series = new NamedDoubleArray();
          series.name = basinReach.getName();
          HecDoubleArray ordinates = new HecDoubleArray();
          basinReach.readOutflowInto(ordinates);
          series.values.set(ordinates);
          series.values.setPrecision(DataManager.getModel().getFlowPrecision());
          result.records.add(series);
        }
      }
    }
    HmsTimeSeries extra = getSeriesByType(TimeSeriesTypeItem.fromType(
        TimeSeriesTypeEnum.COMBINED_INFLOW));
    // times come only from the combined inflow. Without it, result.times keeps what it had and
    // extraValues is emptied.
    if (extra != null) {
      extra.getData(result.extraValues);
      extra.getTimes(result.times);
      result.extraValues.setPrecision(DataManager.getModel().getFlowPrecision());
      extra.clear();
    }
    else {
      result.extraValues.setSize(0);
    }
  }

  /**
   * Duplicates are not checked, so a listener added twice hears each event twice until removed
   * twice.
   */
  public void addListener(ComponentListener listener) {
    listeners.add(listener);
  }

  public void removeListener(ComponentListener lis) {
    listeners.remove(lis);
  }

  /**
   * Each notify method iterates a clone, so a listener may detach itself or others during the
   * callback without disturbing the loop. A listener detached mid-loop still receives this event.
   */
  protected void notifyDisabled(boolean state) {
    for (java.util.Enumeration e = ( (java.util.Vector) listeners.clone()).
                                   elements();
         e.hasMoreElements(); ) {
      ( (ComponentListener) e.nextElement()).onDisabled(state);
    }
  }

  protected void notifyEnabled(boolean state) {
    for (java.util.Enumeration e = ( (java.util.Vector) listeners.clone()).
                                   elements();
         e.hasMoreElements(); ) {
      ( (ComponentListener) e.nextElement()).onEnabled(state);
    }
  }

  protected void notifyListenersUpdated() {
    for (java.util.Enumeration e = ( (java.util.Vector) listeners.clone()).
                                   elements();
         e.hasMoreElements(); ) {
      ( (ComponentListener) e.nextElement()).onRefresh();
    }
  }

  // returns false when could not load basin
  protected boolean reloadRunBasin() {
    boolean good = false;
    // The name is read before replaceBasin, because the reload may leave basin null.
    String bName = basin.getName();
    if (mode.startsWith("RUN")) {
      // For mode "RUN:Run 1", rName is "Run 1".
      String rName = mode.substring(4, mode.length());
      BasinElement3 basinLoaded = DataManager.getTimeSeriesStore().loadBasin(
          rName, bName, false);
      if (basinLoaded != null) {
        good = true;
      }
      // The basin is replaced even when loading failed, which leaves the result without one. A
      // mode that is not RUN returns false and keeps the basin.
      replaceBasin(basinLoaded);
    }

    return good;
  }

  // returns false when could not load basin
  protected boolean reloadOptimizerBasin() {
    boolean good = false;
    String bName = basin.getName();

    if (mode.startsWith("OPT")) {
      String optiName = mode.substring(4, mode.length());
      // Optimization basins come from the grid store; otherwise this works the same way as
      // reloadRunBasin.
      BasinElement3 basinLoaded = DataManager.getGridStore().loadBasin(optiName, bName, false);
      if (basinLoaded != null) {
        good = true;
      }
      replaceBasin(basinLoaded);
    }
    return good;
  }

  // factor turning a volume into a depth over the drainage area; unit system 1 is English
  protected double getInverseScale() {
    // For area 1, English units give scale 27878400/12 = 2323200, so the method returns 1/2323200;
    // metric units give 1000 and return 0.001. Area 0 gives scale 0, which is below .0001, so
    // scale becomes -1 and the method returns -1.0.
    double scale = 1;
    double km = basin.computeTotalArea().doubleValue();
    if (basin.getUnitSystem() == 1) {
      double multi = 27878400.0d;
      scale = km * multi / 12d;
    }
    else {
      double multi = 1000000.0d;
      scale = km * multi / 1000;
    }
    if (scale < .0001d) {
      scale = -1;
    }
    return 1.0d / scale;
  }

  // factor turning a volume into acre-feet (English) or 1000 m3 (metric)
  protected double getScaleFactor() {
    double scale = 1;
    // The factor depends only on the unit system, not on the area.
    if (basin.getUnitSystem() == 1) {
      scale = 2.295684113865932e-05;
    }
    else {
      scale = 1d / 1000d;
    }
    return scale;
  }

  /**
   * Returns the basin's outflow series as the basin gives it, null included.
   */
  public HmsTimeSeries getBasinSeries() {
    HmsTimeSeries so = null;
    HmsTimeSeries tempObj = basin.getOutflowTimeSeries();
    if (tempObj != null) {
      so = tempObj;
    }
    return so;
  }

  /**
   * Returns the residual flow series as the basin gives it, null included; fillSummary needs it to
   * be present.
   */
  public HmsTimeSeries getSecondarySeries() {
    HmsTimeSeries so = null;
    HmsTimeSeries tempObj = basin.getResidualFlowSeriesData();
    if (tempObj != null) {
      so = tempObj;
    }
    return so;
  }

  /**
   * Component listeners in registration order; null until the last step of the constructor.
   */
  Vector listeners;
}
