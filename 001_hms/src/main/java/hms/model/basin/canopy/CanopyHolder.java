/*
 * Base for per-cell holders that own one Canopy: subclasses install it through assignCanopy,
 * getMethod falls back to UNSPECIFIED when nothing is assigned, and the value getters forward to
 * it.
 */
package hms.model.basin.canopy;

import hms.model.basin.BasinCell;

public abstract class CanopyHolder {

	protected BasinCell basin;
	protected Canopy canopy;
	
	protected CanopyHolder(BasinCell b)
	{
		basin = b;
	}
	
	public void release(){
		basin = null;
		if (canopy != null)
			canopy.release();
		canopy = null;
	}
	
	public CanopyMethod getMethod() {
		CanopyMethod method = CanopyMethod.UNSPECIFIED;
		
		if (canopy != null)
			method = canopy.getMethod();
		
		return method;
	}
	
	public abstract int assignCanopy(Canopy canopy);
	
	public Canopy getCanopy(){
		return canopy;
	}
	
	/**
	 * Needs an assigned canopy; with none, canopy is null and this call fails.
	 */
	public double getPrimaryValue() {
		return canopy.getPrimaryValue();
	}
	
	public double getSecondaryValue() {
		return canopy.getSecondaryValue();
	}
}
