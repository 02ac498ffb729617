package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action to the table, always with row 50; the event itself is ignored.
 */
class SetRow50Listener implements ActionListener
{
	final ImportTable table;
	SetRow50Listener(ImportTable table)
	{
		super();
		this.table = table;
	}
	public void actionPerformed(ActionEvent e)
	{
		table.setRow(50);
	}
}
