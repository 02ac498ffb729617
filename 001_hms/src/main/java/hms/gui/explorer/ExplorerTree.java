package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.DataDisplayTransferable;
import hms.model.data.TimeSeriesTypeItem;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Subclass of JTree that has some drag functionality for J2, L2 and K2
 * nodes.
 */
public class ExplorerTree extends JTree
    implements DragGestureListener, DragSourceListener {


  private DragSource dragSource;


  /**
   * Constructor
   */
  public ExplorerTree() {
    initDragSource();
  }


  /**
   * Init the drag source listener
   */
  private void initDragSource() {
    dragSource = new DragSource();
    // Only copy drags are recognized, and this tree is both the gesture listener and the drag
    // source listener.
    dragSource.
        createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY,
                                           this);
  }


  /*
   * Implement DragGestureListener interface
   *
   * @param event DragGestureEvent
   */
  public void dragGestureRecognized(DragGestureEvent event) {
    // If nothing selected, do nothing
    TreePath[] treePaths = getSelectionPaths();
    // Continue processing only if at least 1 node selected
    if (treePaths == null || treePaths.length < 1) {
      // The early return means no drag starts when nothing is selected.
      return;
    }

    int selCount = treePaths.length;
    List nodes = new ArrayList(selCount);
    int length = treePaths.length;
    // Loop through the selections
    for (int i=0; i<length; i++) {
      DataDisplayInfo info = null;

      // Get selected node
      TreePath treePath = treePaths[i];
      ExplorerNode node = (ExplorerNode)treePath.getLastPathComponent();

      // Process node to drag based on node type
      NodeData nodeData = (NodeData)node.getUserObject();
      String selItemName = nodeData.getElement().getName();
      // Determine selected node type

      if (nodeData.getType().matches(NodeType.TYPE_J2)) {
          // J2 -> start from the parent node
          ExplorerNode grandParentNode = (ExplorerNode) node.getParent();
          
          // Data of the selected node and of its parent, skipping an intermediate group node.
          NodeData parentNodeData = (NodeData) node.getUserObject();
          // The parent is read first so that a SUBFOLDER or SUBGROUP level can be skipped before
          // the names are taken.
          NodeData basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          if (basinParentSelNodeData.getType().matches(NodeType.SUBFOLDER)) {
            grandParentNode = (ExplorerNode) grandParentNode.getParent();
            basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          } else if (basinParentSelNodeData.getType().matches(NodeType.SUBGROUP)) {
            grandParentNode = (ExplorerNode) grandParentNode.getParent();
            basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          }
          
          // Get configuration name and the name of the node above it.
          String basinConfigName = basinParentSelNodeData.getElement().getName();
          // The model name comes from the node above the configuration node, so a J2 item must sit
          // at least two levels below it once the group level is skipped.
          String basinModelName = ((NodeData)((ExplorerNode) grandParentNode.getParent()).getUserObject()).getElement().getName();

          // Create data display info
          TimeSeriesTypeItem tsti = (TimeSeriesTypeItem)parentNodeData.getElement().getData();
          // The first argument tells the drop target the source kind: 1 for J2, 2 for L2 and 4 for
          // K2.
          info = new DataDisplayInfo(1, basinModelName, basinConfigName, tsti);
      } else if (nodeData.getType().matches(NodeType.TYPE_L2)) {
          // L2 -> start from the parent node
          ExplorerNode grandParentNode = (ExplorerNode) node.getParent();
          
          // Data of the selected node and of its parent, skipping an intermediate group node.
          NodeData itemNodeData = (NodeData) node.getUserObject();
          NodeData basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          if (basinParentSelNodeData.getType().matches(NodeType.SUBFOLDER)) {
            grandParentNode = (ExplorerNode) grandParentNode.getParent();
            basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          } else if (basinParentSelNodeData.getType().matches(NodeType.SUBGROUP)) {
            grandParentNode = (ExplorerNode) grandParentNode.getParent();
            basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          }

          // Get configuration name and the name of the node above it.
          String basinConfigName = basinParentSelNodeData.getElement().getName();
          String basinModelName = ((NodeData)((ExplorerNode) grandParentNode.getParent()).getUserObject()).getElement().getName();

          // Create data display info
          TimeSeriesTypeItem tsti = (TimeSeriesTypeItem)itemNodeData.getElement().getData();
          // This is the same path walk as for J2; only the kind code differs.
          info = new DataDisplayInfo(2, basinModelName, basinConfigName, tsti);
      } else if (nodeData.getType().matches(NodeType.TYPE_K2)) {
          // K2 -> start from the parent node
          ExplorerNode grandParentNode = (ExplorerNode) node.getParent();
          
          // Data of the selected node and of its parent, skipping an intermediate group node.
          NodeData itemNodeData = (NodeData) node.getUserObject();
          NodeData basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          if (basinParentSelNodeData.getType().matches(NodeType.SUBFOLDER)) {
            grandParentNode = (ExplorerNode) grandParentNode.getParent();
            basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          } else if (basinParentSelNodeData.getType().matches(NodeType.SUBGROUP)) {
            grandParentNode = (ExplorerNode) grandParentNode.getParent();
            basinParentSelNodeData = (NodeData) grandParentNode.getUserObject();
          }

          // Get configuration name and the name of the node above it.
          String basinConfigName = basinParentSelNodeData.getElement().getName();
          String basinModelName = ((NodeData)((ExplorerNode) grandParentNode.getParent()).getUserObject()).getElement().getName();

          // Create data display info
          TimeSeriesTypeItem tsti = (TimeSeriesTypeItem)itemNodeData.getElement().getData();
          // K2 items use kind code 4.
          info = new DataDisplayInfo(4, basinModelName, basinConfigName, tsti);
      }

      // Add the data display info, if any, to the list
      // of data display info.
      if (info != null)
        nodes.add(info);
    }

    // Selections of any other type are skipped, and no drag starts when none of the selections
    // can be transferred.
    if (nodes.isEmpty()) {
      return;
    }
    DataDisplayTransferable transfer = new DataDisplayTransferable(nodes);
    // The drag starts with the no-drop cursor; dragEnter and dragExit switch the cursor as the
    // pointer crosses drop targets.
    dragSource.startDrag(event, DragSource.DefaultCopyNoDrop, transfer, this);
  }

  /*
   * Implement DragSourceListener interface
   *
   */
  public void dragDropEnd(DragSourceDropEvent event) {
  }
  public void dragEnter(DragSourceDragEvent event) {
    event.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
  }
  public void dragExit(DragSourceEvent event) {
    event.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
  }
  public void dragOver(DragSourceDragEvent event) {
  }
  public void dropActionChanged(DragSourceDragEvent event) {
  }

}
