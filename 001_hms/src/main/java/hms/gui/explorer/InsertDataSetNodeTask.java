package hms.gui.explorer;

import hec.heclib.util.HecTime;

import hms.NodeData;
import hms.NodeType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowValue;
import hms.model.project.BasinRef;

import java.util.List;

/**
 * Runnable that adds a tree node for one interval of a gage. The node is placed at the interval's
 * position in time order.
 */
class InsertDataSetNodeTask implements Runnable
{
  final ExplorerPanel explorer;
  private final TimeSeriesGage gage;
  private final HecTime startTime;
  private final HecTime endTime;

  InsertDataSetNodeTask(ExplorerPanel explorer, TimeSeriesGage gage, HecTime startTime, HecTime endTime)
  {
    this.explorer=explorer;
    this.gage = gage;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public void run()
  {
    ProjectListTreeNode gageNode = this.explorer.findGageNode(this.gage.getGageName(), this.gage.getGageType());
    TimeWindow interval = this.gage.findInterval(this.startTime, this.endTime);
    // Either the gage has no node in the tree or no interval matches the given times, so nothing
    // is added.
    if ((gageNode == null) || (interval == null)) return;

    List intervals = this.gage.getIntervals();
    int size = intervals.size();
    // the tree already shows every interval
    if (size == gageNode.getChildCount()) return;

    // The record goes before the first record node of a later window. The index counts the nodes
    // the tree shows: windows added since are not there yet, their own tasks still queued.
    TimeWindowValue window = interval.snapshot();
    int insertIndex = 0;
    for (; insertIndex < gageNode.getChildCount(); insertIndex++) {
      int order = window.compareTo(((NodeData)((ProjectListTreeNode)gageNode.getChildAt(insertIndex)).getUserObject()).getItem().getValue());
      if (order == 0) return;
      if (order < 0) break;
    }

    BasinRef item = new BasinRef();
    item.setName(interval.toDisplayString());
    item.setValue(window);
    NodeData nodeData = new NodeData(NodeType.TIME_WINDOW, item);
    ProjectListTreeNode intervalNode = new ProjectListTreeNode(nodeData);

    ProjectTreeModel treeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    treeModel.insertNodeInto(intervalNode, gageNode, insertIndex);
  }
}
