/*
 * Holds a per-cell ConstantCanopy built from the assigned canopy; assignCanopy casts without
 * checking the method and returns 0.
 */
package hms.model.basin.canopy;

import hms.model.basin.BasinCell;

public class StandardCanopyHolder extends CanopyHolder {

	public StandardCanopyHolder(BasinCell b)
	{
		super(b);
	}
	
	@Override
	public int assignCanopy(Canopy sc)
	{
		if ( canopy != null)
		{
			canopy.release();
			canopy = null;
		}
		
		ConstantCanopy localCopy = new ConstantCanopy((ConstantCanopy)sc, sc.basin);
		
		canopy = localCopy;
		
		return 0;
	}
}
