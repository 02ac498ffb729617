package hms.model.met.radiation;

/**
 * Radiation listener for editors of a three layer cloud radiation component. Each gage
 * event is handed on to a handler named for what the editor shows (cloud cover,
 * cloud altitude, temperature, humidity); the handlers do nothing here.
 */
public class RadiationAdapter extends RadiationListener {

	public RadiationAdapter(ThreeLayerCloudRadiation radiation) {
		super(radiation);
	}

	/** Leaves the radiation component. */
	public void dispose() {
		detach();
	}

	@Override
	public void highCloudPercentGageNameChanged(String gageName) { highCloudCoverChanged(gageName); }
	@Override
	public void middleCloudPercentGageNameChanged(String gageName) { midCloudCoverChanged(gageName); }
	@Override
	public void lowCloudPercentGageNameChanged(String gageName) { lowCloudCoverChanged(gageName); }
	@Override
	public void highCloudAltitudeGageNameChanged(String gageName) { highAltitudeChanged(gageName); }
	@Override
	public void middleCloudAltitudeGageNameChanged(String gageName) { midAltitudeChanged(gageName); }
	@Override
	public void lowCloudAltitudeGageNameChanged(String gageName) { lowAltitudeChanged(gageName); }
	@Override
	public void airTemperatureGageNameChanged(String gageName) { temperatureChanged(gageName); }
	@Override
	public void humidityGageNameChanged(String gageName) { humidityChanged(gageName); }

	public void highCloudCoverChanged(String gageName) { }
	public void midCloudCoverChanged(String gageName) { }
	public void lowCloudCoverChanged(String gageName) { }
	public void highAltitudeChanged(String gageName) { }
	public void midAltitudeChanged(String gageName) { }
	public void lowAltitudeChanged(String gageName) { }
	public void temperatureChanged(String gageName) { }
	public void humidityChanged(String gageName) { }
}
