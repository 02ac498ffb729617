package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On any action, marks the table's current column with action JULIAN_DAY; the event itself is ignored.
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
		table.setColumn(ImportTableModel.JULIAN_DAY);
	}
}
