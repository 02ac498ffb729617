/*
 * Replaces a basin node in the project tree with one under a new name, in sorted position. It
 * removes any node found under the old name and any under the new name, noting whether either was
 * selected. It then inserts a fresh BASIN node before the first sibling whose name sorts after the
 * new one. When selectedTabIndex is 0, it scrolls to the new node and restores a selection held
 * before.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

import javax.swing.tree.TreePath;

class ReplaceBasinNodesTask implements Runnable {
  final ExplorerPanel explorer;
  private final String oldBasinName;
  private final String newBasinName;

  ReplaceBasinNodesTask(ExplorerPanel explorer, String oldBasinName, String newBasinName) {
    this.explorer=explorer;
    this.oldBasinName = oldBasinName;
    this.newBasinName = newBasinName;
  }

  @Override
  public void run() {
    ProjectTreeModel treeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    int wasSelected = 0;
    ProjectListTreeNode basinNode = null;
    ProjectListTreeNode basinFolder = this.explorer.findRootChild(ResourceLoader.getString("PE1_Basin"));

    basinNode = this.explorer.findBasinNode(this.oldBasinName);
    if (basinNode != null) {
      TreePath path = new TreePath(treeModel.getPathToRoot(basinNode));
      if (this.explorer.projectTree.isPathSelected(path)) {
        wasSelected = 1;
      }
      treeModel.removeNodeFromParent(basinNode);
    }

    // Removing a node that already has the new name keeps the folder from holding two nodes for
    // that name after the insert.
    basinNode = this.explorer.findBasinNode(this.newBasinName);
    if (basinNode != null) {
      TreePath path = new TreePath(treeModel.getPathToRoot(basinNode));
      if (this.explorer.projectTree.isPathSelected(path)) {
        wasSelected = 1;
      }
      treeModel.removeNodeFromParent(basinNode);
    }

    int childCount = basinFolder.getChildCount();
    // Example: with siblings A, C, D and new name B, the loop stops at C and inserts at index 1. A
    // name sorting after all siblings keeps the default, childCount, and goes at the end.
    int insertIndex = childCount;
    // keep the basin nodes sorted by name
    for (int index = 0; index < childCount; index++) {
      ProjectListTreeNode childNode = (ProjectListTreeNode)basinFolder.getChildAt(index);
      NodeData childData = (NodeData)childNode.getUserObject();
      if (DataSettings.getNameComparator().compare(this.newBasinName, childData.getItem().getName()) < 0) {
        insertIndex = index;
        break;
      }
    }
    BasinRef item = new BasinRef();
    item.setName(this.newBasinName);
    NodeData nodeData = new NodeData(NodeType.BASIN, item);
    basinNode = new ProjectListTreeNode(nodeData);
    treeModel.insertNodeInto(basinNode, basinFolder, insertIndex);
    if (this.explorer.selectedTabIndex == 0) {
      TreePath path = new TreePath(treeModel.getPathToRoot(basinNode));

      if (wasSelected != 0) {
        this.explorer.projectTree.setSelectionPath(path);
      }
      this.explorer.projectTree.scrollPathToVisible(path);
    }
  }
}
