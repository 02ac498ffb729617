package hec.webedit.client.browser;

import hec.webedit.client.BrowserTreeNode;
import hec.webedit.client.DssDataTable;
import hec.webedit.client.WebEditPlot;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.swing.tree.RmaTreeModel;

/**
 * A DSS file on this machine as a source of a plot: one child per pathname shown.
 */
public class LocalDssNode extends BrowserNode
{
	private final File dssFile;
	/** The plot the node's series are shown in. */
	private final WebEditPlot plot;

	public LocalDssNode(RmaTreeModel model, File dssFile, WebEditPlot plot)
	{
		super(model);
		this.dssFile = dssFile;
		this.plot = plot;
		setUserObject(dssFile.getName());
	}

	public LocalDssNode(RmaTreeModel model, File dssFile, String dssPath, WebEditPlot plot)
	{
		this(model, dssFile, plot);
		add(new BrowserTreeNode(model));
		((BrowserTreeNode) getChildAt(0)).setUserObject(dssPath);
	}

	public File getDssFile()
	{
		return dssFile;
	}

	/** Adds a pathname, once. */
	public void addDssPath(String dssPath)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			if (dssPath.equals(((BrowserTreeNode) getChildAt(i)).getUserObject()))
				return;
		}
		BrowserTreeNode node = new BrowserTreeNode(_treeModel);
		node.setUserObject(dssPath);
		addChild(node);
	}

	/** A column per pathname, reading the file over the window given. */
	public List getColumnDataList(Date startDate, Date endDate)
	{
		List list = new ArrayList();
		for (int i = 0; i < getChildCount(); i++)
		{
			String path = (String) ((BrowserTreeNode) getChildAt(i)).getUserObject();
			list.add(new DssDataTable(dssFile.getPath(), path, startDate, endDate, null, null));
		}
		return list;
	}

	/** Adds "Add Pathname" to the node's menu. */
	public JPopupMenu getPopupMenu(Component m)
	{
		JPopupMenu menu = super.getPopupMenu(m);
		JMenuItem add = new JMenuItem("Add Pathname");
		add.addActionListener(new AddPathListener(m));
		menu.insert(add, 0);
		return menu;
	}

	/** Asks for a pathname of the file and adds it. */
	class AddPathListener implements ActionListener
	{
		final Component parent;

		AddPathListener(Component parent)
		{
			this.parent = parent;
		}

		public void actionPerformed(ActionEvent e)
		{
			String path = JOptionPane.showInputDialog(parent, "DSS pathname in " + dssFile.getName());
			if (path != null && path.trim().length() > 0)
				addDssPath(path.trim().toUpperCase());
		}
	}
}
