package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Rebuilds the wind speed gage list, keeping the previous selection when it still exists.
 */
class WindspeedGageRefresher implements Runnable
{
	final EnergyBudgetPanel owner;

	WindspeedGageRefresher(final EnergyBudgetPanel owner)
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
		String previous = (String)owner.windspeedGageBox.getSelectedItem();
		owner.loadWindspeedGages();

		if (previous != null && previous.length() > 0) {
			owner.windspeedGageBox.setSelectedItem(previous);
			// A previous gage that no longer exists falls back to the "no gage" entry.
			if (owner.windspeedGageBox.getSelectedItem() == null) {
				owner.windspeedGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.windspeedGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.windspeedGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.windspeedGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}
		// Called last so the controls reflect the restored selection.
		owner.updateGageEnablement();

		return;
	}
}
