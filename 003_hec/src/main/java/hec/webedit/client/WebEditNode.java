/*
 * Abstract tree node with a title and key; getPopupMenu creates an empty menu and has the
 * subclass's buildPopupMenu fill it using the given actions.
 */
package hec.webedit.client;

import javax.swing.JPopupMenu;

import rma.swing.tree.RmaMutableTreeNode;
import rma.swing.tree.RmaTreeModel;

public abstract class WebEditNode extends RmaMutableTreeNode 
{
	public WebEditNode(RmaTreeModel model) {
		super(model);
	}
	
	public abstract String getTitle();
	public abstract Object getKey();
	protected abstract void buildPopupMenu(JPopupMenu parent, IWebEditNodeActions actions);
	public JPopupMenu getPopupMenu(IWebEditNodeActions actions) {
		JPopupMenu result = new JPopupMenu();
		buildPopupMenu(result,actions);
		return result;
	}
}
