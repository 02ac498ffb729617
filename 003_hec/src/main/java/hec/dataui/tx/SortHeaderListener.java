/*
 * Maps a mouse click on a table header to the model column the description table model sorts by.
 */
package hec.dataui.tx;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Sorts the description table by the column whose header is clicked.
 */
public class SortHeaderListener extends MouseAdapter {

	private final DescriptionTxTableModel _model;

	public SortHeaderListener(DescriptionTxTableModel model) {
		_model = model;
	}

	public void mouseClicked(MouseEvent e) {
		JTableHeader header = (JTableHeader)e.getSource();
		int viewColumn = header.columnAtPoint(e.getPoint());
		if (viewColumn < 0) {
			return;
		}
		// The view index is converted to a model index because the user may have dragged the
		// columns into another order.
		_model.setSortColumn(header.getTable().convertColumnIndexToModel(viewColumn));
	}
}
