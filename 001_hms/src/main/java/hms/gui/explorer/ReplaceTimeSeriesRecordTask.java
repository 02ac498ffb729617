/*
 * Moves a gage's time-window record node from old start and end times to new ones. It finds the
 * child whose window matches the old times exactly and removes it. The same node gets a new
 * TIME_WINDOW NodeData labelled with the formatted new range and is reinserted in window order. A
 * selected record is reselected and the previous tab restored, all between adjustLock(true) and
 * adjustLock(false).
 */
package hms.gui.explorer;

import hec.heclib.util.HecTime;

import hms.NodeData;
import hms.NodeType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowValue;
import hms.model.project.BasinRef;

import javax.swing.tree.TreePath;

class ReplaceTimeSeriesRecordTask implements Runnable {
  final ExplorerPanel explorer;
  private final String gageName;
  private final TimeSeriesGageType gageType;
  private final HecTime oldStart;
  private final HecTime oldEnd;
  private final HecTime newStart;
  private final HecTime newEnd;

  ReplaceTimeSeriesRecordTask(ExplorerPanel explorer, String gageName, TimeSeriesGageType gageType, HecTime oldStart, HecTime oldEnd, HecTime newStart, HecTime newEnd)
  {
    this.explorer=explorer;
    this.gageName = gageName;
    this.gageType = gageType;
    this.oldStart = oldStart;
    this.oldEnd = oldEnd;
    this.newStart = newStart;
    this.newEnd = newEnd;
  }

  @Override
  public void run()
  {
    ProjectListTreeNode gageNode = this.explorer.findGageNode(this.gageName, this.gageType);
    int childCount;
    TimeWindowValue newWindow;
    BasinRef item;
    ProjectListTreeNode recordNode = null;
    childCount = gageNode.getChildCount();
    for (int index = 0; index < childCount; index++) {
      recordNode = (ProjectListTreeNode)gageNode.getChildAt(index);
      TimeWindowValue window = ((NodeData)recordNode.getUserObject()).getItem().getValue();
      if ((window.startTime.equalTo(this.oldStart)) && (window.endTime.equalTo(this.oldEnd))) {
        break;
      }
      // A miss clears the reference, so it stays non-null after the loop only on a match; with no
      // match the task returns before taking the lock.
      recordNode = null;
    }
    if (recordNode == null) {
      return;
    }
    this.explorer.adjustLock(true);
    ProjectTreeModel treeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    TreePath path = new TreePath(treeModel.getPathToRoot(recordNode));
    // Selection and the selected tab index are captured before the node leaves the tree, so both
    // can be restored after it is reinserted.
    boolean selected = this.explorer.projectTree.isPathSelected(path);
    int selectedTab = this.explorer.tabs.getSelectedIndex();
    if (recordNode != null) {
      treeModel.removeNodeFromParent(recordNode);
    }
    String label = TimeWindow.formatRange(this.newStart, this.newEnd);
    newWindow = new TimeWindowValue(this.newStart, this.newEnd);
    childCount = gageNode.getChildCount();
    // Example: with January and March windows and a new February one, compareTo is first negative
    // at March, so the node goes to index 1. A window later than all others keeps the default and
    // goes at the end.
    int insertIndex = childCount;
    // keep the records sorted by time window
    for (int index = 0; index < childCount; index++) {
      ProjectListTreeNode childNode = (ProjectListTreeNode)gageNode.getChildAt(index);
      NodeData childData = (NodeData)childNode.getUserObject();
      TimeWindowValue childWindow = childData.getItem().getValue();
      if (newWindow.compareTo(childWindow) < 0) {
        insertIndex = index;
        break;
      }
    }
    if (insertIndex >= 0) {
      item = new BasinRef();
      item.setName(label);
      item.setValue(newWindow);
      NodeData nodeData = new NodeData(NodeType.TIME_WINDOW, item);
      recordNode.setUserObject(nodeData);
      treeModel.insertNodeInto(recordNode, gageNode, insertIndex);
      if (selected) {
        path = new TreePath(treeModel.getPathToRoot(recordNode));
        this.explorer.projectTree.setSelectionPath(path);
        this.explorer.tabs.setSelectedIndex(selectedTab);
      }
    }
    this.explorer.adjustLock(false);
  }
}
