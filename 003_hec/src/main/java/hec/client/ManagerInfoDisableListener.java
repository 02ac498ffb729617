/*
 * Disables each selected manager row whose column 7 reads true, passing the ManagerProxy from
 * column 0 to the dialog's disable routine and writing false back into column 7.
 */
package hec.client;

import hec.model.ManagerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerInfoDisableListener implements ActionListener
{

	final ManagerInfoDialog dialog;
	
	ManagerInfoDisableListener(ManagerInfoDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		int [] criRows = ManagerInfoDialog.getManagerTable(dialog).getSelectedRows();
		if (criRows == null || criRows.length == 0)
			return;
		
		for (int i = 0; i < criRows.length; ++i)
		{
			// The cell's string form is compared ignoring case, so rows already showing false are
			// skipped.
			if ("true".equalsIgnoreCase(ManagerInfoDialog.getManagerTable(dialog).getValueAt(criRows[i], 7).toString()))
			{
				// only change the status if disabling the manager succeeded
				if (ManagerInfoDialog.disableManager(dialog, (ManagerProxy)ManagerInfoDialog.getManagerTable(dialog).getValueAt(criRows[i], 0)))
				{
					ManagerInfoDialog.getManagerTable(dialog).setValueAt("false", criRows[i], 7);
				}
			}
		}
	}

}
