package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the given humidity gage, falling back to the no-gage entry when the name is
 * empty or not in the list.
 */
class HumidityGageComboSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final String value;

	HumidityGageComboSetter(final EnergyBudgetPanel owner, final String sValue)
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
			owner.humidityGageBox.setSelectedItem(value);
			owner.humidityGageBox.setValue(value);
			// A value not in the model leaves the selection null, so the "no gage" entry replaces
			// both the selection and the text.
			if (owner.humidityGageBox.getSelectedItem() == null) {
				owner.humidityGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.humidityGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.humidityGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.humidityGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}

		return;
	}
}
