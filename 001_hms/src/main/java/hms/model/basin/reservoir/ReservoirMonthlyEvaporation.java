/*
 * Holds twelve monthly evaporation rates for a reservoir and turns them into losses for each time
 * step. getSegmentCount checks the months the run uses before computing. interpolate scales the
 * current month's rate into a loss for one interval. Rates arrive from parameter records, from
 * another monthly method or from one-month edits. Bulk changes call onRatesChanged on listeners,
 * and single edits call onRateChanged with the month index.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.data.DataManager;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReservoirMonthlyEvaporation
    extends EvaporationMethod
{
  /**
   * One rate per month; index 0 is January.
   */
  ParameterValue[] monthlyRates;

  public ReservoirMonthlyEvaporation(BasinElement2 basin)
  {
    super(basin);

    int unitSystem = basin.getUnitSystem();

    monthlyRates = new ParameterValue[12];
    for (int i = 0; i < 12; i++)
      monthlyRates[i] =
          new ParameterValue(Defaults.DEFAULT_EVAPORATION_RATE, unitSystem);

  }

  public ReservoirMonthlyEvaporation(ReservoirMonthlyEvaporation copy,
                                     BasinElement2 basin)
  {
    super(copy, basin);

    monthlyRates = new ParameterValue[12];
    for (int i = 0; i < 12; i++)
      monthlyRates[i] = new ParameterValue(copy.monthlyRates[i]);
  }

  /**
   * February always counts as 28 days.
   */
  private static final double[] DAYS_IN_MONTH =
  {
      31., 28., 31., 30., 31., 30., 31., 31., 30., 31., 30., 31.};

  @Override
  public ReservoirLossMethod getLossMethod()
  {
    return ReservoirLossMethod.MONTHLY_EVAPORATION;
  }

  @Override
  public int getSegmentCount()
  {
    // Returns the number of errors found; each one is also reported.
    int errorCount = 0;

    int[] isUsed = new int[12];
    for (int i = 0; i < 12; i++)
      isUsed[i] = 0;

    HecTime time = new HecTime(DataManager.getStartTime());
    int timeInterval = DataManager.getInterval();
    // Months are marked from one interval after the start time onward. For example, a start of
    // January 30 12:00 with a 1440-minute interval and 3 values marks January and February only.
    time.addMinutes(timeInterval);

    int numberOfValues = DataManager.getNumberOfValues();
    time.addMinutes(0);
    for(int i = 0; i < numberOfValues; i++)
    {
      isUsed[time.month() - 1] = 1;
      time.addMinutes(timeInterval);
    }

    String[] names =
        {
        "January", "February", "March", "April",
        "May", "June", "July", "August",
        "September", "October", "November", "December"
        };

//    Loop through the months twice.  The first time look for missing values,
//    the second time for rates outside their limits.

    for (int i = 0; i < 12; i++)
    {
      if (isUsed[i] == 1 && ! monthlyRates[i].hasValue())
      {
        Object[] messageArguments =
        {
            names[i],
            getBasin().getName()};
            ErrorProcessor.notifyError(44380, messageArguments,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      }
    }

    // Range errors are checked only when no used month is missing a rate.
    if (errorCount == 0)
    {
      String monthText = new String();
      int monthCount = 0;
      for (int i = 0; i < 12; i++)
      {
        if (isUsed[i] == 1)
        {
          if (monthlyRates[i].getErrorCount() != 0)
          {
            if (errorCount > 0)
              monthText = monthText.concat(", ");
            monthText = monthText.concat(names[i]);
            monthCount++;
            // Each used month whose rate is outside its limits adds one error, besides being named
            // in the single grouped message.
            errorCount++;
          }
        }
      }

      if (monthCount > 0)
      {
        Object[] messageArguments =
        {
            getBasin().getName(),
            Integer.toString(monthCount),
            monthText};
            ErrorProcessor.notifyError(44381, messageArguments,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
    }


    // Monthly evaporation also requires an elevation-area or elevation-area-outflow table; any
    // other table type adds one error.
    ReservoirTableType type = getBasin().getRouteElement().getTableType();
    if (! (type.equals(ReservoirTableType.ELEVATION_AREA) ||
           type.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)))
    {
      Object[] messageArguments =
      {
          getBasin().getName()};
          ErrorProcessor.notifyError(44382, messageArguments,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }


    return errorCount;
  }

  @Override
  public void setSize(int size)
  {
    for (int i = 0; i < monthlyRates.length; i++)
      monthlyRates[i].setSize(size);
  }

  @Override
  public double interpolate(double inputDepth, double inputTimeInterval)
  {
    int timeInterval = getEvapTime().month();
    // The rate in millimetres is divided by 1000 to give meters; for example 120 mm in January
    // gives 0.12 m, or 0.12 / 31 / 86400 m per second.
    double rateInMeters = monthlyRates[timeInterval -
        1].getMetricValue().value() / 1000.;
    double ratePerSecond = rateInMeters / DAYS_IN_MONTH[timeInterval - 1] /
        86400.;
    double eventRate = ratePerSecond * inputTimeInterval;
    // A missing scaled depth passes through as -Float.MAX_VALUE.
    double basinAreaAdjustedInputDepth = getBasin().getScaledValue(inputDepth);

    if (basinAreaAdjustedInputDepth == -Float.MAX_VALUE)
      return -Float.MAX_VALUE;
    else
      return eventRate * basinAreaAdjustedInputDepth;
  }

  @Override
  public void copyFrom(ReservoirMethod copy)
  {
    // Rates are taken only from another monthly evaporation method; any other method changes
    // nothing.
    if (copy.getLossMethod().equals(ReservoirLossMethod.MONTHLY_EVAPORATION))
    {
      replaceRates(((ReservoirMonthlyEvaporation) copy).getEvapSeries());
    }
  }

  @Override
  public void setValues(List parameters)
  {
    int count = parameters.size();
    int lastMonth = 0;
    HecDouble[] hd = new HecDouble[12];
    ParameterRecord record;

    ParameterValue parameter = new ParameterValue();
    // Every rate text is parsed at precision 2 through this one reused value.
    parameter.setPrecision(2);

    for (int i = 0; i < count; i++)
    {
      record = (ParameterRecord) parameters.get(i);

      if (record.processed)
        continue;

      if (record.key.equalsIgnoreCase("EvaporationRate"))
      {
        // Rates fill the months in the order they are read. Any rate after the twelfth raises
        // warning 920454, but its record is still marked processed.
        if (lastMonth < 12)
        {
          parameter.setText(record.value);
          hd[lastMonth] = new HecDouble(parameter.getHecDouble());
          lastMonth++;
        }
        else
        {
          Object[] messageArguments =
          {
              getBasin().getName()};
              ErrorProcessor.notifyError(920454, messageArguments,
                                   ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        record.processed = true;
      }
      else if (record.key.equalsIgnoreCase("EndEvaporation"))
      {
        record.processed = true;
        break;
      }
    }

    // Nothing changes when no rate was read; a partial list updates only the first lastMonth
    // months.
    if (lastMonth > 0)
      setRateValues(hd, lastMonth);
  }

  @Override
  public void writeMethod(PrintWriter out)
  {
    super.writeMethod(out);

    for (int i = 0; i < 12; i++)
      out.println("     Evaporation Rate: " + monthlyRates[i].format(2));

    out.println("     End Evaporation:");
  }

  /**
   * Returns the live array, so changes made through it bypass the listener calls.
   */
  public synchronized ParameterValue[] getEvapSeries()
  {
    return monthlyRates;
  }

  public synchronized int setRate(String text, int month)
  {
    int retval = 0;

    // Text equal to the current value, ignoring case, returns 0 without telling listeners. The
    // month index is zero-based.
    if (monthlyRates[month].toString().compareToIgnoreCase(text) == 0)
      return retval;

    retval = monthlyRates[month].setText(text);
    notifyRateChanged(monthlyRates[month], month);

    return retval;
  }

  public synchronized int setRateValues(HecDouble[] rates, int count)
  {
    int changes = 0;
    // When every given rate already equals the stored one, the method returns 0 without notifying
    // listeners.
    for (int i = 0; i < count && i < 12; i++)
    {
      if (monthlyRates[i].getHecDouble().equals(rates[i]))
        changes++;
    }

    if (changes == count)
      return 0;

    int retval = 0;
    int month;
    for (month = 0; month < count && month < 12; month++)
    {
      // The last negative result from setValue is returned, but later months are still set.
      int value = monthlyRates[month].setValue(rates[month]);
      if (value < 0)
        retval = value;
    }

    clearValues();
    return retval;
  }

  private void replaceRates(ParameterValue[] data)
  {
    int changes = 0;
    // Skips the update and the notification when every incoming rate already matches.
    for (int i = 0; i < data.length && i < 12; i++)
    {
      if (monthlyRates[i].getHecDouble().equals(data[i].getHecDouble()))
        changes++;
    }

    if (changes == data.length)
      return;

    for (int i = 0; i < data.length && i < 12; i++)
      monthlyRates[i].setFrom(data[i]);

    clearValues();
  }

  private void clearValues()
  {
    // Each change registers this method with the basin before listeners hear of it.
    registerWithBasin();
    List localList;
    synchronized (listeners)
    {
      // So we don't get a ConcurrentModificationException
      localList = new ArrayList(listeners);
    }
    Iterator it = localList.iterator();
    while (it.hasNext())
    {
      try
      {
        ReservoirRateListener listener = (ReservoirRateListener) it.next();
        listener.onRatesChanged();
      }
      catch (ClassCastException cce)
      {}
    }
  }

  private void notifyRateChanged(ParameterValue parameter, int month)
  {
    registerWithBasin();
    List localList;
    synchronized (listeners)
    {
      // So we don't get a ConcurrentModificationException
      localList = new ArrayList(listeners);
    }
    Iterator it = localList.iterator();
    while (it.hasNext())
    {
      try
      {
        ReservoirRateListener listener = (ReservoirRateListener) it.next();
        listener.onRateChanged(parameter, month);
      }
      catch (ClassCastException cce)
      {}
    }
  }
}
