package hms.model.met.snow;

/**
 * Observer of a gridded temperature index snow method that is told when one of its
 * grids, its initial value choice or its grid time shift changes. The handlers do
 * nothing, so subclasses override the events they need.
 */
public class GridListener extends SnowObserver {

	public GridListener(SnowComputation snowComputation) {
		super(snowComputation);
	}

	public void coldContentAtiGridChanged(String gridName) { }
	public void coldContentGridChanged(String gridName) { }
	public void elevationGridChanged(String gridName) { }
	public void interceptionGridChanged(String gridName) { }
	public void liquidWaterGridChanged(String gridName) { }
	public void meltRateAtiGridChanged(String gridName) { }
	public void snowWaterEquivalentGridChanged(String gridName) { }
	public void temperatureGridChanged(String gridName) { }
	public void useDefaultInitialValuesChanged(boolean useDefaults) { }
	public void gridTimeShiftChanged(int minutes) { }
}
