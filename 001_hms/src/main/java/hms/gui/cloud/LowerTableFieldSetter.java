/*
 * Runnable that puts the stored string into the energy budget panel's subPrecipField, unless the
 * panel is disposed.
 */
package hms.gui.cloud;

class LowerTableFieldSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final String value;

	LowerTableFieldSetter(final EnergyBudgetPanel owner, final String sValue)
	{
		this.owner = owner;
		value = sValue;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		owner.subPrecipField.setValue(value);

		return;
	}
}
