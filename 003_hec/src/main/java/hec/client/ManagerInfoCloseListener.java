/*
 * Close action for the manager info dialog: hides it, then disposes it to release its window
 * resources.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerInfoCloseListener implements ActionListener
{

	final ManagerInfoDialog dialog;
	
	ManagerInfoCloseListener(ManagerInfoDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.setVisible(false);
		dialog.dispose();
	}
}
