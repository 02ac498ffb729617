/*
 * Per-subbasin calculator for the gridded method. GridRadiation calls applyGridData to push one
 * grid value into each basin cell, and advance then records the area-weighted mean of the cells'
 * long- or short-wave value for the step. It keeps no gage records, so getRecordCount,
 * attachSeries and writeSummary do nothing.
 */
package hms.model.met.radiation;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class GridRadiation2 extends Radiation 
{
	public GridRadiation2(MetSubbasin basin, int subbasinCount, RadiationType type) 
	{
		super(basin,subbasinCount,type);
	}
	
	public GridRadiation2(GridRadiation2 source, MetSubbasin subbasin) 
	{
		super(source,subbasin);
	}	
	
	public int getRecordCount()
	{
		return 0;
	}
	
	public void attachSeries(List commands)
	{
		// nothing to do
	}	

	public RadiationMethod getMethod() 
	{
		return RadiationMethod.GRID;
	}
	
	public int writeSummary(PrintWriter writer)
	{
		return 0;
	}

	public void startStep(int intervalMinutes) 
	{
		super.startStep(intervalMinutes);
	}
	
	/**
	 * Area-weighted mean over the cells: cells of area 2 at 100 and area 1 at 400 give (200 + 400)
	 * / 3 = 200. When the total area is zero the sum is recorded undivided.
	 */
	public int advance(int step, HecTime time, int intervalMinutes) 
	{
		int result = 0;
		
		List elements = getBasinElements();
		int size = elements.size();
		BasinCell basinElement = null;
		
		double area;
		double accumulatedRadiation = 0.0F;
		double totalArea = 0.0F;
		double radiationValue = 0.0F;
		
		for (int i = 0; i < size; i++) {
			basinElement = (BasinCell) elements.get(i);
			area = basinElement.getArea();
			
			if (isLongWave()) {
				radiationValue = basinElement.getLongWaveValue();
			}
			else if (isShortWave()) {
				radiationValue = basinElement.getShortWaveValue();
			}
			
			accumulatedRadiation += radiationValue * area;
			totalArea += area;
		}
		
		if (totalArea > 0.0F) {
			accumulatedRadiation /= totalArea;
		}
		
		recordRadiation(step,accumulatedRadiation);
		
		return result;
	}

	/**
	 * Push the values of the given grid down into each of the child
	 * elements. Elements without data receive zero, and an error is
	 * reported when any are found.
	 */
	public int applyGridData(HecTime time, double accumulatePeriod, GridData grid, RadiationType type) 
	{
		int result = 0;
		// missing-data marker
		double value = -3.4028234663852886E38;
		// value starts as the marker, so with a null grid every cell counts as missing and gets
		// zero, yet no error is reported because the report below needs a grid.
		int noData = 0;
		
		List elements = getBasinElements();
		
		// Now push the grid data down into each of the child basins
		for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
			BasinCell basin = (BasinCell) iter.next();
			if(grid != null) {
				value = grid.getValueAt(basin.getGridX(), basin.getGridY());
			}
			if (value == -3.4028234663852886E38) {
				noData++;
				basin.applyRadiation(0,type);
			}
			else {
				basin.applyRadiation(value,type);
			}
		}
		
		// Reports how many cells lacked data and returns -1; those cells have already received
		// zero.
		if (grid != null && noData > 0) {
			Object[] argArray = { type.displayString(),
								  Integer.toString(noData),
								  Integer.toString(getBasinElements().size()),
								  getName(),
								  time };
			ErrorProcessor.notifyError(22030,
									   argArray,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);
			result = -1;
		}
		
		return result;
	}
}
