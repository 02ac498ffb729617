package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Rebuilds the air temperature gage list, keeping the previous selection when it still exists.
 */
class TemperatureGageRefresher implements Runnable
{
	final EnergyBudgetPanel owner;

	TemperatureGageRefresher(final EnergyBudgetPanel owner)
	{
		this.owner = owner;
	}
	@Override
	public void run()
	{
		// Skipped once the panel has closed.
		if (owner.disposed)
			return;

		// The selection is captured before the rebuild, which replaces the list.
		String previous = (String)owner.airTempGageBox.getSelectedItem();
		owner.loadTempGages();

		if (previous != null && previous.length() > 0) {
			owner.airTempGageBox.setSelectedItem(previous);
			// A previous gage that no longer exists falls back to the "no gage" entry.
			if (owner.airTempGageBox.getSelectedItem() == null) {
				owner.airTempGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.airTempGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.airTempGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.airTempGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}
		// Called last so the controls reflect the restored selection.
		owner.updateGageEnablement();

		return;
	}
}
