package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On any action, marks the table's current row with action PART_F; the event itself is ignored.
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
		table.setRow(ImportTableModel.PART_F);
	}
}
