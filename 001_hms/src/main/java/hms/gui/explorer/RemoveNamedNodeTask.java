package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

import javax.swing.tree.TreePath;

/**
 * Helper class that removes a named child node from the ExplorerPanel projectTree
 *
 */
class RemoveNamedNodeTask implements Runnable {
   private final String parentName;
   private final String nodeName;
   final ExplorerPanel explorer;

   /**
    * Create the class instance initialized with the passed in information
    * @param explorer The ExplorerPanel instance
    * @param parentName The name of the parent node
    * @param nodeName The node's name to be removed
    */
   RemoveNamedNodeTask(final ExplorerPanel explorer, final String parentName, final String nodeName) {
      super();
      this.explorer = explorer;
      this.parentName = parentName;
      this.nodeName = nodeName;
   }

   /**
    * Removes the first child of the named parent whose item name compares equal under the
    * DataSettings name comparator. If the parent is not found, nothing happens.
    */
   public void run() {
      final ProjectListTreeNode basinNode = this.explorer.findBasinNode(this.parentName);
      if (basinNode == null) {
         return;
      }

      final int nc = basinNode.getChildCount();
      ProjectListTreeNode basinChildNode;
      NodeData nd;
      ProjectListTreeNode treeNode = null;
      final ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();

      for (int i = 0; i < nc; i++) {
         basinChildNode = (ProjectListTreeNode) basinNode.getChildAt(i);
         nd = (NodeData) basinChildNode.getUserObject();

         if (DataSettings.getNameComparator().compare(this.nodeName, nd.getItem().getName()) == 0) {
            final TreePath nodePath = new TreePath(model.getPathToRoot(basinChildNode));
            // The parent is remembered only when the removed node was selected, so the selection
            // can move to the parent afterwards.
            if (this.explorer.projectTree.isPathSelected(nodePath)) {
               treeNode = (ProjectListTreeNode) basinChildNode.getParent();
            }

            // The lock is set only for the removal itself and is cleared straight after it.
            this.explorer.adjustLock(true);
            model.removeNodeFromParent(basinChildNode);
            this.explorer.adjustLock(false);
            break;
         }
      }
      // On tab 0, a selected removed node also closes the project before the parent is reselected.
      if (this.explorer.selectedTabIndex == 0) {
         if (treeNode != null) {
            this.explorer.closeProject();
         }
      }

      if (treeNode != null) {
         // Select treeNode
         final TreePath newPath = new TreePath(model.getPathToRoot(treeNode));
         this.explorer.projectTree.setSelectionPath(newPath);
         this.explorer.projectTree.scrollPathToVisible(newPath);
      }
   }
}
