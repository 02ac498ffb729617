/*
 * Builds a baseflow series in which each time step takes the rate stored for its calendar month,
 * adds it to the basin's inflow, and passes both series to the superclass run. Twelve
 * ParameterValues, index 0 for January, hold the rates. The setters compare against the current
 * value first and tell listeners only about real changes. validate walks the run's time steps to
 * find which months are used and checks only those. writeRecords emits twelve MonthlyRate records
 * and an End record, which readEndRecord reads back in order and applies through setAllValues.
 */
package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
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
 *  Class representing the Monthly Constant method of calculating baseflow.
 *    The user specifies a constant baseflow rate for each month.
**/
public class MonthlyConstantBaseflow extends Baseflow
{
  /**
   * Each month starts at Defaults.MONTHLY_RATE, expressed in the basin's unit system.
   */
  public MonthlyConstantBaseflow(BasinModel basin)
  {
    super(basin);
    for (int i = 0; i < 12; ++i)
      monthlyLimits[i] =
        new ParameterValue(Defaults.MONTHLY_RATE, basin.getUnitSystem());
  } 

  public MonthlyConstantBaseflow(MonthlyConstantBaseflow source,
    BasinModel basin)
  {
    // Only the twelve rates are taken from source; each one is wrapped in a new ParameterValue
    // built from the source's value.
    super(basin);
    for (int i = 0; i < 12; ++i)
      monthlyLimits[i] = new ParameterValue(source.monthlyLimits[i]);
  }


/**
 *  Set the monthly rate values using the passed array. The first index of the
 *    array must be zero.
**/
  public synchronized int setAllValues(HecDoubleArray array)
  {
    // An array of the wrong length is rejected with -1 before any month is touched.
    if (array.numberElements() != 12)
      return -1;
    // If all twelve values already match, the method returns 0 without notifying anyone, so
    // listeners hear only of real changes.
    int matches = 0;
    for (int i = 0; i < 12; ++i) 
	  {
		if (monthlyLimits[i].getValue().equals(array.element(i)))
		  ++matches;
	  }
	if (matches == 12)
	  return 0;
    int retval = 0;
    // Every month is set and notified, even one whose setValue fails. Each failure lowers retval
    // by one, so two rejected months give -2.
    for (int i = 0; i < 12; ++i) 
    {
	  if (monthlyLimits[i].setValue(array.element(i)) != 0)
	    --retval;
	  notifyMonthChanged(i);
    }
    return retval;
  }


/**
 *  Set the value of a monthly rate using the string. Pass the month for which
 *    the string applies, starting with zero for January.
**/
  public synchronized int setValueFromString(int month, String value)
  {
	// The text comparison ignores case. Text equal to the current value counts as no change, and
	// no notification is sent.
	if (monthlyLimits[month].toString().compareToIgnoreCase(value) == 0)
	  return 0;
    int retval = monthlyLimits[month].setValueFromString(value);
    notifyMonthChanged(month);
    return retval;
  }


/**
 *  Set the value of a monthly rate using the passed double value. Pass
 *    the month, starting with zero for January.
**/
  public synchronized int setValue(int month, HecDouble value)
  {
	if (monthlyLimits[month].getValue().equals(value))
	  return 0;
    int retval = monthlyLimits[month].setValue(value);
    notifyMonthChanged(month);
    return retval;
  }


  /**
   * Despite its name, interval carries the unit system. The rates are converted first and the
   * superclass after them.
   */
  @Override
  public synchronized void setUnitSystem(int interval)
  {
    for (int i = 0; i < 12; ++i)
      monthlyLimits[i].convertUnits(interval);
    super.setUnitSystem(interval);
  }


/**
 * Returns the monthly rate. Pass the month as an integer. (January is 0)
**/
public synchronized ParameterValue getMonthlyRate(int month)
{
  return new ParameterValue(monthlyLimits[month]);
}


  @Override
  public BaseflowMethod getMethod()
  {
    return BaseflowMethod.MONTHLY_CONSTANT;
  }


/**
 *  Validate that the method has been properly set up.
**/
  @Override
  public int validate()
  {
    int numberErrors = 0;
    // Marks the months the run covers. Starting at the run start, the loop steps interval minutes
    // for as many values as the inflow series holds. For example, five daily (1440-minute) values
    // from 30 January mark January and February.
    int [] monthlyRateSpecified = new int [12];
    for (int i = 0; i < 12; ++i)
      monthlyRateSpecified[i] = 0;
    HecTime time = new HecTime();
    ModelTimeSeries inflowTS = basin.getTimeSeries();
    time.set(DataManager.getStartTime());
    int interval = DataManager.getInterval();
    int numberValues = inflowTS.getTotalValues();
    time.cleanTime();
    for (int i = 0; i < numberValues; ++i)
    {
      // time.month() is 1-based, hence the -1.
      int index = time.month()-1;
      monthlyRateSpecified[index] = 1;
      time.addMinutes(interval);
    }
    String [] month1 = {"January", "February", "March", "April", "May", "June",
      "July", "August", "September", "October", "November", "December"};
    for (int i = 0; i < 12; ++i)
    {
      if (monthlyRateSpecified[i] == 1)
      {
        // An invalid rate is an error only in a month the run uses, with one message for each such
        // month.
        if (!monthlyLimits[i].isValid())
        {
          Object [] param = new Object[2];
          param[0] = month1[i];
          param[1] = basin.getName();
          ErrorProcessor.notifyError(41000, param,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++numberErrors;
        }
      }
    }

    // Status is checked only when every used month is valid. All bad months go into one message,
    // such as "March, May" with count 2, and the count is added to the total.
    if (numberErrors == 0)
    {
      String esDay = new String();
      int problems = 0;
      for (int i = 0; i < 12; ++i)
      {
        if (monthlyRateSpecified[i] == 1 && monthlyLimits[i].getStatus() != 0)
        {
          if (problems > 0)
            esDay = esDay.concat(", ");
          esDay = esDay.concat(month1[i]);
          ++problems;
        }
      }

      if (problems != 0)
      {
        Object [] param = new Object [3];
        param[0] = basin.getName();
        param[1] = Integer.toString(problems);
        param[2] = esDay;
        ErrorProcessor.notifyError(41001, param,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        numberErrors += problems;
      }
    }

    return numberErrors;
  }


//----------------------------- runs the computations --------------------------

  @Override
  public int simulate(boolean firstRun)
  {
	return 0;
  }


/**
 *  Compute the outflow for the hydrologic element. The inflow and preceding
 *    timestep outflow hydrographs are valid.
**/
  @Override
  public int run()
  {
    ModelTimeSeries inflowTS = basin.getTimeSeries();
    double [] inflows = inflowTS.getValues();
    int numberValues = inflows.length;
    if (numberValues > 0)
    {
      flows = new double[numberValues];
      states = new double[numberValues];
      // The month of each step is taken from the inflow series' own start and interval.
      HecTime time = new HecTime(inflowTS.getStartTime());
      int interval = inflowTS.getInterval();
      for(int i = 0; i < numberValues; ++i)
      {
        int currMonth = time.month();
        // The metric value is used, so flows share the units of the inflow values they are added
        // to.
        flows[i] = monthlyLimits[currMonth-1].getMetricValue().value();
        states[i] = inflows[i] + flows[i];
        time.addMinutes(interval);
      }
      // flows and states exist only while the superclass run reads them, and are cleared
      // afterwards.
      super.runSimulation();
      flows = null;
      states = null;
    }
    // An empty inflow series is reported with its file and path, and the run returns -1.
    if (numberValues <= 0)
    {
      Object [] param = new Object [3];
      param[0] = basin.getName();
      param[1] = inflowTS.getDssFileName();
      param[2] = inflowTS.getPathname();
      ErrorProcessor.notifyError(41002, param,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    return 0;
  }


//--------------------- methods for I/O ----------------------------------

  @Override
  public synchronized void copyFrom(Baseflow source)
  {
    // A source using a different method leaves this object unchanged.
    if (!source.getMethod().equals(BaseflowMethod.MONTHLY_CONSTANT))
      return;
	MonthlyConstantBaseflow sourceBaseflow = (MonthlyConstantBaseflow)source;

	// Set the rates.
    for (int i = 0; i < 12; ++i)
    {
      // Going through setValue means months whose rate already matches send no notification.
      setValue(i, sourceBaseflow.getMonthlyRate(i).getValue());
    }
  }


  /** The twelve monthly rates, as read back by readEndRecord. */
  @Override
  public void writeRecords(List out)
  {
    // Rates are written with two decimals.
    for (int i = 0; i < 12; ++i)
      out.add(new ParameterRecord("MonthlyRate", monthlyLimits[i].getFormatted(2)));
    out.add(new ParameterRecord("End", ""));
  }


  @Override
  public int readEndRecord(List records)
  {
    int month = 0;
    int length = records.size();
    ParameterValue pVal = new ParameterValue();
    // The two-decimal ParameterValue serves only to parse each record's text into a value.
    pVal.setPrecision(2);
    HecDoubleArray limits = new HecDoubleArray(12);
    for (int i = 0; i < length; ++i)
    {
      ParameterRecord record = (ParameterRecord)records.get(i);
      if (record.processed)
        continue;
      if (record.key.compareToIgnoreCase("MonthlyRate") == 0)
      {
        record.processed = true;
        // An empty value still advances month. That leaves the element at its initial value and
        // keeps later records on their own months.
        if (record.value.length() > 0)
        {
          pVal.setValueFromString(record.value);
		  limits.element(month++).set(pVal.getValue());
        }
        else
        {
		  ++month;
        }
      }
      else if (record.key.compareToIgnoreCase("end") == 0)
      {
        // Matching ignores case, so the End record written by writeRecords is consumed here.
        record.processed = true;
      }
    }
    // setAllValues runs only if at least one MonthlyRate record was seen. The array was built with
    // twelve elements, so its length check passes.
    if (month > 0)
    {
      setAllValues(limits);
    }
    return 0;
  }


  public int readEnd(List records)
  {
    int length = records.size();
    for (int i = 0; i < length; ++i)
    {
      ParameterRecord record = (ParameterRecord)records.get(i);
      if (record.processed)
        continue;
      // Only the first unprocessed EndBaseflow record is marked, and the scan stops there.
      if (record.key.compareToIgnoreCase("EndBaseflow") == 0)
      {
        record.processed = true;
        break;
      }
    }
    return 0;
  }


  @Override
  public synchronized void printSummary(PrintWriter out)
  {
    super.printSummary(out);

    for (int i = 0; i < 12; ++i)
    {
      out.println("     Monthly rate: " + monthlyLimits[i].getFormatted(2));
    }
  }


//--------------------- parameter methods --------------------------------

  /** There are always 12 rates specified, one for each month.
  **/
  protected ParameterValue [] monthlyLimits = new ParameterValue[12];

  /** Notify listeners that the rate of the given month (0=January) has
    *   changed.
  **/
  private void notifyMonthChanged(int month)
  {
    super.notifyListeners();
    // The subbasin is saved with its new rate (a rate is no parameter the basin hears of).
    basin.setModified(true);
    List copy;
    // The listener list is copied under its lock, so listeners are called without holding the
    // lock.
    synchronized (listeners)
    {
      copy = new ArrayList(listeners);
    }
    // All listeners receive the same ParameterValue built from the month's rate. A listener that
    // is not a MonthlyConstantListener fails the cast and is skipped.
    ParameterValue value = new ParameterValue(monthlyLimits[month]);
    Iterator i = copy.iterator();
    while(i.hasNext())
    {
      try
      {
        ((MonthlyConstantListener)i.next()).setMonthlyRate(month,
          value);
      }
      catch (ClassCastException cce) {}
    }
  }

  @Override
  protected void applyModel(ModelParameter parameter)
  {
    super.applyAndNotify(parameter);
  }


  @Override
  public int computeFlow(ModelParameter parameter, HecDouble value)
  {
    return 0;
  }


  @Override
  public ParameterValue createResult(ModelParameter parameter)
  {
    return new ParameterValue();
  }


  @Override
  public List getOutputs()
  {
    return new ArrayList();
  }


  @Override
  public List getOutputSeries()
  {
    return getTimeSeries();
  }


  public List getOptionalParameters()
  {
    return new ArrayList();
  }

}
