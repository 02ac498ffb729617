/*
 * Gathers per-cell snow states from the cells of the given basin element groups into five gridded
 * series. Each series is created on first use and then reused. Callers run processGrid first to
 * name the set and give every grid its geometry, then processRecord to build each DSS pathname
 * from that name, then process to fill the grids and apply the time window. The grids, in the
 * order precip, air temp, SWE, degree day and liquid water, receive cold content, cold content
 * ATI, liquid water, melt rate ATI and SWE.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinCell;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.DataProcessor;
import hms.model.data.DataSettings;
import hms.model.data.GriddedDataWrapper;
import hms.model.data.UnitConversion;

import java.util.Iterator;
import java.util.List;

/**
 * Collects the snow states of the cells of gridded subbasins into gridded output series.
 */
public class GriddedSnowPack extends DataProcessor {
  /**
   * Each wrapper stays null until its getter first runs, so code in this class reaches them only
   * through the getters.
   */
  private GriddedDataWrapper precipData;
  private GriddedDataWrapper airTempData;
  private GriddedDataWrapper sweData;
  private GriddedDataWrapper degreeDayData;
  private GriddedDataWrapper liquidWaterData;

  /**
   * Constructor.
   *
   * @param items list of basin element groups whose cells are collected
   */
  public GriddedSnowPack(List items) {
    super(items);
  }

  /**
   * The MM-to-INCHES factor is looked up once, at creation; the SWE and liquid-water getters use
   * the same lookup.
   */
  public GriddedDataWrapper getPrecipData() {
    if (precipData == null) {
      double conversion = UnitConversion.getConversionFactor(101, 201);
      precipData = new GriddedDataWrapper(DssDataType.INST_VAL,
          new UnitConversion("MM", "INCHES", conversion));
    }

    return precipData;
  }

  public GriddedDataWrapper getAirTempData() {
    if (airTempData == null) {
      airTempData = new GriddedDataWrapper(DssDataType.INST_VAL,
          new UnitConversion("DEG C", "DEG F", true));
    }

    return airTempData;
  }

  public GriddedDataWrapper getSweData() {
    if (sweData == null) {
      double conversion = UnitConversion.getConversionFactor(101, 201);
      sweData = new GriddedDataWrapper(DssDataType.INST_VAL,
          new UnitConversion("MM", "INCHES", conversion));
    }

    return sweData;
  }

  /**
   * The factor is a fixed 1.8 with no offset, because degree-days count temperature differences:
   * 10 DEGC-D matches 18 DEGF-D.
   */
  public GriddedDataWrapper getDegreeDayData() {
    if (degreeDayData == null) {
      degreeDayData = new GriddedDataWrapper(DssDataType.INST_VAL,
          new UnitConversion("DEGC-D", "DEGF-D", 1.8));
    }

    return degreeDayData;
  }

  public GriddedDataWrapper getLiquidWaterData() {
    if (liquidWaterData == null) {
      double conversion = UnitConversion.getConversionFactor(101, 201);
      liquidWaterData = new GriddedDataWrapper(DssDataType.INST_VAL,
          new UnitConversion("MM", "INCHES", conversion));
    }

    return liquidWaterData;
  }

  /**
   * This must run before processRecord, which reads back the name stored here as the A part; all
   * five grids share one GridInfo.
   */
  @Override
  public void processGrid(String a, GridInfo info) {
    setName(a);

    getPrecipData().setGridInfo(info);
    getAirTempData().setGridInfo(info);
    getSweData().setGridInfo(info);
    getDegreeDayData().setGridInfo(info);
    getLiquidWaterData().setGridInfo(info);
  }

  /**
   * The five records share the A, B and D parts and the file name, and differ only in their C
   * part.
   */
  @Override
  public void processRecord(String dssFilename, String b, String partD) {
    String a = getName();
    GriddedDataWrapper data = null;

    data = getPrecipData();
    data.setPathnameParts(a, b, DataSettings.getColdContentPart(), partD);
    data.setDssFileName(dssFilename);

    data = getAirTempData();
    data.setPathnameParts(a, b, DataSettings.getColdContentAtiPart(), partD);
    data.setDssFileName(dssFilename);

    data = getSweData();
    data.setPathnameParts(a, b, DataSettings.getLiquidWaterPart(), partD);
    data.setDssFileName(dssFilename);

    data = getDegreeDayData();
    data.setPathnameParts(a, b, DataSettings.getMeltRateAtiPart(), partD);
    data.setDssFileName(dssFilename);

    data = getLiquidWaterData();
    data.setPathnameParts(a, b, DataSettings.getSwePart(), partD);
    data.setDssFileName(dssFilename);
  }

  @Override
  public void process(HecTime tw, HecTime cw, int len) {
    // The grids are filled before the windows are applied, and all five get the same tw, cw and
    // len.
    loadFromSubbasins();
    applyTimeWindow(getPrecipData(), tw, cw, len);
    applyTimeWindow(getAirTempData(), tw, cw, len);
    applyTimeWindow(getSweData(), tw, cw, len);
    applyTimeWindow(getDegreeDayData(), tw, cw, len);
    applyTimeWindow(getLiquidWaterData(), tw, cw, len);
  }

  private void loadFromSubbasins() {
    Iterator iter = getItems().iterator();
    BasinCell cell = null;
    int i, j;
    GriddedDataWrapper Tmp1Data;
    GriddedDataWrapper Tmp2Data;
    GriddedDataWrapper Tmp3Data;
    GriddedDataWrapper Tmp4Data;
    GriddedDataWrapper Tmp5Data;

    TemperatureIndexSnowPack model;
    List cells = null;
    BasinElementGroup basin = null;

    Tmp1Data = getPrecipData();
    Tmp2Data = getAirTempData();
    Tmp3Data = getSweData();
    Tmp4Data = getDegreeDayData();
    Tmp5Data = getLiquidWaterData();
    Tmp1Data.setPartMode(1);
    Tmp2Data.setPartMode(1);
    Tmp3Data.setPartMode(1);
    Tmp4Data.setPartMode(1);
    Tmp5Data.setPartMode(1);

    // Groups are visited in list order, so a cell listed in two groups is written twice and the
    // later value wins.
    while (iter.hasNext()) {
      basin = (BasinElementGroup) iter.next();
      cells = basin.getCells();
      Iterator it = cells.iterator();

      while (it.hasNext()) {
        cell = (BasinCell) it.next();

        // i takes the cell's Y index and j its X index, in the order setGridValue receives them.
        i = cell.getGridY();
        j = cell.getGridX();
        // The cast requires every cell's snow state element to be a TemperatureIndexSnowPack; any
        // other type throws ClassCastException.
        model = (TemperatureIndexSnowPack) cell.getSnowState().getElement();
        Tmp1Data.setGridValue(i, j, model.getColdContent());
        Tmp2Data.setGridValue(i, j, model.getColdContentAti());
        Tmp3Data.setGridValue(i, j, model.getLiquidWater());
        Tmp4Data.setGridValue(i, j, model.getMeltRateAti());
        // getMinimumValue returns the pack's SWE, so this grid holds SWE.
        Tmp5Data.setGridValue(i, j, model.getMinimumValue());
      }
    }
  }
}
