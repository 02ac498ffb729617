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
 * Snyder unit hydrograph. The standard duration is tr = tp / 5.5; for the step dt the lag becomes
 * tpR = tp + 0.25 (dt - tr). The peak is Qp = 0.275 Cp A / tpR (cubic meters per second per
 * millimeter, A in square kilometers, hours), reached at dt / 2 + tpR, and the widths at half and
 * three quarters of the peak are W50 = 2.14 (10 Qp / A)^-1.08 and W75 = 1.22 (10 Qp / A)^-1.08,
 * one third before the peak and two thirds after. The hydrograph runs straight between these
 * points and ends where it carries one millimeter over the subbasin.
 */
public class SnyderTransform extends Transform {

  private static final TransformMethod DEFAULT_METHOD = TransformMethod.SNYDER;

  private static final ModelParameter TP_PARAMETER =
      new ModelParameter(SnyderParameterType.TP,
                         new ParameterValue(0.01, 500.0, 4,
                         DimensionType.NON_DIMENSIONAL, "HR", "HR"));
  private static final ModelParameter CP_PARAMETER =
      new ModelParameter(SnyderParameterType.CP,
                         new ParameterValue(0.1, 1.0, 4,
                         DimensionType.NON_DIMENSIONAL, "", ""));

  private static List PARAMETERS = new ArrayList();

  static {
    PARAMETERS.add(TP_PARAMETER);
    PARAMETERS.add(CP_PARAMETER);
  }

  protected ModelParameter tpParameter;
  protected ModelParameter cpParameter;

  public SnyderTransform(BasinModel basin) {
    super(basin);
    tpParameter = new ModelParameter(TP_PARAMETER);
    cpParameter = new ModelParameter(CP_PARAMETER);
  }

  public SnyderTransform(SnyderTransform source, BasinModel basin) {
    super(source, basin);
    tpParameter = new ModelParameter(source.getTpParameter());
    cpParameter = new ModelParameter(source.getCpParameter());
  }

  public synchronized int setTp(String tp) {
    return setElementString(getTpParameter(), tp);
  }

  public synchronized int setTp(HecDouble tp) {
    return setElementDouble(getTpParameter(), tp);
  }

  public synchronized int setCp(String cp) {
    return setElementString(getCpParameter(), cp);
  }

  public synchronized int setCp(HecDouble cp) {
    return setElementDouble(getCpParameter(), cp);
  }

  public synchronized ModelParameter getTpParameter() {
    return tpParameter;
  }

  public synchronized ModelParameter getCpParameter() {
    return cpParameter;
  }

  @Override
  public TransformMethod getTransformMethod() {
    return DEFAULT_METHOD;
  }

  /**
   * Reports a Tp or Cp that is missing or out of range.
   *
   * @return The number of errors.
   */
  @Override
  public int getVersion() {
    int errors = 0;
    Object[] args = {basinModel.getName()};
    ModelParameter[] parameters = {getTpParameter(), getCpParameter()};
    for (int i = 0; i < parameters.length; i++) {
      ParameterValue p = parameters[i].getFormat();
      if (!p.isValid()) {
        ErrorProcessor.notifyError(40230 + 2 * i, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      } else if (p.getStatus() != 0) {
        ErrorProcessor.notifyError(40231 + 2 * i, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
    }
    return errors;
  }

  @Override
  public synchronized void printDetails(PrintWriter out) {
    super.printDetails(out);
    getTpParameter().writeValue(out);
    getCpParameter().writeValue(out);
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
      if (record.processed) {
        continue;
      }
      SnyderParameterType type = SnyderParameterType.fromNoBlanksString(record.key);
      if (type == SnyderParameterType.TP) {
        setTp(record.value);
        record.processed = true;
      } else if (type == SnyderParameterType.CP) {
        setCp(record.value);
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
    if (from.getTransformMethod().equals(DEFAULT_METHOD)) {
      SnyderTransform source = (SnyderTransform) from;
      setTp(new ParameterValue(source.getTpParameter().getFormat()).copyHecDouble());
      setCp(new ParameterValue(source.getCpParameter().getFormat()).copyHecDouble());
    }
  }

  @Override
  public int computeTransform(boolean exactlyEqual) {
    double area = basinModel.getArea().getMetricValue().value();
    pattern = ordinates(area, getTpParameter().getFormat().getHecDouble().value(),
        getCpParameter().getFormat().getHecDouble().value(), DataManager.getTimeInterval());
    if (pattern == null) {
      return -1;
    }
    ordinateCount = pattern.length;
    super.writeDss();
    return this.resetResidual(exactlyEqual);
  }

  /**
   * The unit hydrograph ordinates at the step boundaries from time zero (the first is zero; the
   * convolution weights an excess by the ordinates after it).
   *
   * @param area    Subbasin area (km2).
   * @param tp      Snyder lag (hours).
   * @param cp      Peaking coefficient.
   * @param minutes Step (minutes).
   * @return Ordinates (m3/s per mm), or null when an input is not positive.
   */
  public static double[] ordinates(double area, double tp, double cp, int minutes) {
    if (area <= 0.0 || tp <= 0.0 || cp <= 0.0 || minutes <= 0) {
      return null;
    }
    double dt = minutes / 60.0;
    double tpr = Math.max(tp + 0.25 * (dt - tp / 5.5), dt / 2.0);
    double qp = 0.275 * cp * area / tpr;
    double peakTime = dt / 2.0 + tpr;
    double unitPeak = Math.pow(10.0 * qp / area, -1.08);
    double w50 = 2.14 * unitPeak;
    double w75 = 1.22 * unitPeak;
    double[] times = {0.0, Math.max(peakTime - w50 / 3.0, 0.0), Math.max(peakTime - w75 / 3.0, 0.0),
        peakTime, peakTime + 2.0 * w75 / 3.0, peakTime + 2.0 * w50 / 3.0, 0.0};
    double[] flows = {0.0, 0.5 * qp, 0.75 * qp, qp, 0.75 * qp, 0.5 * qp, 0.0};
    // The end is where the volume of the shape is one millimeter over the area.
    double target = area * 1000.0 / 3600.0;
    double before = 0.0;
    for (int i = 1; i < 6; i++) {
      before += 0.5 * (flows[i - 1] + flows[i]) * (times[i] - times[i - 1]);
    }
    times[6] = times[5] + Math.max(2.0 * (target - before) / flows[5], dt);
    int count = (int) Math.ceil(times[6] / dt) + 1;
    double[] q = new double[count];
    double volume = 0.0;
    for (int i = 0; i < count; i++) {
      double t = i * dt;
      q[i] = 0.0;
      for (int j = 1; j < times.length; j++) {
        if (t <= times[j] && times[j] > times[j - 1]) {
          q[i] = flows[j - 1] + (t - times[j - 1]) / (times[j] - times[j - 1]) * (flows[j] - flows[j - 1]);
          break;
        }
      }
      volume += q[i] * dt * 3600.0;
    }
    double scale = volume > 0.0 ? area * 1000.0 / volume : 0.0;
    for (int i = 0; i < count; i++) {
      q[i] *= scale;
    }
    return q;
  }

  @Override
  protected void applyElement(ModelParameter toApply) {
    super.updateElement(toApply);
    fireChanged();
  }

  @Override
  public int applyElementValue(ModelParameter parameter, HecDouble value) {
    if (parameter.getParameterType() == SnyderParameterType.TP) {
      setTp(value);
      return 1;
    }
    if (parameter.getParameterType() == SnyderParameterType.CP) {
      setCp(value);
      return 1;
    }
    return 0;
  }

  @Override
  public ParameterValue getElementParameters(ModelParameter parameter) {
    if (parameter.getParameterType() == SnyderParameterType.TP) {
      return new ParameterValue(getTpParameter().getFormat());
    }
    if (parameter.getParameterType() == SnyderParameterType.CP) {
      return new ParameterValue(getCpParameter().getFormat());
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
    list.add(getTpParameter());
    list.add(getCpParameter());
    return list;
  }

  public static BaseflowFactory getParameterByName(String parameterName) {
    for (Iterator it = PARAMETERS.iterator(); it.hasNext(); ) {
      BaseflowFactory parameter = (BaseflowFactory) it.next();
      if (parameter.getInternalName().equalsIgnoreCase(parameterName)) {
        return parameter;
      }
    }
    throw new IllegalArgumentException(parameterName + " is not a valid Snyder parameter");
  }
}
