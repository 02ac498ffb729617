/*
 * Runnable that puts the stored string into the energy budget panel's lapseRateField, unless the
 * panel is disposed.
 */
package hms.gui.cloud;

class UpperTableFieldSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final String value;

	UpperTableFieldSetter(final EnergyBudgetPanel owner, final String sValue)
	{
		this.owner = owner;
		value = sValue;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		owner.lapseRateField.setValue(value);

		return;
	}
}
