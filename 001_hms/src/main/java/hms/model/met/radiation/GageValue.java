/*
 * Forwards every change event from one time-series gage to a radiation model, which then
 * re-activates itself and updates its radiation tasks. The constructor ignores its first argument
 * and keeps only the model.
 */
package hms.model.met.radiation;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

class GageValue extends DataListener {
	
	/**
	 * Cleared by detach, so any event handled after detach would reach a null model.
	 */
	private ThreeLayerCloudRadiation radiation;
	
	public GageValue(final ThreeLayerCloudRadiation outer, 
			ThreeLayerCloudRadiation model,
			TimeSeriesGage gage) {
		super(gage);
		radiation = model;
	}

	@Override
	public void detach() {
		super.detach();
		radiation = null;
	}

	@Override
	public void onNameChanged(String newName) {
		radiation.notifyTasks();
	}

	@Override
	public void onDescriptionChanged(String newDescription) {
		radiation.notifyTasks();
	}
	
	@Override
	public void onPairChanged(String oldPartB, String newPartB) {
		radiation.notifyTasks();
	}

	@Override
	public void onUpdate() {
		radiation.notifyTasks();
	}

	@Override
	public void onIndexChanged(int newIndex) {
		radiation.notifyTasks();
	}

	@Override
	public void onCountChanged(int newCount) {
		radiation.notifyTasks();
	}

}
