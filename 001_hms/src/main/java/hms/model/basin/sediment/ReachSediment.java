package hms.model.basin.sediment;

import hms.model.basin.ReachComponent;

/**
 * The sediment component of a reach, as the basin sees it: it routes the reach's sediment with
 * its route.
 */
public abstract class ReachSediment extends RouteContext {
	protected ReachSediment(ReachComponent reach) {
		super(reach);
	}

	public abstract SedimentRoute getRouter();
}
