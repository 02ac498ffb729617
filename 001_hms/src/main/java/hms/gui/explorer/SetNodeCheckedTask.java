/*
 * Sets the checked flag on the first child of the given project-tree node whose item name matches
 * under the shared name comparator, then repaints the project tree. When no child matches, nothing
 * changes and no repaint happens.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

class SetNodeCheckedTask implements Runnable {
  final ExplorerPanel explorer;
  private final ProjectListTreeNode parentNode;
  private final String itemName;
  private final boolean checked;

  SetNodeCheckedTask(ExplorerPanel explorer, ProjectListTreeNode parentNode, String itemName, boolean checked) {
    this.explorer=explorer;
    this.parentNode = parentNode;
    this.itemName = itemName;
    this.checked = checked;
  }

  @Override
  public void run() {
    ProjectListTreeNode childNode = null;
    NodeData nodeData = null;

    int index = 0;
    // Only the first match is updated; the loop stops there.
    while (index < this.parentNode.getChildCount()) {
      childNode = (ProjectListTreeNode)this.parentNode.getChildAt(index);
      nodeData = (NodeData)childNode.getUserObject();
      if (DataSettings.getNameComparator().equals(nodeData.getItem().getName(), this.itemName)) {
        nodeData.setChecked(this.checked);
        this.explorer.projectTree.repaint();
        break;
      }
      index++;
    }
  }
}
