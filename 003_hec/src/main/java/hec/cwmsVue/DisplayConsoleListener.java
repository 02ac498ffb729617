/*
 * Calls displayConsole on the CwmsListSelection given at construction for every action event,
 * ignoring the event itself.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayConsoleListener implements ActionListener
{
	final CwmsListSelection selection;

	DisplayConsoleListener(CwmsListSelection listSelection)
	{
		this.selection = listSelection;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		selection.displayConsole();
    }
}
