/*
 * Action handler that ignores the event and calls the owner panel's setUseUsUnits with false on
 * every action.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableRunListener implements ActionListener
{
	final ElementSummaryPanel2 owner;

	DisableRunListener(ElementSummaryPanel2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.setUseUsUnits(false);
	}
}
