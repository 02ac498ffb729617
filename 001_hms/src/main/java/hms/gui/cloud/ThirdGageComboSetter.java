package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the given gage, falling back to the no-gage entry when the name is empty or not
 * in the list.
 */
class ThirdGageComboSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final String value;

	ThirdGageComboSetter(final EnergyBudgetPanel owner, final String sValue)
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
			owner.airPressureGageBox.setSelectedItem(value);
			owner.airPressureGageBox.setValue(value);
			// A value not in the model leaves the selection null, so the "no gage" entry is used
			// instead.
			if (owner.airPressureGageBox.getSelectedItem() == null) {
				owner.airPressureGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
				owner.airPressureGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			}
		}
		else {
			owner.airPressureGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
			owner.airPressureGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
		}

		return;
	}
}
