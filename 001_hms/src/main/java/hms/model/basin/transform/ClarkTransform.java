package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intContainer;

import hms.DataSeries;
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
 * The Clark transform, with two parameters, Tc and R.
 */
public class ClarkTransform extends Transform {

  private static final TransformMethod DEFAULT_METHOD = TransformMethod.CLARK;

  /**
   * Tc and R are built from the same range specification. These static templates are shared, and
   * each instance works on its own copies.
   */
  private static final ModelParameter TC_PARAMETER =
      new ModelParameter(ClarkParameterType.TC,
                         new ParameterValue(0.01666667, 1000.0, 4,
                         DimensionType.NON_DIMENSIONAL, "HR", "HR"));

  private static final ModelParameter R_PARAMETER =
      new ModelParameter(ClarkParameterType.R,
                         new ParameterValue(0.01666667, 1000.0, 4,
                         DimensionType.NON_DIMENSIONAL, "HR", "HR"));

  /**
   * This holds the shared templates searched by getParameterByName. It is filled once in the
   * static block.
   */
  private static List PARAMETERS;

  protected ModelParameter tcParameter;
  protected ModelParameter rParameter;

  static {
    PARAMETERS = new ArrayList();
    PARAMETERS.add(TC_PARAMETER);
    PARAMETERS.add(R_PARAMETER);
  }


  /**
   * Constructor
   */
  public ClarkTransform(BasinModel basin) {

    super(basin);

    // The basin precision is applied when each instance copies the templates, so changing decimals
    // later does not touch the templates.
    int precision = basin.getPrecision();

    tcParameter = new ModelParameter(TC_PARAMETER, precision);
    rParameter = new ModelParameter(R_PARAMETER, precision);

  }
  
  /**
   * Copy constructor
   * @param cl_transform Transform to copy
   */
  public ClarkTransform(ClarkTransform cl_transform, BasinModel basin) {
    super(basin);
    // Each parameter is rebuilt as a new ModelParameter from the source, so the two transforms do
    // not share parameter objects.
    tcParameter = new ModelParameter(cl_transform.getTcParameter());
    rParameter = new ModelParameter(cl_transform.getRParameter());
  }


  /**
   * Set the Tc parameter value.
   * @param tc New Tc value
   * @return 0 if new value the same as old value and 1 if different
   */
  public synchronized int setTc(String tc) {

    return setElementString(getTcParameter(), tc);

  }

  /**
   * Set the Tc parameter value.
   * @param tc New Tc value
   * @return 0 if new value the same as old value and 1 if different
   */
  public synchronized int setTc(HecDouble tc) {

    return setElementDouble(getTcParameter(), tc);

  }

  /**
   * Set the R parameter value.
   * @param r New R value
   * @return 0 if new value the same as old value and 1 if different
   */
  public synchronized int setR(String r) {

    return setElementString(getRParameter(), r);

  }


  /**
   * Set the R parameter value.
   * @param r New R value
   * @return 0 if new value the same as old value and 1 if different
   */
  public synchronized int setR(HecDouble r) {

    return setElementDouble(getRParameter(), r);

  }

  /**
   * Stores the <code>precision</code> and applies the value to the
   * <code>decimals</code> for the nested parameters.
   * @param decimals The number of decimal places for numbers
   */
  @Override
  public synchronized void onOrdinate(int decimals) {

    // The nested parameters take the new decimals before the base class handles the value.
    getTcParameter().setDecimals(decimals);
    getRParameter().setDecimals(decimals);

    super.onOrdinate(decimals);

  }

  /**
   * Returns the transform method for this implementation.
   * @return CLARK.
   */
  @Override
  public TransformMethod getTransformMethod() {

    return DEFAULT_METHOD;

  }


  /**
   * Gets the Tc parameter.
   * @return tc parameter
   */
  public synchronized ModelParameter getTcParameter() {

    return tcParameter;

  }

  /**
   * Gets the R parameter.
   * @return r parameter
   */
  public synchronized ModelParameter getRParameter() {

    return rParameter;

  }

  /**
   * Returns the range of the tc parameter.
   * @return tc range
   */
  public synchronized ParameterValue getTcRange() {

    return new ParameterValue(tcParameter.getFormat());

  }


  /** The time of concentration (Tc) and storage coefficient (R) under their full names. */
  public ModelParameter getTimeOfConcentrationParameter() {
    return getTcParameter();
  }

  public ModelParameter getStorageCoefficientParameter() {
    return getRParameter();
  }

  public ParameterValue getTimeOfConcentration() {
    return getTcRange();
  }

  public ParameterValue getStorageCoefficient() {
    return getRRange();
  }

  /**
   * Returns the range of the r parameter.
   * @return r range
   */
  public synchronized ParameterValue getRRange() {

    return new ParameterValue(rParameter.getFormat());

  }

  /**
   * Checks all elements for validity.  If any element is not valid, this method
   * returns a count of the invalid elements.
   * @return If all elements are valid, the method returns 0.  If any element is
   * not valid, the method returns the count of invalid elements.
   */
  @Override
  public int getVersion() {

    // Each parameter adds at most one error. An invalid value reports one code, and a valid value
    // with a nonzero status reports the other. The result is therefore 0, 1 or 2.
    int numErrors = 0;

    Object[] args = {basinModel.getName()};

    ParameterValue p = getTcParameter().getFormat();
    if (!p.isValid() ) {
     ErrorProcessor.notifyError(40220, args, ErrorLevel.ERROR,
      ErrorDestination.DISPLAYLIST);
      numErrors++;
    } else if (p.getStatus() != 0) {
      ErrorProcessor.notifyError(40221, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      numErrors++;
    }

    p = getRParameter().getFormat();
    if (!p.isValid()) {
     ErrorProcessor.notifyError(40222, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      numErrors++;
    } else if (p.getStatus() != 0) {
      ErrorProcessor.notifyError(40223, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      numErrors++;
    }

    return numErrors;
  }


  /**
   * Writes the contents of the object to the writer in more legible form.
   * @param out The writer to use.
   */
  @Override
  public synchronized void printDetails(PrintWriter out) {

    super.printDetails(out);
    getTcParameter().writeValue(out);
    getRParameter().writeValue(out);

  }


  /**
   * Print transform settings, uses readable code instead of binary code for input data.
   * @param pw  Print stream to output to
   * @return Status return code
   */
  @Override
  public int printSummary(PrintWriter pw) {

    int iRet = super.printSummary(pw);
    // A nonzero status from the base class is returned unchanged, and nothing more is printed.
    if(iRet != 0) {
      return iRet;
    }
    printUnitHydrograph(pw);
    pw.println("  End Transform:");
    return 0;

  }


  /**
   * Applies the unprocessed parameter records that name Clark parameters.
   * @param v Vector of parameter records
   */
  @Override
  public void writeParameters(List v) {

    // Records already processed are skipped. Tc and R records are applied and then marked
    // processed. The loop stops at the first unprocessed record whose name is a known parameter,
    // leaving it and all later records for another reader. Unknown names are passed over.
    ParameterRecord param_rec;
    for(int i = 0, size = v.size(); i < size; i++) {
      param_rec = (ParameterRecord)v.get(i);
      if(param_rec.processed) {
        continue;
      }
      switch (ClarkParameterType.fromNoBlanksString(param_rec.key)) {
        case TC:
          setTc(param_rec.value);
          param_rec.processed = true;
          break;
        case R:
          setR(param_rec.value);
          param_rec.processed = true;
          break;
        default:
          break;
      }
      if(!param_rec.processed && BasinLoader.isKnownParameter(param_rec.key)) {
        return;
      }
    }
  }

  /**
   * Read the parameters that were just read in and parse for valid input.
   * @param v Vector to load parameters
   * @return Count of parameters parsed.
   */
  @Override
  public int readParameters(List v) {

    int num_parameters_parsed = 0;
    num_parameters_parsed = parseRecords(v);
    return num_parameters_parsed;
  }


  /**
   * Returns the transform type not including the initial loss type flags.
   * @return The enumerated value for the convolver.
   */
  @Override
  public int getMethodCode() {

    return super.convolveSeries();

  }

  /**
   * Copies the Clark Transform data and parameters from another transform.
   * @param from_transform  Transform object to copy.
   */
  @Override
  public synchronized void copyFrom(Transform from_transform) {
    // Values are copied only from another Clark transform; any other source leaves this one
    // unchanged. The values go through the setters, so a change takes the same path as user input.
    if (from_transform.getTransformMethod().equals( DEFAULT_METHOD)) {
      ClarkTransform from_clarkTransform = (ClarkTransform) from_transform;

      this.setTc(from_clarkTransform.getTcRange().copyHecDouble());
      this.setR(from_clarkTransform.getRRange().copyHecDouble());

    }
  }


  /**
   * Apply the Clark transform to this transform.
   * @param exactlyEqual Is the residual exactly equal to old residual.
   * @return -1 if the ordinates could not be computed, otherwise the result of
   * resetting the residual.
   */
  @Override
  public int computeTransform(boolean exactlyEqual) {

    // There are two steps: count the ordinates, then fill them. If either step fails, the method
    // returns -1 and ordinateCount is left as it was.
    int iRet = 0;
    double[] percent = new double[2];

    int millisPerUnit = DataManager.getTimeInterval();

    intContainer intPattern = new intContainer();
    double tc = getTcParameter().getFormat().getHecDouble().value();
    double r = getRParameter().getFormat().getHecDouble().value();
    iRet = computeOrdinateCount(millisPerUnit, tc, r, intPattern);
    if(iRet != 0) {
      return -1;
    }
    // The array is sized from the count for the fill step and is then replaced by the array that
    // step returns.
    pattern = new double[intPattern.value];

    intContainer intOrdCount = new intContainer();
    doubleArrayContainer ordPtr = new doubleArrayContainer();

    // The S-curve is scaled by the area (km2), so the ordinates are m3/s per mm of excess.
    double area = basinModel.getArea().getMetricValue().value();
    iRet = computeSCurveOrdinates(millisPerUnit, tc, r,
                                  area, false, 0,
                                  percent, intPattern.value, intOrdCount, ordPtr);
    if(iRet != 0) {
      // On a failed fill, pattern is cleared so a partly built array is not kept.
      pattern = null;
      return -1;
    }
    ordinateCount = intOrdCount.value;
    pattern = ordPtr.array;

    // The series is written before the residual is reset.
    super.writeDss();
    return this.resetResidual(exactlyEqual);
  }

  /**
   * Applies a valid <code>ModelParameter</code> to the subbasin and notifies
   * <code>TransformObservers</code> of the changes.
   * @param toApply The valid <code>ModelParameter</code> to apply.
   */
  @Override
  protected void applyElement(ModelParameter toApply) {

    // The change is applied before any observer is told about it.
    super.updateElement(toApply);
    List observers;
    // Observers are notified from a copy of the listener list taken under the lock. This way
    // listeners can be added or removed during callbacks, and the lock is not held while they run.
    synchronized (listeners) {
      observers = new ArrayList(listeners);
    }

    // A single new copy of the format is passed to every observer.
    ParameterValue p = new ParameterValue(toApply.getFormat());
    ClarkParameterType type = (ClarkParameterType) toApply.getParameterType();
    ClarkParameterObserver cpObserver;
    for (Iterator i = observers.iterator(); i.hasNext(); ) {
      // Listeners that are not ClarkParameterObserver are skipped through the failed cast.
      try {
        cpObserver = (ClarkParameterObserver) i.next();
        switch (type) {
          case TC:
            cpObserver.onTcChanged(p);
            break;
          case R:
            cpObserver.onRChanged(p);
            break;
          default:
            break;
        }
      } catch (ClassCastException cce) {
        continue;
      }
    }

  }

  /**
   * Set the value of the parameter with the specified parameter type.
   * @param parameter The <code>ModelParameter</code> to set.
   * @param value The value in the parameter.
   * @return The number of <code>ModelParameters</code> set.
   */
  @Override
  public int applyElementValue(ModelParameter parameter, HecDouble value) {

    int count = 0;

    // A parameter type from another method returns 0 and changes nothing. A Clark type other than
    // Tc or R throws.
    if (parameter.getParameterType() instanceof ClarkParameterType) {

      ClarkParameterType type = (ClarkParameterType) parameter.getParameterType();
      switch (type) {
        case TC:
          setTc(value);
          count++;
          break;
        case R:
          setR(value);
          count++;
          break;
        default:
          throw new IllegalArgumentException("parameter type = " + type);
      }

    }

    return count;
  }


  /**
   * Retrieves the range of the parameter represented by the parameter.
   * @param parameter The parameter to use.
   * @return The parameter range.
   */
  @Override
  public ParameterValue getElementParameters(ModelParameter parameter) {

    // A non-Clark parameter gets this empty range back.
    ParameterValue range = new ParameterValue();

    if (parameter.getParameterType() instanceof ClarkParameterType) {

      ClarkParameterType type = (ClarkParameterType) parameter.getParameterType();
      switch (type) {
        case TC:
          range = getTcRange();
          break;
        case R:
          range = getRRange();
          break;
        default:
          throw new IllegalArgumentException("parameter type = " + type);
      }

    }

    return range;
  }


  /**
   * Returns the direct runoff series this transform computed.
   * @return A <code>List</code> of the transform's output series.
   */
  @Override
  public List getOutputSeries() {
    return getDirectRunoffSeries();
  }

  /**
   * Returns a list of all parameters in the clark tranform object.
   * @return A list of all parameters.
   */
  @Override
  public List getParameterList() {
    List list = new ArrayList();
    list.add(getTcParameter());
    list.add(getRParameter());
    return list;
  }


  /**
   * Retrieves the result computed by returning a parameter type that has been
   * filled with the approiate values.
   * @param parameter The parameter to use in computation.
   * @return The new data series that contains the results in a parameter acceptable form.
   */
  @Override
  public DataSeries getElementResult(ModelParameter parameter) {

    ParameterValue range = getElementParameters(parameter);
    DataSeries result = new DataSeries(range);

    // Only R gets a first value set; Tc keeps the series exactly as built from its range.
    if (parameter.getParameterType() instanceof ClarkParameterType) {

      ClarkParameterType type = (ClarkParameterType) parameter.getParameterType();
      switch (type) {
        case TC:
          break;
        case R:
          result.setFirstValue(0.01, 2);
          break;
        default:
          throw new IllegalArgumentException("parameter type = " + type);
      }

    }

    return result;
  }

  /**
   * This searches the shared templates, not any instance's parameters, matching the internal name
   * regardless of case. An unknown name throws and never returns null.
   */
  public static BaseflowFactory getParameterByName(String parameterName) {

    for (Iterator it = PARAMETERS.iterator(); it.hasNext();) {
      BaseflowFactory parameter = (BaseflowFactory) it.next();
      if (parameter.getInternalName().equalsIgnoreCase(parameterName)) {
        return parameter;
      }
    }

    throw new IllegalArgumentException(parameterName +
                                       " is not a valid Clark parameter");
  }
}
