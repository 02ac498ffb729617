/*
 * Builds gridded output of energy-budget snow state as seven GriddedDataWrapper grids that share
 * one grid layout, one DSS file and one pathname scheme. processGrid must come before
 * processRecord, because processRecord uses the name that processGrid stores as each pathname's B
 * part. process then copies every cell's SnowSample values into the grids and applies the time
 * window to each grid. Each getter creates its wrapper on first call and returns that same
 * instance afterwards.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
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

public class GridSnowMetSet extends DataProcessor
{

	/**
	 * items is the BasinElementGroup list that fillFromBasins walks through getItems.
	 */
	public GridSnowMetSet( List items )
	{
		super(items);
	}

private GriddedDataWrapper albedo;
private GriddedDataWrapper snowDepth;
private GriddedDataWrapper liquidWater;
private GriddedDataWrapper swe;
private GriddedDataWrapper packTemperature;
private GriddedDataWrapper surfaceTemperature;
private GriddedDataWrapper packEnergy;

/**
 * Albedo is unitless, so its wrapper gets empty unit labels and a factor of 1.
 */
public GriddedDataWrapper getAlbedo()
{
	if (albedo == null)
	{
		albedo = new GriddedDataWrapper(DssDataType.INST_VAL,
			new UnitConversion("","",1));
	}
	return albedo;
}

public GriddedDataWrapper getLiquidWater()
{
	if (liquidWater == null)
	{
		// Liquid water, snow depth and SWE use this same factor, labelled millimetres to inches.
		double factor = UnitConversion.getConversionFactor(101, 201);
		liquidWater = new GriddedDataWrapper(DssDataType.INST_VAL,
			new UnitConversion("MM","INCHES",factor));
	}
	return liquidWater;
}

public GriddedDataWrapper getPackEnergy()
{
	if (packEnergy == null)
	{
		// joules per BTU divided by the square metre to square foot factor
		double factor = 1055.056 / HecDataConversion.conversionFactor(110, 210);
		packEnergy = new GriddedDataWrapper(DssDataType.INST_VAL,
			new UnitConversion("J/M2","BTU/FT2",factor));
	}
	return packEnergy;
}

public GriddedDataWrapper getPackTemperature()
{
	if (packTemperature == null)
	{
		// Pack and surface temperature use the boolean-flag constructor rather than a factor,
		// labelled degrees C to degrees F.
		packTemperature = new GriddedDataWrapper(DssDataType.INST_VAL, 
			new UnitConversion("DEG C", "DEG F", true));
	}
	return packTemperature;
}

public GriddedDataWrapper getSnowDepth()
{
	if (snowDepth == null)
	{
		double factor = UnitConversion.getConversionFactor(101, 201);
		snowDepth = new GriddedDataWrapper(DssDataType.INST_VAL, 
			new UnitConversion( "MM", "INCHES", factor));
	}
	return snowDepth;
}

public GriddedDataWrapper getSurfaceTemperature()
{
	if (surfaceTemperature == null)
	{
		surfaceTemperature = new GriddedDataWrapper(DssDataType.INST_VAL,
			new UnitConversion( "DEG C", "DEG F", true));
	}
	return surfaceTemperature;
}

public GriddedDataWrapper getSwe()
{
	if (swe == null)
	{
		double factor = UnitConversion.getConversionFactor(101, 201);
		swe = new GriddedDataWrapper(DssDataType.INST_VAL, 
			new UnitConversion( "MM", "INCHES", factor));
	}
	return swe;
}

/**
 * Gives all seven wrappers the same grid layout, so every grid is indexed by the same cell X and
 * Y.
 */
@Override
public void processGrid(String name, GridInfo gridInfo)
{
	setName(name);
	getAlbedo().setGridInfo(gridInfo);
	getSnowDepth().setGridInfo(gridInfo);
	getLiquidWater().setGridInfo(gridInfo);
	getSwe().setGridInfo(gridInfo);
	getPackTemperature().setGridInfo(gridInfo);
	getSurfaceTemperature().setGridInfo(gridInfo);
	getPackEnergy().setGridInfo(gridInfo);
}

/**
 * Points every wrapper at the same file, sharing the stored name and the A and F parts; only the C
 * part differs, taken per variable from DataSettings. processGrid must run first, or the B part is
 * whatever getName returns at that point.
 */
@Override
public void processRecord(String fileName, String aPart, String fPart)
{
	String bName = getName();
	GriddedDataWrapper w = getAlbedo();
	w.setPathnameParts(bName, aPart, DataSettings.getAlbedoParameter(), fPart);
	w.setDssFileName(fileName);
	w = getSnowDepth();
	w.setPathnameParts(bName, aPart, DataSettings.getSnowDepthParameter(), fPart);
	w.setDssFileName(fileName);
	w = getLiquidWater();
	w.setPathnameParts(bName, aPart, DataSettings.getLiquidWaterParameter(), fPart);
	w.setDssFileName(fileName);
	w = getSwe();
	w.setPathnameParts(bName, aPart, DataSettings.getSweParameter(), fPart);
	w.setDssFileName(fileName);
	w = getPackTemperature();
	w.setPathnameParts(bName, aPart, DataSettings.getPackTemperatureParameter(), fPart);
	w.setDssFileName(fileName);
	w = getSurfaceTemperature();
	w.setPathnameParts(bName, aPart, DataSettings.getSurfaceTemperatureParameter(), fPart);
	w.setDssFileName(fileName);
	w = getPackEnergy();
	w.setPathnameParts(bName, aPart, DataSettings.getPackEnergyParameter(), fPart);
	w.setDssFileName(fileName);
}

@Override
public void process(HecTime beginTime, HecTime endTime, int timeWindowIndex)
{
	// Filling runs first, so every wrapper holds this call's cell values before applyTimeWindow
	// receives the interval and window index.
	fillFromBasins();
	GriddedDataWrapper wrap = getAlbedo();
	applyTimeWindow(wrap,beginTime,endTime,timeWindowIndex);
	wrap = getSnowDepth();
	applyTimeWindow(wrap,beginTime,endTime,timeWindowIndex);
	wrap = getPackTemperature();
	applyTimeWindow(wrap,beginTime,endTime,timeWindowIndex);
	wrap = getSurfaceTemperature();
	applyTimeWindow(wrap,beginTime,endTime,timeWindowIndex);
	wrap = getLiquidWater();
	applyTimeWindow(wrap,beginTime,endTime,timeWindowIndex);
	wrap = getSwe();
	applyTimeWindow(wrap,beginTime,endTime,timeWindowIndex);
	wrap = getPackEnergy();
	applyTimeWindow(wrap,beginTime,endTime,timeWindowIndex);
}

/**
 * Walks every cell of every group and writes its seven snow values into the grids at the cell's
 * grid X and Y. Each cell's snow state must return a SnowSample from getElement, as
 * GridCellEnergyBudget does; any other element type makes the cast throw. A later cell with the
 * same X and Y overwrites an earlier one.
 */
private void fillFromBasins()
{
	Iterator it = getItems().iterator();
	GriddedDataWrapper w1 = getAlbedo();
	GriddedDataWrapper w2 = getSnowDepth();
	GriddedDataWrapper w3 = getLiquidWater();
	GriddedDataWrapper w4 = getSwe();
	GriddedDataWrapper w5 = getPackTemperature();
	GriddedDataWrapper w6 = getSurfaceTemperature();
	GriddedDataWrapper w7 = getPackEnergy();
	w1.setPartMode(2);
	w2.setPartMode(2);
	w3.setPartMode(2);
	w4.setPartMode(2);
	w5.setPartMode(2);
	w6.setPartMode(2);
	w7.setPartMode(2);
	while (it.hasNext())
	{
		BasinElementGroup sub = (BasinElementGroup) it.next();
		List cells = sub.getCells();
		Iterator gi = cells.iterator();
		while (gi.hasNext())
		{
			BasinCell gCell = (BasinCell)gi.next();
			int x = gCell.getGridX();
			int y = gCell.getGridY();
			SnowSample sample = (SnowSample)gCell.getSnowState().getElement();
			w1.setGridValue(x,y,sample.getAlbedo());
			w2.setGridValue(x,y,sample.getSnowDepth());
			w3.setGridValue(x,y,sample.getLiquidWater());
			// SWE comes from the sample's minimum value, matching GridCellEnergyBudget.getSwe.
			w4.setGridValue(x,y,sample.getMinimumValue());
			w5.setGridValue(x,y,sample.getPackTemperature());
			w6.setGridValue(x,y,sample.getSurfaceTemperature());
			w7.setGridValue(x,y,sample.getPackEnergy());
		}
	}
}


}
