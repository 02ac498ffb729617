/*
 * Relays change events from an EvapElement to one MetSubbasin: a method change calls notifyReset
 * and a data change calls notifyStop, while events arriving after detach are dropped.
 */
package hms.model.met;

import hms.model.met.evapotrans.ChangeListener;
import hms.model.met.evapotrans.EvapElement;

class EvapotransListener extends ChangeListener {

	private MetSubbasin owner;

	/**
	 * create an evapotrans changed listener
	 */

	public EvapotransListener (MetSubbasin owner, EvapElement evapotrans) {

		super(evapotrans);
		this.owner = owner;
	}

	public void detach () {

		super.detach();
		this.owner = null;
	}

	public void methodChanged () {

		try {
			this.owner.notifyReset();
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
