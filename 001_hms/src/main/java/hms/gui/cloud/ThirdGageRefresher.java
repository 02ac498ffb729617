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
		// Skipped once the panel has closed.
		if (owner.disposed)
			return;

		// The selection and the display text are captured before the rebuild, which may replace
		// the list.
		String previous = (String)owner.thirdGageCombo.getSelectedItem();
		String previous2 = owner.thirdGageCombo.getDisplayText();
		owner.rebuildThirdGages();

		if (previous != null && previous.length() > 0) {
			owner.thirdGageCombo.setSelectedItem(previous);
			// A previous gage that no longer exists falls back to the "no gage" entry.
			if (owner.thirdGageCombo.getSelectedItem() == null) {
				owner.thirdGageCombo.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.thirdGageCombo.setDisplayText(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.thirdGageCombo.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.thirdGageCombo.setDisplayText(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}
		// Any previous non-empty display text is put back, overriding the fallback text.
		if (previous2 != null && previous2.length() > 0)
			owner.thirdGageCombo.setDisplayText(previous2);
		// Called last so the controls reflect the restored selection.
		owner.updateControls();

		return;
	}
}
