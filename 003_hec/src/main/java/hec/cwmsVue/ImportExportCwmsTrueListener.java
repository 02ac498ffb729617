/*
 * Passes each action event, with true, to importExportCwms on the CwmsListSelection it holds; a
 * sibling listener passes false instead.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportExportCwmsTrueListener implements ActionListener
{
	final CwmsListSelection selection;

	ImportExportCwmsTrueListener(CwmsListSelection listSelection)
	{
		this.selection = listSelection;
	}

	@Override
	public void actionPerformed(ActionEvent e)
    {
        selection.importExportCwms(e, true);
    }
}
