/*
 * Watches a Radiation component through the MetListener base and calls notifyStop on one
 * MetSubbasin when dataChanged runs.
 */
package hms.model.met;

import hms.model.met.radiation.Radiation;

class RadiationListener extends MetListener {

	private MetSubbasin owner;

	/**
	 * create a radiation source changed listener
	 */

	public RadiationListener (MetSubbasin owner, Radiation radiation) {

		super(radiation);
		// This owner field, the MetSubbasin, hides the base class's owner field, which holds the
		// Radiation component that super.detach clears.
		this.owner = owner;
	}

	public void detach () {

		super.detach();
		this.owner = null;
	}

	public void dataChanged () {

		try {
			this.owner.notifyStop();
		} catch (NullPointerException ex) {
		}
	}
}
