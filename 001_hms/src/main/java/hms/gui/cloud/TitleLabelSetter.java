/*
 * Runnable that sets the energy budget panel's nameLabel text to the stored string, unless the
 * panel is disposed.
 */
package hms.gui.cloud;

class TitleLabelSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final String label;

	TitleLabelSetter(final EnergyBudgetPanel owner, final String sLabel)
	{
		this.owner = owner;
		label = sLabel;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		owner.nameLabel.setText(label);

		return;
	}
}
