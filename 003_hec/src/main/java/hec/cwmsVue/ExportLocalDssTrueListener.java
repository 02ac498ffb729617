/*
 * Ignores the event and calls exportLocalDSS(true) on the CwmsListSelection given to its
 * constructor; its twin passes false.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportLocalDssTrueListener implements ActionListener
{
	final CwmsListSelection selection;

	ExportLocalDssTrueListener(CwmsListSelection listSelection)
	{
		this.selection = listSelection;
	}

	@Override
	public void actionPerformed(ActionEvent e)
    {
        selection.exportLocalDSS(true);
    }
}
