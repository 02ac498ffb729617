/*
 * Calls listSelectionChanged on the remote file chooser once per settled list selection, skipping
 * events sent while the selection is still adjusting.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RemoteFileChooserSelectionListener implements ListSelectionListener
{
	RemoteFileChooser chooser;

	RemoteFileChooserSelectionListener(RemoteFileChooser caller)
	{
		chooser = caller;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		if(e.getValueIsAdjusting())
			return;
		chooser.listSelectionChanged();
	}
}
