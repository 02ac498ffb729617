package hms.model.basin.canopy;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelException;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinModel;
import hms.model.data.ParameterGrid;

import java.util.Iterator;
import java.util.List;

/**
 * Class CanopyTextObserver: canopy crop-coefficient method
 *
 */
public class CanopyTextObserver extends CropCoefficientCanopy {
	public CanopyTextObserver(Canopy parent) {
		super(parent);
	}
	
	public CanopyTextObserver(CanopyTextObserver t, Canopy parent) {
		super(t, parent);
	}
	
	/** The gridded canopy whose interception the crop coefficients of the cells go with. */
	private GridNamedCanopy interception;

	public void setInterception(GridNamedCanopy canopy) {
		interception = canopy;
	}

	/**
	 * This crop coefficient method is the variable grid method.
	 */
	public CropCoefficientMethod getMethod() { 
		return CropCoefficientMethod.VARIABLE_GRID;
	}

	/**
	 * Get the crop coefficient value for the specified time interval.
	 * @param t end of time window for which to get crop coefficient
	 * @param dt length of time window, in minutes
	 * @return the crop coefficient value
	 */
	public double getCoefficient(HecTime t, int dt) {
		// This is returned as is when no weighted mean can be formed. It is the missing-value
		// marker when there are no cells, otherwise the last cell's value.
		double d = -3.4028234663852886E38;
		BasinModel bm = getCanopy().getBasin();
		
		// Here a missing computation set is an error (45201). In updateCoefficients it is silently
		// skipped.
		if(bm.attachComputationSet()== false){
			Object[] param = new Object[1];
			param[0] = bm.getName();
			ErrorProcessor.notifyError(45201, param, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			throw new ModelException(45201);
		}
		
		HecTime t2 = new HecTime(t);
		HecTime t1 = new HecTime(t2);
		// The grid covers the window of dt minutes ending at t.
		t1.subtractMinutes(dt);
		GridData gg = getGridData(t1, t2);		

		List cl = bm.detachComputationSet().getCells();
		Iterator iter = cl.iterator();
		if(gg == null && !cl.isEmpty())
			throw new ModelException();

		BasinCell cell;
		int row, column;

		double wt, tot, denom;
		int undefined;

		denom = 0.;
		tot = 0.;
		undefined = 0;
		
		// The result is the area-weighted mean of the cell values. For example, area 2 with 0.5
		// and area 1 with 0.8 give (1.0 + 0.8) / 3 = 0.6. Any missing cell fails the whole call.
		while(iter.hasNext()){
			cell = (BasinCell)iter.next();
			wt = cell.getArea();

			row = cell.getRow();
			column = cell.getColumn();
			d = gg.getValueAt(row, column);
			if(d != -3.4028234663852886E38){
				denom += wt;
				tot += wt * d;
			}else{
				++undefined;
				continue;
			}
		}

		// Crop coefficients may not have any missing values.  
		if(undefined > 0){
			Object[] parameters = null;
			parameters = new Object[3];
			parameters[0] = Integer.valueOf(undefined);
			parameters[1] = Integer.valueOf(cl.size());
			parameters[2] = bm.getName();
			ErrorProcessor.notifyError(45200, parameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelException(45200);
		}

		if(denom > 0.)
			d = tot / denom;

		return d;
	}
	
	/**
	 * Do nothing; coefficients exist in ParameterGrid grid cells.
	 */
	protected void clearCachedCoefficients() {
	}

	/**
	 * Update the coefficients for child canopy maps.
	 * @param index not used
	 * @param time end time of simulation interval
	 * @param dt time interval, minutes
	 */
	public void updateCoefficients(int index, HecTime time, int dt) {
		BasinModel bm = getCanopy().getBasin();
		
		if(bm.attachComputationSet()== false)
			return;
		
		int undefined, row, column;
		double value;

		HecTime t2 = new HecTime(time);
		HecTime t1 = new HecTime(t2);
		t1.subtractMinutes(dt);
		
		GridData gg = getGridData(t1, t2);

		List cl = bm.detachComputationSet().getCells();
		Iterator iter = cl.iterator();
		if(gg == null && !cl.isEmpty())
			throw new ModelException();

		BasinCell cell;
		Canopy cp;
		
		undefined = 0;
		
		while(iter.hasNext()){
			cell = (BasinCell)iter.next();
			cp = cell.getElement().getCanopy();
			CanopyAmounts ca = (CanopyAmounts)cp;
			
			row = cell.getRow();
			column = cell.getColumn();
			value = gg.getValueAt(row, column);
			// Cells that have a value are set even when others are missing. The error is raised
			// only after every cell is visited, so those cells keep their new values.
			if(value != -3.4028234663852886E38){
				// Set the value in the child canopy.
				ca.setValue(new HecDouble(value));
			}else
				++undefined;
		}

		// Crop coefficients may not have any missing values.  
		if(undefined > 0){
			Object[] parameters = new Object[4];
			parameters[0] = Integer.valueOf(undefined);
			parameters[1] = Integer.valueOf(cl.size());
			parameters[2] = bm.getName();
			parameters[3] = time;
			ErrorProcessor.notifyError(45203, parameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelException(45203);
		}
	}
	
	/**
	 * Get the grid values between t1 and t2.
	 * @param t1 start of time window for which to get crop coefficient grid
	 * @param t2 end of time window for which to get crop coefficient grid
	 * @return the grid values, or null if there is no parameter grid
	 */
	private GridData getGridData(HecTime t1, HecTime t2){
		intContainer count = new intContainer();
		ParameterGrid pg = getGrid();
		GridData gridData = null;
		if(pg != null){
			// A negative count means the window could not be served. It is reported as 45202 with
			// both window ends. With no parameter grid the result is null.
			gridData = pg.getGridInWindow(t1, t2, 2, count);
	        if (count.value < 0) {
	        	Object[] parameters = new Object[2];
	        	parameters[0] = t1.toString();
	        	parameters[1] = t2.toString();
				ErrorProcessor.notifyError(45202, parameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelException();
	        }
		}
		return gridData;
	}
}
