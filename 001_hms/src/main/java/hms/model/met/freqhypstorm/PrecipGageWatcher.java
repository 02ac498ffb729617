/*
 * Watches one GageWeight for timing and volume weight changes and passes each to the owning
 * GriddedPrecip's notifyGageRemoved. That method marks the model dirty and calls onGageRemoved on
 * its SubbasinListener instances.
 */
package hms.model.met.freqhypstorm;

import hms.ParameterValue;

class PrecipGageWatcher extends GageWeightListener {

	private GriddedPrecip subbasin;

	public PrecipGageWatcher(final GriddedPrecip outer, GriddedPrecip listenee, GageWeight gage) {

		super(gage);
		this.owner = outer;
		subbasin = listenee;

	}

	@Override
	public void unregister() {
		super.unregister();
		subbasin = null;
	}

	@Override
	public void onTimingChanged(ParameterValue n) {
		subbasin.notifyGageRemoved(gageWeight);
	}

	@Override
	public void onVolumeChanged(ParameterValue n) {
		subbasin.notifyGageRemoved(gageWeight);
	}
final GriddedPrecip owner;
}
