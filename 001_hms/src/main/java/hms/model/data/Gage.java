/*
 * Models one precipitation gage: its gage index and total depth, its position, and a link to the
 * time-series gage that supplies its values. setSource attaches a GageWatcher to that series, and
 * the watcher's events come back through onNameChanged, onUnitsChanged, onDataChanged and
 * notifyDataChanged, which drop the cached values and tell GageListener listeners. A compute first
 * sets the start and end times and the interval, then reads through getValues, getSum,
 * getTotalOrSum or loadValues. These load from the source on demand and keep the array in values,
 * with its count and unit state, until a change clears it. Most accessors are synchronized on the
 * gage, so the cache and the fields change under one lock.
 */
package hms.model.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelElement;
import hms.model.project.ComponentType;
import hms.util.NameUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Gage extends ModelElement implements Comparable
{
  protected static boolean verbose;
  /**
   * Series the values load from; while it is null, fetchValues and loadValues report an error
   * instead of loading.
   */
  protected TimeSeriesGage source;
  /**
   * Load window for fetchValues; both ends are null until first set, and registerGage skips
   * registration until both are defined.
   */
  protected HecTime startTime;
  protected HecTime endTime;
  protected ParameterValue gageIndex;
  protected ParameterValue totalPrecip;
  /**
   * Cached values from the last load, or null after clearCache; valueCount holds their count, and
   * interval holds the step in minutes that fetchValues loaded them at.
   */
  protected double values[];
  protected int interval;
  protected int valueCount;
  /**
   * Time of the last loadValues request; together with valueCount it decides whether loadValues
   * reuses the cache. clearCache leaves it in place.
   */
  protected HecTime lastRequestTime;
  /**
   * Unit state of the cached values: 0 before any load and 2 after each load; a value of 1 makes
   * getValues, valueInUnits and getSum convert by codes 201 to 101.
   */
  protected int units;
  /** Whether the gage may be used in a compute and shown in the editors; both start true. */
  protected boolean allowed = true;
  protected boolean shown = true;
  /** The unit system a new gage's index and total start in; setUnitSystem converts them. */
  protected static final int MODE_SET_UNITS = ParameterValue.SI;

  /**
   * Watches source; it is replaced whenever the source changes and is detached and nulled by close
   * or by a null source.
   */
  protected GageWatcher watcher;



  /**
   * Starts with no source and no cache, so setSource must be called before any load succeeds.
   */
  public Gage(String name, int order, double x, double y, double xFrom, double yFrom)
  {
    super(name, order, x, y, xFrom, yFrom);
    source = null;
    gageIndex = new ParameterValue(Defaults.GAGE_INDEX, MODE_SET_UNITS);
    totalPrecip = new ParameterValue(Defaults.TOTAL_PRECIP, MODE_SET_UNITS);
    values = null;
    valueCount = 0;
    units = 0;
    watcher = null;
    lastRequestTime = null;
    startTime = null;
    endTime = null;

  }



  /**
   * Takes g's index and total as new ParameterValues and the same source, which setSource wires to
   * a watcher of this gage's own; the cache and time window start empty, so the copy loads on
   * first use.
   */
  public Gage(Gage g)
  {
    super(g);
    watcher = null;
    setSource(g.source);
    gageIndex = new ParameterValue(g.gageIndex);
    totalPrecip = new ParameterValue(g.totalPrecip);
    values = null;
    valueCount = 0;
    lastRequestTime = null;
    startTime = null;
    endTime = null;
    units = 0;

  }



  /**
   * Stops source events from reaching this gage; a second call finds watcher null and does
   * nothing.
   */
  @Override
  public void close()
  {
    if(watcher != null)
    {
      watcher.detach();
      watcher = null;
    }

  }



  /**
   * The listener list is copied under its lock and called outside it, so a listener may add or
   * remove listeners during the call; listeners that are not GageListeners throw
   * ClassCastException and are passed over. setValuesChanged(true) also drops the cache.
   */
  private void notifyGageIndexChanged()
  {
    setModified(true);
    setValuesChanged(true);
    List list;
    synchronized(listeners)
    {
      list = new ArrayList(listeners);
    }

    ParameterValue value = new ParameterValue(gageIndex);
    for(Iterator iterator = list.iterator(); iterator.hasNext();)
      try
      {
        ((GageListener)iterator.next()).gageIndexChanged(value);
      }
      catch(ClassCastException e) { }

  }



  /**
   * Follows the same pattern as notifyGageIndexChanged, passing each listener a new ParameterValue
   * built from the total.
   */
  private void notifyTotalPrecipChanged()
  {
    setModified(true);
    setValuesChanged(true);
    List list;
    synchronized(listeners)
    {
      list = new ArrayList(listeners);
    }

    ParameterValue value = new ParameterValue(totalPrecip);
    for(Iterator iterator = list.iterator(); iterator.hasNext();)
      try
      {
        ((GageListener)iterator.next()).totalPrecipChanged(value);
      }
      catch(ClassCastException e) { }

  }



  private void notifySourceAttached()
  {
    setModified(true);
    setValuesChanged(true);
    List list;
    synchronized(listeners)
    {
      list = new ArrayList(listeners);
    }

    for(Iterator iterator = list.iterator(); iterator.hasNext();)
      try
      {
        ((GageListener)iterator.next()).sourceAttached(source);
      }
      catch(ClassCastException e) { }

  }



  private void notifySourceDetached()
  {
    setModified(true);
    setValuesChanged(true);
    List list;
    synchronized(listeners)
    {
      list = new ArrayList(listeners);
    }

    for(Iterator iterator = list.iterator(); iterator.hasNext();)
      try
      {
        ((GageListener)iterator.next()).sourceDetached(source);
      }
      catch(ClassCastException e) { }

  }



  /**
   * Package-private so that GageWatcher can call it on every source event; the cache is dropped
   * before listeners run, so any of them that reads values triggers a fresh load.
   */
  final void notifyDataChanged()
  {
    setModified(true);
    setValuesChanged(true);
    clearCache();
    List list;
    synchronized(listeners)
    {
      list = new ArrayList(listeners);
    }

    for(Iterator iterator = list.iterator(); iterator.hasNext();)
      try
      {
        ((GageListener)iterator.next()).dataChanged();
      }
      catch(ClassCastException e) { }

  }



  /**
   * Listeners first hear sourceDetached with the old source, even when that source is null or
   * unchanged; the old watcher then gives way to one on the new source, and sourceAttached
   * follows. A null source leaves no watcher and sends no attach event.
   */
  public synchronized void setSource(TimeSeriesGage seriesGage)
  {
    notifySourceDetached();
    source = seriesGage;
    if(source != null)
    {
      if(watcher != null)
      {
        watcher.detach();
        watcher = null;
      }
      watcher = new GageWatcher(this, source, this);
      notifySourceAttached();
    } else
    if(watcher != null)
    {
      watcher.detach();
      watcher = null;
    }
  }



  /**
   * Clears values only when the time actually differs, so repeated calls with the same time keep
   * the cache.
   */
  public synchronized void setStartTime(HecTime time)
  {
    if(startTime != null)
    {
      if(!startTime.equalTo(time))
      {
        startTime.set(time);
        values = null;
      }
    } else
    {
      startTime = new HecTime(time);
      values = null;
    }
  }



  /**
   * Follows the same rule as setStartTime, for the end of the window.
   */
  public synchronized void setEndTime(HecTime time)
  {
    if(endTime != null)
    {
      if(!endTime.equalTo(time))
      {
        endTime.set(time);
        values = null;
      }
    } else
    {
      endTime = new HecTime(time);
      values = null;
    }
  }



  /**
   * For recording and non-recording types with both times defined, this asks DataManager to add
   * the window to the source's precipitation gage when the source has no interval covering it yet.
   * It needs a source set for those types, since it reads source without a null check.
   */
  public void registerGage()
  {
    StormCategory category = getType();
    if((category.equals(StormCategory.RECORDING) || category.equals(StormCategory.NON_RECORDING)) && startTime != null && startTime.isDefined() && endTime != null && endTime.isDefined()
        && source.findInterval(startTime, endTime) == null)
      DataManager.getInstance().addGageInterval(source.getGageName(), TimeSeriesGageType.PRECIP_GAGE, startTime, endTime);
  }



  /**
   * Returns 0 without notifying when the value is equal; otherwise it returns setValue's status
   * and notifies even when that status is nonzero.
   */
  public synchronized int setGageIndex(HecDouble value)
  {
    if(gageIndex.getValue().equals(value))
      return 0;
    int status = gageIndex.setValue(value);
    notifyGageIndexChanged();
    return status;
  }



  /**
   * The text is compared with the value's formatted string, ignoring case; only a differing text
   * is parsed and notified.
   */
  public synchronized int setGageIndexByName(String text)
  {
    if(gageIndex.toString().compareToIgnoreCase(text) == 0)
      return 0;
    int status = gageIndex.setValue(text);
    notifyGageIndexChanged();
    return status;
  }



  public synchronized int setTotalPrecip(HecDouble value)
  {
    if(totalPrecip.getValue().equals(value))
      return 0;
    int status = totalPrecip.setValue(value);
    notifyTotalPrecipChanged();
    return status;
  }



  public synchronized int setTotalPrecipByName(String text)
  {
    if(totalPrecip.toString().compareToIgnoreCase(text) == 0)
      return 0;
    int status = totalPrecip.setValue(text);
    notifyTotalPrecipChanged();
    return status;
  }



  /**
   * The parameters always switch, but cached values convert only when a load has set units and it
   * differs from i. For example, units 1 and i 2 convert the array by codes 201 to 101 and set
   * units to 2. Other pairs of values leave the array as it is.
   */
  @Override
  public synchronized void setUnitSystem(int i)
  {
    gageIndex.setUnitSystem(i);
    totalPrecip.setUnitSystem(i);
    if(valueCount > 0 && units != i && units != 0)
      if(units == 1 && i == 2)
      {
        if(values != null)
          HecDataConversion.convertDoubleUnits(values, valueCount, 201, 101);
        units = 2;
      } else
      if(units == 2 && i == 1)
      {
        if(values != null)
          HecDataConversion.convertDoubleUnits(values, valueCount, 101, 201);
        units = 1;
      }
  }



  public synchronized void setAllowed(boolean allowed)
  {
    this.allowed = allowed;
  }



  /**
   * Reports the flag set by setAllowed.
   */
  public synchronized boolean isUsable()
  {
    return allowed;
  }



  public synchronized void setShown(boolean shown)
  {
    this.shown = shown;
  }



  public synchronized boolean isDisplayable()
  {
    return shown;
  }



  /**
   * Takes the interval of the run; cached values of another interval are dropped and load again.
   */
  public synchronized void setInterval(int interval)
  {
    if(this.interval != interval)
      clearCache();
    this.interval = interval;
  }



  public static void setVerbose(boolean flag)
  {
    verbose = flag;
  }



  // The gage under the names its users call it by.
  public String getGageName()
  {
    return getName();
  }

  public StormCategory getCategory()
  {
    return getType();
  }

  public synchronized TimeSeriesGage getTimeSeriesGage()
  {
    return getSource();
  }

  public void setTimeSeries(TimeSeriesGage seriesGage)
  {
    setSource(seriesGage);
  }

  /**
   * Both setIndex and setTimeWeight below route to setGageIndex, so they follow its equality check
   * and notify listeners.
   */
  public int setIndex(HecDouble index)
  {
    return setGageIndex(index);
  }

  /**
   * The card-deck gage record's third field: the gage's normal (index) precipitation, which
   * weights the gage's pattern against the others'.
   */
  public int setTimeWeight(HecDouble weight)
  {
    return setGageIndex(weight);
  }

  /**
   * Both this alias and setTotalDepth reach setTotalPrecip.
   */
  public int setTotalPrecipitation(HecDouble total)
  {
    return setTotalPrecip(total);
  }

  public int setTotalDepth(HecDouble total)
  {
    return setTotalPrecip(total);
  }

  /** Decimal places the gage's values are shown with (those of its total depth). */
  public int getPrecision()
  {
    return totalPrecip.getPrecision();
  }

  public synchronized TimeSeriesGage getSource()
  {
    return source;
  }



  /**
   * In this class the type is always RECORDING; validate, registerGage, writeTo and getPrecipType
   * all branch on it.
   */
  public StormCategory getType()
  {
    return StormCategory.RECORDING;
  }



  @Override
  public ComponentType getComponentType()
  {
    return ComponentType.GAGE;
  }



  /**
   * Returns a new ParameterValue built from the field, not the field itself; changes must go
   * through the setters so listeners hear of them.
   */
  public synchronized ParameterValue getTotalPrecip()
  {
    return new ParameterValue(totalPrecip);
  }



  public synchronized ParameterValue getGageIndex()
  {
    return new ParameterValue(gageIndex);
  }



  /**
   * The source's coordinates take precedence over the gage's own whenever a source is set.
   */
  @Override
  public synchronized Coordinate getLatitude()
  {
    if(source != null)
      return source.getLatitude();
    else
      return latitude;
  }



  @Override
  public synchronized Coordinate getLongitude()
  {
    if(source != null)
      return source.getLongitude();
    else
      return longitude;
  }



  /**
   * Uses the same precedence as getLatitude, returned as a plain double.
   */
  public synchronized double getLatitudeValue()
  {
    if(source != null)
      return source.getLatitude().getValue();
    else
      return latitude.getValue();
  }



  public synchronized double getLongitudeValue()
  {
    if(source != null)
      return source.getLongitude().getValue();
    else
      return longitude.getValue();
  }



  /**
   * Returns the number of errors; warnings such as a total below 5 are reported but not counted.
   * For example, a bad index plus a source whose own validate returns 2 gives 1 + 2 = 3. The
   * source is looked up by the gage's name in DataManager, not taken from the source field.
   */
  @Override
  public synchronized int validate()
  {
    int i = 0;
    Object args[] = new Object[1];
    args[0] = getName();
    if(gageIndex.isDefined() && gageIndex.getStatus() != 0)
    {
      ErrorProcessor.notifyError(10300, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if(totalPrecip.isDefined())
    {
      if(totalPrecip.getStatus() != 0)
      {
        ErrorProcessor.notifyError(10301, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      } else
      if(totalPrecip.getHecDouble().value() < 5D)
        ErrorProcessor.notifyError(10313, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    if(latitude.isDefined() && (latitude.getDegrees() < -90D || latitude.getDegrees() > 90D))
    {
      ErrorProcessor.notifyError(10302, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if(longitude.isDefined() && (longitude.getDegrees() < -180D || longitude.getDegrees() > 180D))
    {
      ErrorProcessor.notifyError(10303, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if(getType().equals(StormCategory.RECORDING) || getType().equals(StormCategory.NON_RECORDING))
    {
      TimeSeriesGage seriesGage = DataManager.findGage(getName(), TimeSeriesGageType.PRECIP_GAGE);
      if(seriesGage == null)
      {
        ErrorProcessor.notifyError(10310, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      } else
      {
        int j = seriesGage.validate();
        if(j > 0)
        {
          ErrorProcessor.notifyError(10311, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    return i;
  }



  @Override
  public int getDefaultIndex()
  {
    return -1;
  }



  /**
   * Reloads only when needed and otherwise returns the cache; skipMissing only controls whether a
   * warning reports how many values are missing.
   */
  private synchronized double[] fetchValues(boolean skipMissing)
  {
    if(source == null)
    {
      Object args[] = new Object[1];
      args[0] = getName();
      ErrorProcessor.notifyError(10304, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
    // Reloads when there is no cache, when the source reports a change, or when the compute
    // interval no longer matches the one the cache was loaded at.
    if(values == null || source.isModified() || DataManager.getInterval() != interval)
    {
      values = null;
      doubleArrayContainer container = new doubleArrayContainer();
      int loaded = source.loadData(startTime, endTime, DataManager.getInterval(), 2, 2, container);
      // Records the step the cache now matches, so the next call's comparison sees it.
      interval = DataManager.getInterval();
      // On an empty load values stays null, so the next call tries again.
      if(loaded == 0)
      {
        Object args[] = new Object[1];
        args[0] = getName();
        ErrorProcessor.notifyError(10308, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return null;
      }
      valueCount = loaded;
      values = new double[valueCount];
      System.arraycopy(container.array, 0, values, 0, valueCount);
      if(skipMissing)
      {
        // counts missing values, leaving out the leading value, which lies one interval before
        // the window as in sumValues
        int missing = 0;
        for(int k = 1; k < valueCount; k++)
          if(values[k] == -3.4028234663852886E+038D)
            missing++;

        if(missing > 0)
        {
          Object missingArgs[] = new Object[2];
          missingArgs[0] = getName();
          missingArgs[1] = Integer.toString(missing);
          ErrorProcessor.notifyError(10312, missingArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
      }
      // Loaded data are in unit state 2, so no conversion is pending.
      units = 2;
      return container.array;
    }
    else
    {
      return values;
    }
  }



  /**
   * Converts in place only when units is 1; right after a load, units is 2 and the array is
   * returned as loaded. It returns null when there is no source or nothing loaded.
   */
  public synchronized double[] getValues(boolean skipMissing)
  {
    double loaded[] = fetchValues(skipMissing);
    if(loaded != null && loaded.length > 0)
    {
      int count = loaded.length;
      if(units == 1)
      {
        HecDataConversion.convertDoubleUnits(loaded, count, 201, 101);
        units = 2;
      }
    }
    return loaded;
  }



  /**
   * An index out of range or a missing cache yields the missing marker instead of an exception.
   */
  protected synchronized double valueAt(int index)
  {
    if(values != null && index < valueCount && index >= 0)
      return values[index];
    else
      return -3.4028234663852886E+038D;
  }



  /**
   * Works on a one-element array because the conversion call takes an array; the missing marker is
   * returned without conversion.
   */
  public synchronized double valueInUnits(int index)
  {
    double value[] = new double[1];
    value[0] = valueAt(index);
    if(value[0] == -3.4028234663852886E+038D)
      return -3.4028234663852886E+038D;
    if(units == 1)
      HecDataConversion.convertDoubleUnits(value, 1, 201, 101);
    return value[0];
  }



  /**
   * Reloads unless the cache holds the same count for the same request time. For example, an
   * interval of 60 and a count of 24 at time T load from T-60 to T-60+1440 minutes, which is T+23
   * hours. Index 0 of the result is dropped, and the rest fill values.
   */
  public synchronized int loadValues(int count, HecTime time)
  {
    if(values == null || lastRequestTime == null || valueCount != count || !lastRequestTime.equalTo(time))
    {
      if(source == null)
      {
        Object args[] = new Object[1];
        args[0] = getName();
        ErrorProcessor.notifyError(10304, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
      }
      clearCache();
      valueCount = count;
      values = new double[valueCount];
      if(lastRequestTime == null)
        lastRequestTime = new HecTime(time);
      else
        lastRequestTime.set(time);
      // This local shadows the interval field, so the field keeps what fetchValues last stored.
      int interval = DataManager.getInterval();
      HecTime start = new HecTime(time);
      start.subtractMinutes(interval);
      HecTime end = new HecTime(start);
      end.addMinutes(interval * valueCount);
      // Warns when the compute step is shorter than the source's own step.
      if(DataManager.getInterval() < source.getInterval())
      {
        Object intervalArgs[] = new Object[3];
        intervalArgs[0] = getName();
        intervalArgs[1] = HecTimeSeriesBase.getEPartFromInterval(source.getInterval());
        intervalArgs[2] = HecTimeSeriesBase.getEPartFromInterval(DataManager.getInterval());
        ErrorProcessor.notifyError(10309, intervalArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      doubleArrayContainer container = new doubleArrayContainer();
      int loaded = source.loadData(start, end, interval, 2, 2, container);
      units = 2;
      // the loaded series starts one interval early; that first value is skipped
      if(loaded > 0 && container.array != null && container.array.length > valueCount)
        System.arraycopy(container.array, 1, values, 0, valueCount);
      else
        Arrays.fill(values, -3.4028234663852886E+038D);
      // The count covers only the copied values, not the skipped leading value.
      int missing = NameUtil.countMissing(values);
      // Warns only when every value is missing; partial gaps pass silently.
      if(missing == valueCount)
      {
        Object missingArgs[] = new Object[1];
        missingArgs[0] = source.getGageName();
        ErrorProcessor.notifyError(10308, missingArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
    }
    // Also returns 0 when the data were all missing; only a missing source gives -1.
    return 0;
  }



  /**
   * Index 0 is skipped as the value one interval before the window. For example, loaded values of
   * x, 1, missing and 2 sum to 3 with skipMissing set; without it, the missing value makes the
   * result the missing marker.
   */
  private synchronized double sumValues(boolean skipMissing)
  {
    double sum = 0.0D;
    double loaded[] = fetchValues(skipMissing);
    if(loaded == null || loaded.length == 0)
      return -3.4028234663852886E+038D;
    for(int i = 1; i < loaded.length; i++)
      if(loaded[i] != -3.4028234663852886E+038D)
        sum += loaded[i];
      else
      if(!skipMissing)
        return -3.4028234663852886E+038D;

    return sum;
  }



  /**
   * Passes a missing result through unchanged; otherwise it converts when units is 1, like
   * getValues.
   */
  public synchronized double getSum(boolean skipMissing)
  {
    double sum[] = new double[1];
    sum[0] = sumValues(skipMissing);
    if(sum[0] == -3.4028234663852886E+038D)
      return -3.4028234663852886E+038D;
    if(units == 1)
      HecDataConversion.convertDoubleUnits(sum, 1, 201, 101);
    return sum[0];
  }



  /**
   * A defined total takes precedence and is returned with no unit conversion; otherwise the series
   * is summed.
   */
  public synchronized double getTotalOrSum(boolean skipMissing)
  {
    if(totalPrecip.isDefined())
      return totalPrecip.getHecDouble().value();
    else
      return getSum(skipMissing);
  }



  /**
   * Recording gages report the source's record type and so need a source; other types report
   * SINGLE_VALUE when a total is set and UNKNOWN otherwise.
   */
  public DataTypeEnum getPrecipType()
  {
    StormCategory category = getType();
    if(category.equals(StormCategory.RECORDING))
      return DataTypeEnum.fromCode(source.getRecordType());
    if(totalPrecip.isDefined())
      return DataTypeEnum.SINGLE_VALUE;
    else
      return DataTypeEnum.UNKNOWN;
  }



  /**
   * Orders gages by name using the shared string comparator; a non-Gage argument throws
   * ClassCastException.
   */
  @Override
  public int compareTo(Object obj)
  {
    Gage gage = (Gage)obj;
    String name = getName();
    String otherName = gage.getName();
    return DataSettings.getStringComparator().compare(name, otherName);
  }



  /**
   * Any true flag also drops the cached values, which is how each notify method clears the cache.
   */
  @Override
  public void setValuesChanged(boolean flag)
  {
    super.setValuesChanged(flag);
    if(flag)
      clearCache();
  }



  /**
   * Writes a block opened by the name and closed by "End:"; the type line appears only for the
   * three known categories, and the index and total appear only when defined, with two decimals.
   */
  @Override
  public synchronized void writeTo(PrintWriter writer)
  {
    writer.println("Gage: " + getName());
    if(getType().equals(StormCategory.RECORDING))
      writer.println("     Type: Recording");
    else
    if(getType().equals(StormCategory.TOTAL_STORM))
      writer.println("     Type: Total Storm");
    else
    if(getType().equals(StormCategory.NON_RECORDING))
      writer.println("     Type: Non Recording");
    if(gageIndex.isDefined())
      writer.println("     Gage Index: " + gageIndex.format(2));
    if(totalPrecip.isDefined())
      writer.println("     Total Precipitation: " + totalPrecip.format(2));
    writer.println("End:");
  }



  /**
   * Called by the watcher before notifyDataChanged: these drop the cache and set dirty.
   */
  public void onNameChanged(String newName)
  {
    clearCache();
    dirty = true;
  }



  public void onUnitsChanged(String newUnits)
  {
    clearCache();
    dirty = true;
  }



  public void onDataChanged()
  {
    clearCache();
    dirty = true;
  }



  /**
   * lastRequestTime and units are left as they are; because values becomes null, the next read
   * reloads.
   */
  private synchronized void clearCache()
  {
    if(values != null)
      values = null;
    valueCount = 0;
  }


}
