/*
 * Hydraulic listener for release routes; onGageNameChanged receives each new release gage name and
 * does nothing here.
 */
package hms.model.basin.reservoir;

import hms.model.basin.hydraulics.HydraulicListener;

public class ReleaseRouteListener extends HydraulicListener {

	public ReleaseRouteListener (ReservoirReleaseRoute route) {
		super (route);
	}

	public void onGageNameChanged(String s) {}
}
