/*
 * Passes every action event to the ImportTable by calling setColumn with 13; the event object
 * itself is never read.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetColumn13Listener2 implements ActionListener
{
	final ImportTable table;
	SetColumn13Listener2(ImportTable table)
	{
		super();
		this.table = table;
	}
	public void actionPerformed(ActionEvent e)
	{
		table.setColumn(13);
	}
}
