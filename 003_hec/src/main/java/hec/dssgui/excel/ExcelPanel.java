package hec.dssgui.excel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A sheet of cells into which data are typed or pasted, from which the selected rows are taken
 * for import: each cell as a number (Double) when it reads as one, otherwise as its text.
 */
public class ExcelPanel extends JPanel
{
	private final JTable _table;

	public ExcelPanel(int rows, int columns)
	{
		super(new BorderLayout());
		_table = new JTable(new DefaultTableModel(rows, columns));
		_table.setCellSelectionEnabled(true);
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	/**
	 * The selected rows, each a list of the selected columns' cells; an empty cell is an empty
	 * string.
	 */
	public List getSelectedData()
	{
		int[] rows = _table.getSelectedRows();
		int[] cols = _table.getSelectedColumns();
		List data = new ArrayList();
		for (int r = 0; r < rows.length; r++)
		{
			List row = new ArrayList();
			for (int c = 0; c < cols.length; c++)
			{
				Object value = _table.getValueAt(rows[r], cols[c]);
				String text = value == null ? "" : value.toString().trim();
				try
				{
					row.add(Double.valueOf(text));
				}
				catch (NumberFormatException e)
				{
					row.add(text);
				}
			}
			data.add(row);
		}
		return data;
	}
}
