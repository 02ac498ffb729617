/*
 * Runnable that sets the energy budget panel's subbasinLabel text to the stored string, unless the
 * panel is disposed.
 */
package hms.gui.cloud;

class SubtitleLabelSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final String label;

	SubtitleLabelSetter(final EnergyBudgetPanel owner, final String sLabel)
	{
		this.owner = owner;
		label = sLabel;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		owner.subbasinLabel.setText(label);

		return;
	}
}
