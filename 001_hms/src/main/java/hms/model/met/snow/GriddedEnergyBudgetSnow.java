/*
 * Runs an energy budget snow computation over the grid cells of one subbasin, where each BasinCell
 * holds a GridCellEnergyBudget carrying that cell's state. Starting states come either from fixed
 * defaults or from a ParameterGrid sampled at a time, through seven reset and load pairs that
 * share one pattern. computeFromGrids copies meteorological grids into the cells, computeForBasin
 * and computeForGrid hand each cell to its own processing, and updateOutputs folds cell values
 * into area-divided subbasin series. Methods return 0 on success and negative codes on failure,
 * and they report problems through ErrorProcessor to the display list.
 */
package hms.model.met.snow;

import hec.heclib.grid.GridData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;
import hms.model.basin.Cell;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.ParameterGrid;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;
import hms.model.met.SolarUtils;
import hms.model.met.WaterSurfaceType;

import java.util.Iterator;
import java.util.List;

public class GriddedEnergyBudgetSnow extends SnowComponent implements GriddedSnowMethod, MeteoInput
{
  protected HecDouble accumulatedEnergy = new HecDouble();
  protected HRAP packWaterEquivalent = new HRAP();
  protected HRAP packWaterEquivalentPrevious = new HRAP();
  protected Cell basinHandle = null;
  protected boolean firstStep = true;
  protected boolean firstPass = true;

  /**
   * Adds nothing beyond the field initializers; all other setup comes from SnowComponent.
   */
  public GriddedEnergyBudgetSnow(int num, MetSubbasin sub, EnergyBudgetSnowMethod method)
  {
    super(num, sub, method);
  }

  /**
   * Whatever is copied comes from SnowComponent's copy constructor; the fields declared here start
   * from their initializers, not from other.
   */
  public GriddedEnergyBudgetSnow(GriddedEnergyBudgetSnow other, MetSubbasin sub, EnergyBudgetSnowMethod method)
  {
    super(other, sub, method);
  }

  /**
   * This is GRIDDED_ENERGY_BUDGET, which differs from the ENERGY_BUDGET that the parameter-type
   * enums report.
   */
  @Override
  public SnowMethod getMethod()
  {
    return SnowMethod.GRIDDED_ENERGY_BUDGET;
  }

  @Override
  public ComponentKind getType()
  {
    return ComponentKind.GRIDDED_ENERGY_BUDGET;
  }

  @Override
  public int initialize(HecTime start, boolean initialize)
  {
    // With initialize true, every cell's state is initialized in list order and the first negative
    // code is returned at once, so later cells are left untouched; an empty list returns 0. With
    // initialize false, only the parent GriddedEnergyBudget's data availability check from start
    // runs, so one call never does both.
    int code = 0;

    List cells = getCells();
    int numCells = cells.size();
    if (initialize)
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        // This cast and the next assume every cell is a BasinCell whose snow cell is a
        // GridCellEnergyBudget; any other type throws ClassCastException.
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        code = gc.initializeState(initialize);
        if (code < 0)
        {
          return code;
        }
      }
      return code;
    }

    GriddedEnergyBudget cg = (GriddedEnergyBudget) getSnowModel();
    code = cg.checkDataAvailability(start, this);
    return code;
  }

  // Albedo
  protected void cumulativeLwass()
  {
    // Writes 0.0 through setSnowAlbedo on every cell, the same value loadSnowAlbedo substitutes
    // for bad grid values.
    List cells = getCells();
    int numCells = cells.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell cell = (BasinCell) cells.get(ii);
      GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
      gc.setSnowAlbedo(0.0);
    }
  }

  /**
   * Samples param at time, and the lookup index decides the case. Below -1 it returns -1 and
   * writes nothing. At 0, each cell takes the grid value at its grid x,y through setSnowAlbedo,
   * and only cells holding -3.4028234663852886E38 fall back to 0.0. Any other index, -1 or
   * positive, sets all cells to 0.0 and counts them all bad. In both writing cases it returns 0,
   * so missing data shows only as warning 22450.
   */
  protected int loadSnowAlbedo(HecTime time, ParameterGrid param)
  {
    intContainer indx = new intContainer();
    GridData data = param.getGridAtTime(time, 2, indx);
    if (indx.value < -1)
    {
      return -1;
    }

    List cells = getCells();
    int numCells = cells.size();
    int bad = 0;
    if (indx.value == 0)
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        double value = data.getValueAt(cell.getGridX(), cell.getGridY());
        if (value == -3.4028234663852886E38)
        {
          bad++;
          value = 0.0;
        }
        gc.setSnowAlbedo(value);
      }
    }
    else
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        gc.setSnowAlbedo(0.0);
      }
      bad = numCells;
    }

    // For example, 12 cells with 3 values equal to -3.4028234663852886E38 give bad 3 and a warning
    // carrying "3", "12", the component name and the fallback 0.0. An empty cell list raises
    // nothing.
    if (bad > 0)
    {
      Object[] subVar = { Integer.toString(bad), Integer.toString(numCells), getName(), 0.0 };
      ErrorProcessor.notifyError(22450, subVar, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    return 0;
  }

  // SnowDepth
  protected void resetStateB()
  {
    // Writes 0.0 through setSnowDepthInput on every cell, matching loadSnowDepthInput's fallback.
    List cells = getCells();
    int numCells = cells.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell cell = (BasinCell) cells.get(ii);
      GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
      gc.setSnowDepthInput(0.0);
    }
  }

  /**
   * Follows the same index cases and return codes as loadSnowAlbedo, writing through
   * setSnowDepthInput and warning with 22451.
   */
  protected int loadSnowDepthInput(HecTime time, ParameterGrid param)
  {
    intContainer indx = new intContainer();
    GridData data = param.getGridAtTime(time, 2, indx);
    if (indx.value < -1)
    {
      return -1;
    }

    List cells = getCells();
    int numCells = cells.size();
    int bad = 0;
    if (indx.value == 0)
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        double value = data.getValueAt(cell.getGridX(), cell.getGridY());
        if (value == -3.4028234663852886E38)
        {
          bad++;
          value = 0.0;
        }
        gc.setSnowDepthInput(value);
      }
    }
    else
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        gc.setSnowDepthInput(0.0);
      }
      bad = numCells;
    }

    if (bad > 0)
    {
      Object[] subVar = { Integer.toString(bad), Integer.toString(numCells), getName(), 0.0 };
      ErrorProcessor.notifyError(22451, subVar, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    return 0;
  }

  // Pack Temp
  protected void resetStateC()
  {
    // Writes 0.0 through setPackTemperatureInput on every cell.
    List cells = getCells();
    int numCells = cells.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell cell = (BasinCell) cells.get(ii);
      GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
      gc.setPackTemperatureInput(0.0);
    }
  }

  /**
   * Follows the loadSnowAlbedo pattern, writing through setPackTemperatureInput with fallback 0.0
   * and warning 22452.
   */
  protected int loadPackTemperatureInput(HecTime time, ParameterGrid param)
  {
    intContainer indx = new intContainer();
    GridData data = param.getGridAtTime(time, 2, indx);
    if (indx.value < -1)
    {
      return -1;
    }

    List cells = getCells();
    int numCells = cells.size();
    int bad = 0;
    if (indx.value == 0)
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        double value = data.getValueAt(cell.getGridX(), cell.getGridY());
        if (value == -3.4028234663852886E38)
        {
          bad++;
          value = 0.0;
        }
        gc.setPackTemperatureInput(value);
      }
    }
    else
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        gc.setPackTemperatureInput(0.0);
      }
      bad = numCells;
    }

    if (bad > 0)
    {
      Object[] subVar = { Integer.toString(bad), Integer.toString(numCells), getName(), 0.0 };
      ErrorProcessor.notifyError(22452, subVar, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    return 0;
  }

  // Pack Energy
  protected void resetStateD()
  {
    // Unlike the other resets, the default here is 0.4, written through setPackEnergy on every
    // cell.
    List cells = getCells();
    int numCells = cells.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell cell = (BasinCell) cells.get(ii);
      GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
      gc.setPackEnergy(0.4);
    }
  }

  /**
   * Follows the loadSnowAlbedo pattern, but bad values and the no-grid case both fall back to 0.4.
   * Warning 22453 carries 0.4 as its fourth item, so the reported fallback matches what was
   * written.
   */
  protected int loadPackEnergy(HecTime time, ParameterGrid param)
  {
    intContainer indx = new intContainer();
    GridData data = param.getGridAtTime(time, 2, indx);
    if (indx.value < -1)
    {
      return -1;
    }

    List cells = getCells();
    int numCells = cells.size();
    int bad = 0;
    if (indx.value == 0)
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        double value = data.getValueAt(cell.getGridX(), cell.getGridY());
        if (value == -3.4028234663852886E38)
        {
          bad++;
          value = 0.4;
        }
        gc.setPackEnergy(value);
      }
    }
    else
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        gc.setPackEnergy(0.4);
      }
      bad = numCells;
    }

    if (bad > 0)
    {
      Object[] subVar = { Integer.toString(bad), Integer.toString(numCells), getName(), 0.4 };
      ErrorProcessor.notifyError(22453, subVar, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    return 0;
  }

  // Pack Energy In
  protected void resetStateE()
  {
    // Writes 0.0 through setPackEnergyInput on every cell.
    List cells = getCells();
    int numCells = cells.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell cell = (BasinCell) cells.get(ii);
      GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
      gc.setPackEnergyInput(0.0);
    }
  }

  /**
   * Follows the loadSnowAlbedo pattern through setPackEnergyInput, with fallback 0.0 and warning
   * 22454.
   */
  protected int loadPackEnergyInput(HecTime time, ParameterGrid param)
  {
    intContainer indx = new intContainer();
    GridData data = param.getGridAtTime(time, 2, indx);
    if (indx.value < -1)
    {
      return -1;
    }

    List cells = getCells();
    int numCells = cells.size();
    int bad = 0;
    if (indx.value == 0)
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        double value = data.getValueAt(cell.getGridX(), cell.getGridY());
        if (value == -3.4028234663852886E38)
        {
          bad++;
          value = 0.0;
        }
        gc.setPackEnergyInput(value);
      }
    }
    else
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        gc.setPackEnergyInput(0.0);
      }
      bad = numCells;
    }

    if (bad > 0)
    {
      Object[] subVar = { Integer.toString(bad), Integer.toString(numCells), getName(), 0.0 };
      ErrorProcessor.notifyError(22454, subVar, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    return 0;
  }

  // SWE
  protected void resetStateF()
  {
    // Writes 0.0 through setSweInput on every cell.
    List cells = getCells();
    int numCells = cells.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell cell = (BasinCell) cells.get(ii);
      GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
      gc.setSweInput(0.0);
    }
  }

  /**
   * Follows the loadSnowAlbedo pattern through setSweInput, with fallback 0.0 and warning 22455.
   */
  protected int loadSweInput(HecTime time, ParameterGrid param)
  {
    intContainer indx = new intContainer();
    GridData data = param.getGridAtTime(time, 2, indx);
    if (indx.value < -1)
    {
      return -1;
    }

    List cells = getCells();
    int numCells = cells.size();
    int bad = 0;
    if (indx.value == 0)
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        double value = data.getValueAt(cell.getGridX(), cell.getGridY());
        if (value == -3.4028234663852886E38)
        {
          bad++;
          value = 0.0;
        }
        gc.setSweInput(value);
      }
    }
    else
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        gc.setSweInput(0.0);
      }
      bad = numCells;
    }

    if (bad > 0)
    {
      Object[] subVar = { Integer.toString(bad), Integer.toString(numCells), getName(), 0.0 };
      ErrorProcessor.notifyError(22455, subVar, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    return 0;
  }

  // Albedo In
  protected void resetStateG()
  {
    // Writes 0.0 through setSnowAlbedoInput on every cell.
    List cells = getCells();
    int numCells = cells.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell cell = (BasinCell) cells.get(ii);
      GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
      gc.setSnowAlbedoInput(0.0);
    }
  }

  /**
   * Follows the loadSnowAlbedo pattern through setSnowAlbedoInput, with fallback 0.0 and warning
   * 22456.
   */
  protected int loadSnowAlbedoInput(HecTime time, ParameterGrid param)
  {
    intContainer indx = new intContainer();
    GridData data = param.getGridAtTime(time, 2, indx);
    if (indx.value < -1)
    {
      return -1;
    }

    List cells = getCells();
    int numCells = cells.size();
    int bad = 0;
    if (indx.value == 0)
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        double value = data.getValueAt(cell.getGridX(), cell.getGridY());
        if (value == -3.4028234663852886E38)
        {
          bad++;
          value = 0.0;
        }
        gc.setSnowAlbedoInput(value);
      }
    }
    else
    {
      for (int ii = 0; ii < numCells; ii++)
      {
        BasinCell cell = (BasinCell) cells.get(ii);
        GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
        gc.setSnowAlbedoInput(0.0);
      }
      bad = numCells;
    }

    if (bad > 0)
    {
      Object[] subVar = { Integer.toString(bad), Integer.toString(numCells), getName(), 0.0 };
      ErrorProcessor.notifyError(22456, subVar, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    return 0;
  }

  @Override
  public void loadList(List proc)
  {
  }

  /**
   * Iterates the entries of the cell it is given, not this component's own cell list, and passes
   * this component to each BasinCell.process. It stops at the first negative code and returns it;
   * otherwise it returns the last entry's code, or 0 when there are no entries.
   */
  @Override
  public int computeForBasin(Cell cell)
  {
    int code = 0;
    List entries = cell.getEntries();
    int numCells = entries.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell gridCell = (BasinCell) entries.get(ii);
      code = gridCell.process(this);
      if (code < 0)
      {
        break;
      }
    }
    return code;
  }

  /**
   * Calls processGrid on every cell of the subbasin, passing one shared counter to all of them. A
   * negative code returns at once and skips the warning, even when the counter is already
   * positive. Otherwise a positive count raises warning 22464 with the count, the formatted time
   * and the name; zero cells return 0 silently.
   */
  @Override
  public int computeForGrid(GridData data, double tw, HecTime time)
  {
    int code = 0;
    intContainer cnt = new intContainer();
    cnt.value = 0;
    List entries = getCells();
    int numCells = entries.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell gridCell = (BasinCell) entries.get(ii);
      code = gridCell.processGrid(data, tw, time, cnt);
      if (code < 0)
      {
        return code;
      }
    }

    if (cnt.value > 0)
    {
      Object[] subVars = { Integer.toString(cnt.value), DataSettings.formatTime(time, false), getName() };
      ErrorProcessor.notifyError(22464, subVars, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return code;
  }

  /**
   * Only delegates to SnowComponent.clearChanged and returns its code.
   */
  @Override
  public int clearChanged()
  {
    int code = 0;
    code = super.clearChanged();
    return code;
  }

  /**
   * Copies one step of meteorological grids into every cell, reading each grid at the cell's grid
   * x,y. A value equal to -3.4028234663852886E38, infinite or NaN is counted bad and its setter is
   * skipped, so that cell keeps what it held before. The loop never stops early: all cells are
   * visited first, and then each category with bad cells raises its own error.
   */
  public int computeFromGrids(HecTime time, GridData temperature, GridData windSpeed, GridData pressure, GridData dewPoint, GridData relHumidity)
  {
    int code = 0;
    List cells = getCells();

    int badTemp = 0;
    int badWind = 0;
    int badPress = 0;
    int badDew = 0;
    int badRH = 0;
    int badDpth = 0;
    int badElev = 0;

    // Read once before the loop, this decides which of dewPoint and relHumidity is read; the other
    // grid is never touched. A type other than these two leaves every cell's vapor pressure as it
    // was.
    VaporPressureCalculationType vaporMethod = ((GriddedEnergyBudget) getSnowModel()).getVaporPressureType();

    for (Iterator it = cells.iterator(); it.hasNext(); )
    {
      BasinCell cell = (BasinCell) it.next();
      GridCellEnergyBudget gc = (GridCellEnergyBudget) cell.getSnowCell();
      int xx = cell.getGridX();
      int yy = cell.getGridY();

      // Temp
      double val = temperature.getValueAt(xx, yy);
      double tAirFahr = val;
      if (val == -3.4028234663852886E38 || Double.isInfinite(val) || Double.isNaN(val))
      {
        badTemp++;
      }
      else
      {
        gc.setAirTemperature(val);
      }

      // Wind
      val = windSpeed.getValueAt(xx, yy);
      if (val == -3.4028234663852886E38 || Double.isInfinite(val) || Double.isNaN(val))
      {
        badWind++;
      }
      else
      {
        gc.setWindSpeed(val);
      }

      // Pressure
      val = pressure.getValueAt(xx, yy);
      double airPressureMb = val;
      if (val == -3.4028234663852886E38 || Double.isInfinite(val) || Double.isNaN(val))
      {
        badPress++;
      }
      else
      {
        gc.setAirPressure(val);
      }

      // Vapor Pressure
      if (vaporMethod.equals(VaporPressureCalculationType.DEW_POINT))
      {
        val = dewPoint.getValueAt(xx, yy);
        if (val == -3.4028234663852886E38 || Double.isInfinite(val) || Double.isNaN(val))
        {
          badDew++;
        }
        else
        {
          // Derives vapor pressure from the dew point, using this step's temperature and pressure
          // readings for the same cell and the ICE_SNOW surface type.
          double vaporPressure = SolarUtils.computeVaporPressure(tAirFahr, val, airPressureMb,
              WaterSurfaceType.ICE_SNOW);
          gc.setVaporPressure(vaporPressure);
        }
      }
      else if (vaporMethod.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY))
      {
        val = relHumidity.getValueAt(xx, yy);
        if (val == -3.4028234663852886E38 || Double.isInfinite(val) || Double.isNaN(val))
        {
          badRH++;
        }
        else
        {
          gc.setVaporPressure(val);
        }
      }

      // Elevation
      val = cell.getElevation();
      // Elevation and ground depth come from the BasinCell itself rather than from a grid, yet
      // they get the same bad-value check.
      if (val == -3.4028234663852886E38 || Double.isInfinite(val) || Double.isNaN(val))
      {
        badElev++;
      }
      else
      {
        gc.setElevation(val);
      }

      // Ground Depth
      val = cell.getGroundDepth();
      if (val == -3.4028234663852886E38 || Double.isInfinite(val) || Double.isNaN(val))
      {
        badDpth++;
      }
      else
      {
        gc.setGroundDepth(val);
      }
    }

    // Each category present gives an ERROR-level report rather than the WARNING level the state
    // loaders use, and sets the result to -1. Only one of the dew point and relative humidity
    // counts can be nonzero, so one call raises at most six of codes 22457 to 22463. For example,
    // 50 cells with 2 NaN wind values and nothing else bad raise only 22458, carrying "2", "50",
    // the name and time, and return -1.
    if (badTemp > 0)
    {
      Object[] subVar = { Integer.toString(badTemp), Integer.toString(cells.size()), getName(), time };
      ErrorProcessor.notifyError(22457, subVar, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      code = -1;
    }
    if (badWind > 0)
    {
      Object[] subVar = { Integer.toString(badWind), Integer.toString(cells.size()), getName(), time };
      ErrorProcessor.notifyError(22458, subVar, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      code = -1;
    }
    if (badPress > 0)
    {
      Object[] subVar = { Integer.toString(badPress), Integer.toString(cells.size()), getName(), time };
      ErrorProcessor.notifyError(22459, subVar, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      code = -1;
    }
    if (badDew > 0)
    {
      Object[] subVar = { Integer.toString(badDew), Integer.toString(cells.size()), getName(), time };
      ErrorProcessor.notifyError(22460, subVar, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      code = -1;
    }
    if (badRH > 0)
    {
      Object[] subVar = { Integer.toString(badRH), Integer.toString(cells.size()), getName(), time };
      ErrorProcessor.notifyError(22461, subVar, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      code = -1;
    }
    if (badElev > 0)
    {
      Object[] subVar = { Integer.toString(badElev), Integer.toString(cells.size()), getName(), time };
      ErrorProcessor.notifyError(22462, subVar, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      code = -1;
    }
    if (badDpth > 0)
    {
      Object[] subVar = { Integer.toString(badDpth), Integer.toString(cells.size()), getName(), time };
      ErrorProcessor.notifyError(22463, subVar, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      code = -1;
    }

    return code;
  }

  /*
   * The starting states of the cells, under the names the gridded energy budget method sets them
   * by: each is reset to its default or read from the state's grid at the start time.
   */

  /** Starts every cell's liquid water from its default. */
  public void resetLiquidWater()
  {
    cumulativeLwass();
  }

  /** Starts every cell's liquid water from the grid at the time. */
  public int applyLiquidWater(HecTime time, ParameterGrid param)
  {
    // Returns loadSnowAlbedo's code: -1 only when the lookup index is below -1, and otherwise 0,
    // even if cells fell back to defaults.
    return loadSnowAlbedo(time, param);
  }

  /** Starts every cell's pack energy from its default. */
  public void resetEnergy()
  {
    resetStateB();
  }

  /** Starts every cell's pack energy from the grid at the time. */
  public int applyEnergy(HecTime time, ParameterGrid param)
  {
    return loadSnowDepthInput(time, param);
  }

  /** Starts every cell's pack temperature from its default. */
  public void resetSnowTemperature()
  {
    resetStateC();
  }

  /** Starts every cell's pack temperature from the grid at the time. */
  public int applySnowTemperature(HecTime time, ParameterGrid param)
  {
    // Returns -1 only when the lookup index is below -1; otherwise it returns 0 after writing
    // values or defaults.
    return loadPackTemperatureInput(time, param);
  }

  /** Starts every cell's albedo from its default. */
  public void resetAlbedo()
  {
    resetStateD();
  }

  /** Starts every cell's albedo from the grid at the time. */
  public int applyAlbedo(HecTime time, ParameterGrid param)
  {
    return loadPackEnergy(time, param);
  }

  /** Starts every cell's snow depth from its default. */
  public void resetSnowDepth()
  {
    resetStateE();
  }

  /** Starts every cell's snow depth from the grid at the time. */
  public int applySnowDepth(HecTime time, ParameterGrid param)
  {
    return loadPackEnergyInput(time, param);
  }

  /** Starts every cell's snow water equivalent from its default. */
  public void resetSnowWaterEquivalent()
  {
    resetStateF();
  }

  /** Starts every cell's snow water equivalent from the grid at the time. */
  public int applySnowWaterEquivalent(HecTime time, ParameterGrid param)
  {
    // Returns loadSweInput's code, so a grid missing at time still gives 0 and only a warning.
    return loadSweInput(time, param);
  }

  /** Starts every cell's surface temperature from its default. */
  public void resetSurfaceTemperature()
  {
    resetStateG();
  }

  /** Starts every cell's surface temperature from the grid at the time. */
  public int applySurfaceTemperature(HecTime time, ParameterGrid param)
  {
    return loadSnowAlbedoInput(time, param);
  }

  /**
   * Passes the name straight to setName.
   */
  public void setSubbasinName(String name)
  {
    setName(name);
  }

  /** The grid cells of the subbasin, which the basin handed the met model. */
  protected List getCells()
  {
    return getSubbasinValues();
  }

  /** The gridded energy budget method of the element. */
  protected SnowComputation getSnowModel()
  {
    return getParent();
  }

  /**
   * Its area is the divisor updateOutputs uses for every series.
   */
  protected MetSubbasin getSubbasin()
  {
    return getSubbasinElement();
  }

  /**
   * updateOutputs writes only index 0 of this series, on every call.
   */
  protected ModelTimeSeries getSweSeries()
  {
    return snowWaterEquivalent();
  }

  /**
   * This series and the three after it are written only when the model is in debug mode.
   */
  protected ModelTimeSeries getAlbedoSeries()
  {
    return effectiveAlbedo();
  }

  protected ModelTimeSeries getSnowDepthSeries()
  {
    return snowDepth();
  }

  protected ModelTimeSeries getLiquidWaterSeries()
  {
    return liquidWater();
  }

  protected ModelTimeSeries getPackEnergySeries()
  {
    return packEnergy();
  }

  @Override
  public int updateOutputs()
  {
    // A negative code from SnowComponent.updateOutputs returns at once, before any series is
    // touched.
    int cnt = super.updateOutputs();
    if (cnt < 0)
    {
      return cnt;
    }

    double swe = 0.0;
    double albedo = 0.0;
    double snowDepth = 0.0;
    double packE = 0.0;
    double liquidW = 0.0;
    // Read once per call; it decides whether albedo, depth, pack energy and liquid water are
    // summed and written at all.
    boolean debug = DataManager.getModel().isDebug();
    GridCellEnergyBudget gc;
    List cells = getCells();
    int numCells = cells.size();
    for (int ii = 0; ii < numCells; ii++)
    {
      BasinCell gridCell = (BasinCell) cells.get(ii);
      gc = (GridCellEnergyBudget) gridCell.getSnowCell();
      double weight = gridCell.getWeight();
      swe += gc.getSwe() * weight;
      if (debug)
      {
        albedo += gc.getAlbedo() * weight;
        snowDepth += gc.getSnowDepth() * weight;
        packE += gc.getPackEnergy() * weight;
        liquidW += gc.getLiquidWater() * weight;
      }
    }

    // Weighted sums become subbasin averages
    double area = getSubbasin().getArea().value();
    // For example, weights 3 and 1 with SWE 2 and 6 sum to 12, and an area of 4 stores 3 at index
    // 0.
    getSweSeries().setValue(0, swe / area);
    if (debug)
    {
      getAlbedoSeries().setValue(0, albedo / area);
      getSnowDepthSeries().setValue(0, snowDepth / area);
      getLiquidWaterSeries().setValue(0, liquidW / area);
      getPackEnergySeries().setValue(0, packE / area);
    }
    return cnt;
  }
}
