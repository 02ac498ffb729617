package hms.model.basin.canopy;

import hms.model.basin.BasinModel;

/**
 * The name under which a subbasin creates its simple canopy (CanopyAmounts).
 */
public class SimpleCanopy extends CanopyAmounts {
	public SimpleCanopy(BasinModel basin) {
		super(basin);
	}

	public SimpleCanopy(SimpleCanopy source, BasinModel basin) {
		super(source, basin);
	}
}
