/*
 * Builds the SCS unit hydrograph for a subbasin from a single lag parameter and hands it to the
 * inherited convolution. computeTransform reads the area, the lag and the step. ordinates samples
 * the tabulated dimensionless curve at each step boundary and rescales the ordinates to one
 * millimeter of excess, and the result goes into pattern and ordinateCount before writeDss and
 * resetResidual run. The lag lives in a per-instance ModelParameter built from a static template.
 * setTlag, writeParameters, copyFrom and applyElementValue all go through it, and applyElement
 * passes each change on to ScsTransformListener observers.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.util.BasinLoader;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SCS unit hydrograph. The time to peak is half the step plus the lag, Tp = dt / 2 + tlag, the
 * peak is Qp = 0.208 A / Tp (cubic meters per second per millimeter of excess, A in square
 * kilometers, Tp in hours), and the ordinates follow the SCS dimensionless unit hydrograph q/Qp
 * against t/Tp, scaled so they carry one millimeter over the subbasin.
 */
public class ScsTransform extends Transform {

  /** Shape of the unit hydrograph. */
  public enum UnitgraphType {
    STANDARD
  }

  private static final TransformMethod DEFAULT_METHOD = TransformMethod.SCS_TRANSFORM;

  /**
   * Shared template for the lag, in minutes; each instance builds its own parameter from it, so
   * instance edits go to that parameter.
   */
  private static final ModelParameter LAG_PARAMETER =
      new ModelParameter(ScsTransformParameterType.LAG,
                         new ParameterValue(0.1, 30000.0, 4,
                         DimensionType.NON_DIMENSIONAL, "MIN", "MIN"));

  /** SCS dimensionless unit hydrograph: t/Tp and q/Qp. */
  private static final double[] T_RATIO = {
    0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0, 1.1, 1.2, 1.3, 1.4, 1.5, 1.6, 1.7,
    1.8, 1.9, 2.0, 2.2, 2.4, 2.6, 2.8, 3.0, 3.2, 3.4, 3.6, 3.8, 4.0, 4.5, 5.0};
  /**
   * Paired index by index with T_RATIO; both arrays must keep the same length, and T_RATIO must
   * rise strictly because interpolate divides by the gap between neighbours.
   */
  private static final double[] Q_RATIO = {
    0.0, 0.030, 0.100, 0.190, 0.310, 0.470, 0.660, 0.820, 0.930, 0.990, 1.000, 0.990, 0.930,
    0.860, 0.780, 0.680, 0.560, 0.460, 0.390, 0.330, 0.280, 0.207, 0.147, 0.107, 0.077, 0.055,
    0.040, 0.029, 0.021, 0.015, 0.011, 0.005, 0.0};

  /**
   * Lookup list for getParameterByName, filled once by the static block below.
   */
  private static List PARAMETERS = new ArrayList();

  static {
    PARAMETERS.add(LAG_PARAMETER);
  }

  protected ModelParameter lagParameter;
  /**
   * STANDARD is the only shape; the copy constructor and copyFrom carry it over.
   */
  private UnitgraphType unitgraphType = UnitgraphType.STANDARD;

  public ScsTransform(BasinModel basin) {
    super(basin);
    lagParameter = new ModelParameter(LAG_PARAMETER);
  }

  public ScsTransform(ScsTransform source, BasinModel basin) {
    super(source, basin);
    lagParameter = new ModelParameter(source.getLagParameter());
    unitgraphType = source.unitgraphType;
  }

  public synchronized int setTlag(String lag) {
    return setElementString(getLagParameter(), lag);
  }

  public synchronized int setTlag(HecDouble lag) {
    return setElementDouble(getLagParameter(), lag);
  }

  public synchronized ModelParameter getLagParameter() {
    return lagParameter;
  }

  public synchronized ParameterValue getLagRange() {
    return new ParameterValue(lagParameter.getFormat());
  }

  public UnitgraphType getUnitgraphType() {
    return unitgraphType;
  }

  @Override
  public TransformMethod getTransformMethod() {
    return DEFAULT_METHOD;
  }

  /**
   * Reports a lag that is missing or out of range.
   *
   * @return The number of errors.
   */
  @Override
  public int getVersion() {
    // The validity check runs before the status check, and the method returns at the first
    // failure, so it reports at most one error and returns 0 or 1.
    Object[] args = {basinModel.getName()};
    ParameterValue p = getLagParameter().getFormat();
    if (!p.isValid()) {
      ErrorProcessor.notifyError(40240, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return 1;
    }
    if (p.getStatus() != 0) {
      ErrorProcessor.notifyError(40241, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return 1;
    }
    return 0;
  }

  @Override
  public synchronized void printDetails(PrintWriter out) {
    super.printDetails(out);
    getLagParameter().writeValue(out);
  }

  @Override
  public int printSummary(PrintWriter pw) {
    int iRet = super.printSummary(pw);
    if (iRet != 0) {
      return iRet;
    }
    printUnitHydrograph(pw);
    pw.println("  End Transform:");
    return 0;
  }

  @Override
  public void writeParameters(List records) {
    for (int i = 0, size = records.size(); i < size; i++) {
      ParameterRecord record = (ParameterRecord) records.get(i);
      // Records already consumed by an earlier reader are skipped.
      if (record.processed) {
        continue;
      }
      if (ScsTransformParameterType.fromNoBlanksString(record.key) == ScsTransformParameterType.LAG) {
        setTlag(record.value);
        record.processed = true;
      } else if (BasinLoader.isKnownParameter(record.key)) {
        return;
      }
    }
  }

  @Override
  public int readParameters(List records) {
    return parseRecords(records);
  }

  @Override
  public int getMethodCode() {
    return super.convolveSeries();
  }

  @Override
  public synchronized void copyFrom(Transform from) {
    // Only another SCS transform is copied from; for any other method nothing changes, and the
    // cast below relies on this check.
    if (from.getTransformMethod().equals(DEFAULT_METHOD)) {
      ScsTransform source = (ScsTransform) from;
      setTlag(source.getLagRange().copyHecDouble());
      unitgraphType = source.unitgraphType;
    }
  }

  @Override
  public int computeTransform(boolean exactlyEqual) {
    double area = basinModel.getArea().getMetricValue().value();
    double lagMinutes = getLagParameter().getFormat().getHecDouble().value();
    pattern = ordinates(area, lagMinutes, DataManager.getTimeInterval());
    // Null means ordinates rejected a non-positive area, lag or step, so no pattern is stored and
    // -1 is returned.
    if (pattern == null) {
      return -1;
    }
    // pattern and ordinateCount are set together before writeDss and resetResidual, which run
    // after them.
    ordinateCount = pattern.length;
    super.writeDss();
    return this.resetResidual(exactlyEqual);
  }

  /**
   * The unit hydrograph ordinates at the step boundaries from time zero (the first is zero; the
   * convolution weights an excess by the ordinates after it).
   *
   * @param area       Subbasin area (km2).
   * @param lagMinutes Lag (minutes).
   * @param minutes    Step (minutes).
   * @return Ordinates (m3/s per mm), or null when an input is not positive.
   */
  public static double[] ordinates(double area, double lagMinutes, int minutes) {
    if (area <= 0.0 || lagMinutes <= 0.0 || minutes <= 0) {
      return null;
    }
    double dt = minutes / 60.0;
    // Example: area 10 km2, lag 30 min, step 15 min gives dt 0.25 h, tp 0.125 + 0.5 = 0.625 h, and
    // qp 0.208 * 10 / 0.625 = 3.328.
    double tp = dt / 2.0 + lagMinutes / 60.0;
    double qp = 0.208 * area / tp;
    // Covers the curve out to 5 Tp, where the table ends; in the example ceil(12.5) + 1 = 14
    // ordinates, at ratios 0, 0.4, up to 5.2.
    int count = (int) Math.ceil(5.0 * tp / dt) + 1;
    double[] q = new double[count];
    double volume = 0.0;
    for (int i = 0; i < count; i++) {
      q[i] = qp * interpolate(i * dt / tp);
      volume += q[i] * dt * 3600.0;
    }
    // One millimeter over the area.
    double scale = volume > 0.0 ? area * 1000.0 / volume : 0.0;
    // The volume sums q * dt * 3600 in cubic meters, and one millimeter over A km2 is A * 1000 m3,
    // so the scaled ordinates carry exactly that; a zero volume gives all zeros.
    for (int i = 0; i < count; i++) {
      q[i] *= scale;
    }
    return q;
  }

  private static double interpolate(double ratio) {
    // Ratios at or past 5.0 give zero, so the last ordinate (ratio 5.2 in the example) is zero.
    if (ratio >= T_RATIO[T_RATIO.length - 1]) {
      return 0.0;
    }
    for (int i = 1; i < T_RATIO.length; i++) {
      if (ratio <= T_RATIO[i]) {
        // Straight-line interpolation between table points; ratio 0.25 lies between 0.2 (0.100)
        // and 0.3 (0.190), so w is 0.5 and the result is 0.145. Ratio 0 returns the first entry,
        // 0.
        double w = (ratio - T_RATIO[i - 1]) / (T_RATIO[i] - T_RATIO[i - 1]);
        return Q_RATIO[i - 1] + w * (Q_RATIO[i] - Q_RATIO[i - 1]);
      }
    }
    return 0.0;
  }

  @Override
  protected void applyElement(ModelParameter toApply) {
    super.updateElement(toApply);
    List observers;
    // The listeners are copied under their lock so notification runs outside it and is not
    // disturbed if listeners change meanwhile.
    synchronized (listeners) {
      observers = new ArrayList(listeners);
    }
    // One ParameterValue built from the applied parameter's format is passed to every matching
    // observer.
    ParameterValue p = new ParameterValue(toApply.getFormat());
    for (Iterator i = observers.iterator(); i.hasNext(); ) {
      Object observer = i.next();
      if (observer instanceof ScsTransformListener) {
        ((ScsTransformListener) observer).setParameterValue(p);
      }
    }
  }

  @Override
  public int applyElementValue(ModelParameter parameter, HecDouble value) {
    if (parameter.getParameterType() == ScsTransformParameterType.LAG) {
      setTlag(value);
      // Returns 1 when the lag was set and 0 for any other parameter type, which is left alone.
      return 1;
    }
    return 0;
  }

  @Override
  public ParameterValue getElementParameters(ModelParameter parameter) {
    if (parameter.getParameterType() == ScsTransformParameterType.LAG) {
      return getLagRange();
    }
    return new ParameterValue();
  }

  @Override
  public List getOutputSeries() {
    return getDirectRunoffSeries();
  }

  @Override
  public List getParameterList() {
    List list = new ArrayList();
    list.add(getLagParameter());
    return list;
  }

  public static BaseflowFactory getParameterByName(String parameterName) {
    for (Iterator it = PARAMETERS.iterator(); it.hasNext(); ) {
      BaseflowFactory parameter = (BaseflowFactory) it.next();
      if (parameter.getInternalName().equalsIgnoreCase(parameterName)) {
        return parameter;
      }
    }
    // An unknown name throws instead of returning null, unlike fromNoBlanksString on the parameter
    // enums.
    throw new IllegalArgumentException(parameterName + " is not a valid SCS parameter");
  }
}
