package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On any action, marks the table's current column with action DAY_MONTH; the event itself is ignored.
 */
class SetColumn17Listener implements ActionListener
{
	final ImportTable table;
	SetColumn17Listener(ImportTable table)
	{
		super();
		this.table = table;
	}
	public void actionPerformed(ActionEvent e)
	{
		table.setColumn(ImportTableModel.DAY_MONTH);
	}
}
