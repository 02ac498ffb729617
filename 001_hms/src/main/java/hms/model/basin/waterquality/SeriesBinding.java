package hms.model.basin.waterquality;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * Ties a gage water quality method to one concentration gage: any change of the gage marks the
 * method changed, so the subbasin is computed again.
 */
class SeriesBinding extends DataListener {
	private GageWaterQuality quality;

	SeriesBinding(GageWaterQuality quality, TimeSeriesGage gage) {
		super(gage);
		this.quality = quality;
	}

	/** Stops listening to the gage. */
	void unbind() {
		detach();
		quality = null;
	}

	private void changed() {
		if (quality != null)
			quality.fireChanged();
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
}
