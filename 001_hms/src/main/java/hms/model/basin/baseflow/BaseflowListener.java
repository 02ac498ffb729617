package hms.model.basin.baseflow;

import hms.ParameterValue;

/**
 * Listener of the groundwater layers of a baseflow method, told which layer's value changed;
 * subclasses override the changes they need.
 */
public class BaseflowListener {

	public void capacityChanged(int layer, ParameterValue value) {}

	public void initialChanged(int layer, ParameterValue value) {}

	public void rateChanged(int layer, ParameterValue value) {}

	public void thresholdChanged(int layer, ParameterValue value) {}

	public void layerCountChanged(int count) {}

	public void reset() {}
}
