/*
 * Derives a per-cell daily air temperature range from a gridded temperature parameter and hands it
 * to each subbasin's short-wave calculator. The temperature grid is found by name, cached in
 * gridParameter and watched through a GriddedRadiationObserver, which is replaced whenever the
 * name changes. On each compute step computeDiurnalRange rebuilds the range only when the
 * simulation day changes. It also keeps the following day's max and min grids, which the next day
 * reuses as its own. reset drops these caches before a new run, and dispose detaches the observer.
 */
package hms.model.met.radiation;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GriddedBristowCampbellRadiation extends GriddedRadiationBase
{
  /**
   * Name of the temperature parameter grid; an empty string until parseCommands or setGridName
   * sets it.
   */
  private String gridName;
  /**
   * Lazily resolved grid for gridName; it stays null when the lookup fails, so getGridParameter
   * looks it up again on the next call.
   */
  private ParameterGrid gridParameter;
  /**
   * Forwards data events of the watched grid to this controller's listeners; null when no grid
   * matched the name.
   */
  private GriddedRadiationObserver gridObserver;
  /**
   * Simulation time the cached range was built for; undefined after construction or reset, which
   * forces a full scan of the current day.
   */
  private HecTime currentTime;
  /**
   * Cached range grid, returned for every step on the same Julian day.
   */
  private GridData diurnalRange;
  /**
   * Max and min grids scanned for the day after currentTime; the call on the next day takes them
   * as that day's extremes.
   */
  private GridData maxGrid;
  private GridData minGrid;

  public GriddedBristowCampbellRadiation(MeteorologyManager metModel, RadiationType type)
  {
    super(metModel, type);
    // No grid is resolved yet; that happens in setGridName or on the first getGridParameter call.
    this.gridName = "";
    this.gridParameter = null;
    this.gridObserver = null;
    this.currentTime = new HecTime();
  }

  public GriddedBristowCampbellRadiation(GriddedBristowCampbellRadiation c, MeteorologyManager metModel)
  {
    super(c, metModel);
    gridName = c.getGridName();
    // The copy resolves the grid again and attaches its own observer bound to the new instance;
    // cached grids and the time start fresh.
    ParameterGrid gp = DataManager.findParameterGrid(gridName,
        ParameterGridType.TEMPERATURE);
    if (gp != null)
    {
      gridObserver = new GriddedRadiationObserver(this, this, gp);
    }
    gridParameter = gp;
    currentTime = new HecTime();
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#dispose()
   */
  @Override
  public void dispose()
  {
    // The observer is detached before super.dispose detaches the remaining listeners, so grid
    // events no longer reach this controller.
    if (gridObserver != null)
    {
      gridObserver.detach();
      gridObserver = null;
    }
    gridParameter = null;
    super.dispose();
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#setStep(int)
   */
  @Override
  public void setStep(int step)
  {
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#validateAll()
   */
  @Override
  public int validateAll(List subbasins)
  {
    int errors = 0;
    String gridName = getGridName();
    // A null or empty name gives error 22400; otherwise a grid that cannot be found or has no data
    // gives 22401. Each adds one to the count returned with the base class errors.
    if (gridName == null || gridName.length() == 0)
    {
        ErrorProcessor.notifyError(22400,
          new Object[1],
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      errors++;
    }
    else if (getGridParameter() == null || !(getGridParameter().isDataAvailable(false)))
    {
      // getGridParameter may already have reported 21600 when its lookup failed, so a missing grid
      // can produce two messages.
      errors++;
        ErrorProcessor.notifyError(22401,
          new Object[] {gridName},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
    }
    return errors + super.validateAll(subbasins);
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#copyFor(hms.model.met.radiation.Radiation, hms.model.met.MetSubbasin)
   */
  @Override
  public Radiation copyFor(Radiation r, MetSubbasin metModel)
  {
    // The template must be a GriddedBristowCampbellRadiation2; the copy is renamed after the
    // subbasin that now owns it.
    Radiation copy = new GriddedBristowCampbellRadiation2((GriddedBristowCampbellRadiation2) r, metModel);
    copy.setName(metModel.getSubbasinName());
    return copy;
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#createCalculator(hms.model.met.MetSubbasin)
   */
  @Override
  public Radiation createCalculator(MetSubbasin metModel)
  {
    // New calculators take the element count and radiation type from this controller and the name
    // of the owning subbasin.
    Radiation r = new GriddedBristowCampbellRadiation2(metModel, getElementCount(),
        getRadiationType());
    r.setName(metModel.getSubbasinName());
    return r;
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#applyToBasins(java.util.List, int, hec.heclib.util.HecTime, int)
   */
  @Override
  public int applyToBasins(List basins, int calcInt, HecTime simControl, int offset)
  {
    HecTime controlTime = new HecTime(simControl);
    controlTime.subtractMinutes(offset);

    int rval = 0;
    // The range is computed once per step and shared by all subbasins; a null range stops the step
    // with -1 before any calculator is loaded.
    GridData diurnalRange = this.computeDiurnalRange(simControl, offset);
    if (diurnalRange == null)
    {
      return -1;
    }

    for (Iterator iter = basins.iterator(); iter.hasNext();)
    {
      BasinElementGroup subbasin = (BasinElementGroup) iter.next();
      MetSubbasin metModel = subbasin.getMetModel();
      // Each subbasin's short-wave calculator must be a GriddedBristowCampbellRadiation2; each one
      // receives the same range grid and the offset multiplied by 60.
      GriddedBristowCampbellRadiation2 shortWave =
        (GriddedBristowCampbellRadiation2) metModel.getShortWaveRadiation();
      shortWave.loadGridValues(simControl, offset * 60, diurnalRange);
    }
    // Returns 0 once every subbasin has been loaded.
    return rval;

  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#applyToElements(java.util.List, int, hec.heclib.util.HecTime, int)
   */
  @Override
  public int applyToElements(List basins, int calcInt, HecTime simControl, int offset)
  {
    HecTime controlTime = new HecTime(simControl);
    controlTime.subtractMinutes(offset);

    int rval = 0;
    GridData diurnalRange = this.computeDiurnalRange(simControl, offset);
    if (diurnalRange == null)
    {
      return -1;
    }
    for (Iterator iter = basins.iterator(); iter.hasNext();)
    {
      BasinModel model = (BasinModel) iter.next();
      // Only basin models whose computation set attaches are loaded; the others are skipped
      // without error.
      if (model.attachComputationSet())
      {
        GriddedBristowCampbellRadiation2 shortWave =
          (GriddedBristowCampbellRadiation2) model.getMetModel().getShortWaveRadiation();
        shortWave.loadGridValues(simControl, offset * 60, diurnalRange);
      }
    }
    return rval;

  }

  @Override
  public void reset()
  {
    // With the time undefined, the next computeDiurnalRange scans the current day again instead of
    // reusing maxGrid and minGrid from an earlier run.
    getCurrentTime().setUndefined();
    diurnalRange = null;
    maxGrid = null;
    minGrid = null;
  }
  /**
   * Compute diurnal range using max/min temperature grids
   * @param simControl
   * @param offset
   */
  private GridData computeDiurnalRange(HecTime simControl, int offset)
  {
    // The cache is keyed on the Julian day only, so steps at 01:00 and at 23:00 of the same day
    // both get the same grid.
    if (this.diurnalRange != null && this.isCurrent(simControl))
    {
      return diurnalRange;
    }
    intContainer count = new intContainer();
    ParameterGrid gp = getGridParameter();
    // Without a parameter grid nothing is computed, and whatever is cached is returned; after
    // reset that is null.
    if (gp != null)
    {
      GridData currentMax;
      GridData currentMin;
      // The grid's read position is marked here and restored on each exit below, so the scanning
      // reads leave it as it was on entry.
      gp.saveMark();
      // This is the first call since construction or reset, so the current day's extremes must be
      // built by scanning.
      if (!this.getCurrentTime().isDateDefined())
      {
        HecTime controlTime = new HecTime(simControl);
        controlTime.subtractMinutes(offset);
        HecTime endTime = new HecTime(simControl);

        // Reads the grid in the window from offset minutes before simControl up to simControl; a
        // negative count aborts with error 22402 and returns null.
        GridData currentGrid = gp.getGridInWindow(controlTime, endTime,
          2, count);
        if (count.value < 0)
        {
          ErrorProcessor.notifyError(22402,
            new Object[] { controlTime.toString(), endTime.toString() },
            ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
          gp.restoreMark();
          return null;
        }
        // Max and min start as two separate copies of the first grid so that each can be updated
        // on its own.
        currentMax = new GridData(currentGrid);
        currentMin = new GridData(currentGrid);
        float[] maxV = currentMax.getData();
        float[] minV = currentMin.getData();
        // scan pixels for further temps of the current day
        while (endTime.minutesSinceMidnight() < 1440)
        {
          // Each pass moves the one-hour window forward and folds that grid into the running max
          // and min cell by cell, until the window end reaches minute 1440.
          controlTime.addHours(1);
          endTime.addHours(1);
          GridData gg = gp.getGridInWindow(controlTime, endTime, 2,
              count);
          if (gg != null)
          {
            float[] fg = gg.getData();
            if (fg != null)
            {
              for (int i = 0; i < fg.length; i++)
              {
                // Cells holding -Float.MAX_VALUE are treated as no data. A missing new value is
                // ignored, and a cell missing in the starting grid stays missing. Example: with
                // max 15 and min 9, a new value of 18 gives max 18 and min 9.
                if (fg[i] != -3.4028235E38f)
                {
                  if (maxV[i] != -3.4028235E38f)
                  {
                    maxV[i] = Math.max(maxV[i], fg[i]);
                  }
                  if (minV[i] != -3.4028235E38f)
                  {
                    minV[i] = Math.min(minV[i], fg[i]);
                  }
                }
              }
            }
          }
        } // while current day
      }
      else
      {
        // On a later day, the grids scanned as the following day on the previous call become
        // today's extremes, so each day is scanned only once.
        currentMax = maxGrid;
        currentMin = minGrid;
      }
      // find next grid
      maxGrid = new GridData(currentMax);
      minGrid = new GridData(currentMin);
      HecTime controlTime = new HecTime(simControl);
      // The next-day window runs from midnight of the following Julian day to one hour later.
      controlTime.setJulian(controlTime.julian() + 1, 0); // set to next day at midnight
      HecTime endTime = new HecTime(controlTime);
      endTime.addHours(1);
      GridData nextGrid = gp.getGridInWindow(controlTime, endTime, 2,
              count);
      // Failing to read the next day is only a warning; tomorrow's grids then stay equal to
      // today's, so the range uses today's values alone.
      if (count.value < 0)
      {
        ErrorProcessor.notifyError(22402,
          new Object[] { controlTime.toString(), endTime.toString() },
          ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
        nextGrid = null;
      }
      if (nextGrid != null)
      {
        // Replaces the default copies with the next day's grid, then scans that day hour by hour
        // in the same way as today.
        maxGrid = new GridData(nextGrid);
        minGrid = new GridData(nextGrid);
        float[] maxV = maxGrid.getData();
        float[] minV = minGrid.getData();
        // scan pixels for further temps
        while (endTime.minutesSinceMidnight() < 1440)
        {
          controlTime.addHours(1);
          endTime.addHours(1);
          GridData gg = gp.getGridInWindow(controlTime, endTime, 2,
              count);
          if (gg != null)
          {
            float[] fg = gg.getData();
            if (fg != null)
            {
              for (int i = 0; i < fg.length; i++)
              {
                if (fg[i] != -3.4028235E38f)
                {
                  if (maxV[i] != -3.4028235E38f)
                  {
                    maxV[i] = Math.max(maxV[i], fg[i]);
                  }
                  if (minV[i] != -3.4028235E38f)
                  {
                    minV[i] = Math.min(minV[i], fg[i]);
                  }
                }
              }
            }
          }
        } // while tomorrow
      } // if continued calcs
      // The time is recorded before the range is built, so the next call on the same day returns
      // the cache.
      this.setCurrentTime(simControl);
      float max, min;
      // Copied from maxGrid only for its shape; every cell is overwritten in the loop below.
      this.diurnalRange = new GridData(maxGrid);
      float[] d = this.diurnalRange.getData();
      float[] max0 = currentMax.getData();
      float[] min0 = currentMin.getData();
      float[] minl = minGrid.getData();
      // For each cell the low is the mean of today's and tomorrow's minimum, or whichever of the
      // two exists, and the range is today's max minus that low. Example: max 20, today's min 8
      // and tomorrow's min 10 give a low of 9 and a range of 11; with tomorrow missing the range
      // is 12. A missing max, or both minimums missing, marks the cell missing.
      for (int i = 0; i < d.length; i++)
      {
          if (minl[i] == -3.4028235E38f)
          {
            min = min0[i];
          }
          else if (min0[i] == -3.4028235E38f)
          {
            min = minl[i];
          }
          else
          {
            min = (float) (.5 * (min0[i] + minl[i]));
          }
          max = max0[i];
          if (max == -3.4028235E38f || min == -3.4028235E38f)
          {
            d[i] = -3.4028235E38f;
          }
          else
          {
            d[i] = Math.abs(max - min);
          }
      }
      // Puts the grid's read position back where it was on entry.
      gp.restoreMark();
    }
    return this.diurnalRange;
  }

  /**
   * Get the temperature parameter grid named by the grid name property.
   * Reports an error if no grid is found.
   * @return The parameter grid, or null if not found
   */
  private ParameterGrid getGridParameter()
  {
    // The lookup runs only while the cache is null; because a failed lookup caches null, error
    // 21600 is reported again on each later call.
    if (this.gridParameter == null)
    {
      ParameterGrid gp = null;
      String gridName = getGridName();
      if(gridName != null && gridName.length() > 0)
      {
        gp = DataManager.getParameterGridManager().findParameterGrid(
                gridName, ParameterGridType.TEMPERATURE);
      }
      if (gp == null)
      {
        ErrorProcessor.notifyError(21600,
            new Object[] {gridName}, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST
            );
      }
      this.gridParameter = gp;
    }
    return this.gridParameter;
  }

  /**
   * Compares Julian days only; the time of day is ignored.
   */
  private boolean isCurrent(HecTime simControl)
  {
    HecTime current = this.getCurrentTime();
    if (current.julian() == simControl.julian())
    {
      return true;
    }
    return false;
  }

  private HecTime getCurrentTime()
  {
    return currentTime;
  }
  private void setCurrentTime(HecTime currentTime1)
  {
    currentTime.set(currentTime1);
  }


  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#parseCommands(java.util.List)
   */
  @Override
  public void parseCommands(List records)
  {
    // Only AirTemperatureGridName is read. An End record is marked handled but scanning goes on,
    // and records already processed are left alone.
    int n = records.size();
    for (int i = 0; i < n; i++)
    {
      ParameterRecord r = (ParameterRecord) records.get(i);
      if (r.processed)
      {
        continue;
      }
      if (r.key.equalsIgnoreCase("AirTemperatureGridName"))
      {
        // setGridName also resolves the grid, replaces the observer and notifies listeners.
        setGridName(r.value);
        r.processed = true;
      }
      else if (r.key.equalsIgnoreCase("End"))
      {
        r.processed = true;
      }
    }
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#writeParameters(java.io.PrintWriter)
   */
  @Override
  public int writeParameters(PrintWriter out)
  {
    // The base class writes the header line. The grid name line is left out when the name is
    // empty, and the block always closes with "End:".
    super.writeParameters(out);
    String s = getGridName();
    if (s != null && s.length() > 0)
    {
      out.println("     Air Temperature Grid Name: " + s);
    }
    out.println("End:");
    // Clearing needsRefresh marks the written parameters as current.
    this.setNeedsRefresh(false);
    return 0;
  }

  @Override
  public RadiationMethod getMethod()
  {
    return RadiationMethod.GRIDDED_BRISTOW_CAMPBELL;
  }


  public synchronized String getGridName()
  {
    return gridName;
  }

  public synchronized void setGridName(String gridName1)
  {
    // Names that are equal under the configured name matcher leave the observer, the cache and the
    // listeners untouched; a null on either side always goes ahead.
    if (this.gridName != null && gridName1 != null
        && DataSettings.getNameMatcher().equals(this.gridName, gridName1)) return;
    this.gridName = gridName1;
    if (this.gridObserver != null)
    {
      // The old observer is detached before a new one is made, so this controller holds at most
      // one observer.
      this.gridObserver.detach();
      this.gridObserver = null;
    }
    ParameterGrid gp = DataManager.findParameterGrid(this.gridName,
        ParameterGridType.TEMPERATURE);
    if (gp != null)
    {
      this.gridObserver = new GriddedRadiationObserver(this, this, gp);
    }
    // gridParameter is replaced even when the lookup failed, so a later getGridParameter tries the
    // lookup again.
    this.gridParameter = gp;
    this.notifyGridNameChanged(this.gridName);
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.RadiationController#onParameterRenamed(java.lang.String, java.lang.String, hms.model.data.ParameterGridType)
   */
  @Override
  public int onParameterRenamed(String oldName, String newName, ParameterGridType schema)
  {
    int rval = super.onParameterRenamed(oldName, newName, schema);
    // Only temperature grids are tracked. A match under the name matcher switches to the new name
    // through setGridName and adds one to the base class count.
    if (schema.equals(ParameterGridType.TEMPERATURE))
    {
        String s = getGridName();
        if (DataSettings.getNameMatcher().equals(oldName, s))
        {
          this.setGridName(newName);
          rval++;
        }
    }
    return rval;
  }


  /**
   * Notify the grid name listeners of the new grid name.
   */
  private void notifyGridNameChanged(String name)
  {
    // A name change marks the method as needing a refresh and sets the validated flag.
    this.setNeedsRefresh(true);
    this.setValidated(true);
    List l = null;
    synchronized (listeners)
    {
      // Listeners are copied under the lock, so callbacks run without holding it and may add or
      // remove listeners.
      l = new ArrayList(listeners);
    }
    for (Iterator iter = l.iterator(); iter.hasNext();)
    {
      RadiationObserver o = (RadiationObserver) iter.next();
      try
      {
        ((GridNameListener) o).onGridNameChanged(name);
      }
      catch (ClassCastException c)
      {
        // Observers that are not GridNameListeners raise ClassCastException and are skipped.
        continue;
      }
    }
  }
}
