package hms.model.met.evapotrans;

import hms.model.met.MetListener;
import hms.model.met.snow.VaporPressureCalculationType;

/**
 * Gage listener for editors of a Penman Monteith element. Registers with the element
 * when created and hands each gage event on to a handler named for the input; the
 * handlers do nothing, so subclasses override the events they need.
 */
public class PenmanMonteithEtAdapter extends MetListener implements EtGageListener {

	public PenmanMonteithEtAdapter(PenmanMonteithEt element) {
		super(element);
	}

	public void airTemperatureGageChanged(String gageName) { onAirTemperatureChanged(gageName); }
	public void dewPointGageChanged(String gageName) { onDewPointChanged(gageName); }
	public void humidityGageChanged(String gageName) { onHumidityChanged(gageName); }
	public void windSpeedGageChanged(String gageName) { onWindSpeedChanged(gageName); }
	public void vaporPressureTypeChanged(VaporPressureCalculationType type) { onVaporPressureTypeChanged(type); }

	public void onAirTemperatureChanged(String gageName) { }
	public void onDewPointChanged(String gageName) { }
	public void onHumidityChanged(String gageName) { }
	public void onWindSpeedChanged(String gageName) { }
	public void onVaporPressureTypeChanged(VaporPressureCalculationType type) { }
}
