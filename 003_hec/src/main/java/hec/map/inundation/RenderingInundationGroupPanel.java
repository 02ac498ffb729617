/*
 * Keeps a private grid of drawn flags for the chosen group's layers. fillPanel builds the grid
 * from the selection's drawing record, the inner table model shows and edits it, and savePanel
 * copies it back into the record for each layer and repaints the map. Edits stay in the grid until
 * savePanel runs.
 */
package hec.map.inundation;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Chooses which layers of an inundation group a glyph draws: a row for each exceedence
 * probability and a check box column for each parameter. savePanel hands the choice to the
 * glyph's drawing record and redraws the map.
 */
public class RenderingInundationGroupPanel extends InundationGroupPanel
{
	protected InundationGroupSelection _selection;
	/**
	 * Drawn flag of each layer, indexed [probability row][parameter]. It is empty until fillPanel,
	 * so the table starts with no rows.
	 */
	protected boolean[][] _drawn = new boolean[0][0];
	protected DrawnTableModel _model = new DrawnTableModel();

	public RenderingInundationGroupPanel(String title)
	{
		super(title);
		add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
	}

	public void fillPanel(Object o)
	{
		if (!(o instanceof InundationGroupSelection))
		{
			return;
		}
		_selection = (InundationGroupSelection)o;
		InundationGroup group = _selection.getInundationGroup();
		InundationGroupGlyphDataRecord record = _selection.getDataRecord();
		// The grid is rebuilt at the group's current size, and a layer the record does not list
		// reads as drawn.
		_drawn = new boolean[group.getNumberOfExceedenceProbabilities()][group.getNumberOfParameters()];
		for (int row = 0; row < _drawn.length; row++)
		{
			for (int p = 0; p < group.getNumberOfParameters(); p++)
			{
				_drawn[row][p] = record.getDrawn(group.getInundationParameter(p).get(row)).booleanValue();
			}
		}
		// A structure change rather than a data change, because the column count follows the
		// group's number of parameters.
		_model.fireTableStructureChanged();
		_modified = false;
	}

	public boolean savePanel()
	{
		if (_selection == null)
		{
			return false;
		}
		InundationGroup group = _selection.getInundationGroup();
		InundationGroupGlyphDataRecord record = _selection.getDataRecord();
		// Both sizes bound the loops, so if the group changed size after fillPanel only the shared
		// cells are written; for example, an 8-row grid against 7 probabilities writes rows 0 to
		// 6.
		for (int row = 0; row < _drawn.length && row < group.getNumberOfExceedenceProbabilities(); row++)
		{
			for (int p = 0; p < _drawn[row].length && p < group.getNumberOfParameters(); p++)
			{
				record.setDrawn(group.getInundationParameter(p).get(row), _drawn[row][p]);
			}
		}
		if (_selection.getMapPanel() != null)
		{
			_selection.getMapPanel().paintMap();
		}
		_modified = false;
		return true;
	}

	class DrawnTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return _drawn.length;
		}

		public int getColumnCount()
		{
			return _selection == null ? 1 : 1 + _selection.getInundationGroup().getNumberOfParameters();
		}

		public String getColumnName(int column)
		{
			return column == 0 ? "Exceedence Probability"
				: _selection.getInundationGroup().getInundationParameter(column - 1).getName();
		}

		public Class getColumnClass(int column)
		{
			// The Boolean column class makes JTable show and edit check boxes.
			return column == 0 ? Double.class : Boolean.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column > 0;
		}

		public Object getValueAt(int row, int column)
		{
			return column == 0 ? _selection.getInundationGroup().getExceedenceProbability(row)
				: Boolean.valueOf(_drawn[row][column - 1]);
		}

		public void setValueAt(Object value, int row, int column)
		{
			if (column > 0)
			{
				// Only the grid changes here; the record stays as it was until savePanel.
				_drawn[row][column - 1] = Boolean.TRUE.equals(value);
				_modified = true;
			}
		}
	}
}
