package hms.model.basin.canopy;

import hms.model.basin.BasinModel;

/**
 * Base of the canopy methods of a subbasin.
 */
public abstract class Canopy {
	public BasinModel basin;

	protected Canopy(BasinModel basin) {
		this.basin = basin;
	}

	protected Canopy(Canopy source, BasinModel basin) {
		this(basin);
	}
}
