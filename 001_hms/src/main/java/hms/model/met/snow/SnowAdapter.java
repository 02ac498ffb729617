package hms.model.met.snow;

import hms.ParameterValue;
import hms.model.met.MetComponent;
import hms.model.met.MetListener;

/**
 * Listener for editors of an energy budget snow element: told when its lapse rate,
 * index precipitation, gages or vapor pressure input change, and when it is renamed.
 * Registers with the element when created; the handlers do nothing, so subclasses
 * override the events they need.
 */
public class SnowAdapter extends MetListener {

	public SnowAdapter(EnergyBudgetSnow watched) {
		super(watched);
	}

	/** Registers with any snow element that tells its editors of these changes. */
	protected SnowAdapter(MetComponent watched) {
		super(watched);
	}

	/** Leaves the snow element. */
	public void dispose() {
		detach();
	}

	@Override
	public void onNameChanged(String name) {
		labelChanged(name);
	}

	public void labelChanged(String label) { }
	public void lapseRateChanged(ParameterValue rate) { }
	public void indexPrecipitationChanged(ParameterValue value) { }
	public void airTemperatureGageChanged(String gageName) { }
	public void dewPointGageChanged(String gageName) { }
	public void humidityGageChanged(String gageName) { }
	public void airPressureGageChanged(String gageName) { }
	public void windSpeedGageChanged(String gageName) { }
	public void vaporPressureTypeChanged(VaporPressureCalculationType type) { }
}
