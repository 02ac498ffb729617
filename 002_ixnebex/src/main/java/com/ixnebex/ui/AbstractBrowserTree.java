package com.ixnebex.ui;

import com.ixnebex.client.MapWindow;
import com.ixnebex.map.event.MapWindowActivatedListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree of the browser's project pane: selecting a node with content shows that content in the
 * content tree, a double-click acts on the node, and a right click shows the node's popup menu.
 * Subclasses make the model, renderer, root and drag handler.
 */
public abstract class AbstractBrowserTree extends JTree implements MapWindowActivatedListener
{
	private static final long serialVersionUID = 1L;

	protected ContentTree _contentTree;

	public AbstractBrowserTree(ContentTree contentTree, TreeNode root)
	{
		_contentTree = contentTree;
		setModel(createModel(root == null ? createRootNode() : root));
		setCellRenderer(createCellRenderer());
		setTransferHandler(createTransferHandler(this));
		setDragEnabled(true);
		setToolTipText("");
		addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				updateContentTree();
			}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2) {
					doubleClickAction(e);
				}
			}

			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}
		});
	}

	private void popup(MouseEvent e)
	{
		if (!e.isPopupTrigger()) {
			return;
		}
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null && path.getLastPathComponent() instanceof PopupMenuTreeNode) {
			setSelectionPath(path);
			((PopupMenuTreeNode) path.getLastPathComponent()).displayPopupMenu(this, e);
		}
	}

	/** Fills the content tree from the selected node, when it has content. */
	public void updateContentTree()
	{
		TreePath path = getSelectionPath();
		if (path != null && path.getLastPathComponent() instanceof HasContentNode) {
			updateContentTree((HasContentNode) path.getLastPathComponent());
		}
	}

	protected void updateContentTree(HasContentNode hasContentNode)
	{
		if (_contentTree != null) {
			_contentTree.setContentNodes(hasContentNode.getContentNodes(), hasContentNode.shouldExpandContentTree());
		}
	}

	/** Acts on the node under the double-click; a clickable node is told. */
	protected void doubleClickAction(MouseEvent e)
	{
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null && path.getLastPathComponent() instanceof ClickableNode) {
			((ClickableNode) path.getLastPathComponent()).doubleClicked();
		}
	}

	public void nodeStructureChanged(TreeNode node)
	{
		((DefaultTreeModel) getModel()).nodeStructureChanged(node);
	}

	/** Selects the node and scrolls it into view. */
	public void setSelectedNode(TreeNode node)
	{
		TreePath path = new TreePath(((DefaultTreeModel) getModel()).getPathToRoot(node));
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	public abstract void mapWindowActivated(MapWindow map);

	protected abstract TreeModel createModel(TreeNode root);

	protected abstract TreeCellRenderer createCellRenderer();

	protected abstract TreeNode createRootNode();

	protected abstract TransferHandler createTransferHandler(AbstractBrowserTree tree);
}
