package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterSource;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  Class representing the Bounded Recession method of calculating baseflow.
 *    The user specifies the limits (maximum baseflow) for each month.  Below
 *    that the baseflow goes recession.  The user specifies the initial
 *    baseflow or the initial baseflow to basin area ratio.
**/
public class BoundedRecessionBaseflow extends RecessionBaseflow
{
  /**
   * Builds the three recession parameters from their static templates (the subbasin puts them in
   * its unit system) and starts every month at the default limit.
   */
  public BoundedRecessionBaseflow(BasinModel basin)
  {
    super(basin);
    recessionFactor = new ModelParameter(recessionFactorParam);
    initialBaseflow = new ModelParameter(initialBaseflowParam);
    initialFlowRatio = new ModelParameter(initialFlowRatioParam);
    for (int i = 0; i < 12; ++i)
      monthlyLimits[i] =
        new ParameterValue(Defaults.MONTHLY_LIMIT, basin.getUnitSystem());
  } 

  /**
   * Copy constructor: the superclass copies the shared parameters, and each monthly limit gets its
   * own ParameterValue so edits to one copy do not reach the other.
   */
  public BoundedRecessionBaseflow(BoundedRecessionBaseflow source,
    BasinModel basin)
  {
    super(source, basin); //copies the parameters
    for (int i = 0; i < 12; ++i)
      monthlyLimits[i] = new ParameterValue(source.monthlyLimits[i]);
  }


  /** The monthly limits are converted with the other parameters. */
  @Override
  public synchronized void setUnitSystem(int unitSystem)
  {
    for (int i = 0; i < 12; ++i)
      monthlyLimits[i].convertUnits(unitSystem);
    super.setUnitSystem(unitSystem);
  }


/**
 * Returns the monthly limit. Pass the month as an integer. (January is 0)
**/
public synchronized ParameterValue getMonthlyLimit(int month)
{
  // Returns a copy, so callers cannot change the stored limit without going through the setters
  // that notify listeners.
  return new ParameterValue(monthlyLimits[month]);
}


/**
 *  Set the monthly limit values using the passed array. The first index of the
 *    array must be zero.
**/
  public synchronized int setAllValues(HecDoubleArray array)
  {
    // A length other than 12 makes the result negative, but the loops below still read elements 0
    // to 11.
    int retval = 0;
    if (array.numberElements() != 12)
      --retval;

    int matches = 0;
    for (int i = 0; i < 12; ++i) 
	  {
		if (monthlyLimits[i].getValue().equals(array.element(i)))
		  ++matches;
	  }

	// If all 12 values already match, nothing is written and no listener is notified.
	if (matches == 12)
	  return retval;

    for (int i = 0; i < 12; ++i) 
    {
	  // Each failed set lowers the result by one, so the caller sees how many months were
	  // rejected. Every month is still notified, whether or not its value changed.
	  if (monthlyLimits[i].setValue(array.element(i)) != 0)
	    --retval;
	  notifyMonthChanged(i);
    }
    return retval;
  }


/**
 *  Set the value of a monthly limit using the string. Pass the month for which
 *    the string applies, starting with zero for January.
**/
  public synchronized int setValueFromString(String value, int month)
  {
    int retval = 0;
	// The comparison ignores case and uses the current text form, so re-entering the same text
	// sends no change event.
	if (value.compareToIgnoreCase(monthlyLimits[month].toString()) == 0)
	  return retval;
    retval = monthlyLimits[month].setValueFromString(value);
    notifyMonthChanged(month);
    return retval;
  }


/**
 *  Set the value of a monthly limit using the passed double value. Pass
 *    the month, starting with zero for January.
**/
  public synchronized int setValue(HecDouble value, int month)
  {
    int retval = 0;
	// An unchanged value returns early and sends no notification.
	if (monthlyLimits[month].getValue().equals(value))
	  return retval;
    retval = monthlyLimits[month].setValue(value);
    notifyMonthChanged(month);
    return retval;
  }


  @Override
  public synchronized void applyOffset(int interval)
  {
    // The monthly limits are shifted along with the inherited parameters so all values stay on the
    // same time base.
    for (int i = 0; i < 12; ++i)
      monthlyLimits[i].applyOffset(interval);
    super.applyOffset(interval);
  }


  @Override
  public BaseflowMethod getMethod()
  {
    return METHOD;
  }


/**
 *  Validate that the method has been properly set up.
**/
  @Override
  public int validate()
  {
    // Counts every problem found. Zero means the method is ready to run.
    int errNum = 0;
    Object [] param = new Object [1];
    param[0] = basin.getName();
    //See if the initial baseflow is set up right.
    ParameterValue val = getInitialBaseflowParameter().getValue();
    // A missing value and a set but out-of-range value (status not 0) get separate messages. Only
    // the first that applies is reported.
    if (!val.isValid())
    {
      ErrorProcessor.notifyError(40150, param,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errNum;
    }
    else if (val.getStatus() != 0)
    {
      ErrorProcessor.notifyError(40151,
        param, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errNum;
    }

    //See if the flow or flow ratio is set up right.
    ParameterValue rFlow = getFlowParameter().getValue();
    ParameterValue rFlowRatio = getFlowRatioParameter().getValue();
    // Only the active flow source is checked. With NOT_USED, the setup is reported as an error.
    if (getFlowSource().is(ParameterSource.FLOW_RATIO))
    {
      if (!rFlowRatio.isValid())
      {
        ErrorProcessor.notifyError(40152, param,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++errNum;
      }
      else if (rFlowRatio.getStatus() != 0)
      {
        ErrorProcessor.notifyError(40153,
          param, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++errNum;
      }
    }
    else if (getFlowSource().is(ParameterSource.FLOW))
    {
      if (!rFlow.isValid())
      {
        ErrorProcessor.notifyError(40154, param,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++errNum;
      }
      else if (rFlow.getStatus() != 0)
      {
        ErrorProcessor.notifyError(40155, param,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++errNum;
      }
    }
    else if (getFlowSource().is(ParameterSource.NOT_USED))
    {
      ErrorProcessor.notifyError(40156, param,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errNum;
    } 

    //See if the monthly limits are set up right.
    val = null;
    // Flags the months that the run window touches, so limits are required only for those months.
    int [] limSpecified = new int [12];
    for (int i = 0; i < 12; ++i)
      limSpecified[i] = 0;
    HecTime time = new HecTime();
    HecTime start = DataManager.getStartTime();
    HecTime end = DataManager.getEndTime();
    int interval = DataManager.getInterval();
    // Counts the time steps from start to end inclusive. For example, one day at a 60-minute
    // interval gives 1440/60 + 1 = 25 steps.
    int numberValues = (end.getMinutes() - start.getMinutes())/interval +
      1;
    time.set(start);
    time.cleanTime();
    for (int i = 0; i < numberValues; ++i)
    {
      // HecTime months are 1 to 12, and the array index is 0 to 11.
      int index = time.month()-1;
      limSpecified[index] = 1;
      time.addMinutes(interval);
    }
    String [] month1 = {"January", "February", "March", "April", "May", "June",
      "July", "August", "September", "October", "November", "December"};
    for (int i = 0; i < 12; ++i)
    {
      if (limSpecified[i] == 1)
      {
        if (!monthlyLimits[i].isValid())
        {
          Object [] param1 = new Object[2];
          param1[0] = month1[i];
          param1[1] = basin.getName();
          ErrorProcessor.notifyError(40157, param1,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++errNum;
        }
      }
    }

    // Status checks run only once every needed month has a valid value. All failing months are
    // joined into one message, for example "March, April", and each one adds to the count.
    if (errNum == 0)
    {
      String esDay = new String();
      int problems = 0;
      for (int i = 0; i < 12; ++i)
      {
        if (limSpecified[i] == 1 && monthlyLimits[i].getStatus() != 0)
        {
          if (problems > 0)
            esDay = esDay.concat(", ");
          esDay = esDay.concat(month1[i]);
          ++problems;
        }
      }

      if (problems != 0)
      {
        Object [] param2 = new Object [3];
        param2[0] = basin.getName();
        param2[1] = Integer.toString(problems);
        param2[2] = esDay;
        ErrorProcessor.notifyError(40158, param2,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errNum += problems;
      }
    }

    return errNum;
  }


  @Override
  public void loadFromRecords(List records)
  {
    // The month counter moves on for every MonthlyLimit record, even a blank one, so each value
    // stays in its calendar position. A blank record leaves that slot at the array's initial
    // value.
    int month = 0;
    int length = records.size();
    HecDoubleArray limits = new HecDoubleArray(12);
    for (int i = 0; i < length; ++i)
    {
      ParameterRecord record = (ParameterRecord)records.get(i);
      // Records already used by another reader are skipped, and every record used here is marked,
      // so no record is applied twice.
      if (record.processed)
        continue;
      BoundedRecessionParameterType type =
        BoundedRecessionParameterType.fromNoBlanksString(record.key);
      switch (type)
      {
        case INITIAL_BASEFLOW:
        {
          setInitialBaseflow(ModelParameter.parse(record.value));
          record.processed = true;
          break;
        }
        case INITIAL_FLOW_RATIO:
        {
          setInitialFlowRatio(ModelParameter.parse(record.value));
          record.processed = true;
          break;
        }
        case RECESSION_FACTOR:
        {
          setRecessionFactor(ModelParameter.parse(record.value));
          record.processed = true;
          break;
        }
      }
	  if (record.processed)
		continue;

      // Records that are not parameter types are matched by name, ignoring case. InitialFlow and
      // Flow/AreaRatio load the same values as the typed records.
      if (record.key.compareToIgnoreCase("MonthlyLimit") == 0)
      {
        record.processed = true;
        if (record.value.length() > 0)
        {
		  limits.element(month++).set(ModelParameter.parseHecDouble(record.value));
        }
        else
        {
		  ++month;
        }
      }
      else if (record.key.compareToIgnoreCase("InitialFlow") == 0)
      {
        record.processed = true;
        setInitialBaseflow(ModelParameter.parse(record.value));
      }
      else if (record.key.compareToIgnoreCase("Flow/AreaRatio") == 0)
      {
        record.processed = true;
        setInitialFlowRatio(ModelParameter.parse(record.value));
      }
      else if (record.key.compareToIgnoreCase("end") == 0)
      {
        record.processed = true;
      }
    }
    // Limits are applied only if at least one MonthlyLimit record was seen, so a file without them
    // keeps the current values.
    if (month > 0)
    {
      setAllValues(limits);
    }
  }


//----------------------------- runs the computations --------------------------

  @Override
  public int initializeFlow(boolean firstRun)
  {
    // On the first run the flow carried between runs starts from startingFlow. Later runs keep the
    // flow carried from the last compute.
    if (firstRun)
      flowRatio = startingFlow;
    return 0;
  }


/**
 *  Compute the outflow for the hydrologic element. The inflow and preceding
 *    timestep outflow hydrographs are valid.
**/
  @Override
  public int computeFlows()
  {
    int errorCode = 0;
	super.prepareFlows();
    double baseflow = 0, previousBaseflow;
    ModelTimeSeries inflowTS = basin.getTimeSeries();
    int interval = DataManager.getInterval();
    ParameterValue val = recessionFactor.getValue();
    if (val.isValid())
    {
	  // Scale the daily factor to the computation interval.
      previousBaseflow = Math.pow(val.getFactor(), ((double)interval)/1440.);
    }
    else
      previousBaseflow = 1;

    // The flow carried from the last compute, or the run's starting flow (a ratio given per unit
    // of basin area is already multiplied by the area).
    double initialFlowRatio = flowRatio;
    double [] inflows = inflowTS.getValues();
    int numberValues = inflows.length;
    if (numberValues > 0)
    {
      flows = new double[numberValues];
      totalFlows = new double[numberValues];
      // Divided once here so that the first multiply in the loop gives exactly the initial flow at
      // step 0.
      baseflow = initialFlowRatio/previousBaseflow;
      HecTime time = new HecTime(DataManager.getStartTime());
      for(int i = 0; i < numberValues; ++i)
	  {
		// The recession runs on the uncapped value. Capping changes only the output, so flow can
		// go back below a limit later without jumping.
		baseflow *= previousBaseflow;
		int currMonth = time.month();
		double monthlyLimit =
		  monthlyLimits[currMonth-1].getMetricValue().value();
		if (baseflow > monthlyLimit)
		  flows[i] = monthlyLimit;
		else
		  flows[i] = baseflow;
		// The total is baseflow plus the incoming hydrograph at the same step.
		totalFlows[i] = flows[i] + inflows[i];
		time.addMinutes(interval);
      }
      errorCode = super.runComputation();
      flows = null;
      totalFlows = null;
	  if (errorCode < 0)
		return errorCode;
	  else
		previousBaseflow = baseflow;
    }
    // The last uncapped recession value is kept in flowRatio, the value that initializeFlow keeps
    // when firstRun is false.
    flowRatio = baseflow;

    // An empty input series is reported with its file and path, and fails the compute.
    if (numberValues <= 0)
    {
      Object [] param = new Object [3];
      param[0] = basin.getName();
      param[1] = inflowTS.getDssFileName();
      param[2] = inflowTS.getPathname();
      ErrorProcessor.notifyError(40159, param,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    return 0;
  }


//--------------------- methods for I/O ----------------------------------

  /** The initial baseflow, the recession factor and the twelve limits, as loadFromRecords reads them. */
  @Override
  public void writeRecords(List out)
  {
    out.add(record(getInitialBaseflowParameter()));
    out.add(record(recessionFactor));
    for (int i = 0; i < 12; ++i)
      out.add(new ParameterRecord("MonthlyLimit",
        monthlyLimits[i].hasValue() ? String.valueOf(monthlyLimits[i].getDoubleValue()) : ""));
  }

  @Override
  public synchronized void copyFrom(Baseflow source)
  {
    // Copies only from another bounded-recession method. Any other source is ignored.
    if (!source.getMethod().equals(BaseflowMethod.BOUNDED_RECESSION))
      return;
    BoundedRecessionBaseflow sourceBaseflow = (BoundedRecessionBaseflow)source;
    // The setters are used rather than field copies so that change notifications fire and
    // unchanged values are skipped.
    if (sourceBaseflow.getFlowRatioSource().is(ParameterSource.FLOW_RATIO))
      setFlowRatioValue(sourceBaseflow.getFlowRatio().getValue());
    else
	  setFlowValue(sourceBaseflow.getFlow().getValue());
    if (sourceBaseflow.getFlowSource().is(ParameterSource.FLOW_RATIO))
      setInitialFlowRatioValue(sourceBaseflow.getInitialFlowRatioValue().getValue());
    else
      setInitialBaseflowValue(sourceBaseflow.getInitialBaseflowValue().getValue());
    setRecessionFactorValue(sourceBaseflow.getRecessionFactorValue().getValue());

    for (int i = 0; i < 12; ++i)
      setValue(sourceBaseflow.getMonthlyLimit(i).getValue(), i);
  }


  @Override
  public synchronized void writeDetails(PrintWriter out)
  {
    out.println();
    out.println("     Baseflow: " + getMethod().toString());

	getInitialBaseflowParameter().writeDetails(out);

    if (getFlowSource().is(ParameterSource.FLOW_RATIO))
      getFlowRatioParameter().writeDetails(out);
    else if (getFlowSource().is(ParameterSource.FLOW))
      getFlowParameter().writeDetails(out);

    for (int i = 0; i < 12; ++i)
    {
      out.println("     Monthly limit: " + monthlyLimits[i].getFormatted(2));
    }
  }


//--------------------- parameter methods --------------------------------

   private static final BaseflowMethod METHOD = BaseflowMethod.BOUNDED_RECESSION;
   private static final ModelParameter recessionFactorParam =
     new ModelParameter(BoundedRecessionParameterType.RECESSION_FACTOR,
     new ParameterValue(0.00001, 1.0, 4, DimensionType.NON_DIMENSIONAL, "",
     ""));
   private static final ModelParameter initialBaseflowParam =
     new ModelParameter(BoundedRecessionParameterType.INITIAL_BASEFLOW,
     new ParameterValue(0.0, 100000.0, 4, DimensionType.VOLUME_SMALL,
     "M3/S", "CFS"));
   private static final ModelParameter initialFlowRatioParam =
     new ModelParameter(BoundedRecessionParameterType.INITIAL_FLOW_RATIO,
     new ParameterValue(0.0, 500.0, 4, DimensionType.VOLUME_PER_AREA,
     "M3/S /KM2", "CFS/MI2"));
   /**
    * The list holds only the three typed templates. The monthly limits are not looked up by name.
    */
   private static List parameters = new ArrayList();

  /** There are always 12 limits specified, one for each month.
  **/
  protected ParameterValue [] monthlyLimits = new ParameterValue[12];
  static
  {
    // Add the parameters to the list.
    parameters.add(recessionFactorParam);
	parameters.add(initialBaseflowParam);
	parameters.add(initialFlowRatioParam);
  }

  /**
   * Matches ignoring case. An unknown name throws IllegalArgumentException instead of returning
   * null.
   */
  public static BaseflowFactory findParameter(String paramName)
  {
	Iterator it = parameters.iterator();
	while (it.hasNext())
    {
      BaseflowFactory param = (BaseflowFactory)it.next();
      if (param.getName().equalsIgnoreCase(paramName))
	    return param;
    }
    throw new IllegalArgumentException(paramName + " is not a valid Recession parameter");
  }

  /**
   * Values are copied before the listener loop so each listener sees the same snapshot.
   */
  @Override
  protected void onParameterChanged(ModelParameter parameter)
  {
    super.addParameter(parameter);
    List copy;
	// The listener list is copied under its lock, so callbacks run without holding the lock and a
	// listener can add or remove itself safely.
	synchronized (listeners)
    {
	  copy = new ArrayList(listeners);
    }
    ParameterValue value = new ParameterValue(parameter.getValue());
    BoundedRecessionParameterType type =
      (BoundedRecessionParameterType)parameter.getType();
    Iterator i = copy.iterator();
    while(i.hasNext())
    {
      try
      {
        BoundedRecessionListener l = (BoundedRecessionListener)i.next();
        switch (type)
  	    {
          case INITIAL_BASEFLOW:
          {
		    l.setInitialBaseflow(value);
		    break;
          }
          case INITIAL_FLOW_RATIO:
          {
            l.setInitialFlowRatio(value);
            break;
          }
          case RECESSION_FACTOR:
          {
            l.setRecessionFactor(value);
            break;
          }
        }
      }
      catch (ClassCastException cce) {}
    }
  }


/**
 *  Notify listeners that a monthly limit has changed.
 *  @param month the index of the month for which the limit changed.
 *  0=January
**/
  private void notifyMonthChanged(int month)
  {
    super.notifyChanged();
    List copy;
    synchronized (listeners)
    {
      copy = new ArrayList(listeners);
    }
    ParameterValue value = new ParameterValue(monthlyLimits[month]);
    Iterator i = copy.iterator();
    while(i.hasNext())
    {
      try
      {
        BoundedRecessionListener l = (BoundedRecessionListener)i.next();
        l.setMonthlyLimit(month, value);
      }
      catch (ClassCastException cce) {}
    }
  }


  @Override
  public int setParameterValue(ModelParameter parameter, HecDouble value)
  {
    // Returns 1 when the parameter type belongs to this method, otherwise 0, so the caller can
    // tell whether the value was accepted.
    int provided = 0;
    if (parameter.getType() instanceof BoundedRecessionParameterType)
    {
      BoundedRecessionParameterType type =
        (BoundedRecessionParameterType)parameter.getType();
      switch (type)
	  {
	    case INITIAL_BASEFLOW:
	    {
		  // A value given to the flow or to the ratio makes that form the one used.
		  if (value.isDefined())
		    initialAsRatio = false;
		  setInitialBaseflowValue(value);
		  ++provided;
		  break;
	    }
	    case INITIAL_FLOW_RATIO:
	    {
		  if (value.isDefined())
		    initialAsRatio = true;
		  setInitialFlowRatioValue(value);
		  ++provided;
		  break;
	    }
	    case RECESSION_FACTOR:
	    {
		  setRecessionFactorValue(value);
		  ++provided;
		  break;
	    }
	  }
    }
    return provided;
  }


  @Override
  public ParameterValue getParameterValue(ModelParameter parameter)
  {
    // An unknown type returns an empty ParameterValue rather than null.
    ParameterValue value = new ParameterValue();
    if (parameter.getType() instanceof BoundedRecessionParameterType)
    {
      BoundedRecessionParameterType type =
        (BoundedRecessionParameterType)parameter.getType();
      switch (type)
      {
        case INITIAL_BASEFLOW:
        {
          value = getInitialBaseflowValue();
          break;
        }
        case INITIAL_FLOW_RATIO:
        {
          value = getInitialFlowRatioValue();
          break;
        }
        case RECESSION_FACTOR:
        {
          value = getRecessionFactorValue();
          break;
        }
      }
    }
    return value;
  }


  /**
   * Only the active flow source's parameter is listed, along with the recession factor.
   */
  @Override
  public List getParameters()
  {
    List list = new ArrayList();
    if (getFlowSource().is(ParameterSource.FLOW_RATIO))
      list.add(getFlowRatioParameter());
    else if (getFlowSource().is(ParameterSource.FLOW))
      list.add(getFlowParameter());
    list.add(recessionFactor);
    return list;
  }

}
