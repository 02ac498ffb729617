package hms.model.basin.reservoir;

import hms.model.BaseflowFactory;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.Defaults;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement2;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;
import ralmeZo.Util;

/**
 * This class implements the behavior of reservoir with a specified outflow.
 */
public class SpecifiedOutflowRoute extends AbstractReservoirRoute {

    /**
     * Initial elevation in M (metric) or FT (English), used when the initial variable is
     * ELEVATION.
     */
    private static final ModelParameter INITIAL_ELEVATION_PARAMETER =
      new ModelParameter(
                         SpecifiedOutflowRouteParameterType.INITIAL_ELEVATION,
                         new ParameterValue(
                                            -500.0,
                                            10000.0,
                                            4,
                                            DimensionType.LENGTH_MEDIUM,
                                            "M", "FT")
                         );

    /**
     * Storage is entered in thousands of cubic meters in metric units, which is why countStages
     * and routeReservoir multiply it by 1000; for example, 250 becomes 250,000.
     */
    private static final ModelParameter INITIAL_STORAGE_PARAMETER =
      new ModelParameter(
                         SpecifiedOutflowRouteParameterType.INITIAL_STORAGE,
                         new ParameterValue(
                                            0.0,
                                            1.0E8,
                                            4,
                                            DimensionType.VOLUME_LARGE,
                                            "1000 M3", "AC-FT")
                         );

    /**
     * Upper limit on outflow; countStages only warns when a gage value exceeds it and never alters
     * the value.
     */
    private static final ModelParameter ALLOWABLE_DISCHARGE_PARAMETER =
      new ModelParameter(
                         SpecifiedOutflowRouteParameterType.ALLOWABLE_DISCHARGE,
                         new ParameterValue(
                                            0.0,
                                            200000.0,
                                            4,
                                            DimensionType.VOLUME_SMALL,
                                            "M3/S", "CFS")
                         );

    /**
     * Upper limit on storage in the same units as the initial storage; exceeding it only produces
     * a warning.
     */
    private static final ModelParameter STORAGE_CAPACITY_PARAMETER =
      new ModelParameter(
                         SpecifiedOutflowRouteParameterType.STORAGE_CAPACITY,
                         new ParameterValue(
                                            0.0,
                                            1.0E8,
                                            4,
                                            DimensionType.VOLUME_LARGE,
                                            "1000 M3", "AC-FT")
                         );

    private static List DEFAULT_PARAMETERS =
      new ArrayList();

    static {
        DEFAULT_PARAMETERS.add(INITIAL_ELEVATION_PARAMETER);
        DEFAULT_PARAMETERS.add(INITIAL_STORAGE_PARAMETER);
        DEFAULT_PARAMETERS.add(ALLOWABLE_DISCHARGE_PARAMETER);
        DEFAULT_PARAMETERS.add(STORAGE_CAPACITY_PARAMETER);
    }

    private String outflowGageName = "";
    private ModelParameter allowableDischargeParam;
    private ModelParameter storageCapacityParam;
    private ReservoirGageListener gageListener =
      null;

    protected double previousStorage;
    protected ParameterValue initialStorage;
    protected boolean dirty = false;

    /**
     * Constructs a specified outflow route.
     * 
     * @param reservoir the basin element that contains the route.
     */
    public SpecifiedOutflowRoute(BasinElement2 reservoir, ModelTimeSeries control, ModelTimeSeries output) {
        // Each parameter is bound to the reservoir's time step.
        super(reservoir, control, output);
        outflowGageName = "";
        gageListener = null;
        int timestep = reservoir.getTimeStep();
        storageCondition = new ModelParameter(INITIAL_STORAGE_PARAMETER, timestep);
        elevationCondition = new ModelParameter(INITIAL_ELEVATION_PARAMETER, timestep);
        storageCapacityParam = new ModelParameter(STORAGE_CAPACITY_PARAMETER, timestep);
        allowableDischargeParam = new ModelParameter(ALLOWABLE_DISCHARGE_PARAMETER, timestep);
        initialStorage = new ParameterValue(Defaults.DEFAULT_INITIAL_STORAGE, reservoir.getTimeStep());
        // Starts at the same sentinel that outflow data uses for a missing value; routeReservoir
        // replaces it when it sets the starting storage.
        previousStorage = -3.4028234663852886E38;
    }

    /**
     * Copy constructor.
     */
    public SpecifiedOutflowRoute(SpecifiedOutflowRoute route,
                                 BasinElement2 reservoir,
                                 ModelTimeSeries control,
                                 ModelTimeSeries output) {
        // Only the gage name and the two limits are taken from the source; initial storage and the
        // running storage restart from defaults, as in the other constructor.
        super(route, reservoir, control, output);
        outflowGageName = route.outflowGageName;
        gageListener = null;

        // A listener is attached only when the named gage already exists; an unknown name is kept
        // and later reported by validate.
        if (outflowGageName != null
            && outflowGageName.length() > 0) {
            TimeSeriesGage gage =
              DataManager.findTimeSeriesGage(outflowGageName,
                                             TimeSeriesGageType.FLOW_GAGE);

            if (gage != null) {
                gageListener = new ReservoirGageListener(this, gage);
            }
        }

        storageCapacityParam = new ModelParameter(route.getStorageCapacity());
        allowableDischargeParam = new ModelParameter(route.getAllowableDischarge());

        initialStorage = new ParameterValue(Defaults.DEFAULT_INITIAL_STORAGE, reservoir.getTimeStep());
        previousStorage = -3.4028234663852886E38;
    }

    /**
     *  Releases all observers and data structures from the route.
     */
    @Override
    public synchronized void release() {
        // Detach before the base release so the gage stops calling back into a route that is being
        // torn down.
        if (gageListener != null) {
            gageListener.detach();
            gageListener = null;
        }
        super.release();
    }

    /**
     * Returns this route's method.
     *
     * @return SPECIFIED_OUTFLOW
     */
    @Override
    public ReservoirRouteMethod getRouteMethod() {
      return ReservoirRouteMethod.SPECIFIED_OUTFLOW;
    }

    /**
     *  Copies values from a route of the same type into this route.
     *
     *
     * @param route the route to copy values from.
     *
     * @see SpecifiedOutflowRoute
     */
    @Override
    public synchronized void copyFrom(AbstractReservoirRoute route) {
        // A null route or one of another method is ignored, so the cast below only ever sees a
        // SpecifiedOutflowRoute.
        if (route == null
            || ! route.getRouteMethod().equals(getRouteMethod())) {
            return;
        }

        super.copyFrom(route);

        SpecifiedOutflowRoute source = (SpecifiedOutflowRoute)route;
        // The source's gage name goes into setElevationText, its allowable discharge into
        // setElevationValue and its storage capacity into setOutflowValue.
        setElevationText(source.getStorageSeries());
        setElevationValue(source.getAreaSeries().toHecDouble());
        setOutflowValue(source.getObservedElevationSeries().toHecDouble());
    }

    /**
     * Sets the decimal precision used when displaying numbers in the user 
     * interface.
     */
    @Override
    public synchronized void setInterval(int decimals) {
        super.setInterval(decimals);
        allowableDischargeParam.setDecimals(decimals);
        storageCapacityParam.setDecimals(decimals);
    }

    /*
     * See BasinElement.validate().
     *
     * This method looks for basic errors in the specified outflow route, such
     * as a missing or invalid outflow gage and non-numeric parameters.
     *
     * @return The number of errors found.
     */
    @Override
    public int validate() {
        // Errors from the base route and from this route are summed into one count.
        int errorCount = super.validate();

        Object[] args = new Object[1];
        args[0] = getBasin().getName();

        // A blank or null gage name is one error; a named gage that cannot be found is another; a
        // gage that fails its own validation adds all of its errors.
        if (outflowGageName == null
            || outflowGageName.length() == 0) {
            ErrorProcessor.notifyError(42774,
                                       args,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }
        else {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(outflowGageName,
                                                                 TimeSeriesGageType.FLOW_GAGE);
            if (gage == null) {
                Object[] otherargs = new Object[2];
                otherargs[0] = outflowGageName;
                otherargs[1] = getBasin().getName();
                ErrorProcessor.notifyError(42775,
                                           otherargs,
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
                ++errorCount;
            }
            else {
                int gagecount = gage.validate();
                if (gagecount > 0) {
                    ErrorProcessor.notifyError(42781,
                                               args,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    errorCount += gagecount;
                }
            }
        }


        // Limits are optional: an undefined value passes, and only a defined value with a nonzero
        // code counts as an error.
        ParameterValue storageCapacity = getStorageCapacity().getFormat();
        if (storageCapacity.isDefined() && storageCapacity.getCode() != 0) {
            ErrorProcessor.notifyError(42776,
                                       args,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        ParameterValue allowableDischarge =   getAllowableDischarge().getFormat();
        if (allowableDischarge.isDefined() && allowableDischarge.getCode() != 0) {
            ErrorProcessor.notifyError(42777,
                                       args,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        return errorCount;
    }

    /**
     *  Computes the storage series from the inflow and the outflow gage,
     *  stores the outflow and storage values and counts storages and
     *  outflows outside the allowed limits.
     */
    @Override
    public int countStages() {
      // Resets route data before recomputing so that an early return leaves no stale results.
      onDataReset();
      ModelTimeSeries source = getSourceSeries();

      int zeroStorages = 0;
      int overflowStorages = 0;
      int zeroOutflows = 0;
      int overflowOutflows = 0;

      // Get maximum storage, if necessary
      double maxStorage = Double.MAX_VALUE;
      ParameterValue storageCapacity = getStorageCapacity().getFormat();
      // An undefined limit stays at Double.MAX_VALUE, so nothing can be counted as exceeding it.
      if (storageCapacity.isDefined())
        maxStorage = storageCapacity.getHecValue().value()*1000.;

      // Get maximum outflow, if necessary
      double maxOutflow = Double.MAX_VALUE;
      ParameterValue allowableDischarge = getAllowableDischarge().getFormat();
      if (allowableDischarge.isDefined())
        maxOutflow = allowableDischarge.getHecValue().value();

      int interval = DataManager.getTimeInterval();

      // Read the outflow series

      TimeSeriesGage gage =
          DataManager.findTimeSeriesGage(outflowGageName, TimeSeriesGageType.FLOW_GAGE);

      doubleArrayContainer data = new doubleArrayContainer();
      HecTime simulationStart =
          DataManager.getSimulationStart();

      HecTime simulationEnd = DataManager.getSimulationEnd();

      // Assumes the gage exists; validate reports a missing gage, and a null here would fail on
      // this call.
      int numValues = gage.readValues(simulationStart,
                                      simulationEnd,
                                      DataManager.getTimeInterval(),
                                      2,
                                      0,
                                      data);

      // Makes sure the gage covers the simulation window when it has no matching interval yet.
      if (gage.findInterval(simulationStart, simulationEnd) == null) {
        DataManager.getTimeSeriesGageManager().ensureInterval(gage.getGageName(),
                                                              gage.getGageType(),
                                                              simulationStart,
                                                              simulationEnd);
      }

      // No outflow values at all makes the whole computation fail with -1.
      if (numValues < 1) {
        Object[] args = new Object[2];
        args[0] = outflowGageName;
        args[1] = getBasin().getName();
        ErrorProcessor.notifyError(
          42779, args,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
      }

      int missingFlows = 0;

      for (int i = 0; i < data.length; ++i) {
         // This marks a missing flow. With the dirty flag set it is replaced by zero and counted;
         // otherwise the first one aborts with -1.
         if (data.array[i] == -3.4028234663852886E38) {
            if (isDirty()) {
               data.array[i] = 0;
               missingFlows ++;
            }
            else {
               Object[] args = new Object[2];
               args[0] = outflowGageName;
               args[1] = getBasin().getName();
               ErrorProcessor.notifyError(42778, args, ErrorLevel.ERROR , ErrorDestination.DISPLAYLIST);
               return -1;
            }
         } 
      }
      
      // A note rather than an error, because the run continues with the zero-filled values.
      if (missingFlows > 0) {
         Object[] args = new Object[2];
         args[0] = String.valueOf(missingFlows);
         args[1] = getBasin().getName();
         ErrorProcessor.notifyError(42780, args, ErrorLevel.NOTE , ErrorDestination.DISPLAYLIST);
      }

      // Calculate storage

      double[] inseries = source.getValues();
      int singleSeriesSize = inseries.length; // make local version of seriessize; size of one series

      if (singleSeriesSize > 0) {
        // Negative inflows are handled before the storage accounting, even if errors are reported
        // later.
        super.clampNegatives(inseries, singleSeriesSize, interval);  // check input regardless of errors

        double storage[] = new double[singleSeriesSize];
        double outflow[] = new double[singleSeriesSize];

        // Add outflow values to array
        for (int i = 0; i < singleSeriesSize; ++i) {
           outflow[i] = data.array[i];
        }

        // Half of 60 times the interval. With an interval of 60 this gives 1800, so inflows of 10
        // and 12 with outflows of 8 and 8 add 1800 × (22 − 16) = 10,800 to storage.
        double delt = 1. * 0.5 * 60. * (double) interval;  // half the interval, scaled by 60
        // The first step takes the carried-over storage as given; only steps from index 1 are
        // routed and checked against the limits.
        storage[0] = previousStorage;
        for (int i = 1; i < singleSeriesSize; ++i) {
          // Trapezoidal rule: the mean net flow over the step times 60 × interval, added to the
          // previous storage.
          storage[i] = storage[i -1] + delt * (inseries[i] + inseries[i - 1] - outflow[i] - outflow[i - 1]);

          //Check for overflow
          if (storage[i] < 0.)
            zeroStorages++;
          else if (storage[i] > maxStorage)
            overflowStorages++;

          if (outflow[i] < 0.)
            zeroOutflows++;
          else if (outflow[i] > maxOutflow)
            overflowOutflows++;
        }
        // The final storage carries into the next call and is written by writeRouteSummary.
        previousStorage = storage[singleSeriesSize -1];


        if (isElevationTableAvailable2()) {
          interpolateStorage(entityStorageArray,
                             entityStageArray,
                             storage,
                             singleSeriesSize);
        }

        if (isAreaTableAvailable2()) {
          interpolateElevation(entityStorageArray,
                              areaArray,
                              storage,
                              singleSeriesSize);
        }

        // Outflow is the primary result and storage the secondary one; both must be set before
        // commitValues.
        setPrimaryValues(outflow);
        setSecondaryValues(storage);

        commitValues();
        storage = null;
      }

      // An empty inflow series is reported as an error and its size is returned.
      if (singleSeriesSize <= 0) {
        Object[] args = new Object[2];
        args[0] = getBasin().getName();
        args[1] = source.getPathname();
        ErrorProcessor.notifyError(
          41503,
          args,
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        return singleSeriesSize;
      }

      // Check for errors and return

      if (zeroStorages > 0) {
        Object[] args = new Object[2];
        args[0] = Integer.toString(zeroStorages);
        args[1] = getBasin().getName();
        ErrorProcessor.notifyError(
          42770,
          args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      if (overflowStorages > 0) {
        Object[] args = new Object[2];
        args[0] = Integer.toString(overflowStorages);
        args[1] = getBasin().getName();
        ErrorProcessor.notifyError(
          42771, args,
          ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      if (zeroOutflows > 0) {
        Object[] args = new Object[2];
        args[0] = Integer.toString(zeroOutflows);
        args[1] = getBasin().getName();
        ErrorProcessor.notifyError(
          42772,
          args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      if (overflowOutflows > 0) {
        Object[] args = new Object[2];
        args[0] = Integer.toString(overflowOutflows);
        args[1] = getBasin().getName();
        ErrorProcessor.notifyError(
          42773,
          args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      return 0;
    }

  /**
   *  This method adds references from this route to a set of data identifiers
   *  owned by the route's basin element.
   *
   * @param set
   */
    @Override
    public void addDataReferences(DataIdentifierSet set) {
        super.addDataReferences(set);

        // A blank or null gage name contributes no reference.
        if (outflowGageName != null
            && outflowGageName.length() > 0) {
            set.add(new DataIdentifier(set,
                                       outflowGageName,
                                       TimeSeriesGageType.FLOW_GAGE));
        }
    }

  /**
   *  Sets the starting storage of the route.
   *
   * @param initialStage
   */
    @Override
    public int routeReservoir(boolean initialStage) {
        // Grab routing tables and check errors
        int nError = prepareCurves();
        // A negative value from prepareCurves stops the routing before any storage is set.
        if ( nError < 0 )    return(nError);

        if (initialStage) {
            // Uses the value restored by loadParameters from a saved summary; unlike the branches
            // below, it is not scaled by 1000.
            previousStorage = initialStorage.getHecValue().value();
        }
        else if (initialVariable.equals(ReservoirInitialVariable.STORAGE)) {
            //Get initial storage volume from initial storage
		        previousStorage = getStorageCondition().getFormat().getHecValue().value()*1000.;
        }
      	else if (initialVariable.equals(ReservoirInitialVariable.ELEVATION)) {
	        // Convert initial stage (must be elevation) to initial storage volume
	        double iniEleValue = getElevationCondition().getFormat().getHecValue().value();
	        doubleContainer storage = new doubleContainer();
          int[] error = new int[1];
          StringBuffer msg = new StringBuffer();
          // Interpolates storage from the elevation-storage ordinates at the initial elevation;
          // tableSize must match both arrays.
          Interpolation.a(tableSize, // size of tables
                                          entityStageArray, // curve x-coords (elevations)
                                          entityStorageArray,  // curve y-coords (storages)
                                          iniEleValue, // x-coord to interp at (initial elevation)
                                          storage, // return val - y-coord interped at (initial storage)
                                          msg,
                                          error);
          if (error[0] != 0) {
            StringBuffer errMsg = new StringBuffer();
            intContainer errorType = new intContainer();
            intContainer errorSubtype = new intContainer();
            Util.a(error[0], errMsg,
                                  errorType, errorSubtype);
            // Error types 11 and 12 get their own messages and are always fatal.
            if (errorType.value == 11) {
              Object[] args = new Object[1];
              args[0] = basin.getName();
              ErrorProcessor.notifyError(42782,
                                       args,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              return -1;
            } else if (errorType.value == 12){
              Object[] args = new Object[1];
              args[0] = basin.getName();
              ErrorProcessor.notifyError(42783,
                                       args,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              return -1;
            } else {
              // Any other error
              nError = ErrorProcessor.processRalmeZoError("Error in computing initial storage for ", this.getBasin().getName(), msg.toString(), error[0]);
              if (nError != 0) {
                return -1;
              }
            }
          }
          previousStorage = storage.value; // return val - y-coord interped at (initial storage)
	      }
      return 0;
	}

  /**
   *  Writes the reservoir route.
   *
   * @param destination
   */
    @Override
    public int writeRouteSummary(PrintWriter destination) {
        super.writeRouteSummary(destination);
        // The "Storage" and "End Route" lines are the ones that loadParameters reads back.
        destination.println("    Storage: " + Double.toString(previousStorage));
        destination.println("  End Route:");
        return 0;
    }

    /**
     * Loads the saved storage for the reservoir route
     */
    @Override
    public int loadParameters(List parameters){
	// Records that are already processed are skipped, and reading stops at EndRoute so that later
	// records are left for other readers.
	int numParameters = parameters.size();
	for (int i = 0; i < numParameters; ++i) {
	    ParameterRecord temp = (ParameterRecord)parameters.get(i);
	    if (temp.processed)
		continue;

	    if (temp.key.compareToIgnoreCase("Storage") == 0){
		// Only fills the value used when routeReservoir is called with initialStage true.
		initialStorage.setValue(temp.value, 2);
		temp.processed = true;
	    }
	    else if (temp.key.compareToIgnoreCase("EndRoute") == 0){
		temp.processed = true;
		break;
	    }
	}
            
        return 0;
    }

    /**
     *  Sets the flag that replaces missing outflow values with zero, and
     *  marks the basin as changed.
     *
     *
     * @param dirty the new flag.
     */
    public synchronized void setDirty(boolean dirty) {
        // An unchanged flag returns early so the basin is not marked as changed for nothing.
        if (this.dirty == dirty) {
            return;
        }
        this.dirty = dirty;
        // The flag is saved with the basin, so changing it makes the basin dirty.
        getBasin().setDirty(true);
    }


  /**
   *  Returns true if missing outflow values are replaced with zero.
   */
    private synchronized boolean isDirty() {
        return dirty;
    }

    /**
     *  Returns the name of the outflow gage.
     *
     *
     */
    public synchronized String getStorageSeries() {
        return this.outflowGageName;
    }

    /**
     *  Returns the maximum allowable discharge parameter.
     *
     *
     */
    public synchronized ParameterValue getAreaSeries() {
        // Returns a new ParameterValue built from the allowable discharge, not the stored
        // parameter object.
        return new ParameterValue(getAllowableDischarge().getFormat());
    }

    /**
     *  Returns the storage capacity parameter.
     *
     *
     */
    public synchronized ParameterValue getObservedElevationSeries() {
        // Returns a new ParameterValue built from the storage capacity.
        return new ParameterValue(getStorageCapacity().getFormat());
    }

    /**
     *  Returns the allowable discharge parameter.
     *
     *
     */
    private synchronized ModelParameter getAllowableDischarge() {
        return allowableDischargeParam;
    }

    /**
     *  Returns the storage capacity parameter.
     *
     *
     */
    private synchronized ModelParameter getStorageCapacity() {
        return storageCapacityParam;
    }

    /**
     * Sets the name of the outflow gage for this route.
     *
     * @param observedElevationName the name of the outflow gage.
     */
    public synchronized void
      setElevationText(String observedElevationName) {

        // A collator-equal name is a no-op, with no listener change and no notification; a null on
        // either side always counts as a change.
        if (outflowGageName != null
            && observedElevationName != null
            && DataSettings.getCollator().compare(outflowGageName, observedElevationName) == 0) {
            return;
        }
        outflowGageName = observedElevationName;
        // The old listener is detached before a new one is attached, so at most one gage is
        // watched.
        if (gageListener != null) {
            gageListener.detach();
            gageListener = null;
        }
        if (outflowGageName != null && outflowGageName.length() > 0) {
            TimeSeriesGage gage = 
              DataManager.findTimeSeriesGage(outflowGageName,
              TimeSeriesGageType.FLOW_GAGE);
            if (gage != null) {
                gageListener = new ReservoirGageListener(this, gage);
            }
        }
        // Observers are notified even when the new gage cannot be found.
        notifyGageChanged2();
    }

    /**
     * Set the parser text for the maximum allowable discharge parameter.
     *
     *
     * @param allowableDischargeFunction the parseable text for the allowable discharge.
     *
     * @return the status code from setting the parameter.
     *
     */
    public synchronized int
      setOutflowText(String allowableDischargeFunction) {
        // Despite the names, setOutflowText and setElevationValue set the allowable discharge,
        // while setStorageText and setOutflowValue set the storage capacity.
        return setConditionText(getAllowableDischarge(),
                                allowableDischargeFunction);
    }

    /**
     * Set the parser value for the maximum allowable discharge parameter.
     *
     *
     * @param allowableDischarge the new value for allowable discharge.
     *
     * @return the status code from setting the parameter.
     *
     */
    public synchronized int setElevationValue(HecDouble allowableDischarge) {
        return setConditionValue(getAllowableDischarge(), allowableDischarge);
    }

    /**
     * Set the parser text for the storage capacity parameter
     *
     *
     * @param storageCapacityFunction the parseable text for the storage capacity.
     *
     * @return the status code from setting the parameter.
     *
     */
    public synchronized int setStorageText(String storageCapacityFunction) {
        return setConditionText(getStorageCapacity(), storageCapacityFunction);
    }

    /**
     * Set the parser value for the storage capacity parameter.
     *
     *
     * @param storageCapacity the new value for storage capacity.
     *
     * @return the status code from setting the parameter.
     *
     */
    public synchronized int setOutflowValue(HecDouble storageCapacity) {
        return setConditionValue(getStorageCapacity(), storageCapacity);
    }

    /**
     *  Writes the specified outflow for debugging purposes.
     *
     *
     * @param destination
     */
    @Override
    public synchronized void writeDetails(PrintWriter destination) {
        super.writeDetails(destination);

        if (outflowGageName != null
            && outflowGageName.length() > 0) {
            destination.println("     Outflow Gage Name: " + outflowGageName);
        }

        getAllowableDischarge().writeValue(destination);
        getStorageCapacity().writeValue(destination);
    }

    /**
     * Reads the route's parameters from a list of parameter records.
     */
    @Override
    public void readParameters(List parameters) {
	 ParameterValue param = new ParameterValue();
	 param.setPrecision(2);
	 int numParameters = parameters.size();

	 for (int i = 0; i < numParameters; ++i) {
	     ParameterRecord temp = (ParameterRecord)parameters.get(i);
	     if (temp.processed)
		 continue;
	     
	     // Allowable discharge goes through applyCondition, which also notifies observers; storage
	     // capacity is only replaced, with no notification.
	     switch (SpecifiedOutflowRouteParameterType.fromNoBlanksString(temp.key)) {
		 case ALLOWABLE_DISCHARGE: 
		     applyCondition(ModelParameter.parseParameter(temp.value));
		     temp.processed = true;
		     break;
		     
		 case INITIAL_ELEVATION: 
		     setInitialValueText(ReservoirInitialVariable.ELEVATION, temp.value);
		     temp.processed = true;
		     break;
		     
                 case INITIAL_STORAGE: 
		     setInitialValueText(ReservoirInitialVariable.STORAGE, temp.value);
		     temp.processed = true;
                     break;

		 case STORAGE_CAPACITY: 
		     replaceCondition(ModelParameter.parseParameter(temp.value));
		     temp.processed = true;
		     break;

		 default:
		     break;
	     }

	     // Records handled by the switch skip the name checks below.
	     if (temp.processed)
		 continue;

	     if (temp.key.compareToIgnoreCase("RoutingCurve") == 0){
		 String curveType = temp.value.toLowerCase();
                 // A RoutingCurve value naming neither table type is left unprocessed.
                 if (curveType.indexOf("elevation-storage") > -1) {
                     temp.processed = true;
                     setTableType(ReservoirTableType.ELEVATION_STORAGE);
                 }
                 else if (curveType.indexOf("elevation-area") > -1) {
                     temp.processed = true;
                     setTableType(ReservoirTableType.ELEVATION_AREA);
                 }
	     }
	     else if (temp.key.compareToIgnoreCase("Elevation-AreaTable") == 0) {
        	    temp.processed = true;
        	    setElevationAreaTable(temp.value);
	     }
	     else if (temp.key.compareToIgnoreCase("Elevation-StorageTable") == 0) {
        	    temp.processed = true;
        	    setElevationStorageTable(temp.value);
	     }
	     else if (temp.key.equalsIgnoreCase("OutflowGageName")){
		 setElevationText(temp.value);
		 temp.processed = true;
	     }
	     else if (temp.key.compareToIgnoreCase("end") == 0){
		 temp.processed = true;
	     }
	 }
    }

/**
 * Determines whether the specified date and time precede the times
 * reported by the route's data.
 */
  @Override
  public boolean isBeforeSeriesStart (HecTime dateTime, String objectName) {
    // True as soon as either the base data or the outflow gage was modified after dateTime.
    boolean isBeforeSeries = super.isBeforeSeriesStart(dateTime, objectName);
    if (isBeforeSeries)
      return isBeforeSeries;
    if (outflowGageName != null) {
      TimeSeriesGage gage =
          DataManager.findTimeSeriesGage(outflowGageName, TimeSeriesGageType.FLOW_GAGE);
      if (gage != null) {
        // The second timestamp is consulted only when TimeSeriesGage.defaultEnabled is set.
        isBeforeSeries = dateTime.lessThan(gage.getLastModifiedTime());
        if (!isBeforeSeries && TimeSeriesGage.defaultEnabled) {
          isBeforeSeries = dateTime.lessThan(gage.getLastModifiedDateTime());
        }
        if (isBeforeSeries)
          return isBeforeSeries;
      }
    }
    return isBeforeSeries;
  }

  /**
   *  Renames a referenced gage.  The return value is the number of references
   *  that were renamed.
   *
   * @param oldName the name to replace.
   * @param newName the name to replace with.
   * @param type the type of gage.
   */
    @Override
    public int renameGage(String oldName,
                          String newName,
                          TimeSeriesGageType type) {

        int result = super.renameGage(oldName, newName, type);

        // Only flow gages whose name matches under the collator are renamed; setElevationText
        // rebinds the listener to the new name.
        if (type.equals(TimeSeriesGageType.FLOW_GAGE)
            && DataSettings.getCollator().equals(oldName,
                                                 getStorageSeries())) {
            setElevationText(newName);
            ++result;
        }

        return result;
    }

  /**
   * Removes a referenced gage.  The return value is the number of references
   * removed.
   *
   * @param name the name to remove.
   * @param type the type of gage.
   */
    @Override
    public int removeGage(String name, TimeSeriesGageType type) {
        int result = super.removeGage(name, type);

        // Removing the gage clears the name, which leaves validate reporting a missing outflow
        // gage.
        if (type.equals(TimeSeriesGageType.FLOW_GAGE)
            && DataSettings.getCollator().equals(name,
                                                 getStorageSeries())) {
            setElevationText("");
            ++result;
        }
        return result;
    }


    /**
     *  Determine how many points in the reservoir routing tables.  Write errors and warnings
     *  if necessary.
     *
     *
     * @return the number of table points, or a non-positive value on error.
     *
     */
    @Override
    protected int getRouteTableSize() {
        int rset = 0;
        // Resets the unit system before a table load sets it.
        this.unitSystem = 0;
        // Only one table is loaded; arrays belonging to the other table type are replaced with
        // empty ones, but only where they already exist.
        if( tableType.equals(ReservoirTableType.ELEVATION_STORAGE) ) {  //  Elevation-Storage and Elevation-Outflow tables
            rset = loadElevationStorageTable();
            // Returns the loader's non-positive value unchanged, so the caller sees the specific
            // failure.
            if( rset <= 0 )
                return(rset);
            if( entityOutflowTable != null ) {
                entityOutflowTable = null;
                entityOutflowTable = new HecDoubleArray();
            }
            if( areaArray != null ) {
                areaArray = null;
                areaArray = new double[0];
            }
        }
        else if( tableType.equals(ReservoirTableType.ELEVATION_AREA) ) {   //  Elevation-Area table
            rset = loadElevationAreaTable();
            if( rset <= 0 )
                return(rset);
            if( entityOutflowTable != null ) {
                entityOutflowTable = null;
                entityOutflowTable = new HecDoubleArray();
            }
            if( entityStorageTable != null ) {
                entityStorageTable = null;
                entityStorageTable = new HecDoubleArray();
            }
        }
        else {
            Object[] args = new Object[1];
            args[0] = getBasin().getName();
            // A table type other than the two supported ones is an error.
            ErrorProcessor.notifyError(40241,
                                       args,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            return -1;
        }

        return rset;
    }

/**
 * Notifies all registered observers that the outflow gage has changed.
 */
  private void notifyGageChanged2() {
      // The base data-changed notice goes out first, then the gage-name notice.
      super.notifyDataChanged();

    List listeners =
      copyListeners();

    Iterator iterator =
      listeners.iterator();
      
    // Observers that are not SpecifiedOutflowObserver instances are skipped through the
    // ClassCastException.
    while (iterator.hasNext()) {
        try {
            ReservoirObserver observer =
              (ReservoirObserver)iterator.next();
              
            ((SpecifiedOutflowObserver)observer).onGageNameChanged(outflowGageName);
        }
        catch (ClassCastException cce) {
            // no big deal.
        }
    }
}


/**
 * Applies the contents of a condition to specified outflow route's
 * parameters.
 *
 * @param condition the condition to apply.
 */

  @Override
  protected void applyCondition(ModelParameter condition) {

    // The condition is stored before observers are called, so they see the new value.
    replaceCondition(condition);

    List listeners =
      copyListeners();

    ParameterValue param =
      new ParameterValue(condition.getFormat());
    HecDouble value =
      param.toHecDouble();
    SpecifiedOutflowRouteParameterType type =
      (SpecifiedOutflowRouteParameterType)condition.getType();

    Iterator iterator =
      listeners.iterator();

    while (iterator.hasNext()) {
      try {
        ReservoirObserver observer =
          (ReservoirObserver)iterator.next();

        SpecifiedOutflowObserver splObserver =
          (SpecifiedOutflowObserver)observer;

        // Limits are passed as a ParameterValue and initial values as a HecDouble; other types
        // notify nothing.
        switch (type) {
          case STORAGE_CAPACITY: {
            splObserver.onStorageCapacityChanged(param);
            break;
          }
          case ALLOWABLE_DISCHARGE: {
            splObserver.onAllowableDischargeChanged(param);
            break;
          }
          case INITIAL_STORAGE: {
            splObserver.onInitialValueChanged(ReservoirInitialVariable.STORAGE,
                                               value);
            break;
          }
          case INITIAL_ELEVATION: {
            splObserver.onInitialValueChanged(ReservoirInitialVariable.ELEVATION,
                                               value);
            break;
          }
          default:
            break;
        }
      }
      catch (ClassCastException cce) {
        // Observer was a different type.  No problem.
      }
    }
  }


  /**
   * Returns the initial-condition parameter whose internal name matches, ignoring case and blanks.
   */
  public static BaseflowFactory findParameter(String parameterName)
  {
    for (Iterator it = DEFAULT_PARAMETERS.iterator(); it.hasNext(); )
    {
      ModelParameter parameter = (ModelParameter) it.next();
      if (hms.util.NameUtil.toNoBlanks(parameter.getInternalName()).equalsIgnoreCase(hms.util.NameUtil.toNoBlanks(parameterName)))
        return parameter;
    }
    throw new IllegalArgumentException(parameterName + " is not a valid reservoir parameter");
  }
}
