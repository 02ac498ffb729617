/*
 * Provides a read-only table model that lists ProgramOrderItems in three columns, Name,
 * Description and Executable, which map to the item's name, description and script. add appends
 * without notifying listeners, so update must follow a batch of adds before the view refreshes;
 * clearAll empties the list and notifies in one step.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.util.Vector;

import rma.swing.table.AbstractRmaTableModel;

/**
 * Title:        DeleteSupplementProgramDialog.ProgramModel<p>
 * Description:  Model for programs table. <p>
 */
public class ProgramModel extends AbstractRmaTableModel
{
	Vector _programs = new Vector();
	final DeleteSupplementProgramDialog dialog;

	public ProgramModel(DeleteSupplementProgramDialog dialog)
	{
		super();
		this.dialog = dialog;
		setColumnIdentifiers(new String[]
			{
				"Name", "Description", "Executable"
			});
	}

	public void add(ProgramOrderItem item)
	{
		// Null items are ignored, so row count matches the items actually added.
		if (item == null)
		{
			return;
		}
		_programs.add(item);
	}

	public void update()
	{
		fireTableDataChanged();
	}

	@Override
	public int getRowCount()
	{
		return _programs.size();
	}

	public ProgramOrderItem get(int index)
	{
		return (ProgramOrderItem)_programs.get(index);
	}

	@Override
	public void clearAll()
	{
		_programs.clear();
		fireTableDataChanged();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		// Out-of-range rows and unknown columns yield null instead of throwing.
		if (row >= _programs.size() || row < 0)
		{
			return null;
		}
		ProgramOrderItem item = (ProgramOrderItem)_programs.get(row);
		if (item == null)
		{
			return null;
		}
		switch (col)
		{
			case 0:
				return item.getName();
			case 1:
				return item.getDescription();
			case 2:
				return item.getScript();
			default:
				return null;
		}
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
