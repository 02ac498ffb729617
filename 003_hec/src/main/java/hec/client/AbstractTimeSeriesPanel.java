package hec.client;

import hec.appInterface.AppDaddy;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Base of the panels that edit a table of time series locations, one row a record: the DSS file,
 * the pathname parts and, where the panel has one, the input column. The subclass says which
 * column holds what, which of the first two columns can be edited in a row and how a record is
 * shown; this class builds the table, opens a record on a double click in the first two columns
 * and pastes the path picked in the DSS selector into the selected rows.
 */
public abstract class AbstractTimeSeriesPanel extends JPanel
{
	/** the table of time series locations */
	protected RmaJTable timeSeriesTable;
	/** the DSS pathname selector, made the first time a path is picked */
	protected DSSListSelector _selectFrame;
	/** the choices of the input column; the first is the blank choice, the second the default source */
	protected Vector _inputVec = new Vector();
	private boolean _modified;

	protected AbstractTimeSeriesPanel(String[] columnLabels)
	{
		super(new BorderLayout());
		timeSeriesTable = new TimeSeriesTable(this, this, columnLabels);
		timeSeriesTable.addMouseListener(new TimeSeriesTableMouseAdapter(this));
		add(new JScrollPane(timeSeriesTable), BorderLayout.CENTER);
	}

	/** whether the cell of column 0 or 1 in the row can be edited */
	protected abstract boolean isColumnCellEditable(int row, int column);

	/** show the record of the pathname in the DSS file */
	protected abstract void displayDSSPath(String filename, String pathname);

	public abstract int getDssFileCol();
	public abstract int getAPartCol();
	public abstract int getBPartCol();
	public abstract int getCPartCol();
	public abstract int getEPartCol();
	public abstract int getFPartCol();

	/**
	 * @return the column of the input choice, or -1 when the panel has none
	 */
	public int getInputCol()
	{
		return -1;
	}

	/**
	 * whether the panel has an input column that a pasted path sets
	 */
	static boolean usesInputColumn(AbstractTimeSeriesPanel panel)
	{
		return panel.getInputCol() >= 0 && panel._inputVec.size() > 1;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Open the DSS pathname selector; the path picked there is pasted into the selected rows.
	 * The selector starts in the DSS file of the selected row, relative names taken from the
	 * workspace directory.
	 */
	public void selectDSSPath()
	{
		timeSeriesTable.commitEdit(true);
		if (_selectFrame == null)
		{
			boolean isRemote = AppDaddy.getApp() != null && AppDaddy.getApp().isNetworked();
			_selectFrame = new DSSListSelector(new DssPathPasteHandler(this), "Select Pathname", 1, false, isRemote);
		}
		int row = timeSeriesTable.getSelectedRow();
		if (row > -1)
		{
			Object filename = timeSeriesTable.getValueAt(row, getDssFileCol());
			if (filename != null && filename.toString().length() > 0)
			{
				String name = filename.toString();
				if (!RMAIO.isFullPath(name) && AppDaddy.getWorkspace() != null)
				{
					name = AppDaddy.getWorkspace().getWorkspacePath() + "/" + name;
				}
				_selectFrame.setDSSFilename(name);
			}
		}
		_selectFrame.setVisible(true);
	}
}
