package hec.map.inundation;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.swing.RmaJTable;

/**
 * Edits an inundation group in a table: the map file of each parameter's layer at each
 * exceedence probability; probabilities are added and removed through the panel. The layers take
 * the maps as they are entered.
 */
public class EditingInundationGroupPanel extends InundationGroupPanel
{
	protected RmaJTable _table;
	protected EditingInundationGroupTableModel _model;

	public EditingInundationGroupPanel(String title)
	{
		super(title);
		_table = new RmaJTable(this);
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	public void fillPanel(Object o)
	{
		if (!(o instanceof InundationGroup))
		{
			return;
		}
		if (_model == null)
		{
			_model = new EditingInundationGroupTableModel(_table, (InundationGroup)o);
			_model.addTableModelListener(new ChangeListener());
		}
		else
		{
			_model.setData(o);
		}
		_modified = false;
	}

	/** Ends the edit under way, so its map reaches the layer. */
	public boolean savePanel()
	{
		if (_table.isEditing() && !_table.getCellEditor().stopCellEditing())
		{
			return false;
		}
		return true;
	}

	public boolean addExceedenceProbability(Double prob)
	{
		return _model != null && _model.addExceedenceProbability(prob);
	}

	/** Removes the probability of the selected row, with all its layers. */
	public boolean removeExceedenceProbability()
	{
		return _model != null && _model.removeExceedenceProbability(_table.getSelectedRow());
	}

	class ChangeListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			if (e.getType() != TableModelEvent.UPDATE || e.getFirstRow() != TableModelEvent.HEADER_ROW)
			{
				_modified = true;
			}
		}
	}
}
