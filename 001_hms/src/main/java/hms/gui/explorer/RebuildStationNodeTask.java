/*
 * Rebuilds the project-tree children of the meteorology node found by the manager's name. It
 * records whether that node is expanded, removes every child through the tree model, then has
 * buildMetNodes recreate them with that expanded flag.
 */
package hms.gui.explorer;

import hms.model.met.MeteorologyManager;

import javax.swing.tree.TreePath;

class RebuildStationNodeTask implements Runnable {
  final ExplorerPanel explorer;
  private final MeteorologyManager meteorology;

  RebuildStationNodeTask(ExplorerPanel explorer, MeteorologyManager meteorology) {
    this.explorer=explorer;
    this.meteorology = meteorology;
  }

  @Override
  public void run() {
    ProjectListTreeNode metNode = this.explorer.findMetNode(this.meteorology.name());
    ProjectTreeModel treeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    TreePath path = new TreePath(treeModel.getPathToRoot(metNode));
    boolean expanded = this.explorer.projectTree.isExpanded(path);
    int childCount = metNode.getChildCount();
    if (childCount > 0) {
      ProjectTreeModel removeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
      // Removing the first child childCount times empties the node even though indexes shift after
      // each removal; indexing by the loop counter would skip children.
      for (int index = 0; index < childCount; index++) {
        removeModel.removeNodeFromParent((ProjectListTreeNode)metNode.getFirstChild());
      }
    }
    this.explorer.buildMetNodes(metNode, this.meteorology, expanded);
  }
}
