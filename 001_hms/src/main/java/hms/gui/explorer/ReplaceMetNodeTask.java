package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

import javax.swing.tree.TreePath;

/**
 * Helper class that replaces a named node under the met node of the ExplorerPanel projectTree
 *
 */
class ReplaceMetNodeTask implements Runnable {
   private final String oldName;
   private final String newName;
   final ExplorerPanel explorer;

   ReplaceMetNodeTask(final ExplorerPanel explorer, final String oldName, final String newName) {
      super();
      this.explorer = explorer;
      this.oldName = oldName;
      this.newName = newName;
   }

   /**
    * Renames a MET_MODEL node under the root's met node. It removes the oldName node and any node
    * already named newName, then inserts newName in sorted position. The met node is not
    * null-checked. On tab 0, the new node is selected if either removed node was.
    */
   public void run() {
      int treeNodeIndt;
      int addIndt;
      NodeData nd;
      String treeName;

      final ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
      // Get the met node
      final ProjectListTreeNode metNode = this.explorer.findRootChild(ResourceLoader.getString("PE1_Met"));
      boolean selected = false;

      // remove old name node
      ProjectListTreeNode treeNode = this.explorer.findMetNode(this.oldName);
      if (treeNode != null) {
         final TreePath oldNodePath = new TreePath(model.getPathToRoot(treeNode));
         // The selection is checked before removal, because a removed node's path can no longer be
         // tested.
         if (this.explorer.projectTree.isPathSelected(oldNodePath)) {
            selected = true;
         }

         model.removeNodeFromParent(treeNode);
      }

      // remove the node that already has the new name
      treeNode = this.explorer.findMetNode(this.newName);
      // Both removals run before the index is computed, so neither old node affects the sorted
      // position.
      if (treeNode != null) {
         final TreePath oldNodePath = new TreePath(model.getPathToRoot(treeNode));
         if (this.explorer.projectTree.isPathSelected(oldNodePath)) {
            selected = true;
         }

         model.removeNodeFromParent(treeNode);
      }

      // Find the sorted insert position
      treeNodeIndt = metNode.getChildCount();
      // The default of child count appends the node when nothing sorts after newName. For children
      // A and C with newName B, the loop gives 1. An equal name goes after the existing one.
      addIndt = treeNodeIndt;
      for (int i = 0; i < treeNodeIndt; i++) {
         final ProjectListTreeNode structChildNode = (ProjectListTreeNode) metNode.getChildAt(i);
         nd = (NodeData) structChildNode.getUserObject();
         treeName = nd.getItem().getName();

         // Put the new entry before the first existing entry that sorts after it
         if (DataSettings.getNameComparator().compare(this.newName, treeName)
               < 0) {
            addIndt = i;
            break;
         }
      }

      // Insert a new name node
      final BasinRef ref = new BasinRef();
      ref.setName(this.newName);
      final NodeData newNodeData = new NodeData(NodeType.MET_MODEL, ref);
      treeNode = new ProjectListTreeNode(newNodeData);
      model.insertNodeInto(treeNode, metNode, addIndt
            );

      // Scrolling, like reselection, happens only on tab 0.
      if (this.explorer.selectedTabIndex == 0) {
         final TreePath newNodePath = new TreePath(model.getPathToRoot(treeNode));
         if (selected) {
            // Select the met
            this.explorer.projectTree.setSelectionPath(newNodePath);
         }

         this.explorer.projectTree.scrollPathToVisible(newNodePath);
      }
   }
}
