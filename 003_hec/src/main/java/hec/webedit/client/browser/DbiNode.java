package hec.webedit.client.browser;

import hec.webedit.client.BaseDataTableModel;
import hec.webedit.client.DbiColumnTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.swing.tree.RmaTreeModel;

/**
 * The database source of a plot: one child per database series.
 */
public class DbiNode extends BrowserNode
{
	public DbiNode(RmaTreeModel model)
	{
		super(model);
		setUserObject("DBI Data");
	}

	/** Replaces the series with those of the columns given. */
	public void setColumnDataList(List columns)
	{
		while (getChildCount() > 0)
			_treeModel.removeNodeFromParent((DataNode) getChildAt(0));
		for (int i = 0; i < columns.size(); i++)
			addChild(new DataNode(_treeModel, (BaseDataTableModel) columns.get(i)));
	}

	public List getColumnDataList(Date startDate, Date endDate)
	{
		List list = new ArrayList();
		for (int i = 0; i < getChildCount(); i++)
			list.addAll(((DataNode) getChildAt(i)).getColumnDataList(startDate, endDate));
		return list;
	}

	/** Adds "Add Time Series" to the node's menu. */
	public JPopupMenu getPopupMenu(Component m)
	{
		JPopupMenu menu = super.getPopupMenu(m);
		JMenuItem add = new JMenuItem("Add Time Series");
		add.addActionListener(new AddSeriesListener(m));
		menu.insert(add, 0);
		return menu;
	}

	/** Asks for a series and its units, and adds the series. */
	class AddSeriesListener implements ActionListener
	{
		final Component parent;

		AddSeriesListener(Component parent)
		{
			this.parent = parent;
		}

		public void actionPerformed(ActionEvent e)
		{
			String id = JOptionPane.showInputDialog(parent, "Time series (location.parameter.type.interval.duration.version)");
			if (id == null || id.trim().length() == 0)
				return;
			String units = JOptionPane.showInputDialog(parent, "Units");
			if (units == null)
				return;
			addChild(new DataNode(_treeModel, new DbiColumnTableModel(id.trim(), null, null, units.trim(), "")));
		}
	}
}
