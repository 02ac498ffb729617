package hec.webedit.client.browser;

import hec.webedit.client.BaseDataTableModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rma.swing.tree.RmaTreeModel;

/**
 * A node holding one data column, shown by its series name.
 */
public class DataNode extends BrowserNode
{
	private BaseDataTableModel column;

	public DataNode(RmaTreeModel model)
	{
		super(model);
		setUserObject("Data");
	}

	public DataNode(RmaTreeModel model, BaseDataTableModel column)
	{
		this(model);
		setColumn(column);
	}

	public BaseDataTableModel getColumn()
	{
		return column;
	}

	public void setColumn(BaseDataTableModel column)
	{
		this.column = column;
		setUserObject(column == null ? "Data" : column.getTimeSeriesIdentifier());
		nodeChanged();
	}

	/** The column, over the window given; none while no column is set. */
	public List getColumnDataList(Date startDate, Date endDate)
	{
		List list = new ArrayList();
		if (column != null)
		{
			column.setStartDate(startDate);
			column.setEndDate(endDate);
			list.add(column);
		}
		return list;
	}
}
