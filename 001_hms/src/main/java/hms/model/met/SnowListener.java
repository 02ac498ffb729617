package hms.model.met;

import hms.model.ModelParameter;
import hms.model.met.snow.SnowElement;
import hms.model.met.snow.SnowElementListener;

class SnowListener extends SnowElementListener {

	private MetSubbasin owner;

	/**
	 * create a snow element notification listener
	 */

	public SnowListener (MetSubbasin owner, SnowElement element) {

		super(element);
		this.owner = owner;
	}

	public void detach () {

		super.detach();
		this.owner = null;
	}

	public void methodChanged () {

		try {
			// A snow method change requests a refresh; a data change stops as elsewhere.
			this.owner.notifyRefresh();
		} catch (NullPointerException ex) {
		}
	}

	public void dataChanged () {

		try {
			this.owner.notifyStop();
			// A snow value, gage or band typed is saved with the met model.
			this.owner.getOwner().setModelDirty(true);
		} catch (NullPointerException ex) {
		}
	}

	/** The snow element tells of its changes by these names. */
	@Override
	public void onChange () {
		dataChanged();
	}

	@Override
	public void onParameterChanged (ModelParameter parameter) {
		dataChanged();
	}
}
