package hms.model.met.radiation;

import hms.model.met.MetComponent;
import hms.model.met.MetListener;

/**
 * Listener on a radiation component that is told when one of its gages is
 * renamed or replaced. Registers with the component when created; the handlers
 * do nothing, so subclasses override the events they need.
 */
public class RadiationListener extends MetListener {

	public RadiationListener(MetComponent radiation) {
		super(radiation);
	}

	public void highCloudPercentGageNameChanged(String gageName) { }
	public void middleCloudPercentGageNameChanged(String gageName) { }
	public void lowCloudPercentGageNameChanged(String gageName) { }
	public void highCloudAltitudeGageNameChanged(String gageName) { }
	public void middleCloudAltitudeGageNameChanged(String gageName) { }
	public void lowCloudAltitudeGageNameChanged(String gageName) { }
	public void highCloudTypeGageNameChanged(String gageName) { }
	public void middleCloudTypeGageNameChanged(String gageName) { }
	public void lowCloudTypeGageNameChanged(String gageName) { }
	public void airTemperatureGageNameChanged(String gageName) { }
	public void humidityGageNameChanged(String gageName) { }
}
