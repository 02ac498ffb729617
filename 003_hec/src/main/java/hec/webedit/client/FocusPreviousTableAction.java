package hec.webedit.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class FocusPreviousTableAction extends AbstractAction {

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Verify that event comes from a JTable.
		Object source = e.getSource();
		if( !(source instanceof JTable) )
			return;
		
		JTable table = (JTable)source;

		// Stop editing at this cell.
		if( table.getCellEditor() != null )
		{
			table.getCellEditor().stopCellEditing();
		}

		// Find the previous table in the form using the focus cycle root.
		Container cycleRoot = table.getFocusCycleRootAncestor();
		if( cycleRoot == null )
			return;
		
		FocusTraversalPolicy ftp = cycleRoot.getFocusTraversalPolicy();
		Component aCmp = ftp.getComponentBefore(cycleRoot, table);
		
		JTable aTable = null;
		int row = table.getSelectionModel().getAnchorSelectionIndex();
		int col = 0;
		
		for( int i = 1; aTable == null; ++i )
		{									// We assume here that the component before this table is not the same table.
			if( aCmp instanceof JTable )
			{
				if( ((JTable)aCmp).isCellEditable(row, col) )
				{
					// Move the focus backward before requesting the focus on
					// the other table.
					((JTable)source).transferFocusBackward();
					aTable = (JTable)aCmp;
					break;
				}
			}
			cycleRoot = aCmp.getFocusCycleRootAncestor();
			if( cycleRoot == null )
				return;
			ftp = cycleRoot.getFocusTraversalPolicy();
			aCmp = ftp.getComponentBefore(cycleRoot, aCmp);
			if( aCmp == table )		// Gone all the way around.
				return;
			if( i > 100 )
				return;				// Premature defensive return to avoid hang.
		}
		
		aTable.requestFocus();
		if( row < 0 )
			return;

		aTable.changeSelection(row, 0, false, false);
		table.clearSelection();
	}
}
