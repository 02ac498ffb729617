package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the given gage, falling back to the no-gage entry when the name is empty or not
 * in the list.
 */
class SecondGageComboSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final String value;

	SecondGageComboSetter(final EnergyBudgetPanel owner, final String sValue)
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
			owner.windspeedGageBox.setSelectedItem(value);
			owner.windspeedGageBox.setValue(value);
			// A value not in the model leaves the selection null, so the "no gage" entry replaces
			// the selection and text.
			if (owner.windspeedGageBox.getSelectedItem() == null) {
				owner.windspeedGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.windspeedGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.windspeedGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.windspeedGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}

		return;
	}
}
