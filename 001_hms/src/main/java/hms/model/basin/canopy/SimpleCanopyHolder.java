/*
 * Holds a per-cell canopy for the simple methods: a SIMPLE canopy is stored as a new CanopyAmounts
 * built from it, while a GRIDDED_SIMPLE canopy is sampled at this cell's column and row. Any other
 * method yields -1.
 */
package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;

public class SimpleCanopyHolder extends CanopyHolder {

	public SimpleCanopyHolder(BasinCell b)
	{
		super(b);
	}
	
	@Override
	public int assignCanopy(Canopy sc)
	{
		int status = 0;
		if(sc.getMethod().equals(CanopyMethod.GRIDDED_SIMPLE) )
			status = assignGridded((GridNamedCanopy)sc);
		else if(sc.getMethod().equals(CanopyMethod.SIMPLE))
			status = assignSimple((CanopyAmounts)sc);
		else
			status = -1;
		return status;
	}

	private int assignSimple(CanopyAmounts sc)
	{
		if ( canopy != null)
		{
			canopy.release();
			canopy = null;
		}
		
		CanopyAmounts localCopy = new CanopyAmounts(sc, sc.basin);
		
		canopy = localCopy;
		return 0;
	}
	
	private int assignGridded(GridNamedCanopy ns)
	{
		int status = 0;
		CanopyAmounts gCanopy = new CanopyAmounts(ns.basin);
		gCanopy.setActive(true);
		
		int col = basin.getColumn();
		int row = basin.getRow();
		double primary = ns.getPrimaryValueAt(col, row);
		// -Float.MAX_VALUE marks a missing grid value; the status becomes -1, but the value is
		// still stored and the canopy still replaced.
		if ( primary == -Float.MAX_VALUE)
		{
			status = -1;
		}
		HecDouble prim = new HecDouble(primary);
		gCanopy.setPrimaryValue(prim);
		
		double secondary = ns.getSecondaryValueAt(col,row);
		if ( secondary == -Float.MAX_VALUE)
		{
			status = -1;
		}
		HecDouble sec = new HecDouble(secondary);
		gCanopy.setSecondaryValue(sec);
		
		gCanopy.setSourceName(ns.getGridName());
		gCanopy.setSourceTable(ns.getGridName());
		gCanopy.getObservers().add(ns.getObserver());
		
		// The old canopy is released only after both samples are taken.
		if ( canopy != null)
		{
			canopy.release();
			canopy = null;
		}
		
		canopy = gCanopy;
		
		if ( status < 0)
			return status;
		
		// Reached only when both samples were present; a nonzero count is reported with the cell
		// as, for column 3 and row 7, "3,7".
		if ( canopy.getCount() > 0){
			String loc = new StringBuilder().append(col).append(",").append(row).toString();
			Object args[] = new Object[1];
			args[0] = loc;
			ErrorProcessor.notifyError(44775, args, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status = -1;
		}
		return status;
	}
}
