package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Utilities for manipulating nodes of a JTree.
 *
 */
public class TreeUtilities
{
   /**
    * No need to instantiate TreeUtilities.
    */
   private TreeUtilities()
   {
   }


   /**
    * Moves the supplied node down one spot in the tree. For example, if the
    * node was the first child of its parent, then it will become the second
    * child.
    *
    * @param node        the DefaultMutableTreeNode to be moved. Must be a valid
    *                    node in the tree.
    */
   public static void moveNodeDown( DefaultMutableTreeNode node )
   {
      if (node == null) return;

      MutableTreeNode parentNode = (MutableTreeNode)node.getParent();
      if (parentNode == null) return;

      // PRECONDITION: we have a valid node and parent

      int     curidx      = parentNode.getIndex( node );
      // Index is compared against the last slot, kidCnt - 1; a node already there, or one the
      // parent does not report as a child (index -1 never passes this test), is left alone.
      int     kidCnt      = parentNode.getChildCount();

      // is the node already the last child?
      if (curidx >= kidCnt-1) return;  // way on down to the bottom of everything

      // If we're here, we know we have a valid node and parent, and that
      // the node can be shifted down one more slot.

      node.removeFromParent();
      // After removal the parent has one fewer child, so curidx + 1 is the slot just past the
      // former next sibling; with 3 children and curidx 0 the node lands at index 1.
      parentNode.insert( node, curidx + 1 );

      // The tree model is only told of the change after the reorder, so the view shows the final
      // child order and the moved node stays selected.
      updateTree( parentNode, node );
   }


   /**
    * Moves the supplied node up one spot in the tree. For example, if the
    * node was the second child of its parent, then it will become the first
    * child.
    *
    * @param node        the DefaultMutableTreeNode to be moved. Must be a valid
    *                    node in the tree.
    */
   public static void moveNodeUp( DefaultMutableTreeNode node )
   {
      if (node == null) return;

      MutableTreeNode parentNode = (MutableTreeNode)node.getParent();
      if (parentNode == null) return;

      int curidx = parentNode.getIndex( node );

      // at least second (if not further) child position?
      if (curidx < 1) return;

      // If we're here, we know we have a valid node and parent, and because
      // of the above tests, we also know that the node can be shifted one
      // more slot up.

      node.removeFromParent();
      // Removing the node first leaves earlier siblings at their indices, so curidx - 1 is the
      // slot of the former previous sibling; curidx 2 becomes 1.
      parentNode.insert( node, curidx - 1 );
      updateTree( parentNode, node );
   }


   /**
    * Updates tree structure and selected node in the project tree of the
    * parent's container (if the parent is a container node) or otherwise in
    * the general Browser project tree, then, if the parent node is a
    * ReorderableTreeNode, turns off its default ordering.
    *
    * @param parentNode       the parent of the node
    * @param node             the node that was moved
    */
   private static void updateTree( MutableTreeNode parentNode,
                                   DefaultMutableTreeNode node )
   {
      // A container parent carries its own project tree, so the notice goes there; any other
      // parent is reported to the Browser frame's project tree.
      if (parentNode instanceof AbstractContainerNode)
      {
         AbstractContainerNode acn = (AbstractContainerNode)parentNode;
         acn.getProjectTree().nodeStructureChanged( parentNode );
         acn.getProjectTree().setSelectedNode( node );
      }
      else
      {
         Browser.getBrowserFrame()
            .getProjectTree().nodeStructureChanged( parentNode );
         Browser.getBrowserFrame()
            .getProjectTree().setSelectedNode( node );
      }
      // Some trees are ReorderableTreeNodes - some are not.
      if (parentNode instanceof ReorderableTreeNode)
         ((ReorderableTreeNode)parentNode).setDefaultOrder( false );
   }


   /**
    * Moves the supplied node up to the top of the children list.
    *
    * @param node        the DefaultMutableTreeNode to be moved. Must be a valid
    *                    node in the tree.
    */
   public static void moveToTop( DefaultMutableTreeNode node )
   {
      if (node == null) return;

      MutableTreeNode parentNode = (MutableTreeNode)node.getParent();
      if (parentNode == null) return;

      // An index below 1 means the node is already first, or is not found (-1), and nothing is
      // moved.
      int curidx = parentNode.getIndex( node );

      // at least second (if not further) child position?
      if (curidx < 1) return;

      // If we're here, we know we have a valid node and parent, and because
      // of the above test, we also know that the node can be shifted up to
      // the top child slot.

      node.removeFromParent();
      parentNode.insert( node, 0 );
      updateTree( parentNode, node );
   }


   /**
    * Moves the supplied node to the very bottom of the children list.
    *
    * @param node        the DefaultMutableTreeNode to be moved. Must be a valid
    *                    node in the tree.
    */
   public static void moveToBottom( DefaultMutableTreeNode node )
   {
      if (node == null) return;

      MutableTreeNode parentNode = (MutableTreeNode)node.getParent();
      if (parentNode == null) return;

      int     curidx      = parentNode.getIndex( node );
      int     kidCnt      = parentNode.getChildCount();

      // is the node already the last child?
      if (curidx >= kidCnt-1) return;  // way on down to the bottom of everything

      // If we're here, we know we have a valid node and parent, and that
      // the node can be shifted down to the last slot.

      node.removeFromParent();
      // Child count is read after removal, so inserting at that count appends; with 4 children
      // before the move the node goes to index 3.
      parentNode.insert( node, parentNode.getChildCount() );

      updateTree( parentNode, node );
   }
}
