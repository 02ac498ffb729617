package hms.gui.explorer;

import javax.swing.tree.TreePath;

/**
 * Helper class designed to make sure the parent of a node is selected after removal
 *
 */
class SelectParentNodeTask implements Runnable {
   private final String nodeName;
   final ExplorerPanel explorer;

   SelectParentNodeTask(final ExplorerPanel explorer, final String nodeName) {
      super();
      this.explorer = explorer;
      this.nodeName = nodeName;
   }

   /**
    * Acts only on tab 0 and only when something is selected.
    */
   public void run() {
      if (this.explorer.selectedTabIndex != 0) {
         return;
      }

      final TreePath[] selectedPaths = this.explorer.projectTree.getSelectionPaths();
      if (selectedPaths == null || selectedPaths.length <= 0) {
         return;
      }

      boolean selected = false;
      final ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
      // The named node is used without a null check, so it must exist in the tree.
      final ProjectListTreeNode selectedNode = this.explorer.findBasinNode(this.nodeName);
      final TreePath selectedPath = new TreePath(model.getPathToRoot(selectedNode));
      // Determine if the name's node and its children were selected
      for (int i = 0; i < selectedPaths.length; i++) {
         // isDescendant is also true when both paths are equal, so selecting the node itself
         // counts as well.
         if (selectedPath.isDescendant(selectedPaths[i])) {
            selected = true;
            break;
         }
      }

      // Select the name's node's parent if the name's node or any children were selected
      if (selected) {
         final ProjectListTreeNode selectedNodeParent = (ProjectListTreeNode) selectedNode.getParent();
         final TreePath newPath = new TreePath(model.getPathToRoot(selectedNodeParent));
         // This replaces the whole selection with the parent alone.
         this.explorer.projectTree.setSelectionPath(newPath);
      }
   }
}
