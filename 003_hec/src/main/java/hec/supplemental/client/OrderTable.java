/*
 * Gives a table a debug tooltip: when the owning dialog's debug menu item is selected and the
 * pointer is over column 1, the tip is that cell's ProgramOrderItem paramString. In every other
 * case the default tooltip applies.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.awt.Component;
import java.awt.event.MouseEvent;

import rma.swing.RmaJTable;

class OrderTable extends RmaJTable
{
	final ProgramOrderJDialog dialog;

	OrderTable(ProgramOrderJDialog dialog, Component parent, Object[] args)
	{
		super(parent, args);
		this.dialog = dialog;
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		if (dialog.debugMenuItem.isSelected())
		{
			// tip based on column
			java.awt.Point p = e.getPoint();
			// Row and column are resolved against the dialog's modelOrder table, and the cell
			// value there is cast to ProgramOrderItem.
			int column = dialog.modelOrder.columnAtPoint(p);
			if (column == 1)
			{
				int row = dialog.modelOrder.rowAtPoint(p);
				ProgramOrderItem item = (ProgramOrderItem)dialog.modelOrder.getValueAt(row, column);
				if (item != null)
				{
					return item.paramString();
				}
			}
		}
		return super.getToolTipText(e);
	}
}
