package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the given dew point gage, falling back to the no-gage entry when the name is
 * empty or not in the list.
 */
class DewPointGageComboSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final String value;

	DewPointGageComboSetter(final EnergyBudgetPanel owner, final String sValue)
	{
		this.owner = owner;
		value = sValue;
	}

	@Override
	public void run()
	{
		// Skipped once the panel has closed.
		if (owner.disposed)
			return;

		// A null or empty value selects the "no gage" entry.
		if (value != null && value.length() > 0) {
			owner.dewPointGageBox.setSelectedItem(value);
			owner.dewPointGageBox.setValue(value);
			// A value not in the model leaves the selection null, so the "no gage" entry replaces
			// both the selection and the text.
			if (owner.dewPointGageBox.getSelectedItem() == null) {
				owner.dewPointGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.dewPointGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.dewPointGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.dewPointGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}

		return;
	}
}
