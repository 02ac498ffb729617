package hms.model.basin.canopy;

import hms.model.basin.BasinModel;

/**
 * The name under which a subbasin creates its gridded simple canopy (GridNamedCanopy).
 */
public class GriddedSimpleCanopy extends GridNamedCanopy {
	public GriddedSimpleCanopy(BasinModel basin) {
		super(basin);
	}

	public GriddedSimpleCanopy(GriddedSimpleCanopy source, BasinModel basin) {
		super(source, basin);
	}
}
