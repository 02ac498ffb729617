package hms.model.basin.canopy;

import hms.model.basin.BasinModel;

/**
 * The name under which a subbasin creates its canopy of the none method (ConstantCanopy).
 */
public class NoneCanopy extends ConstantCanopy {
	public NoneCanopy(BasinModel basin) {
		super(basin);
	}

	public NoneCanopy(NoneCanopy source, BasinModel basin) {
		super(source, basin);
	}
}
