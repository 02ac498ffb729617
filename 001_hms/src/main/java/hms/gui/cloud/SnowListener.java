/*
 * Observer of an energy budget snow object that passes label changes on to a snow panel's
 * updateLabel. After dispose the panel reference is null, so a later label change throws a caught
 * null pointer exception and is ignored.
 */
package hms.gui.cloud;

import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowAdapter;

class SnowListener extends SnowAdapter
{
	final SnowPanel owner;
	private SnowPanel panel;

	public SnowListener(SnowPanel owner, final SnowPanel panel, final EnergyBudgetSnow watched)
	{
		super(watched);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		panel = null;
	}

	@Override
	public void labelChanged(final String label)
	{
		try {
			panel.updateLabel(label);
		}
		catch (NullPointerException ae) {
			// Parent panel has been closed, so ignore this.
		}
	}
}
