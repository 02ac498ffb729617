/*
 * Ignores the event and calls exportLocalDSS(false) on the CwmsListSelection given to its
 * constructor; its twin passes true.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportLocalDssFalseListener implements ActionListener
{
	final CwmsListSelection selection;

	ExportLocalDssFalseListener(CwmsListSelection listSelection)
	{
		this.selection = listSelection;
	}

	@Override
	public void actionPerformed(ActionEvent e)
    {
        selection.exportLocalDSS(false);
    }
}
