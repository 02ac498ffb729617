package hms.model.met.snow;

import hms.ParameterValue;
import hms.model.met.MetComponent;

/**
 * Listener for editors of a temperature index snow element: told when its lapse rate, index
 * precipitation or temperature gage change and when its subbasin is renamed. Registers with the
 * element when created; the handlers do nothing, so subclasses override the events they need.
 */
public class SnowMetElementAdapter extends SnowAdapter {

	public SnowMetElementAdapter(SnowMetElement element) {
		super((MetComponent) element);
	}

	/** Leaves the snow element. */
	public void release() {
		dispose();
	}

	@Override
	public void indexPrecipitationChanged(ParameterValue value) {
		precipIndexChanged(value);
	}

	@Override
	public void airTemperatureGageChanged(String gageName) {
		gageChanged(gageName);
	}

	@Override
	public void labelChanged(String label) {
		subbasinNameChanged(label);
	}

	public void precipIndexChanged(ParameterValue value) { }
	public void gageChanged(String gageName) { }
	public void subbasinNameChanged(String name) { }
}
