package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action to the table, always with row 55; the event itself is ignored.
 */
class SetRow55Listener implements ActionListener
{
	final ImportTable table;
	SetRow55Listener(ImportTable table)
	{
		super();
		this.table = table;
	}
	public void actionPerformed(ActionEvent e)
	{
		table.setRow(55);
	}
}
