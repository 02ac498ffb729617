package hms.model.basin.waterquality;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * Ties a source's gage water quality method to one concentration gage: any change of the gage
 * marks the source modified, so it is computed again.
 */
class SeriesLink extends DataListener {
	private GageWaterQuality2 quality;

	SeriesLink(GageWaterQuality2 quality, TimeSeriesGage gage) {
		super(gage);
		this.quality = quality;
	}

	/** Stops listening to the gage. */
	void disconnect() {
		detach();
		quality = null;
	}

	private void changed() {
		if (quality != null)
			quality.fireSettingsChanged();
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
