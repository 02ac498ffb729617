/*
 * Passes every action event to the shared ImportTable's clearColumn method; the event object
 * itself is never read.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearColumnListener implements ActionListener
{
	final ImportTable table;
	ClearColumnListener(ImportTable table)
	{
		super();
		this.table = table;
	}
	public void actionPerformed(ActionEvent e)
	{
		table.clearColumn();
	}
}
