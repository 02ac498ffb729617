/*
 * Listener whose four orifice parameter handlers do nothing, so a subclass overrides only the
 * events it needs.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class HydraulicAdapter extends HydraulicListener {
	public HydraulicAdapter(Orifice element) {
		super(element);
	}

	public void onElevationChanged(ParameterValue value) {}

	public void onAreaChanged(ParameterValue value) {}

	public void onCoefficientChanged(ParameterValue value) {}

	public void onBarrelsChanged(ParameterValue value) {}
}
