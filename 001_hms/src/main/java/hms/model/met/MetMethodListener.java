/*
 * Relays change events from a PrecipElement, through the GrainSize base, to one MetSubbasin: a
 * method change calls notifyStart and a data change calls notifyStop.
 */
package hms.model.met;

import hms.model.met.freqhypstorm.GrainSize;
import hms.model.met.freqhypstorm.PrecipElement;

class MetMethodListener extends GrainSize {

	private MetSubbasin owner;

	/**
	 * create a met model changed listener
	 */

	public MetMethodListener (MetSubbasin owner, PrecipElement element) {

		super(element);
		this.owner = owner;
	}

	public void detach () {

		// The base detach runs first; the cleared owner then makes both handlers end in their
		// empty catch.
		super.detach();
		this.owner = null;
	}

	public void methodChanged () {

		try {
			this.owner.notifyStart();
		} catch (NullPointerException ex) {
		}
	}

	public void dataChanged () {

		try {
			this.owner.notifyStop();
		} catch (NullPointerException ex) {
		}
	}
}
