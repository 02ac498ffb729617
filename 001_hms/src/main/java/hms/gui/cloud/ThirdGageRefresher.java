/*
 * Reloads the air pressure gage box on the owning energy budget panel and tries to reselect the
 * gage chosen before. The no-gage entry is used when nothing was chosen or the old name no longer
 * appears. The run then updates which gage controls the panel enables.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Rebuilds the third gage list, keeping the previous selection when it still exists.
 */
class ThirdGageRefresher implements Runnable
{
	final EnergyBudgetPanel owner;

	ThirdGageRefresher(final EnergyBudgetPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		// The selection is captured before loadPressureGages so that it can be put back after the
		// list is refilled.
		String previous = (String)owner.airPressureGageBox.getSelectedItem();
		String previous2 = (String)owner.airPressureGageBox.getSelectedItem();
		owner.loadPressureGages();

		if (previous != null && previous.length() > 0) {
			owner.airPressureGageBox.setSelectedItem(previous);
			// A null selection after the attempt is taken to mean the name is missing from the new
			// list.
			if (owner.airPressureGageBox.getSelectedItem() == null) {
				owner.airPressureGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.airPressureGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.airPressureGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.airPressureGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}
		if (previous2 != null && previous2.length() > 0)
			owner.airPressureGageBox.setValue(previous2);
		owner.updateGageEnablement();

		return;
	}
}
