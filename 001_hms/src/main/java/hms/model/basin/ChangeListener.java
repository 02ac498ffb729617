/*
 * Passes every change reported for a time-series gage record to its owning BasinModel. Whichever
 * callback fires, the model is marked dirty and not current, and its sweComputed flag is cleared.
 */
package hms.model.basin;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

class ChangeListener extends DataListener {

	private BasinModel owner;

	public ChangeListener(BasinModel owner, TimeSeriesGage record) {
		super(record);
		this.owner = owner;
	}

	/**
	 * Runs the base detach first and then clears the owner; every callback dereferences the owner,
	 * so none may run after this.
	 */
	@Override
	public void detach() {
		super.detach();
		this.owner = null;
	}

	@Override
	public void onNameChanged(String name) {
		this.owner.setDirty(true);
		this.owner.setCurrent(false);
		this.owner.sweComputed = false;
	}
	
	@Override
	public void onDescriptionChanged(String name) {
		this.owner.setDirty(true);
		this.owner.setCurrent(false);
		this.owner.sweComputed = false;
	}

	@Override
	public void onPairChanged(String oldFileName, String oldPathName) {
		this.owner.setDirty(true);
		this.owner.setCurrent(false);
		this.owner.sweComputed = false;
	}

	@Override
	public void onUpdate() {
		this.owner.setDirty(true);
		this.owner.setCurrent(false);
		this.owner.sweComputed = false;
	}

	@Override
	public void onIndexChanged(int newIndex) {
		this.owner.setDirty(true);
		this.owner.setCurrent(false);
		this.owner.sweComputed = false;
	}

	@Override
	public void onCountChanged(int newCount) {
		this.owner.setDirty(true);
		this.owner.setCurrent(false);
		this.owner.sweComputed = false;
	}
}
