/*
 * Watches one time-series gage for a SatterlundRadiation2 element. Every name, description, pair,
 * update, index or count event calls owner.notifyTasks(). detach clears the owner after the base
 * detach, so a released listener keeps no reference to the element.
 */
package hms.model.met.radiation;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

class GageListener extends DataListener 
{
	public GageListener(SatterlundRadiation2 radiation, SatterlundRadiation2 owner, TimeSeriesGage gage) {
		super(gage);
		this.owner = owner;
	}
	
	public void detach() {
		super.detach();
		this.owner = null;
	}
	
	public void onNameChanged(String previousValue) {
		owner.notifyTasks();
	}
	
	public void onDescriptionChanged(String previousValue) {
		owner.notifyTasks();
	}
	
	public void onPairChanged(String previousName, String previousDescription) {
		owner.notifyTasks();
	}

	public void onUpdate() {
		owner.notifyTasks();
	}

	public void onIndexChanged(int previousValue) {
		owner.notifyTasks();
	}

	public void onCountChanged(int previousValue) {
		owner.notifyTasks();
	}
	
	private SatterlundRadiation2 owner;

}
