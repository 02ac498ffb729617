/*
 * Shows analysis items as a browser tree that drives a content tree and the browser frame's
 * manager display. The constructor hands the content tree and root to AbstractBrowserTree, and
 * factory methods here supply a DefaultTreeModel subclass, a renderer, a root node with an empty
 * label and an AnalysisItemTransferHandler. updateContentTree copies a node's content nodes into
 * the content tree.
 */
package com.ixnebex.ui;

import com.ixnebex.client.AnalysisItemTransferHandler;
import com.ixnebex.client.Browser;
import com.ixnebex.client.MapWindow;
import com.ixnebex.model.Manager;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AnalysisTree
    extends AbstractBrowserTree
{

  public AnalysisTree(TreeNode root, ContentTree contentTree)
  {
    super(contentTree, root);
  }

  public String getToolTipText(MouseEvent e)
  {
    // Holding Alt, Control and Shift together turns the tooltip into the class of the node under
    // the pointer; otherwise the superclass tooltip is used.
    if (e.isAltDown() && e.isControlDown() && e.isShiftDown())
    {
      TreePath path = getPathForLocation(e.getX(), e.getY());
      if (path != null)
      {
        return "Object=" + path.getLastPathComponent().getClass();
      }
    }
    return super.getToolTipText(e);
  }

  private class AnalysisTreeModel
      extends DefaultTreeModel
  {

    /**
     * With asksAllowsChildren false, leaf status comes from each node's isLeaf rather than from
     * getAllowsChildren.
     */
    public AnalysisTreeModel(TreeNode root, boolean asksAllowsChildren)
    {
      super(root, asksAllowsChildren);

    }

  }

  /**
   * A double-click on empty space clears the content tree; on an AnalysisNode with a manager it
   * displays that manager, and any other clickable node is told.
   */
  protected void doubleClickAction(MouseEvent e)
  {
    TreePath path = getPathForLocation(e.getX(), e.getY());
    if (path == null)
    {
      _contentTree.clear();
      return;
    }
    Object obj = path.getLastPathComponent();
    Manager mgr;
    TreeNode node = (TreeNode) obj;

    if (node instanceof AnalysisNode)
    {
      mgr = ((AnalysisNode) node).getManager();
      // An AnalysisNode without a manager ignores the double-click.
      if (mgr == null)
        return;
      Browser.getBrowserFrame().displayManager(mgr);

    }
    else
    {
      // a map node and any other clickable node act on their own
      super.doubleClickAction(e);
    }
  }

  protected void updateContentTree(HasContentNode hasContentNode)
  {
    // Nothing happens when there is no content tree.
    if (_contentTree == null)
      return;

    List c = hasContentNode.getContentNodes();
    // The node also decides whether the content tree expands to show the new nodes.
    _contentTree.setContentNodes(c, hasContentNode.shouldExpandContentTree());
  }

  protected TreeModel createModel(TreeNode root)
  {
    return new AnalysisTreeModel(root, false);
  }

  protected TreeCellRenderer createCellRenderer()
  {
    return new AnalysisTreeCellRenderer(this);
  }

  protected TreeNode createRootNode()
  {
    return new DefaultMutableTreeNode("");
  }

  public void mapWindowActivated(MapWindow map)
  {

  }

  protected TransferHandler createTransferHandler(AbstractBrowserTree tree)
  {
    // The cast assumes the tree passed in is an AnalysisTree.
    return new AnalysisItemTransferHandler((AnalysisTree)tree);
  }


}
