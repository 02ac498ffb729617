/*
 * Turns a percentage S-graph paired-data table and a lag into unit hydrograph ordinates. The table
 * is looked up by name in DataManager. While a table with that name exists, an SGraphTableListener
 * is bound to it so that table edits raise change events. setTableName, copy construction and
 * dispose keep that binding in step with tableName. getVersion reports table and lag problems, and
 * computeTransform samples the cumulative S-graph at each interval and differences it into
 * ordinates scaled by basin area.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.BasinLoader;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SGraphTransform extends Transform
{
  /**
   * Template for the lag, limited to 0.01–500 HR. Each instance makes its own parameter from it.
   */
  private static final ModelParameter LAG_PARAMETER =
    new ModelParameter(SGraphTransformParameterType.LAG,
      new ParameterValue(0.01, 500.0, 4, DimensionType.NON_DIMENSIONAL, "HR",
      "HR"));
  private static List PARAMETERS = new ArrayList();
  static
  {
    PARAMETERS.add(LAG_PARAMETER);
  }

  /**
   * Name of the PERCENT_GRAPH table; null or empty means no table is assigned.
   */
  protected String tableName;
  protected ModelParameter lagParameter;
  /**
   * Listener bound to the named table. It is null when no name is set or no table by that name
   * exists, and it is released before it is replaced.
   */
  private SGraphTableListener tableBinding;

  /// <summary>
  /// Construct an empty instance of the S-Graph transform
  /// </summary>
  /// <param name="parent">Basin model in which this transform resides</param>
  public SGraphTransform(BasinModel parent)
  {
    super(parent);
    tableName = null;
    lagParameter = new ModelParameter(LAG_PARAMETER);
    int decimals = parent.getDecimalPlaces();
    lagParameter.setDecimals(decimals);
    tableBinding = null;
  }

  /// <summary>
  /// Copy an existing instance of the S-Graph transform
  /// </summary>
  /// <param name="copy">The S-graph to be copied</param>
  public SGraphTransform(SGraphTransform copy, BasinModel basinModel)
  {
    // Copies the table name and lag, then binds to the table afresh rather than sharing the copy's
    // listener, so each transform releases only its own binding.
    super(basinModel);
    tableName = copy.getTableName();
    lagParameter = new ModelParameter(copy.getLagParameter());
    tableBinding = null;
    if (tableName != null && tableName.length() > 0)
    {
      PairedDataTable table = DataManager.
        findPairedDataTable(tableName, PairedDataType.PERCENT_GRAPH);
      if (table != null)
      {
        tableBinding = new SGraphTableListener(this, table);
      }
    }
  }

  /**
   * Releases the table binding before the base class is disposed, so the listener drops its
   * reference to this transform.
   */
  public synchronized void dispose()
  {
    if (tableBinding != null)
    {
      tableBinding.release();
      tableBinding = null;
    }

    super.dispose();
  }

  private synchronized ModelParameter getLagParameter()
  {
    return lagParameter;
  }

  /**
   * A name that the data collator finds equal to the current one returns early, with no event.
   * Otherwise the old binding is released, a new one is made if the table exists, and listeners
   * are told through refreshTable. The early return needs both names to be non-null, so setting
   * null twice still notifies.
   */
  public synchronized void setTableName(String table)
  {
    if (tableName != null && table != null &&
      DataSettings.getCollator().compare(tableName, table) == 0)
    {
      return;
    }
    tableName = table;
    if (tableBinding != null)
    {
      tableBinding.release();
      tableBinding = null;
    }
    if (tableName != null && tableName.length() > 0)
    {
      PairedDataTable pairedData = DataManager.
        findPairedDataTable(tableName, PairedDataType.PERCENT_GRAPH);
      if (pairedData != null)
      {
        tableBinding = new SGraphTableListener(this, pairedData);
      }
    }
    this.refreshTable();
  }

  /// <summary>
  /// Sets the lag from its text form
  /// </summary>
  public synchronized int getLagValueAt(String doubleStr)
  {
    return setElementString(getLagParameter(), doubleStr);
  }

  public synchronized int setLagValue(HecDouble lagValue)
  {
    return setElementDouble(getLagParameter(), lagValue);
  }

  /**
   * Lag decimals are updated before the base class handles the change.
   */
  public synchronized void onOrdinate(int decimals)
  {
    this.lagParameter.setDecimals(decimals);
    super.onOrdinate(decimals);
  }

  public TransformMethod getTransformMethod()
  {
    return TransformMethod.S_GRAPH_TRANSFORM;
  }

  /// <summary>
  /// Gets the name of the Unit Hydrograph/S-Graph
  /// </summary>
  /// <returns>THe name of the currently assigned unit hydrograph series</returns>
  public synchronized String getTableName()
  {
    return tableName;
  }

  public synchronized ParameterValue getLagValue()
  {
    // Wraps the lag's format in a new ParameterValue on each call.
    return new ParameterValue(getLagParameter().getFormat());
  }

  /// <summary>
  /// Checks the S-graph table and the lag, reporting each problem found
  /// </summary>
  /// <returns>The number of problems found</returns>
  public int getVersion()
  {
    // Each failed check reports to the display list and adds one. The table checks stop at the
    // first failure, and the lag is checked whatever the table result. Example: a missing table
    // and an out-of-limit lag return 2.
    int version = 0;
    Object[] args = new Object[1];
    args[0] = basinModel.getName();
    if (tableName == null || tableName.length() == 0)
    {
      ErrorProcessor.notifyError(41820, args,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++version;
    }
    else
      if (DataManager.findPairedDataTable(tableName, PairedDataType.
        PERCENT_GRAPH) == null)
      {
        ErrorProcessor.notifyError(41836, args,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++version;
      }
      else
      {
        boolean isMonotonic = true;
        HecDoubleArray x = new HecDoubleArray();
        HecDoubleArray y = new HecDoubleArray();
        PairedDataTable pairedData = DataManager.
          findPairedDataTable(tableName, PairedDataType.PERCENT_GRAPH);
        // Invalid fields are counted in addition to the checks below.
        version += pairedData.countInvalidFields();
        int dataCount = pairedData.readData(x, y);
        if (dataCount < 0)
        {
          Object[] args2 = new Object[2];
          args2[0] = tableName;
          args2[1] = basinModel.getName();
          ErrorProcessor.notifyError(41827, args2, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
          ++version;
        }
        else
          if (dataCount < 2)
          {
            Object[] args2 = new Object[2];
            args2[0] = tableName;
            args2[1] = basinModel.getName();
            ErrorProcessor.notifyError(41828, args2, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
            ++version;
          }
          else
          {
            // If isMonotonic throws NullPointerException, the flag keeps its initial true and no
            // monotonic error is reported.
            try
            {
              isMonotonic = pairedData.isMonotonic(2, 2);
            }
            catch (NullPointerException e)
            {
            }
            if (!isMonotonic)
            {
              Object[] args2 = new Object[2];
              args2[0] = tableName;
              args2[1] = basinModel.getName();
              ErrorProcessor.notifyError(41826, args2, ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
              ++version;
            }
          }
      }

    ParameterValue format = getLagParameter().getFormat();
    if (!format.hasValue())
    {
      ErrorProcessor.notifyError(41822, args,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++version;
    }
    else
      if (format.checkLimits() != 0)
      {
        ErrorProcessor.notifyError(41837, args,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++version;
      }

    return version;
  }

  public synchronized void printDetails(PrintWriter out)
  {
    super.printDetails(out);
    if (tableName != null && tableName.length() > 0)
    {
      out.println("     S-graph: " + tableName);
    }
    ModelParameter lag = getLagParameter();
    lag.writeValue(out);
  }

  /**
   * Reads the lag and the S-graph name from loader records; a key equal to "s-graph", ignoring
   * case, sets the table. Consumed records are marked processed. An unrecognised basin keyword
   * ends the scan, and other unknown records stay unprocessed.
   */
  public void writeParameters(List parameters)
  {
    int parameterCount = parameters.size();
    for (int p = 0; p < parameterCount; ++p)
    {
      ParameterRecord record = (ParameterRecord)parameters.get(p);
      if (!record.processed)
      {
        SGraphTransformParameterType code =
          SGraphTransformParameterType.fromNoBlanksString(record.key);
        switch (code)
        {
          case LAG:
            setLagValue(ModelParameter.parseDouble(record.value));
            record.processed = true;
            break;
        }
        if (!record.processed)
          if (record.key.compareToIgnoreCase("s-graph") == 0)
          {
            setTableName(record.value);
            record.processed = true;
          }
          else
            if (BasinLoader.isKeyword(record.key))
            {
              return;
            }
      }
    }
  }

  /**
   * A nonzero base result is returned at once, and the unit hydrograph and end line are not
   * printed.
   */
  public int printSummary(PrintWriter out)
  {
    int result = super.printSummary(out);
    if (result != 0)
    {
      return result;
    }
    printUnitHydrograph(out);
    out.println("  End Transform:");
    return 0;
  }

  /// <summary>
  /// Reads data specific to the s-graph transform from the given records
  /// </summary>
  /// <param name="records">The parameter records to use</param>
  public int readParameters(List records)
  {
    int status = 0;
    status = parseRecords(records);
    return status;
  }

  public int getMethodCode()
  {
    // Delegates to the base convolveSeries and returns its result.
    return super.convolveSeries();
  }

  /**
   * True when the base check is true, or when the S-graph table was modified after stopTime. When
   * no table is named or found, only the base check decides.
   */
  public boolean validateSeries(HecTime stopTime, String format)
  {
    boolean result = super.validateSeries(stopTime, format);
    if (result)
    {
      return result;
    }
    if (tableName != null)
    {
      PairedDataTable pairedData = DataManager.
        findPairedDataTable(tableName, PairedDataType.PERCENT_GRAPH);
      if (pairedData != null)
      {
        HecTime pairedDataModTime = pairedData.getLastModified();
        result = stopTime.lessThan(pairedDataModTime);
      }
    }

    return result;
  }

  public synchronized void copyFrom(Transform transform)
  {
    // Only another S-graph transform is copied. The table name goes through setTableName so that
    // the binding and listeners follow it, and the lag goes through setLagValue.
    if (transform.getTransformMethod().equals(TransformMethod.S_GRAPH_TRANSFORM))
    {
      SGraphTransform copy = (SGraphTransform)transform;
      setTableName(copy.getTableName());
      setLagValue(copy.getLagValue().toHecDouble());
    }
  }

  public void onDataSet(DataIdentifierSet idSet)
  {
    super.onDataSet(idSet);
    // Adds the S-graph table to the data dependencies when a name is set.
    if (tableName != null && tableName.length() > 0)
    {
      idSet.add(new DataIdentifier(idSet, tableName,
        PairedDataType.PERCENT_GRAPH));
    }
  }

  /// <summary>
  /// Builds the unit hydrograph ordinates from the percentage S-graph
  /// and the lag of this transform
  /// </summary>
  /// <param name="resetModel">Passed on when the residual is reset</param>
  /// <returns>-1 if the S-graph cannot be used, otherwise the reset result</returns>
  public int computeTransform(boolean resetModel)
  {
    // Worked example: lag 2 HR gives lagItvl 120. If getLastValue gives 300, then percent = 360,
    // and with dt 60, maxOrds = (int)(360/60 + 3) = 9. Samples are taken at t = 0, 60, …, 300,
    // which is six values, plus a closing 1.0 if the last one is below one, so seven fit in nine
    // slots.
    int dt = DataManager.getTimeInterval();
    // A local copy, so the whole computation uses one table name even if the field changes
    // meanwhile.
    String tableName = this.tableName;
    double lag = getLagParameter().getFormat().getValue().value();
    PairedDataTable table = DataManager.
      findPairedDataTable(tableName, PairedDataType.PERCENT_GRAPH);
    if (table == null)
    {
      Object[] args = new Object[2];
      args[0] = tableName;
      args[1] = basinModel.getName();
      ErrorProcessor.notifyError(41824, args,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    // The lag times 60. dt must be in the same unit, because t and lagItvl are combined in t2.
    double lagItvl = lag * 60;
    double maxPercent = table.getLastValue();
    // The table signals a missing value with -Float.MAX_VALUE, compared here as a double.
    if (maxPercent == (double)-Float.MAX_VALUE)
    {
      Object[] args = new Object[2];
      args[0] = tableName;
      args[1] = basinModel.getName();
      ErrorProcessor.notifyError(41825, args,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    // percent is the time span the table covers: its last value taken as a percentage of lagItvl.
    double percent = lagItvl * maxPercent / 100.0;
    // The +3 leaves room for the t = 0 sample, a partial last interval and the closing 1.0.
    int maxOrds = (int)(percent / dt + 3.0);
    if (pattern != null)
    {
      pattern = null;
    }
    pattern = new double[maxOrds];
    double[] data = new double[maxOrds];
    int pairedInter = 2;
    int ti1 = 0;
    double t = 0.0;
    // Interpolation at time zero is checked first, so a missing value there aborts before any
    // sample is stored.
    if (table.interpolate(t, pairedInter) == (double)-Float.MAX_VALUE)
    {
      Object[] args = new Object[2];
      args[0] = tableName;
      args[1] = basinModel.getName();
      ErrorProcessor.notifyError(41829, args,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    // Table values are divided by 100 to give cumulative fractions.
    data[ti1] = table.interpolate(t, pairedInter) / 100.0;
    ++ti1;
    for (t = dt; t < percent; t += dt)
    {
      // t2 expresses elapsed time as a percentage of the lag, the value the table is interpolated
      // at. With lagItvl 120, t = 60 gives t2 = 50.
      double t2 = t * 100.0 / lagItvl;
      data[ti1] = table.interpolate(t2, pairedInter) / 100.0;
      ++ti1;
    }
    // If the samples stop short of the full S-graph, a final 1.0 closes the curve. The differenced
    // ordinates then always sum to currExcess.
    if (data[ti1 - 1] < 1.0)
    {
      data[ti1] = 1.0;
      ++ti1;
    }
    // Scales the metric area by 1000. Dividing by 60·dt in the next line spreads that quantity
    // over one interval.
    double exLat =
      basinModel.getArea().getMetricValue().value() * 1000;
    double currExcess = exLat / (60.0 * dt);
    // The first ordinate uses the fraction at time zero, and later ones difference consecutive
    // fractions. Example: fractions 0, 0.3, 0.8, 1.0 give ordinates 0, 0.3, 0.5, 0.2 times
    // currExcess.
    pattern[0] = currExcess * data[0];
    int n = 1;
    for (int ti2 = 1; ti2 < ti1; ++ti2)
    {
      pattern[n] = currExcess * (data[ti2] - data[ti2 - 1]);
      ++n;
    }
    // ordinateCount records how many entries of pattern were filled, which can be fewer than
    // maxOrds.
    ordinateCount = n;
    super.writeDss();
    return resetResidual(resetModel);
  }

  /**
   * Raises a change event, then sends the current table name to each listener that is an
   * SGraphParameterListener. The listener list is copied under its lock first, so callbacks run
   * without holding it.
   */
  private void refreshTable()
  {
    super.fireChanged();
    List transformListeners = null;
    synchronized (listeners)
    {
      transformListeners = new ArrayList(listeners);
    }
    Iterator itor = transformListeners.iterator();
    while (itor.hasNext())
    {
      try
      {
        SGraphParameterListener listener = (SGraphParameterListener)itor.
          next();
        listener.setTableName(this.tableName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Passes a lag change on to SGraphParameterListener observers. The base update runs first, and
   * other listener types are skipped through the caught ClassCastException.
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
    SGraphTransformParameterType parameterType =
      (SGraphTransformParameterType)parameter.getParameterType();
    for (TransformObserver listener : (List<TransformObserver>)transformListeners)
      try
      {
        SGraphParameterListener sgListener = (SGraphParameterListener)listener;
        switch (parameterType)
        {
          case LAG:
            sgListener.setParameterValue(elementParameterValue);
            break;
        }
      }
      catch (ClassCastException e)
      {
      }
  }

  /**
   * When a PERCENT_GRAPH table is renamed from a name that is collator-equal to this transform's
   * table, the transform follows the new name and adds one to the base count.
   */
  public int validatePaired(String oldName, String newName,
    PairedDataType type)
  {
    int returnCount = super.validatePaired(oldName, newName, type);
    if (type.equals(PairedDataType.PERCENT_GRAPH) && this.getTableName() != null &&
      DataSettings.getCollator().equals(oldName, this.getTableName()))
    {
      setTableName(newName);
      ++returnCount;
    }
    return returnCount;
  }

  /**
   * When this transform's PERCENT_GRAPH table is removed, the name is set to empty, which releases
   * the binding, and the count rises by one.
   */
  public int validatePairedSeries(String name, PairedDataType type)
  {
    int returnCount = super.validatePairedSeries(name, type);
    if (type.equals(PairedDataType.PERCENT_GRAPH) && this.getTableName() != null &&
      DataSettings.getCollator().equals(name, this.getTableName()))
    {
      setTableName("");
      ++returnCount;
    }
    return returnCount;
  }

  /**
   * The base class isn't consulted here. Returns 1 after setting the lag, and 0 for parameter
   * types that don't belong to this transform.
   */
  public int applyElementValue(ModelParameter parameter, HecDouble value)
  {
    int size = 0;
    if (parameter.getParameterType() instanceof SGraphTransformParameterType)
    {
      SGraphTransformParameterType type =
        (SGraphTransformParameterType)parameter.getParameterType();
      switch (type)
      {
        case LAG:
          setLagValue(value);
          ++size;
          break;
        default:
          throw new IllegalArgumentException("parameter type = " + type);
      }
    }
    return size;
  }

  /**
   * Returns the lag value for LAG and an empty ParameterValue for other parameter types.
   */
  public ParameterValue getElementParameters(ModelParameter parameter)
  {
    ParameterValue parameterValue = new ParameterValue();
    if (parameter.getParameterType() instanceof SGraphTransformParameterType)
    {
      SGraphTransformParameterType type =
        (SGraphTransformParameterType)parameter.getParameterType();
      switch (type)
      {
        case LAG:
          parameterValue = getLagValue();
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

  public List getParameterList()
  {
    List parameterList = new ArrayList();
    parameterList.add(this.getLagParameter());
    return parameterList;
  }

  /**
   * Searches the template list by internal name, ignoring case. An unknown name throws
   * IllegalArgumentException.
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
      " is not a valid SGraphTransform parameter");
  }
}
