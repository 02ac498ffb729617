package hms.model.basin;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

/**
 * Links an element to the gage of its observed flow, stage or sediment: when the gage's data or
 * identity changes, the element's results are out of date.
 */
class GageLink extends DataListener {
	private BasinElement3 owner;

	public GageLink(BasinElement3 owner, TimeSeriesGage gage) {
		super(gage);
		this.owner = owner;
	}

	/** Detaches from the gage and drops the element. */
	public void release() {
		detach();
	}

	@Override
	public void detach() {
		super.detach();
		owner = null;
	}

	private void changed() {
		if (owner != null)
			owner.setDirty(true);
	}

	@Override
	public void onNameChanged(String name) {
		changed();
	}

	@Override
	public void onPathChanged(String partName) {
		changed();
	}

	@Override
	public void onUnitsChanged(String unitSystem) {
		changed();
	}

	@Override
	public void onUpdate() {
		changed();
	}

	@Override
	public void onMetEvent(MetEvent event) {
		changed();
	}
}
