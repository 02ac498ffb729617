package hms.gui.explorer;

import hms.ResourceLoader;
import hms.model.data.PairedDataType;

/**
 * Removes the tree node of a deleted paired-data set from its type folder. An emptied type folder
 * is removed too, and so is the paired-data root once it holds no folders.
 */
class RefreshPairedDataNodeTask implements Runnable {
  final ExplorerPanel explorer;
  private final PairedDataType dataType;
  private final String name;

  RefreshPairedDataNodeTask(ExplorerPanel explorer, PairedDataType dataType, String name) {
    this.explorer = explorer;
    this.dataType = dataType;
    this.name = name;
  }

  @Override
  public void run() {
    ProjectListTreeNode node = this.explorer.findPairedDataChildNode(this.name, this.dataType);
    if (node == null) {
      return;
    }
    ProjectTreeModel treeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    ProjectListTreeNode typeNode = (ProjectListTreeNode)node.getParent();
    this.explorer.adjustLock(true);
    treeModel.removeNodeFromParent(node);
    this.explorer.adjustLock(false);
    if (typeNode.getChildCount() == 0) {
      treeModel.removeNodeFromParent(typeNode);
      ProjectListTreeNode root = this.explorer.findRootChild(ResourceLoader.getString("PE1_PD"));
      if (root != null && root.getChildCount() == 0) {
        treeModel.removeNodeFromParent(root);
      }
    }
  }
}
