package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Listener for editors of layered snow data: registers with the data when created and leaves it
 * on release. The handlers do nothing, so subclasses override the changes they need.
 */
public class LayeredSnowDataAdapter {
	private LayeredSnowData data;

	public LayeredSnowDataAdapter(LayeredSnowData data) {
		this.data = data;
		data.addListener(this);
	}

	/** Leaves the data. */
	public void release() {
		if (data != null) {
			data.removeListener(this);
			data = null;
		}
	}

	public void layerAChanged(ParameterValue value) { }
	public void layerBChanged(ParameterValue value) { }
	public void layerCChanged(ParameterValue value) { }
	public void percentGroundChanged(ParameterValue value) { }
	public void estimatedAreaChanged(ParameterValue value) { }
	public void percentAreaChanged(ParameterValue value) { }
	public void coefficientChanged(ParameterValue value) { }
	public void exponentChanged(ParameterValue value) { }
}
