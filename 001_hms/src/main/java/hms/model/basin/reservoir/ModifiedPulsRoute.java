/*
 * Routes a reservoir's inflow series with the Modified Puls storage-indication method and carries
 * the ending storage from one run to the next. getRouteTableSize loads the storage, elevation and
 * area tables named by the table type. routeReservoir decides how the starting storage is chosen.
 * countStages reads the source inflows, runs computeOutflow, and stores outflow as the primary
 * series and storage as the secondary series. The storage field, in thousands of cubic meters, and
 * the isCurrent flag are the state these methods share; isCurrent tells countStages whether the
 * first inflow must fix the starting storage.
 */
package hms.model.basin.reservoir;

import hms.model.BaseflowFactory;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement2;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;

/**
 * Modified Puls routing through a reservoir storage-outflow table.
 */
public class ModifiedPulsRoute
    extends AbstractReservoirRoute
{
  /**
   * Template for the initial elevation condition, limited to -500 through 10000 and shown in
   * meters or feet.
   */
  private static final ModelParameter ELEVATION_PARAMETER =
      new ModelParameter(PulsReservoirRouteParameterType.INITIAL_ELEVATION,
                         new ParameterValue(-500.0, 10000.0,
                                            4,
                                            DimensionType.LENGTH_MEDIUM,
                                            "M", "FT"));
  /**
   * Template for the initial outflow condition, limited to 0 through 200000 and shown in cubic
   * meters per second or cubic feet per second.
   */
  private static final ModelParameter OUTFLOW_PARAMETER =
      new ModelParameter(PulsReservoirRouteParameterType.INITIAL_OUTFLOW,
                         new ParameterValue(0.0, 200000.0,
                                            4,
                                            DimensionType.VOLUME_SMALL,
                                            "M3/S", "CFS"));
  /**
   * Template for the initial storage condition, limited to 0 through 1E08 and shown in thousands
   * of cubic meters or acre-feet.
   */
  private static final ModelParameter STORAGE_PARAMETER =
      new ModelParameter(PulsReservoirRouteParameterType.INITIAL_STORAGE,
                         new ParameterValue(0.0, 1E08,
                                            4,
                                            DimensionType.VOLUME_LARGE,
                                            "1000 M3", "AC-FT"));
  /**
   * The three condition templates, in this order; findParameter searches this list.
   */
  private static List PARAMETERS = new ArrayList();
  static
  {
    PARAMETERS.add(ELEVATION_PARAMETER);
    PARAMETERS.add(OUTFLOW_PARAMETER);
    PARAMETERS.add(STORAGE_PARAMETER);
  }
  /**
   * Storage carried between routing calls, in thousands of cubic meters; it holds -Float.MAX_VALUE
   * until a run or an entered value sets it.
   */
  protected double storage;
  /**
   * Storage entered by the user; routeReservoir ignores it while it holds -Float.MAX_VALUE.
   */
  protected ParameterValue initialStorage;

  public ModifiedPulsRoute(BasinElement2 basin,
                           ModelTimeSeries sourceSeries,
                           ModelTimeSeries destinationSeries)
  {
    super(basin, sourceSeries, destinationSeries);
    int unitSystem = basin.getUnitSystem();
    // Each condition is built from its shared template for this basin's unit system, so routes
    // never share one condition object.
    storageCondition = new ModelParameter(STORAGE_PARAMETER, unitSystem);
    this.elevationCondition =
        new ModelParameter(ELEVATION_PARAMETER, unitSystem);
    outflowCondition = new ModelParameter(OUTFLOW_PARAMETER, unitSystem);
    // The conditions take the values typed in the reservoir's units.
    storageCondition.setUnitSystem(unitSystem);
    elevationCondition.setUnitSystem(unitSystem);
    outflowCondition.setUnitSystem(unitSystem);

    // Marks the storage as not yet known.
    storage = -Float.MAX_VALUE;
    initialStorage = new ParameterValue(Defaults.DEFAULT_INITIAL_STORAGE,
                                        basin.getUnitSystem());
  }

  public ModifiedPulsRoute(ModifiedPulsRoute copy, BasinElement2 basin,
                           ModelTimeSeries sourceSeries,
                           ModelTimeSeries destinationSeries)
  {
    super(copy, basin, sourceSeries, destinationSeries);

    // The carried storage is taken as it is, and the entered storage gets its own ParameterValue
    // object built from the copy's.
    storage = copy.storage;
    initialStorage = new ParameterValue(copy.initialStorage);
  }

  @Override
  public ReservoirRouteMethod getRouteMethod()
  {
    return ReservoirRouteMethod.MODIFIED_PULS;
  }

  @Override
  public int getRouteTableSize()
  {
    // Loads the tables the table type needs. It returns the first load result that is zero or
    // negative, or else the last load result. Tables the type does not use are replaced with empty
    // ones, but only when they already exist.
    unitSystem = 0;
    int retval;

    if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW))
    {
      retval = loadStorageOutflowTable();
      if (retval <= 0)
        return retval;

      if (entityElevationTable != null)
      {
        entityElevationTable = null;
        entityElevationTable = new HecDoubleArray();
      }

      if (areaArray != null)
      {
        areaArray = null;
        areaArray = new double[0];
      }
    }
    else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
    {
      retval = loadStorageOutflowTable();
      if (retval <= 0)
        return retval;

      retval = loadElevationStorageTable();
      if(retval <= 0)
        return retval;

      if (areaArray != null)
      {
        areaArray = null;
        areaArray = new double[0];
      }
    }
    else if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
    {
      retval = loadElevationOutflowTable();
      if (retval <= 0)
        return retval;

      retval = loadElevationAreaTable();
      if (retval <= 0)
        return retval;
    }
    else
    {
      // An unknown table type reports error 41340 and returns -1.
      Object[] messageArguments =
      {getBasin().getName()};
      ErrorProcessor.notifyError(41340, messageArguments,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    return retval;
  }

  @Override
  public synchronized void setInterval(int interval)
  {
    super.setInterval(interval);
  }

  /**
   * Prepares the reservoir curves and sets the initial storage for routing.
   * @param useInitialStorage whether the entered initial storage is used
   * @return 0 on success, negative on error
   */
  @Override
  public int routeReservoir(boolean useInitialStorage)
  {
    // Any negative result from prepareCurves ends the call before the storage is touched.
    int retval = prepareCurves(); // Prepare the elevation, area, storage and outflow curves.
    if (retval < 0)
      return retval; // Propagate error.

    //Allow storage to be set by user regardless of outflow equals inflow.

    if (useInitialStorage && initialStorage.getDouble() != -Float.MAX_VALUE)
    {
      // An entered storage wins whenever it is requested and set. It is assigned straight to
      // storage, so it is read in thousands of cubic meters.
      storage = initialStorage.getStoredHecDouble().value();
      // Clearing isCurrent makes countStages start from this storage instead of from the first
      // inflow.
      isCurrent = false;
    }
    else if (initialOutflowEqualsInflow)
    {
      // Initial storage is found from the first inflow when routing.
      isCurrent = true;
    }
    else
    {
      double tempStorage = computeInitialStorage(); // Compute initial storage from currently set initial outflow
      // computeInitialStorage reports failure with infinities: negative infinity gives error
      // 41341, positive infinity gives 41345, and both return -1.
      if (tempStorage == Float.NEGATIVE_INFINITY)
      {
        Object[] messageArguments =
        {getBasin().getName()};
        ErrorProcessor.notifyError(41341,
                                   messageArguments,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // Propagate error.
        return -1;
      }
      else if (tempStorage == Float.POSITIVE_INFINITY)
      {
        Object[] messageArguments =
        {getBasin().getName()};
        ErrorProcessor.notifyError(41345,
                                   messageArguments,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // Propagate error.
        return -1;
      }
      // For example, a result of 25000 cubic meters is stored as 25.
      storage = tempStorage / 1000.; // Storing in 1000 cubic meters.
      isCurrent = false; // Ensure that inflows are used when routing begins.
    }
    return 0;
  }

  /**
   * Routes the source inflows through the storage-outflow table.
   *
   * @return 0 on success, -1 on error.
   */
  @Override
  public int countStages()
  {
    // Runs before the inflows are read, so every call to countStages begins from a reset.
    this.onDataReset();

    ModelTimeSeries source = getSourceSeries();

    doubleContainer lastValue = new doubleContainer();
    int timeInterval = DataManager.getInterval();
    int size;
    double[] bufferedOutflow = null;
    double[] bufferedStorage = null;

    double[] inflows = source.getValues();
    size = inflows.length;
    if (size > 0)
    {
      super.clampNegatives(inflows, size, timeInterval);
      // This branch applies only when routeReservoir chose outflow equals inflow and no earlier
      // run has set the storage.
      if (isCurrent)
      {
        // Find the storage whose outflow equals the first inflow.

        StringBuffer error = new StringBuffer();
        int[] statusFlag = new int[1];

        // The first inflow and the first outflow ordinate are compared at four digits. When they
        // match, the exact ordinate is used, so a tiny rounding difference cannot move the value
        // off the table's first row.
        HecDouble tempLastValue = new HecDouble(inflows[0]);
        tempLastValue.setPrecision(4);
        HecDouble firstOrdinate = new HecDouble(entityOutflowArray[0]);
        firstOrdinate.setPrecision(4);
        double correctedInflow = inflows[0];
        boolean isInflowAlmostEqualToOrdinate = tempLastValue.equals(
            firstOrdinate);
        if (isInflowAlmostEqualToOrdinate)
          correctedInflow = firstOrdinate.value();
        // The starting storage comes back in lastValue, in the same units as entityStorageArray.
        Interpolation.a(this.tableSize,
                                          entityOutflowArray,
                                          entityStorageArray,
                                          correctedInflow,
                                          lastValue,
                                          error, statusFlag);

        // A nonzero status is passed to processRalmeZoError, and routing stops only when that call
        // returns nonzero.
        if (statusFlag[0] != 0)
          if (ErrorProcessor.processRalmeZoError("Error in computing initial storage for ",
                                            getBasin().getName(),
                                            error.toString(), statusFlag[0]) != 0)
            return -1;

        // A negative starting storage reports 41342 and stops the run.
        if (lastValue.value < 0.0)
        {
          Object[] messageArguments =
          {getBasin().getName()};
          ErrorProcessor.notifyError(41342,
                                     messageArguments,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          return -1;
        }
        // Later calls continue from the carried storage rather than from the first inflow again.
        isCurrent = false;
      }
      else
      {
        // Start from the current storage, snapped to the first table storage
        // when both are equal at the initial variable's precision.
        lastValue.value = storage * 1000.;
        // The precision stays at 4 when the initial variable is none of the three listed.
        int precision = 4;

        if (initialVariable.equals(ReservoirInitialVariable.ELEVATION))
          precision = this.getElevationCondition().getValue().getHecDouble().precision();
        else if (initialVariable.equals(ReservoirInitialVariable.OUTFLOW))
          precision = this.getOutflowCondition().getValue().getHecDouble().precision();
        else if (initialVariable.equals(ReservoirInitialVariable.STORAGE))
          precision = this.getStorageCondition().getValue().getHecDouble().precision();

        HecDouble minimumStorage = new HecDouble(lastValue.value);
        minimumStorage.setPrecision(precision);
        HecDouble definedStorage = new HecDouble(entityStorageArray[0]);
        definedStorage.setPrecision(precision);
        if (minimumStorage.equals(definedStorage))
          lastValue.value = entityStorageArray[0];
      }

      bufferedOutflow = new double[size];
      bufferedStorage = new double[size];

      // Compute the tables for storage.

      int tempInterval = DataManager.getInterval();
      doubleArrayContainer outflowContainer = new doubleArrayContainer();
      doubleArrayContainer storageContainer = new doubleArrayContainer();
      // lastValue.value, the starting storage in cubic meters, is passed in the slot named inflow.
      int computeResult = computeOutflow(tempInterval,
                                         tableSize, entityStorageArray,
                                         entityOutflowArray,
                                         lastValue.value,
                                         size, inflows,
                                         outflowContainer, storageContainer);
      // Both error returns, -1 and -2, end here. No values are set or committed, and the carried
      // storage keeps its previous value.
      if (computeResult != 0)
      {
        bufferedOutflow = null;
        bufferedStorage = null;
        return -1;
      }
      bufferedOutflow = outflowContainer.array;
      bufferedStorage = storageContainer.array;

      // The last routed storage becomes the carried storage; for example, 12500 cubic meters is
      // kept as 12.5.
      lastValue.value = bufferedStorage[size - 1];
      storage = lastValue.value / 1000.;

      // The elevation and area series are filled only when their tables are available.
      if (isElevationTableAvailable2())
        interpolateStorage(entityStorageArray, entityStageArray,
                           bufferedStorage, size);

      if (isAreaTableAvailable2())
        interpolateElevation(entityStorageArray, areaArray,
                             bufferedStorage, size);

      // Outflow and storage are both set before a single commit.
      setPrimaryValues(bufferedOutflow);
      setSecondaryValues(bufferedStorage);

      commitValues();
      bufferedOutflow = null;
      bufferedStorage = null;
    }
    // An empty source series reports 41343, naming the DSS file and pathname, and nothing is
    // routed.
    if (size <= 0)
    {
      Object[] messageArguments =
      {
          getBasin().getName(),
          source.getDssFileName(),
          source.getPathname()};
      ErrorProcessor.notifyError(41343, messageArguments,
                               ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    return 0;
  }

  /**
   * Copies input parameters from another route that uses the same method.
   * @param copy The route from which to copy data.
   */
  @Override
  public synchronized void copyFrom(AbstractReservoirRoute copy)
  {
    if (copy == null)
      return;

    // A null route, or a route that uses another method, leaves this route unchanged.
    if (! copy.getRouteMethod().equals(this.getRouteMethod()))
      return;

    super.copyFrom(copy);
    // The cast depends on the route-method check above.
    initialStorage = new ParameterValue(((ModifiedPulsRoute) copy).initialStorage);
  }

  @Override
  public int writeRouteSummary(PrintWriter out)
  {
    super.writeRouteSummary(out);
    // Prints storage in thousands of cubic meters; a route that was never run prints the
    // -Float.MAX_VALUE marker.
    out.println("    Storage: " + Double.toString(storage));
    out.println("  End Route:");
    return 0;
  }

  @Override
  public int loadParameters(List parameters)
  {
    ParameterRecord record;
    int count = parameters.size();

    // Records that are already processed are skipped, and unknown keys are left unprocessed for
    // other readers. The scan stops at the first unprocessed EndRoute record.
    for (int i = 0; i < count; i++)
    {
      record = (ParameterRecord) parameters.get(i);
      if (record.processed)
        continue;
      else if (record.key.compareToIgnoreCase("Storage") == 0)
      {
        // This overrides even whether initial condition is set to outflow equals inflow.
        initialStorage.setValueText(record.value, 2);
        record.processed = true;
      }
      else if (record.key.compareToIgnoreCase("EndRoute") == 0)
      {
        record.processed = true;
        break;
      }
    }
    return 0;
  }

  private int computeOutflow(final int interval,
                             final int tableSize,
                             final double[] storageOrdinates,
                             final double[] outflowOrdinates,
                             double inflow,
                             final int size, double[] sourceSeries,
                             final doubleArrayContainer outflowFinalList,
                             final doubleArrayContainer storageFinalList)
  {
    // Interval minutes become seconds: 15 minutes gives deltaT = 900 and dcon1 = 1/900.
    double timeInHours = ( (double) interval / 60.);
    double deltaT = 3600. * timeInHours;
    double dcon1 = 1.0 / deltaT;

    outflowFinalList.setSize(size);
    storageFinalList.setSize(size);

    // Builds the storage-indication column S/deltaT + O/2 for each table row; with deltaT = 900, a
    // row with storage 9000 and outflow 4 gives 10 + 2 = 12.
    double[] tempList1 = new double[tableSize];
    for (int i = 0; i < tableSize; i++)
      tempList1[i] = storageOrdinates[i] * dcon1 + .5 * outflowOrdinates[i];

    doubleContainer ti1 = new doubleContainer();

    StringBuffer error = new StringBuffer();
    int[] statusFlag = new int[1];
    // ti1 is taken from the storage and outflow ordinates at the starting storage, and it serves
    // as the first outflow.
    Interpolation.a(tableSize,
                                        storageOrdinates, outflowOrdinates,
                                        inflow,
                                        ti1,
                                        error, statusFlag);

    int errorFlag1 = statusFlag[0];

    doubleContainer ti2 = new doubleContainer();

    // ti2 is taken from the storage ordinates and the indication column at the starting storage,
    // and it serves as the first indication value.
    Interpolation.a(tableSize,
                                        storageOrdinates, tempList1,
                                        inflow,
                                        ti2,
                                        error, statusFlag);

    int errorFlag2 = statusFlag[0];

    // Both calls share statusFlag, so each flag is copied out right after its call.
    if (errorFlag1 == 0 && errorFlag2 == 0) // No error.
    {
      // Step 0 keeps the starting storage and the outflow found for it.
      storageFinalList.array[0] = inflow;
      outflowFinalList.array[0] = ti1.value;
      outflowFinalList.resize(size);

      double deltaI3 = sourceSeries[0];

      // Each step computes the new indication value from the previous one. For example, ti2 = 12,
      // outflow 4 and inflows 5 then 7 give 12 - 4 + 6 = 14. If the outflow found for 14 is 6, the
      // storage is (14 - 3) * 900 = 9900.
      for (int i = 1; i < size; i++)
      {
        double deltaI2 = sourceSeries[i];
        // Skip the computation when any value is missing.
        if ( (deltaI3 != -Float.MAX_VALUE && deltaI2 != -Float.MAX_VALUE &&
              ti1.value != -Float.MAX_VALUE))
        {
          ti2.value = ti2.value - ti1.value +
              (deltaI3 + deltaI2) * .5;
          // A negative indication value is raised to zero before the range checks.
          if (ti2.value < 0.0)
            ti2.value = 0.0;

          // An indication below the table's first row reports 41348 and returns -1. One above the
          // last row reports 41346 and returns -2.
          if (ti2.value < tempList1[0])
          {
            Object[] messageArguments =
            {getBasin().getName()};
            ErrorProcessor.notifyError(41348,
                                       messageArguments,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            return -1;
          }
          else if (ti2.value > tempList1[tableSize - 1])
          {
            Object[] messageArguments =
            {getBasin().getName()};
            ErrorProcessor.notifyError(41346,
                                       messageArguments,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            return -2;
          }
          // The new outflow comes from the indication column and the outflow ordinates.
          Interpolation.a(tableSize,
                                            tempList1, outflowOrdinates,
                                            ti2.value,
                                            ti1,
                                            error, statusFlag);

          // A negative outflow becomes zero, but the missing-value marker is kept.
          if (ti1.value < 0.0 && ti1.value != -Float.MAX_VALUE)
            ti1.value = 0.0;

          if (ti1.value == -Float.MAX_VALUE)
          {
            storageFinalList.array[i] = -Float.MAX_VALUE;
          }
          else
            storageFinalList.array[i] = (ti2.value - .5 * ti1.value) / dcon1;

        }
        else // bad data just replicate it and avoid computation
        {
          // Once ti1 is marked missing, the check above fails at every later step, so all
          // remaining outflows and storages stay missing.
          ti2.value = -Float.MAX_VALUE;
          ti1.value = -Float.MAX_VALUE;
          storageFinalList.array[i] = -Float.MAX_VALUE;
        }
        outflowFinalList.array[i] = ti1.value;
        // The current inflow becomes the previous inflow for the next step.
        deltaI3 = deltaI2;
      }
    }
    else
    {
      // A failure in either starting lookup reports 41347 and returns -1 before any step runs.
      Object[] messageArguments =
      {getBasin().getName()};
      ErrorProcessor.notifyError(41347, messageArguments,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    return 0;

  }

  @Override
  protected void applyCondition(ModelParameter parameter)
  {
    // Stores the new condition, then tells each InitialValueListener the value under the matching
    // initial variable.
    replaceCondition(parameter);

    // The listeners are iterated from a copy returned by copyListeners.
    List localListeners = copyListeners();

    // One HecDouble is built and handed to every listener.
    HecDouble value = new ParameterValue(parameter.getValue()).getHecDouble();
    PulsReservoirRouteParameterType type = (PulsReservoirRouteParameterType)
        parameter.getType();
    Iterator iterator = localListeners.iterator();

    while (iterator.hasNext())
    {
      // Entries that are not InitialValueListener objects fail the cast and are skipped.
      Object current = iterator.next();
      try
      {
        InitialValueListener listener = (InitialValueListener) current;
        switch (type)
        {
        case INITIAL_ELEVATION:
          listener.setInitialValue(ReservoirInitialVariable.ELEVATION, value);
          break;
        case INITIAL_OUTFLOW:
          listener.setInitialValue(ReservoirInitialVariable.OUTFLOW, value);
          break;
        case INITIAL_STORAGE:
          listener.setInitialValue(ReservoirInitialVariable.STORAGE, value);
          break;
        }
      }
      catch (ClassCastException cce)
      {}
    }
  }

  /**
   * Returns the initial-condition parameter whose internal name matches, ignoring case and blanks.
   */
  public static BaseflowFactory findParameter(String parameterName)
  {
    // Names are compared case-insensitively with blanks removed, so "Initial Storage" and
    // "initialstorage" match the same entry.
    for (Iterator it = PARAMETERS.iterator(); it.hasNext(); )
    {
      ModelParameter parameter = (ModelParameter) it.next();
      if (hms.util.NameUtil.toNoBlanks(parameter.getInternalName()).equalsIgnoreCase(hms.util.NameUtil.toNoBlanks(parameterName)))
        return parameter;
    }
    // A name that matches none of the three templates throws instead of returning null.
    throw new IllegalArgumentException(parameterName + " is not a valid reservoir parameter");
  }
}
