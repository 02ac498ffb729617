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
			owner.humidityGageCombo.setSelectedItem(value);
			owner.humidityGageCombo.setDisplayText(value);
			// A value not in the model leaves the selection null, so the "no gage" entry replaces
			// both the selection and the text.
			if (owner.humidityGageCombo.getSelectedItem() == null) {
				owner.humidityGageCombo.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.humidityGageCombo.setDisplayText(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.humidityGageCombo.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.humidityGageCombo.setDisplayText(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}

		return;
	}
}
