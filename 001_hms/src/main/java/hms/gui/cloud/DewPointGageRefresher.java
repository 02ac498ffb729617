/*
 * Reloads the dew point gage box on the owning energy budget panel and reselects the gage that was
 * chosen before. The no-gage entry is used when nothing was chosen or the old name is gone. The
 * run ends by having the panel update which gage controls are enabled.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Rebuilds the dew point gage list, keeping the previous selection when it still exists.
 */
class DewPointGageRefresher implements Runnable
{
	final EnergyBudgetPanel owner;

	DewPointGageRefresher(final EnergyBudgetPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		// The selection is captured before the reload so that it can be put back afterwards.
		String previous = (String)owner.dewPointGageBox.getSelectedItem();
		String previous2 = (String)owner.dewPointGageBox.getSelectedItem();
		owner.loadDewPointGages();

		if (previous != null && previous.length() > 0) {
			owner.dewPointGageBox.setSelectedItem(previous);
			// A null selection after the attempt is taken to mean the old name is missing from the
			// reloaded list.
			if (owner.dewPointGageBox.getSelectedItem() == null) {
				owner.dewPointGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.dewPointGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.dewPointGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.dewPointGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}
		if (previous2 != null && previous2.length() > 0)
			owner.dewPointGageBox.setValue(previous2);
		owner.updateGageEnablement();

		return;
	}
}
