package hms.gui.explorer;

import hec.heclib.util.HecTime;

import hms.NodeData;
import hms.NodeType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowComparator;
import hms.model.project.BasinRef;

import java.util.ArrayList;
import java.util.Collections;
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

    // Sorting a new list gives the insertion index without reordering the gage's own interval
    // list.
    ArrayList sortedIntervals = new ArrayList(size);
    sortedIntervals.addAll(intervals);
    Collections.sort(sortedIntervals, new TimeWindowComparator());
    // The interval's rank in time order becomes its child index, matching the order of the
    // existing record nodes.
    int insertIndex = sortedIntervals.indexOf(interval);

    BasinRef item = new BasinRef();
    item.setName(interval.toDisplayString());
    item.setValue(interval.snapshot());
    NodeData nodeData = new NodeData(NodeType.TIME_WINDOW, item);
    ProjectListTreeNode intervalNode = new ProjectListTreeNode(nodeData);

    ProjectTreeModel treeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    treeModel.insertNodeInto(intervalNode, gageNode, insertIndex);
  }
}
