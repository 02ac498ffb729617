/*
 * Reloads the humidity gage box on the owning energy budget panel and tries to reselect the gage
 * that was chosen before. The no-gage entry is used when nothing was chosen or the name no longer
 * loads. The run then updates which gage controls the panel enables.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Rebuilds the humidity gage list, keeping the previous selection when it still exists.
 */
class HumidityGageRefresher implements Runnable
{
	final EnergyBudgetPanel owner;

	HumidityGageRefresher(final EnergyBudgetPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		// The selection is read before loadHumidityGages so that it can be restored after the list
		// is refilled.
		String previous = (String)owner.humidityGageBox.getSelectedItem();
		String previous2 = (String)owner.humidityGageBox.getSelectedItem();
		owner.loadHumidityGages();

		if (previous != null && previous.length() > 0) {
			owner.humidityGageBox.setSelectedItem(previous);
			// A null selection after the attempt is treated as the name being absent from the new
			// list.
			if (owner.humidityGageBox.getSelectedItem() == null) {
				owner.humidityGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.humidityGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.humidityGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.humidityGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}
		if (previous2 != null && previous2.length() > 0)
			owner.humidityGageBox.setValue(previous2);
		owner.updateGageEnablement();

		return;
	}
}
