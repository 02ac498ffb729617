package hms.model.basin.hydraulics;

import hms.ParameterValue;

/**
 * Listener of a dam breach that hears of changes to its geometry, trigger and progression. Each
 * notification does nothing unless overridden.
 */
public class ErosionModel extends HydraulicListener {

	public ErosionModel(DamBreach2 breach) {
		super(breach);
	}

	public void topElevationChanged(ParameterValue value) {}

	public void bottomElevationChanged(ParameterValue value) {}

	public void bottomWidthChanged(ParameterValue value) {}

	public void averageSideSlopeChanged(ParameterValue value) {}

	public void leftSideSlopeChanged(ParameterValue value) {}

	public void rightSideSlopeChanged(ParameterValue value) {}

	public void triggerElevationChanged(ParameterValue value) {}

	public void triggerDurationChanged(ParameterValue value) {}

	public void triggerTimeChanged(hec.heclib.util.HecTime time) {}

	public void triggerTypeChanged(BreachTrigger trigger) {}

	public void developmentTimeChanged(ParameterValue value) {}

	public void progressionTypeChanged(BreachProgression progression) {}

	public void progressionTableNameChanged(String name) {}
}
