/*
 * ModClark transform that routes excess through the basin's grid cells, with TC and R parameters
 * built from static templates. At run start every cell of the detached computation set is reset.
 * Then on each step convolveUnitHydrograph routes every cell and stores the summed outflow.
 * Parameter values arrive through writeParameters, copyFrom or applyElementValue. applyElement
 * passes changes on to the listeners that are ModClarkTransformBase observers.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.DimensionType;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.util.BasinLoader;
import hms.util.ParameterRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModClarkTransform extends ClarkTransform
{
  private static final TransformMethod METHOD = TransformMethod.MOD_CLARK;
  /**
   * Templates for the two parameters, both limited to 0.01666667–1000 HR. Each instance builds its
   * own parameters from them using the basin's decimal places.
   */
  private static final ModelParameter TC_PARAMETER =
    new ModelParameter(ModClarkParameterType.TC,
      new ParameterValue(0.01666667, 1000.0, 4, DimensionType.NON_DIMENSIONAL,
        "HR", "HR"));
  private static final ModelParameter R_PARAMETER =
    new ModelParameter(ModClarkParameterType.R,
      new ParameterValue(0.01666667, 1000.0, 4, DimensionType.NON_DIMENSIONAL,
        "HR", "HR"));
  /**
   * Lookup list for findParameter, filled once by the static block below.
   */
  private static List PARAMETERS = new ArrayList();
  static
  {
    PARAMETERS.add(TC_PARAMETER);
    PARAMETERS.add(R_PARAMETER);
  }

  /// <summary>
  /// Constructor for ModClark transform
  /// </summary>
  public ModClarkTransform(BasinModel parentBasin)
  {
    super(parentBasin);
    int decimals = parentBasin.getDecimalPlaces();
    // Each transform holds its own parameter objects, made from the shared templates with the
    // basin's decimal places.
    tcParameter = new ModelParameter(TC_PARAMETER, decimals);
    rParameter = new ModelParameter(R_PARAMETER, decimals);
  }

  /// <summary>
  /// Copy constructor for ModClark transform
  /// </summary>
  /// <param name="copy">The ModClark transform to be copied</param>
  public ModClarkTransform(ModClarkTransform copy, BasinModel basinModel)
  {
    super(copy, basinModel);
  }

  /// <summary>
  /// Get the type of transform method
  /// </summary>
  /// <returns>The unique identifier for specific transform method</returns>
  public TransformMethod getTransformMethod()
  {
    return METHOD;
  }

  public int getMethodCode()
  {
    throw new UnsupportedOperationException("ModClark.compute()");
  }

  /// <summary>
  /// Copy another ModClark transform
  /// </summary>
  /// <param name="transform">The ModClark transform to be copied</param>
  public synchronized void copyFrom(Transform transform)
  {
    // Only a transform that reports the MOD_CLARK method is copied. Any other transform is ignored
    // without error.
    if (transform.getTransformMethod().equals(METHOD))
    {
      ModClarkTransform copy = (ModClarkTransform)transform;
      setTc(copy.getTcRange().toHecDouble());
      setR(copy.getRRange().toHecDouble());
    }
  }

  /** A run starts: the output takes the basin's units and the cells route from empty. */
  public void setSeriesStart(int transform)
  {
    super.setSeriesStart(transform);
    Iterator cellItor = getBasinModel().detachComputationSet().getCells().iterator();
    while (cellItor.hasNext())
      ((BasinCell)cellItor.next()).startRouting();
  }

  /**
   * Routes the step's excess of every cell in the detached computation set to the outlet and
   * stores the sum of the cells' outflows (m3/s) at index size. Each cell's time is set to
   * stopTime before it is routed. An empty cell set stores 0.0.
   */
  public void convolveUnitHydrograph(int size, HecTime stopTime, int elementsUsed)
  {
    // The cell set is fetched again on each step, so the sum covers whatever cells the computation
    // set holds at that moment.
    BasinElementGroup computationSetCells = getBasinModel().
      detachComputationSet();
    double elementAccumulation = 0.0;
    List cellList = computationSetCells.getCells();
    Iterator cellItor = cellList.iterator();
    while (cellItor.hasNext())
    {
      BasinCell cell = (BasinCell)cellItor.next();
      cell.setTime(stopTime);
      elementAccumulation += cell.routeExcess();
    }
    setValue(size, elementAccumulation);
  }

  /**
   * Reads TC and R from loader records in list order and marks each consumed record processed. An
   * unrecognised record whose key is a basin keyword ends the scan at that record. Other
   * unrecognised records are left unprocessed.
   */
  public void writeParameters(List parameters)
  {
    int parameterCount = parameters.size();
    for (int p = 0; p < parameterCount; ++p)
    {
      ParameterRecord record = (ParameterRecord)parameters.get(p);
      if (!record.processed)
      {
        switch (ModClarkParameterType.fromNoBlanksString(record.key))
        {
          case TC:
            setTc(record.value);
            record.processed = true;
            break;
          case R:
            setR(record.value);
            record.processed = true;
            break;
        }
        if (!record.processed)
          if (BasinLoader.isKeyword(record.key))
          {
            return;
          }
      }
    }
  }

  /**
   * Passes a changed TC or R on to observers. The listener list is copied under its lock, so
   * callbacks run without holding it. Listeners that are not ModClarkTransformBase fail the cast
   * and are skipped through the caught ClassCastException. Each observer receives a ParameterValue
   * built from the parameter's format.
   */
  protected void applyElement(ModelParameter parameter)
  {
    super.updateElement(parameter);

    List transformListeners = null;
    synchronized (listeners)
    {
      transformListeners = new ArrayList(listeners);
    }
    ParameterValue elementParameterValue = new ParameterValue(parameter.
      getFormat());
    ModClarkParameterType parameterType =
      (ModClarkParameterType)parameter.getParameterType();
    for (TransformObserver listener : (List<TransformObserver>)transformListeners)
      try
      {
        ModClarkTransformBase mcListener = (ModClarkTransformBase)listener;
        switch (parameterType)
        {
          case TC:
            mcListener.onTcChanged(elementParameterValue);
            break;
          case R:
            mcListener.onRChanged(elementParameterValue);
            break;
        }
      }
      catch (ClassCastException e)
      {
      }
  }

  /**
   * Returns the superclass's count plus one for a TC or R value set here. Parameters of other
   * types only pass through super. Example: super returns 0 and the parameter is R, so setR runs
   * and 1 is returned.
   */
  public int applyElementValue(ModelParameter parameter, HecDouble value)
  {
    int size = super.applyElementValue(parameter, value);
    if (parameter.getParameterType() instanceof ModClarkParameterType)
    {
      ModClarkParameterType type =
        (ModClarkParameterType)parameter.getParameterType();
      switch (type)
      {
        case TC:
          this.setTc(value);
          ++size;
          break;
        case R:
          this.setR(value);
          ++size;
          break;
        default:
          throw new IllegalArgumentException("parameter type = " + type);
      }
    }
    return size;
  }

  /**
   * Returns the current TC or R range for ModClark parameters, and an empty ParameterValue for any
   * other type.
   */
  public ParameterValue getElementParameters(ModelParameter parameter)
  {
    ParameterValue parameterValue = new ParameterValue();
    if (parameter.getParameterType() instanceof ModClarkParameterType)
    {
      ModClarkParameterType type =
        (ModClarkParameterType)parameter.getParameterType();
      switch (type)
      {
        case TC:
          parameterValue = getTcRange();
          break;
        case R:
          parameterValue = getRRange();
          break;
        default:
          throw new IllegalArgumentException("parameter type = " + type);
      }
    }
    return parameterValue;
  }

  public List getOutputSeries()
  {
    return getDirectRunoffSeries();
  }

  /**
   * Builds a new list on each call, with TC first and then R.
   */
  public List getParameterList()
  {
    List parameterList = new ArrayList();
    parameterList.add(this.getTcParameter());
    parameterList.add(this.getRParameter());
    return parameterList;
  }

  /**
   * Builds a series from the parameter's current value. For R the first value is set through
   * setFirstValue(0.01, 2); TC keeps the series as built.
   */
  public DataSeries getElementResult(ModelParameter parameter)
  {
    ParameterValue parameterValue = getElementParameters(parameter);
    DataSeries result = new DataSeries(parameterValue);
    if (parameter.getParameterType() instanceof ModClarkParameterType)
    {
      ModClarkParameterType type =
        (ModClarkParameterType)parameter.getParameterType();
      switch (type)
      {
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
   * Searches the template list by internal name, ignoring case. An unknown name throws
   * IllegalArgumentException rather than returning null.
   */
  public static BaseflowFactory findParameter(String parameter)
  {
    Iterator itor = PARAMETERS.iterator();
    while (itor.hasNext())
    {
      BaseflowFactory candidate = (BaseflowFactory)itor.next();
      if (candidate.getInternalName().equalsIgnoreCase(parameter))
      {
        return candidate;
      }
    }

    throw new IllegalArgumentException(parameter +
      " is not a valid ModClark parameter");
  }
}
