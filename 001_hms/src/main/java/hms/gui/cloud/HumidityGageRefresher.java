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
		// Skipped once the panel has closed.
		if (owner.disposed)
			return;

		// The selection and the display text are captured before the rebuild, which may replace
		// the list.
		String previous = (String)owner.humidityGageCombo.getSelectedItem();
		String previous2 = owner.humidityGageCombo.getDisplayText();
		owner.rebuildHumidityGages();

		if (previous != null && previous.length() > 0) {
			owner.humidityGageCombo.setSelectedItem(previous);
			// A previous gage that no longer exists falls back to the "no gage" entry.
			if (owner.humidityGageCombo.getSelectedItem() == null) {
				owner.humidityGageCombo.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.humidityGageCombo.setDisplayText(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.humidityGageCombo.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.humidityGageCombo.setDisplayText(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}
		// Any previous non-empty display text is put back, overriding the fallback text.
		if (previous2 != null && previous2.length() > 0)
			owner.humidityGageCombo.setDisplayText(previous2);
		// Called last so the controls reflect the restored selection.
		owner.updateControls();

		return;
	}
}
