/*
 * Passes each action event, with false, to importExportCwms on the CwmsListSelection it holds; a
 * sibling listener passes true instead.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportExportCwmsFalseListener implements ActionListener
{
	final CwmsListSelection selection;

	ImportExportCwmsFalseListener(CwmsListSelection listSelection)
	{
		this.selection = listSelection;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		selection.importExportCwms(e, false);
    }
}
