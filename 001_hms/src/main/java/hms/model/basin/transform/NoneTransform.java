package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * No transform: the excess of a step leaves the subbasin within that step. The unit hydrograph
 * is the flow that carries one millimeter over the area in one step,
 * A * 1000 / (dt * 60) cubic meters per second per millimeter (A in square kilometers, dt in
 * minutes), after the zero ordinate at time zero that the convolution passes over.
 */
public class NoneTransform extends Transform {

  public NoneTransform(BasinModel basin) {
    super(basin);
  }

  public NoneTransform(NoneTransform source, BasinModel basin) {
    super(source, basin);
  }

  @Override
  public TransformMethod getTransformMethod() {
    return TransformMethod.TRANSFORM_NONE;
  }

  @Override
  public int printSummary(PrintWriter pw) {
    int iRet = super.printSummary(pw);
    if (iRet != 0) {
      return iRet;
    }
    pw.println("  End Transform:");
    return 0;
  }

  @Override
  public int getMethodCode() {
    return super.convolveSeries();
  }

  @Override
  public int computeTransform(boolean exactlyEqual) {
    double area = basinModel.getArea().getMetricValue().value();
    int minutes = DataManager.getTimeInterval();
    if (area <= 0.0 || minutes <= 0) {
      return -1;
    }
    pattern = new double[] {0.0, area * 1000.0 / (minutes * 60.0)};
    ordinateCount = 2;
    super.writeDss();
    return this.resetResidual(exactlyEqual);
  }

  @Override
  public synchronized void copyFrom(Transform source) {
  }

  @Override
  public void writeParameters(List records) {
  }

  @Override
  public int readParameters(List records) {
    return parseRecords(records);
  }

  @Override
  protected void applyElement(ModelParameter param) {
    super.updateElement(param);
  }

  @Override
  public int applyElementValue(ModelParameter param, HecDouble proposedValue) {
    return 0;
  }

  @Override
  public ParameterValue getElementParameters(ModelParameter param) {
    return new ParameterValue();
  }

  @Override
  public List getOutputSeries() {
    return new ArrayList();
  }

  @Override
  public List getParameterList() {
    return new ArrayList();
  }
}
