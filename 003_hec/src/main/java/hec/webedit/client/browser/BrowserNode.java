package hec.webedit.client.browser;

import hec.webedit.client.BrowserTreeNode;

import java.util.Date;
import java.util.List;

import rma.swing.tree.RmaTreeModel;

/**
 * A top node of a plot's data browser: a source whose series the plot shows.
 */
public abstract class BrowserNode extends BrowserTreeNode
{
	public BrowserNode(RmaTreeModel model)
	{
		super(model);
	}

	/** The data columns of this source's series, over the window given. */
	public abstract List getColumnDataList(Date startDate, Date endDate);
}
