package hec.map.inundation;

import javax.swing.table.AbstractTableModel;

import rma.swing.RmaJTable;

/**
 * An inundation group as a table: a row for each exceedence probability, the probability in the
 * first column and then a column for each parameter, whose cells a subclass fills.
 */
public class InundationGroupTableModel extends AbstractTableModel
{
	protected RmaJTable _table;
	protected InundationGroup _currentGroup;

	public InundationGroupTableModel(RmaJTable table, InundationGroup currentGroup)
	{
		_table = table;
		_currentGroup = currentGroup;
		table.setModel(this);
		initializeComponents();
	}

	/** Shows another group; the columns follow its parameters. */
	public void setInundationGroup(InundationGroup group)
	{
		_currentGroup = group;
		fireTableStructureChanged();
		initializeComponents();
	}

	public InundationGroup getInundationGroup()
	{
		return _currentGroup;
	}

	/** Sets up the columns' editors and renderers after the columns change. */
	protected void initializeComponents()
	{
	}

	public int getRowCount()
	{
		return _currentGroup == null ? 0 : _currentGroup.getNumberOfExceedenceProbabilities();
	}

	public int getColumnCount()
	{
		return _currentGroup == null ? 1 : 1 + _currentGroup.getNumberOfParameters();
	}

	public String getColumnName(int column)
	{
		if (column == 0 || _currentGroup == null)
		{
			return "Exceedence Probability";
		}
		return _currentGroup.getInundationParameter(column - 1).getName();
	}

	/** The exceedence probability in the first column; null in the others. */
	public Object getValueAt(int row, int column)
	{
		return column == 0 ? _currentGroup.getExceedenceProbability(row) : null;
	}
}
