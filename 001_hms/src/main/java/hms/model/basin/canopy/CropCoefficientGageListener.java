/*
 * Relays change events from one crop coefficient gage to the CanopyLabelObserver that created it.
 * That observer invalidates its canopy and tells its adapter children. The observer creates a new
 * listener whenever its gage name changes, detaching the old one first.
 */
package hms.model.basin.canopy;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

class CropCoefficientGageListener extends DataListener {
	/**
	 * Receives every notification and is cleared by detach, while canopy keeps its value.
	 */
	private CanopyLabelObserver owner;
	/**
	 * Canopy that created this listener.
	 */
	final CanopyLabelObserver canopy;
	
	public CropCoefficientGageListener(CanopyLabelObserver parent, CanopyLabelObserver canopy, TimeSeriesGage gage) {
		super(gage);
		this.canopy = canopy;
		this.owner = parent;
	}

	/**
	 * Detach the guts.
	 */
	public void detach() {
		super.detach();
		owner = null;
		// Do not delete canopy reference since it is final and not our's to delete.
	}
	
	public void onNameChanged(String oldName) {
		// Each handler ignores its argument and makes the same whole-canopy notification.
		owner.notifyCanopyChanged();
	}

	public void onDescriptionChanged(String oldDescription) {
		owner.notifyCanopyChanged();
	}

	public void onPairChanged(String oldPair, String newPair) {
		owner.notifyCanopyChanged();
	}

	public void onUpdate() {
		owner.notifyCanopyChanged();
	}

	public void onMetEvent(MetEvent event) {
		owner.notifyCanopyChanged();
	}

	public void onIndexChanged(int oldIndex) {
		owner.notifyCanopyChanged();
	}

	public void onCountChanged(int oldCount) {
		owner.notifyCanopyChanged();
	}
}
