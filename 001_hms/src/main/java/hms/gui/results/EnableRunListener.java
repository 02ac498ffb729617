/*
 * Action handler that ignores the event and calls the owner panel's setUseUsUnits with true on
 * every action.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableRunListener implements ActionListener
{
	final ElementSummaryPanel2 owner;

	EnableRunListener(ElementSummaryPanel2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.setUseUsUnits(true);
	}
}
