package hms.model.met.radiation;

public class NoOpRadiation extends RadiationObserver {

	/**
	 * Creates a new instance of radiation.
	 * 
	 */
	public NoOpRadiation(GridRadiation grid) {
		super(grid);
	}

	/**
	 * Name changes have no effect on this observer.
	 */
	public void onNameChanged(String name) {
		return;
	}

}
