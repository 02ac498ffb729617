package hms.model.basin.routing;

import hms.ParameterValue;

/**
 * Told by a Muskingum-Cunge route which of its own values changed: the index flow, the invert
 * elevation or the variable time step option. It registers with the route when made; subclasses
 * override the callbacks they need.
 */
public class MuskingumCungeListener extends RouteListener {

	public MuskingumCungeListener(MuskingumCungeParameters route) {
		super(route);
	}

	public void indexFlowChanged(ParameterValue value) {
	}

	public void invertElevationChanged(ParameterValue value) {
	}

	public void variableTimeStepChanged(boolean variable) {
	}
}
