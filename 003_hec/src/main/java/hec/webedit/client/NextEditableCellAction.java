/*
 * Key action for an RmaJTable: it commits any open edit and moves the selection down to the next
 * row whose first column is editable. Events from other sources are ignored.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.TableCellEditor;

import rma.swing.RmaJTable;

public class NextEditableCellAction extends AbstractAction {

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Verify that event comes from a RmaJTable.
		Object source = e.getSource();
		if( !(source instanceof RmaJTable) )
			return;
		
		RmaJTable table = (RmaJTable)source;
		// Editing stops first so the pending cell value is committed before the selection moves.
		if( table.isEditing() )
		{
			TableCellEditor editor = table.getCellEditor();
			if( editor != null )
				editor.stopCellEditing();
		}

		int col = 0;
		int maxRows = table.getRowCount();
		int selectedRow = table.getSelectedRow();
		int row = selectedRow;
		// The scan starts at the row below the selection, or at row 0 when nothing is selected
		// (-1). Example: selected 2, rows 3 and 4 read-only, row 5 editable, so row becomes 5.
		for( int r = selectedRow + 1; r < maxRows; ++r )
		{
			if( table.isCellEditable(r, col) )
			{
				row = r;
				break;
			}
		}
		
		// When no editable row lies below, row still equals selectedRow and the selection is left
		// as it is.
		if( row > selectedRow )
		{
			table.changeSelection(row, 0, false, false);
		}
	}
}
