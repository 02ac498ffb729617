package hms.model.basin.baseflow;

import hms.ParameterValue;

/**
 * Listener of a nonlinear Boussinesq baseflow, told which parameter or option changed;
 * subclasses override the changes they need.
 */
public class BoussinesqListener {

	public void characteristicLengthChanged(ParameterValue value) {}

	public void hydraulicConductivityChanged(ParameterValue value) {}

	public void porosityChanged(ParameterValue value) {}

	public void initialBaseflowChanged(ParameterValue value) {}

	public void initialFlowRatioChanged(ParameterValue value) {}

	public void thresholdFlowChanged(ParameterValue value) {}

	public void thresholdFlowRatioChanged(ParameterValue value) {}

	public void useFlowRatioChanged() {}

	public void useThresholdFlowRatioChanged() {}
}
