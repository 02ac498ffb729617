package hms.model.basin.baseflow;

import hms.ParameterValue;

/**
 * Listener of a bounded recession baseflow, told which parameter changed and its new value;
 * subclasses override the changes they need.
 */
public class BoundedRecessionListener {

	public void setInitialBaseflow(ParameterValue value) {}

	public void setInitialFlowRatio(ParameterValue value) {}

	public void setRecessionFactor(ParameterValue value) {}

	public void setMonthlyLimit(int month, ParameterValue value) {}
}
