/*
 * Calls tableSelectionChanged on the manager chooser once a selection change in its _idTable has
 * settled.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ManagerChooserSelectionListener implements ListSelectionListener
{
	ManagerChooser chooser;

	ManagerChooserSelectionListener(ManagerChooser caller)
	{
		chooser = caller;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Events fired while the selection is still adjusting are skipped, so the chooser reacts
		// once per final selection.
		if(e.getValueIsAdjusting())
			return;
		Object source = e.getSource();
		if((chooser._idTable != null) && (source == chooser._idTable.getSelectionModel()))
			chooser.tableSelectionChanged();
	}
}
