/*
 * Computes a subbasin's gridded evapotranspiration by letting each cell's state do its own
 * calculation and averaging the results by cell weight. validateGrids copies each cell's
 * temperature, humidity and wind from the delegate's grids into those states, and computeAt reads
 * what the states then hold. A separate air-temperature series is created on first access. It
 * follows the element's allocation, run state, pathname and time window, and is offered as an
 * extra output item.
 */
package hms.model.met.evapotrans;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;
import hms.model.met.SolarUtils;
import hms.model.met.WaterSurfaceType;
import hms.model.met.snow.VaporPressureCalculationType;

import java.util.List;

/**
 * Penman-Monteith evapotranspiration over grid cells: each cell's CellEvapData computes its own
 * value, and the cells are combined into one weighted average per time step. It also keeps a
 * separate air-temperature series that is filled by BasinAverageAccumulator.
 */
public class GriddedPenmanEt extends EvapElement {
  /**
   * Supplies the vapour pressure method read in validateGrids; the copy constructor takes the one
   * passed in, not source's.
   */
  private EtParams params;
  private ModelTimeSeries timeSeries;

  public GriddedPenmanEt(int unitSystem, MetSubbasin metSubbasin, EtParams etParams) {
    super(unitSystem, metSubbasin);
    params = etParams;
  }

  /**
   * The temperature series is not taken from source; the copy creates its own on first use.
   */
  public GriddedPenmanEt(GriddedPenmanEt source, MetSubbasin metSubbasin, EtParams etParams) {
    super(source, metSubbasin);
    params = etParams;
  }

  @Override
  public boolean isGridded() {
    return true;
  }

  @Override
  public int computeStep(int index, HecTime time, int count) {
    return computeAt(index, time, count);
  }

  @Override
  public EvapotransMethod getMethod() {
    return EvapotransMethod.GRIDDED_PENMAN_MONTEITH;
  }

  @Override
  public ComponentKind getType() {
    return ComponentKind.EVAPOTRANSPIRATION;
  }

  @Override
  public int getRecordCount() {
    return 0;
  }

  @Override
  public int getStatusCount() {
    return 0;
  }

  /**
   * Weighted mean of cell values. With weights 1 and 3 and values 2 and 6, the result is (2*1 +
   * 6*3)/4 = 5. When the weights sum to zero the raw weighted sum is stored instead, which is 0
   * for an empty list. Every basin element must be a BasinCell with a CellEvapData state.
   */
  @Override
  public int computeAt(int index, HecTime time, int steps) {
    int status = 0;
    List list = getBasinElements();
    int count = list.size();
    double totalWeight = 0.0D;
    double weightedSum = 0.0D;
    for (int n = 0; n < count; n++) {
      BasinCell cell = (BasinCell) list.get(n);
      CellEvapData cellData = (CellEvapData) getCellState(cell);
      cellData.compute(index, time, steps);
      double weight = cell.getWeight();
      weightedSum += cellData.getValue() * weight;
      totalWeight += weight;
    }

    if (totalWeight > 0.0D)
      weightedSum /= totalWeight;
    setValueAt(index, weightedSum);
    return status;
  }

  /**
   * Ignores its argument, runs the base initialize and returns 0.
   */
  @Override
  public int load(int i) {
    super.initialize();
    return 0;
  }

  /**
   * Reads nothing; this element reports no records of its own.
   */
  @Override
  public void readCards(List list) {
  }

  /**
   * Copies one value per cell from each needed grid into the cell state and counts cells whose
   * value is the missing marker, infinite or NaN. A bad value leaves that cell's earlier input in
   * place. Each input type with missing cells raises its own error with that count, the total cell
   * count, the element name and the time, and makes the result -1; otherwise it is 0.
   */
  public int validateGrids(LossRateDelegate delegate) {
    int status = 0;
    // One fixed pressure is set on every cell and also feeds the humidity derived from dew point.
    double pressure = 101.3D;
    VaporPressureCalculationType vaporPressureMethod = params.getVaporPressureMethod();
    GridData temperatureData = delegate.getTemperatureGrid();
    GridData dewPointData = delegate.getDewPointGrid();
    GridData humidityData = delegate.getHumidityGrid();
    GridData windData = delegate.getWindSpeedGrid();
    double windHeight = delegate.getWindHeight();
    int missingTemperature = 0;
    int missingDewPoint = 0;
    int missingHumidity = 0;
    int missingWind = 0;
    List list = getBasinElements();
    // A cell value of -3.4028234663852886E+038 marks missing data
    for (Object element : list) {
      BasinCell cell = (BasinCell) element;
      CellEvapData cellData = (CellEvapData) getCellState(cell);
      int x = cell.getGridX();
      int y = cell.getGridY();
      cellData.setTime(delegate.getTime());
      cellData.setPressure(pressure);
      double temperature = temperatureData.getValueAt(x, y);
      if (temperature != -3.4028234663852886E+038D && !Double.isInfinite(temperature)
          && !Double.isNaN(temperature)) {
        cellData.setTemperature(temperature);
      } else {
        missingTemperature++;
      }

      // Only the grid required by the vapour pressure method is read; any other method reads
      // neither dew point nor humidity.
      switch (vaporPressureMethod) {
      case DEW_POINT:
        double dewPoint = dewPointData.getValueAt(x, y);
        if (dewPoint == -3.4028234663852886E+038D
            || Double.isInfinite(dewPoint)
            || Double.isNaN(dewPoint)) {
          missingDewPoint++;
        } else if (temperature != -3.4028234663852886E+038D && !Double.isInfinite(temperature)
            && !Double.isNaN(temperature)) {
          double humidity = SolarUtils.computeHumidity(temperature, dewPoint, pressure, WaterSurfaceType.WATER);
          cellData.setHumidity(humidity);
        }
        break;

      case RELATIVE_HUMIDITY:
        double humidityValue = humidityData.getValueAt(x, y);
        if (humidityValue == -3.4028234663852886E+038D
            || Double.isInfinite(humidityValue)
            || Double.isNaN(humidityValue))
          missingHumidity++;
        else
          cellData.setHumidity(humidityValue);
        break;

      default:
        break;
      }
      double windValue = windData.getValueAt(x, y);
      if (windValue == -3.4028234663852886E+038D || Double.isInfinite(windValue)
          || Double.isNaN(windValue)) {
        missingWind++;
      } else {
        // Wind is scaled by a fixed factor before storing, and the delegate's wind height is set
        // only on cells with valid wind.
        cellData.setWindSpeed(windValue * 0.27777777777777779D);
        cellData.setWindHeight(windHeight);
      }
    }

    if (missingTemperature > 0) {
      Object args[] = new Object[4];
      args[0] = Integer.toString(missingTemperature);
      args[1] = Integer.toString(getBasinElements().size());
      args[2] = getElementName();
      args[3] = delegate.getTime();
      ErrorProcessor.notifyError(0x5898, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      status = -1;
    }
    if (missingDewPoint > 0) {
      Object args[] = new Object[4];
      args[0] = Integer.toString(missingDewPoint);
      args[1] = Integer.toString(getBasinElements().size());
      args[2] = getElementName();
      args[3] = delegate.getTime();
      ErrorProcessor.notifyError(0x5899, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      status = -1;
    }
    if (missingHumidity > 0) {
      Object args[] = new Object[4];
      args[0] = Integer.toString(missingHumidity);
      args[1] = Integer.toString(getBasinElements().size());
      args[2] = getElementName();
      args[3] = delegate.getTime();
      ErrorProcessor.notifyError(0x589a, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      status = -1;
    }
    if (missingWind > 0) {
      Object args[] = new Object[4];
      args[0] = Integer.toString(missingWind);
      args[1] = Integer.toString(getBasinElements().size());
      args[2] = getElementName();
      args[3] = delegate.getTime();
      ErrorProcessor.notifyError(0x589b, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      status = -1;
    }
    return status;
  }

  /**
   * Gives the temperature series the same number of values as the element's own output.
   */
  @Override
  public void allocate(int i) {
    super.allocate(i);
    getTimeSeries().setOutputUnits(getRank());
    getTimeSeries().setNumberOfValues(i);
  }

  /**
   * The temperature series buffer is flushed with the same run-state argument.
   */
  @Override
  public void setRunState(int i) {
    super.setRunState(i);
    getTimeSeries().flushBuffer(i);
  }

  /**
   * Tags the temperature series as air temperature before adding it, and adds nothing when no
   * series exists yet.
   */
  @Override
  public List getComponentList(String s) {
    List list = super.getComponentList(s);
    HmsTimeSeries series = getTimeSeries().getSeries();
    if (series != null) {
      series.setTypeItem(TimeSeriesTypeItem
          .fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
      list.add(series);
    }
    return list;
  }

  @Override
  public List getItems() {
    List list = super.getItems();
    list.add(TimeSeriesTypeItem
        .fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
    return list;
  }

  /**
   * Keeps the temperature series pathname in step with the element's, using the temperature part
   * from DataSettings in place of the second-to-last part.
   */
  @Override
  public void onTextChange(String first, String second, String last) {
    super.onTextChange(first, second, last);
    getTimeSeries().setPathnameParts(first, second, DataSettings.temperaturePathPart(), last);
  }

  @Override
  public void onTimeWindow(HecTime start, HecTime end, int i) {
    super.onTimeWindow(start, end, i);
    getTimeSeries().setTimes(start, end, i);
  }

  /**
   * Created on first call with a DEG C to DEG F conversion; timeSeries is read only here, so
   * callers never see it null.
   */
  final ModelTimeSeries getTimeSeries() {
    if (timeSeries == null)
      timeSeries = new ModelTimeSeries(DssDataType.PER_AVER, 2,
          new UnitConversion("DEG C", "DEG F", true));
    return timeSeries;
  }

  /**
   * The accumulator holds this element, so its onEvent writes the area-weighted temperature into
   * this element's series.
   */
  @Override
  public void createAccumulator() {
    accumulator = new BasinAverageAccumulator(this);
  }
}
