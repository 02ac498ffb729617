package hms.model.met.radiation;

import hms.model.met.MetListener;

public class RadiationTask extends MetListener {

	public RadiationTask(Radiation subbasin) {
		super(subbasin);
	}
	
	/**
	 * The cast holds for owners passed through this class's constructor.
	 */
	public Radiation getRadiation() {
		return (Radiation)owner;
	}

	/**
	 * Called when the owning radiation notifies its tasks.
	 * Does nothing here.
	 */
	public void update() {
	}

}
