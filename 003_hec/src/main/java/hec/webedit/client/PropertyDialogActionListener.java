/*
 * Treats any action event as a cancel and hands the stored property dialog to
 * PropertyDialog.cancelAction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDialogActionListener
	implements ActionListener
{
	PropertyDialogActionListener(PropertyDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		PropertyDialog.cancelAction(dialog);
	}

	final PropertyDialog dialog;
}
