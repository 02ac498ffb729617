package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action to the table, always with column 16; the event itself is ignored.
 */
class SetColumn16Listener implements ActionListener
{
	final ImportTable table;
	SetColumn16Listener(ImportTable table)
	{
		super();
		this.table = table;
	}
	public void actionPerformed(ActionEvent e)
	{
		table.setColumn(16);
	}
}
