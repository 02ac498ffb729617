/*
 * Table for a time-series panel that lets the owning panel decide whether cells in columns 0 and 1
 * are editable. Its scrollable viewport is always 100 pixels high, with the width left to
 * RmaJTable.
 */
package hec.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

class TimeSeriesTable extends RmaJTable {
	final AbstractTimeSeriesPanel owner;

	TimeSeriesTable(AbstractTimeSeriesPanel owner, Component component,
			Object[] data) {
		super(component, data);
		this.owner = owner;
	}

	// the first two columns ask the panel whether they are editable
	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == 0
				|| column == 1)
			return owner.isColumnCellEditable(row, column);
		else
			return super.isCellEditable(row, column);
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension d = super.getPreferredScrollableViewportSize();
		// The height is forced to 100 whatever the row count; the width comes from the superclass.
		d.height = 100;
		return d;
	}
}
