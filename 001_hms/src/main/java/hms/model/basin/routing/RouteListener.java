/*
 * Receives change notices from one routing segment: the constructor registers it with the segment
 * and release unregisters it, while the callbacks do nothing until a subclass overrides them. A
 * second release finds the segment already null, and the NullPointerException this raises is
 * caught, so repeating release has no effect.
 */
package hms.model.basin.routing;

import hms.ParameterValue;

public class RouteListener {
	protected RoutingSegment segment;

	public RouteListener(RoutingSegment segment) {
		this.segment = segment;
		this.segment.addListener(this);
	}
	
	public void release() {
		try {
			this.segment.removeListener(this);
			this.segment = null;
		} catch (NullPointerException npe) {
		}
	}
	

	public void onChanged() {
	}

	public void onTypeChanged(RouteType type) {
	}

	public void onValueUpdated(ParameterValue value) {
	}
	public void onValueChanged(ParameterValue value) {
	}
	public void onValueAdded(ParameterValue value) {
	}
	public void onValueEdited(ParameterValue value) {
	}
	public void onValueRemoved(ParameterValue value) {
	}
	public void onValueReset(ParameterValue value) {
	}
	public void onValueCleared(ParameterValue value) {
	}
	public void onValueSet(ParameterValue value) {
	}

	public void onNameChanged(String name) {
	}
	
}
