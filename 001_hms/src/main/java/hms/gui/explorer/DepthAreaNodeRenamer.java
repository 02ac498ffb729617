package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

import javax.swing.tree.TreePath;

/*
 *  Used to rename a depth area node in the Explorer jtree in pe-3....
 */
class DepthAreaNodeRenamer implements Runnable
{
   final ExplorerPanel owner;
   private final String oldName;
   private final String newName;

   DepthAreaNodeRenamer(ExplorerPanel anExplorerPanel, String oldName, String newName)
   {
      owner = anExplorerPanel;
      this.oldName = oldName;
      this.newName = newName;
   }

   public void run()
   {
      final ExplorerTreeModel2 explorerTreeModel = (ExplorerTreeModel2) owner.runTree.getModel();

      ExplorerTreeNode selectedNode = null;
      final ExplorerTreeNode parent = owner.findRootNode(ResourceLoader.getString("PE3_DepthArea"));
      // Either name may be missing from the tree. Each node that is found is removed, and whether
      // it was selected is remembered.
      final ExplorerTreeNode oldNode = owner.findDepthAreaChildNode(oldName);
      boolean selectionFlag = false;
      if (oldNode != null)
      {
         // Is the path currently selected...
         TreePath path = new TreePath(explorerTreeModel.getPathToRoot(oldNode));
         if (owner.runTree.isPathSelected(path))
            selectionFlag = true;

         // Detach it as no longer a valid name...
         explorerTreeModel.removeNodeFromParent(oldNode);
      }

      // Removing any node that already carries the new name keeps a single node per name.
      final ExplorerTreeNode newNode = owner.findDepthAreaChildNode(newName);
      if (newNode != null)
      {
         // Is the path currently selected so that we can re-select it later...
         TreePath path = new TreePath(explorerTreeModel.getPathToRoot(newNode));
         if (owner.runTree.isPathSelected(path))
            selectionFlag = true;

         // Remove it from the parent node, we will update and re-add it in the correct position...
         explorerTreeModel.removeNodeFromParent(newNode);
      }

      // Need to insert at the correct place to preserve alphabetical ordering...

      int count = parent.getChildCount();
      // Defaults to the end, so a name that sorts after every child, or an empty parent, is
      // appended. Example: children A and C with new name B give destination 1. A name equal to a
      // child goes after it.
      int destination = count;
      for (int i = 0; i < count; i++)
      {
         ExplorerTreeNode child = (ExplorerTreeNode) parent.getChildAt(i);
         NodeData childNodeData = (NodeData) child.getUserObject();
         String childName = childNodeData.getRef().getName();
         if (DataSettings.getNameComparator().compare(newName, childName) < 0)
         {
            destination = i;
            break;
         }
      }

      // Populate the node data...

      final BasinRef ref = new BasinRef();
      ref.setName(newName);
      // The new node is a fresh leaf. Children of the removed nodes are not carried over.
      NodeData data = new NodeData(NodeType.PE3_DEPTH_AREA, ref);

      selectedNode = new ExplorerTreeNode(data);
      explorerTreeModel.insertNodeInto(selectedNode, parent, destination);

      // Selection and scrolling happen only while tab 1 is shown. The new node is selected only if
      // one of the removed nodes was selected.
      if (owner.selectedTabIndex == 1)
      {
         // Select the new node...
         TreePath path = new TreePath(explorerTreeModel.getPathToRoot(selectedNode));
         if (selectionFlag)
         {
            owner.runTree.setSelectionPath(path);
         }

         // Scroll the pane if possible...
         owner.runTree.scrollPathToVisible(path);
      }
   }

}
