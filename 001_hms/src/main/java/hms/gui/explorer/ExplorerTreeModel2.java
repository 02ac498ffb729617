package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;
import hms.model.project.compute.AnalysisType;
import hms.util.TaskExecutor;
import hms.async.AnalysisCreateTask;
import hms.async.BasinOptimizerRunTask;
import hms.async.MoveRunTask;
import hms.async.ForecastDescribeTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Model for the Explorer Tree.
 */
public class ExplorerTreeModel2 extends ProjectTreeModel {


  /**
   * Constructor
   */
  public ExplorerTreeModel2(TreeNode root) {
    super(root);
  }


  /**
   * Receives a change request from the viewer.
   *
   * @param path treepath of the changed element.
   * @param newValue the changed object
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
    // The edited node must be an ExplorerTreeNode, or this cast throws.
    ExplorerTreeNode selectedNode = (ExplorerTreeNode) path.
        getLastPathComponent();
    NodeData nodeData = (NodeData) selectedNode.getUserObject();

    // Get old and new names.
    String oldName = nodeData.getElement().getName();
    String newName = newValue.toString();

    // If new value is a string, then changing a name.
    // If the new value is not a string,
    // then this is an editable information element and the modified data should be
    // updated in the user object.
    if (newValue instanceof String) {
      // If new name not same as old, apply this name.
      int comparison = DataSettings.getNameComparator().compare(newName, oldName);
      // Names the comparator treats as equal start no rename, but nodeChanged is still called so
      // the view repaints.
      if (comparison != 0) {

        // Apply this name
        boolean success = applyRename(path, oldName, newName);
        // If rename successful, update user object.
        if (success) {
          // newValue was already found to be a String, so this test never holds here and the
          // element's name is always set instead.
          if (newValue instanceof NodeData) {
            selectedNode.setUserObject(newValue);
          } else {
            // The element keeps the old name unless the rename task reported success.
            nodeData.getElement().setName(newValue.toString());
          }
        }
      }
      // Notify listeners that the node in the tree has changed.
      nodeChanged(selectedNode);

    } else {
      // If the new value is not a string,
      // then this is an editable information element and the modified data should be
      // updated in the user object.
      selectedNode.setUserObject(newValue);
      // Notify listeners that the node in the tree has changed.
      nodeChanged(selectedNode);
    }
  }


  /**
   * Applies the rename to the item of the selected node.
   *
   * @param path The TreePath of the renamed element.
   *
   * @param oldName The current name of the element.
   *
   * @param newName The new name to rename element to.
   *
   * @return success flag
   */
  protected boolean applyRename(TreePath path, String oldName, String newName) {

    boolean success = false;
    Integer isOK = null;

    // Only project list nodes can be renamed, otherwise, return false.
    if (path.getLastPathComponent() instanceof ExplorerTreeNode) {
      ExplorerTreeNode selectedNode = (ExplorerTreeNode)path.getLastPathComponent();

      if (selectedNode.isFirstGroup()) {
        // future.get() blocks the calling thread, usually the event thread, until the task ends.
        Future future = TaskExecutor.submit(new MoveRunTask(oldName, newName));
        try {
          isOK = (Integer)future.get();
        } catch (InterruptedException ie) {
          // An interrupt maps to -1 and a task failure to -2. Only 0 counts as success, so both
          // make the rename fail.
          isOK = new Integer(-1);
        } catch (ExecutionException ee) {
          isOK = new Integer(-2);
        }
        if (isOK.intValue() == 0) {
          success = true;
        }
      } else if (selectedNode.isSecondGroup()) {
        Future future = TaskExecutor.submit(new BasinOptimizerRunTask(oldName, newName));
        try {
          isOK = (Integer)future.get();
        } catch (InterruptedException ie) {
          isOK = new Integer(-1);
        } catch (ExecutionException ee) {
          isOK = new Integer(-2);
        }
        if (isOK.intValue() == 0) {
          success = true;
        }
      } else if (selectedNode.isTypeJCopy()) {
        // Renaming this node type runs AnalysisCreateTask with AnalysisType.BASIN for the old and
        // new names.
        Future future = TaskExecutor.submit(new AnalysisCreateTask(oldName, newName, AnalysisType.BASIN));
        try {
          isOK = (Integer)future.get();
        } catch (InterruptedException ie) {
          isOK = new Integer(-1);
        } catch (ExecutionException ee) {
          isOK = new Integer(-2);
        }
        if (isOK.intValue() == 0) {
          success = true;
        }
      } else if (selectedNode.isTypeO()) {
        Future future = TaskExecutor.submit(new ForecastDescribeTask(oldName, newName));
        try {
          isOK = (Integer)future.get();
        } catch (InterruptedException ie) {
          isOK = new Integer(-1);
        } catch (ExecutionException ee) {
          isOK = new Integer(-2);
        }
        if (isOK.intValue() == 0) {
          success = true;
        }
      }
    }
    // Returns false for nodes that are not ExplorerTreeNode or match no branch, and for any
    // nonzero task result.
    return success;
  }
}
