package hec.supplemental.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

class ProgramTable extends RmaJTable
{
	final DeleteSupplementProgramDialog dialog;

	ProgramTable(DeleteSupplementProgramDialog dialog, Component parent)
	{
		super(parent);
		this.dialog = dialog;
	}

	/**
	 * Override JTables method so we can specify how much height of dialog will
	 * be used by (give to) the table.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension ret = super.getPreferredScrollableViewportSize();
		// Fixed at 100 pixels whatever the row count, leaving the rest of the dialog height to
		// other components.
		ret.height = 100;
		return ret;
	}
}
