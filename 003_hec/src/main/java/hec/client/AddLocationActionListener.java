/*
 * Forwards each action event it receives to the add-location dialog's locationActionPerformed,
 * ignoring the event's details; the dialog and options panel are fixed at construction.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddLocationActionListener implements ActionListener
{
	OptionsDirectoryPanel.AddLocationDialog dialog;
	OptionsDirectoryPanel panel; 
	
	AddLocationActionListener(OptionsDirectoryPanel.AddLocationDialog addLoc, OptionsDirectoryPanel optionsPanel)
	{
		dialog = addLoc;
		panel = optionsPanel;
	}
	
	@Override 
	public void actionPerformed(ActionEvent e)
	{
		dialog.locationActionPerformed();
	}
}
