package hms.model.basin.hydraulics;

import hms.ParameterValue;

/**
 * Listener of a culvert that hears of changes to its shape, inlet chart and scale, barrel
 * geometry, losses and solution control. Each notification does nothing unless overridden.
 */
public class CulvertListener extends HydraulicListener {

	public CulvertListener(CulvertHydraulics culvert) {
		super(culvert);
	}

	public void shapeChanged(CulvertShape shape) {}

	public void chartNumberChanged(ParameterValue value) {}

	public void scaleNumberChanged(ParameterValue value) {}

	public void riseChanged(ParameterValue value) {}

	public void spanChanged(ParameterValue value) {}

	public void diameterChanged(ParameterValue value) {}

	public void culvertLengthChanged(ParameterValue value) {}

	public void inletInvertChanged(ParameterValue value) {}

	public void outletInvertChanged(ParameterValue value) {}

	public void entranceLossChanged(ParameterValue value) {}

	public void exitLossChanged(ParameterValue value) {}

	public void topManningChanged(ParameterValue value) {}

	public void bottomManningChanged(ParameterValue value) {}

	public void bottomDepthChanged(ParameterValue value) {}

	public void fillDepthChanged(ParameterValue value) {}

	public void solutionControlChanged(SolutionControl control) {}

	public void numberBarrelsChanged(ParameterValue value) {}
}
