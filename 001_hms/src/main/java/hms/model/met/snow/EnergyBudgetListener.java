package hms.model.met.snow;

/**
 * Observer of a gridded energy budget snow method that is told when one of its grid
 * names, its vapor pressure input or its initial value choice changes. The handlers do
 * nothing, so subclasses override the events they need.
 */
public class EnergyBudgetListener extends SnowObserver {

	public EnergyBudgetListener(SnowComputation snowComputation) {
		super(snowComputation);
	}

	public void onAirTemperatureGridNameChanged(String gridName) { }
	public void onDewPointGridNameChanged(String gridName) { }
	public void onHumidityGridNameChanged(String gridName) { }
	public void onAirPressureGridNameChanged(String gridName) { }
	public void onWindSpeedGridNameChanged(String gridName) { }
	public void onLiquidWaterContentGridNameChanged(String gridName) { }
	public void onEnergyGridNameChanged(String gridName) { }
	public void onSurfaceTemperatureGridNameChanged(String gridName) { }
	public void onAlbedoGridNameChanged(String gridName) { }
	public void onSnowDepthGridNameChanged(String gridName) { }
	public void onSnowWaterEquivalentGridNameChanged(String gridName) { }
	public void onSnowTemperatureGridNameChanged(String gridName) { }
	public void onVaporPressureTypeChanged(VaporPressureCalculationType type) { }
	public void onUseDefaultInitialValuesChanged(boolean useDefaults) { }
}
