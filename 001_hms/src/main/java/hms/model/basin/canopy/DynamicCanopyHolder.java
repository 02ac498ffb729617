/*
 * Holds a per-cell canopy for the dynamic method: assignCanopy accepts only a DYNAMIC canopy,
 * treating it as a CanopyObserver, and returns -1 for any other method.
 */
package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.model.basin.BasinCell;

public class DynamicCanopyHolder extends CanopyHolder {

	public DynamicCanopyHolder(BasinCell b)
	{
		super(b);
	}
	
	@Override
	public int assignCanopy(Canopy sc)
	{
		int status = 0;
		if(sc.getMethod().equals(CanopyMethod.DYNAMIC) )
			status = assignDynamic((CanopyObserver)sc);
		else
			status = -1;
			
		return status;
	}

	private int assignDynamic(CanopyObserver co)
	{
		if ( canopy != null)
		{
			canopy.release();
			canopy = null;
		}
		
		// The new amounts take the observer's basin, source names and crop coefficient observer,
		// plus its current primary value.
		CanopyAmounts dynamicCanopy = new CanopyAmounts(co.basin);
		dynamicCanopy.setActive(true);
		
		dynamicCanopy.setSourceName(co.getCropCoefficientSource().getName());
		dynamicCanopy.setSourceTable(co.getCropCoefficient().getName());	
		dynamicCanopy.getObservers().add(co.getCropCoefficient());
		
		double primary = co.getPrimaryValue();
		HecDouble prim = new HecDouble(primary);
		dynamicCanopy.setPrimaryValue(prim);

		canopy = dynamicCanopy;
		
		return 0;
	}
}
