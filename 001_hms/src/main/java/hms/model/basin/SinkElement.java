/*
 * A flow element with no outlet: canAttach refuses every element, getMaxChildCount is 0, and its
 * outflow list also carries the inflow series relabeled as combined inflow. compute takes the base
 * flow result, writes the flow values to the output series, then applies an optional blend, a
 * paired stage computation, water quality linking and residuals against flow or stage gages before
 * marking itself computed. Water quality is an ElementQuality created lazily while quality is
 * enabled and released by refresh once it is disabled. The same object is handed to the base class
 * through setWaterQuality.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.waterquality.ElementQuality;
import hms.model.basin.waterquality.QualityState;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.project.ComponentType;

import java.io.PrintWriter;
import java.util.List;

public class SinkElement extends FlowElement {

  /**
   * Null whenever quality is off; set only by ensureWaterQuality and cleared only by
   * detachWaterQuality.
   */
  private ElementQuality quality;
  /**
   * Creates a new SinkElement instance.
   */
  public SinkElement(String name, int id, Basin basin,
                     double areaConversion, double x,
                     double y, double elevation) {
    super(name, id, basin,
          areaConversion, x, y, elevation);

    // Quality is attached here only if already enabled; refresh adds or removes it later.
    if (isQualityEnabled()) {
      ensureWaterQuality();
    }
  }

  public SinkElement(Basin basin, SinkElement source) {
    super(basin, source);

    if (isQualityEnabled()) {
      ensureWaterQuality();
    }
  }

   @Override
   public ComponentType getComponentType() {
      return ComponentType.SINK;
   }

  @Override
  public boolean canAttach(BasinElement3 element) {
    return false;
  }

  @Override
  public List getOutflowSeries() {
    // The relabeling changes the type on the inflow series object itself before it is appended to
    // the list from the base class.
    List series = super.getOutflowSeries();
    HmsTimeSeries inflow = getInflowTimeSeries();
    if (inflow != null) {
      inflow.setSeriesType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
      series.add(inflow);
    }

    return series;
  }

  public int getMaxChildCount() {
    return 0;
  }

  @Override
  public int prepareRun(HecTime grace, boolean implicitAdvance) {
    // With no inflows the base preparation is skipped and i stays 0; a negative base code returns
    // before any result is cleared.
    int i = 0;

    if (getInflowCount() > 0) {
      i = super.prepareRun(grace, implicitAdvance);
      if (i < 0) {
        return i;
      }

    }

    // Without data the existing results are kept and downstream is left untouched.
    if (!hasDataFor("")) {
      return i;
    }

    super.clearResults();

    // Results were just cleared, so the downstream element is flagged dirty as well.
    BasinElement3 downstream = getDownstreamElement();
    if (downstream != null) {
      downstream.setDirty(true);
    }

    return i;
  }

  @Override
  public synchronized int compute() {
    // A negative code from the base compute returns at once, before any output is written.
    int i = super.compute();
    if (i < 0) {
      return i;
    }

    // Code 1 with no data marks the element computed and returns without writing a series.
    if ((i == 1) && !hasDataFor("")) {
      setComputed(true);
      return 1;
    }

    // Old results are cleared first, then the flow values are written in the element's unit system
    // and the output is flushed and invalidated.
    clearResults();

    ModelTimeSeries output = this.getOutputSeries();
    double[] values = this.getFlowSeries2().getValues();
    output.setOutputUnits(this.getUnitSystem());
    output.setValues(values);
    output.writeBuffer();
    output.invalidate();

    // A nonzero base code other than the no-data case returns here, after the flow output is
    // written but before blend, stage, quality and residuals.
    if (i != 0) {
      return i;
    }

    Thread.yield();

    if (this.getBlendObject() != null) {
      // The blend of observed flows is applied to the computed outflow.
      i = this.getBlendObject().applyBlend();
      if (i < 0) {
        return i;
      }

    }

    // Stage is computed only for a paired element; a negative code stops the run before quality
    // and residuals.
    if (this.hasPaired()) {
      i = this.computeStageOut();
      if (i < 0) {
        return i;
      }

    }

    Thread.yield();

    if (this.isQualityEnabled()) {
      linkWaterQuality();
      Thread.yield();
    }

    String str = this.getFlowGage();
    // Residual flow runs only with a non-empty flow gage, and the element is marked not dirty
    // first.
    if ((str != null) && (str.length() > 0)) {
      this.setDirty(false);
      this.computeResidualFlow();
    }

    if (this.hasPaired()) {
      str = this.getStageGage();
      if ((str != null) && (str.length() > 0)) {
        this.setDirty(false);
        this.computeResidualStage();
      }
    }

    this.setComputed(true);

    // Cancellation still leaves the element marked computed but reports -1.
    if (isCancelled()) {
      return -1;
    }

    Thread.yield();

    // The result is the last code from blend or stage, or 0 when neither ran.
    return i;
  }

  /**
   * Points this element's quality state at the water quality object as its source and gives it the
   * element's unit system.
   */
  private void linkWaterQuality()
  {
    QualityState source = getWaterQuality();
    QualityState qualityState = getQualityState();

    qualityState.setSource(source);
    qualityState.setUnitSystem(getUnitSystem());
  }

  @Override
  public synchronized int copyFrom(BasinElement3 other) {
    // A copy from a non-sink element is ignored, and 0 is returned either way.
    if (other.getComponentType().equals(ComponentType.SINK)) {
      super.copyFrom(other);
    }
    return 0;
  }

  @Override
  public synchronized void writeDetails(PrintWriter writer) {
    super.writeDetails(writer);
    // Writing the details clears the modified flag.
    setModified(false);
  }

  @Override
  public int writeSummary(PrintWriter writer) {
    return 0;
  }

  @Override
  public int checkTimeSeries(List gages) {
    return 0;
  }

  @Override
  public int setParameterValue(ModelParameter param, HecDouble value) {
    return 0;
  }

  @Override
  public ParameterValue getParameterValue(ModelParameter param) {
    return new ParameterValue();
  }

  @Override
  public void refresh() {
    // After the base refresh, the quality object is made to match the current enabled flag.
    super.refresh();

    if (isQualityEnabled()) {
      ensureWaterQuality();
    }
    else {
      detachWaterQuality();
    }
  }

  /**
   * Creates the ElementQuality only once; repeated calls return the same object.
   */
  private ElementQuality ensureWaterQuality() {
    if (quality == null) {
      quality = new ElementQuality(this);
      super.setWaterQuality(quality);
    }
    return quality;
  }

  /**
   * Releases any existing object, then passes null to the base class even if none existed.
   */
  private void detachWaterQuality() {
    if (quality != null) {
      quality.release();
    }
    quality = null;
    super.setWaterQuality(quality);
  }
}
