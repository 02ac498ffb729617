package hms.model.met.evapotrans;

import hms.model.met.snow.VaporPressureCalculationType;

/**
 * Told when a Penman Monteith element changes one of its gages or the way it finds
 * vapor pressure.
 */
public interface EtGageListener {
	void airTemperatureGageChanged(String gageName);
	void dewPointGageChanged(String gageName);
	void humidityGageChanged(String gageName);
	void windSpeedGageChanged(String gageName);
	void vaporPressureTypeChanged(VaporPressureCalculationType type);
}
