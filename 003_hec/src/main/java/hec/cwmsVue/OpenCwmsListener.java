/*
 * Calls openCwms on its CwmsListSelection for every action event, ignoring the event;
 * OpenCwmsActionListener does exactly the same.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenCwmsListener implements ActionListener
{
	final CwmsListSelection selection;

	OpenCwmsListener(CwmsListSelection listSelection)
	{
		this.selection = listSelection;
	}

	@Override
	public void actionPerformed(ActionEvent e)
    {
        selection.openCwms();
    }
}
