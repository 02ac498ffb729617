package hec.dataTable;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table of time series or paired data: it builds the data model the data needs
 * (TimeSeriesDataModel or PairedDataModel), lets the values be edited and pasted, and writes the
 * edits back into the data containers.
 */
public class HecDataTable extends JTable
{
	protected Component _parent;
	protected JScrollPane _scrollPane;
	protected DataModel _dataModel;
	protected boolean _editable = false;
	protected boolean _extendable = false;
	protected int _numberBlankRows = 0;
	protected boolean _dateTimeAsTwoColumns = false;
	protected boolean _editBackground = false;
	protected int _dateStyle = 4;
	protected int _numberHeaderRows = -1;
	protected boolean _dataChanged = false;

	public HecDataTable(Component parent)
	{
		_parent = parent;
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		_scrollPane = new JScrollPane(this);
	}

	public JScrollPane getScrollPane()
	{
		return _scrollPane;
	}

	public Component getParentComponent()
	{
		return _parent;
	}

	/** Shows one data container (a time series or paired data). */
	public int setData(Object data, boolean showCommas, int quality)
	{
		Vector list = new Vector();
		list.add(data);
		return setData(list, showCommas, quality);
	}

	/**
	 * Shows a list of time series or of paired data (by the kind of the first entry).
	 * @param quality whether quality flags are shown (0 no, 1 as flags, 2 as symbols)
	 * @return 0, or a negative count of entries of another kind that were not shown
	 */
	public int setData(List data, boolean showCommas, int quality)
	{
		if (data.size() > 0 && data.get(0) instanceof PairedDataContainer) {
			_dataModel = new PairedDataModel();
		}
		else {
			_dataModel = new TimeSeriesDataModel();
		}
		int status = _dataModel.setData(data, showCommas);
		if (_numberHeaderRows >= 0 && _dataModel instanceof TimeSeriesDataModel) {
			_dataModel._numberHeaderRows = _numberHeaderRows;
		}
		_dataModel.setEditable(_editable);
		_dataModel.setExtendable(_extendable, _numberBlankRows);
		setModel(_dataModel);
		_dataChanged = false;
		return status;
	}

	/** The data sets shown. */
	public Vector getDataSets()
	{
		return _dataModel == null ? new Vector() : _dataModel.getDataSets();
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
		if (_dataModel != null) {
			_dataModel.setEditable(editable);
		}
		setEditBackground(_editBackground);
	}

	public boolean isEditable()
	{
		return _editable;
	}

	public void setExtendable(boolean extendable, int numberBlankRows)
	{
		_extendable = extendable;
		_numberBlankRows = numberBlankRows;
		if (_dataModel != null) {
			_dataModel.setExtendable(extendable, numberBlankRows);
		}
	}

	/** Whether editable cells are shown on a white background and the rest on grey. */
	public void setEditBackground(boolean editBackground)
	{
		_editBackground = editBackground;
		setBackground(editBackground && !_editable ? new Color(236, 236, 236) : Color.white);
	}

	public void setDateTimeAsTwoColumns(boolean twoColumns)
	{
		_dateTimeAsTwoColumns = twoColumns;
	}

	public boolean getDateTimeAsTwoColumns()
	{
		return _dateTimeAsTwoColumns;
	}

	/** The HecTime date style times are shown in. */
	public void setDateStyle(int style)
	{
		_dateStyle = style;
	}

	/** The number of units/type header rows shown above the values. */
	public void setNumberHeaderRows(int rows)
	{
		_numberHeaderRows = rows;
		if (_dataModel instanceof TimeSeriesDataModel) {
			_dataModel._numberHeaderRows = rows;
			_dataModel.fireTableStructureChanged();
		}
	}

	/** Shows column names on several lines (split at their line breaks). */
	public void setMlHeaderRenderer()
	{
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			column.setHeaderRenderer(new MultiLineHeaderRenderer());
			column.setPreferredWidth(i < 2 ? 90 : 110);
		}
	}

	public void allowSort(boolean allow)
	{
		setAutoCreateRowSorter(allow);
	}

	public void initializeEntryStartTime()
	{
		if (_dataModel instanceof TimeSeriesDataModel) {
			Vector columns = _dataModel.getDataColumns();
			for (int i = 0; i < columns.size(); i++) {
				((TimeSeriesColumn)columns.get(i)).initializeEntryStartTime();
			}
			((TimeSeriesDataModel)_dataModel).orderData();
			_dataModel.fireTableDataChanged();
		}
	}

	/**
	 * Writes the edited values back into the time-series containers.
	 * @param outOfOrder per column, the number of values whose times were out of order
	 */
	public void updateContainers(int[] outOfOrder)
	{
		stopEditing();
		if (!(_dataModel instanceof TimeSeriesDataModel)) {
			return;
		}
		Vector columns = _dataModel.getDataColumns();
		for (int i = 0; i < columns.size(); i++) {
			int[] count = new int[1];
			TimeSeriesColumn column = (TimeSeriesColumn)columns.get(i);
			column.updateContainer(column.getNumberValues(), count, false);
			if (outOfOrder != null && i < outOfOrder.length) {
				outOfOrder[i] = count[0];
			}
		}
	}

	public void stopEditing()
	{
		if (getCellEditor() != null) {
			getCellEditor().stopCellEditing();
		}
	}

	/** Selects a cell range (toggle/extend as in changeSelection). */
	public void updateSelection(int row, int col, boolean toggle, boolean extend)
	{
		if (row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount()) {
			changeSelection(row, col, toggle, extend);
		}
	}

	/** Pastes tab- and line-separated clipboard text from the selected cell on. */
	public void paste()
	{
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
		if (t == null || !t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return;
		}
		String text;
		try {
			text = (String)t.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception e) {
			return;
		}
		int row0 = Math.max(getSelectedRow(), 0);
		int col0 = Math.max(getSelectedColumn(), 0);
		String[] lines = text.split("\r?\n|\r");
		for (int r = row0, i = 0; i < lines.length && r < getRowCount(); r++, i++) {
			String[] cells = lines[i].split("\t", -1);
			for (int c = 0; c < cells.length && col0 + c < getColumnCount(); c++) {
				if (isCellEditable(r, col0 + c)) {
					setValueAt(cells[c].trim(), r, col0 + c);
				}
			}
		}
	}

	public void setValueAt(Object value, int row, int col)
	{
		super.setValueAt(value, row, col);
		_dataChanged = true;
	}

	public boolean hasDataChanged()
	{
		return _dataChanged;
	}

	public void setDataChanged(boolean changed)
	{
		_dataChanged = changed;
	}

	/** Draws a header's text on as many lines as it holds. */
	static class MultiLineHeaderRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
		{
			String text = value == null ? "" : value.toString();
			super.getTableCellRendererComponent(table, "<html><center>" + text.trim().replace("\n", "<br>")
				+ "</center></html>", isSelected, hasFocus, row, column);
			setHorizontalAlignment(CENTER);
			setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
			return this;
		}
	}
}
