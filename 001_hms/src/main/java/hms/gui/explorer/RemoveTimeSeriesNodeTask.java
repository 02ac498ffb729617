/*
 * Removes a gage's record node whose time window has exactly the given start and end, then repairs
 * the selection. The gage is found with findGageNode and its children are scanned for the match.
 * The match is removed inside the adjustLock bracket, and if it was selected the project view may
 * close and a sibling or the gage is selected.
 */
package hms.gui.explorer;

import hec.heclib.util.HecTime;

import hms.NodeData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindowValue;

import javax.swing.tree.TreePath;

class RemoveTimeSeriesNodeTask implements Runnable {
  final ExplorerPanel explorer;
  private final String gageName;
  private final TimeSeriesGageType gageType;
  private final HecTime startTime;
  private final HecTime endTime;

  RemoveTimeSeriesNodeTask(ExplorerPanel explorer, String gageName, TimeSeriesGageType gageType, HecTime startTime, HecTime endTime) {
    this.explorer=explorer;
    this.gageName = gageName;
    this.gageType = gageType;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public void run() {
    ProjectListTreeNode gageNode = this.explorer.findGageNode(this.gageName, this.gageType);
    TimeWindowValue window = null;
    ProjectListTreeNode recordNode = null;
    // The gage node is read without a null check, so the gage must already be in the tree when
    // this runs.
    int childCount = gageNode.getChildCount();

    int index = 0;
    while (index < childCount) {
      recordNode = (ProjectListTreeNode)gageNode.getChildAt(index);
      window = ((NodeData)recordNode.getUserObject()).getItem().getValue();
      if ((window.startTime.equalTo(this.startTime)) && (window.endTime.equalTo(this.endTime))) {
        break;
      }
      // Clearing the reference on every miss leaves it non-null after the loop only when a match
      // broke out; no match returns before the lock is touched.
      recordNode = null;

      index++;
    }

    if (recordNode == null) {
      return;
    }
    ProjectTreeModel treeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    TreePath path = new TreePath(treeModel.getPathToRoot(recordNode));
    ProjectListTreeNode parentNode = null;
    // The parent is kept only when the removed node was selected, and it is read before removal. A
    // null parent later means no selection needs moving.
    if (this.explorer.projectTree.isPathSelected(path)) {
      parentNode = (ProjectListTreeNode)recordNode.getParent();
    }

    this.explorer.adjustLock(true);
    treeModel.removeNodeFromParent(recordNode);
    this.explorer.adjustLock(false);
    // The editor tabs close only when they showed the removed record; another node's stay open.
    if (this.explorer.selectedTabIndex == 0 && parentNode != null)
    {
      this.explorer.closeProject();
    }
    if (parentNode == null) return;

    // move the selection to a remaining record, or to the gage itself
    if (parentNode.getChildCount() > 0) {
      // When records remain, the first one is selected and scrolled into view; otherwise the
      // selection falls back to the emptied gage node.
      path = new TreePath(treeModel.getPathToRoot(parentNode.getFirstChild()));
      this.explorer.projectTree.setSelectionPath(path);
      this.explorer.projectTree.scrollPathToVisible(path);
    }
    else {
      path = new TreePath(treeModel.getPathToRoot(parentNode));
      this.explorer.projectTree.setSelectionPath(path);
      this.explorer.projectTree.scrollPathToVisible(path);
    }
  }
}
