package hms.model.basin.canopy;

import hms.ParameterValue;

/**
 * Listener of a dynamic canopy. It registers itself on the canopy it is given; each notification
 * does nothing unless overridden.
 */
public class CanopyObserverAdapter {
	protected CanopyObserver canopy;

	public CanopyObserverAdapter(CanopyObserver canopy) {
		this.canopy = canopy;
		if (canopy != null)
			canopy.addObserver(this);
	}

	/** Stops listening. */
	public void dispose() {
		if (canopy != null)
			canopy.removeObserver(this);
		canopy = null;
	}

	public void parameterChanged(ParameterValue parameter) {}

	public void canopyChanged(CanopyChangeEvent event) {}

	public void canopyUpdated(CanopyUpdateEvent event) {}
}
