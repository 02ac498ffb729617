/*
 * Lets a user rename certain explorer tree nodes in place and hands the new name to a background
 * task. Editing begins through isCellEditable, which accepts mouse events only on four node types.
 * getTreeCellEditorComponent then records the edited path and clears the per-session state. Text
 * captured by cancelCellEditing is committed when the text field loses focus: focusLost calls
 * commitRename, which compares that text with the node's current name and calls applyRename when
 * they differ. It then blocks further commits and stops editing.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.util.TaskExecutor;
import hms.async.AnalysisCreateTask;
import hms.async.BasinOptimizerRunTask;
import hms.async.ForecastDescribeTask;
import hms.async.MoveRunTask;
import hms.model.data.DataSettings;
import hms.model.project.compute.AnalysisType;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class CancelableCellEditor extends DefaultTreeCellEditor implements FocusListener
{
   /**
    * Path of the row being edited, taken when editing starts so commitRename can still reach the
    * node after the tree has ended editing.
    */
   private TreePath editingPath;
   /**
    * Editor text captured by cancelCellEditing; it stays null until a cancel happens in the
    * current session, and commitRename does nothing while it is null.
    */
   private String originalText;
   /**
    * Set once a focus loss has been handled, so a later focus loss in the same session cannot
    * apply the rename again; it is reset when a new session starts.
    */
   private boolean suppressed;

   public CancelableCellEditor(JTree jTree, DefaultTreeCellRenderer defaultTreeCellRenderer)
   {
      super(jTree, defaultTreeCellRenderer);
   }

   protected TreeCellEditor createTreeCellEditor()
   {
      Border aBorder = UIManager.getBorder( "Tree.editorBorder" );
      // The text field is the component whose focus loss triggers the commit, so this editor
      // registers as its focus listener.
      DefaultCellEditor defaultCE = new DefaultCellEditor( new ConstrainedTextField(this, aBorder) );
      defaultCE.getComponent().addFocusListener(this);
      // One click is enough to start the inner editor; isCellEditable decides whether a click on a
      // node gets that far.
      defaultCE.setClickCountToStart( 1 );
      return defaultCE;
   }

   public Component getTreeCellEditorComponent(JTree aTree, Object aValue, boolean aFlag, boolean aFlag1, boolean aFlag2, int i)
   {
      // Resetting the per-session state here stops text or suppression left over from an earlier
      // edit from affecting this one.
      editingPath = aTree.getPathForRow(i);
      suppressed = false;
      originalText = null;
      return super.getTreeCellEditorComponent(aTree, aValue, aFlag, aFlag1, aFlag2, i);
   }

   public void cancelCellEditing()
   {
      // Read before the base class cancels, because cancelling discards the edit; this captured
      // text is what focusLost later commits. Example: typing Run 2 over Run 1 and then cancelling
      // stores Run 2.
      originalText = (String) getCellEditorValue();
      super.cancelCellEditing();
   }

   protected void determineOffset(JTree jTree, Object value, boolean isSelected, boolean expanded, boolean leaf, int cellRow)
   {
      super.determineOffset(jTree, value, isSelected, expanded, leaf, cellRow);
      // Asks the renderer for the cell as if it had focus and reuses that label's icon, so the
      // editor shows the same icon as the rendered node.
      Component cellRendererComponent = renderer.getTreeCellRendererComponent(jTree, value, isSelected, expanded, leaf, cellRow, true);
      if (cellRendererComponent instanceof JLabel)
         editingIcon = ((JLabel) cellRendererComponent).getIcon();
   }

   public boolean isCellEditable(EventObject eventObject)
   {
      // Support editing for these nodes...

      if ((eventObject instanceof MouseEvent))
      {
         MouseEvent me = (MouseEvent) eventObject;
         Point mousePoint = me.getPoint();

         // The node nearest the click decides editability; only the four listed node types go on
         // to the base class's click and timing checks.
         TreePath path = tree.getClosestPathForLocation(mousePoint.x, mousePoint.y);
         Object obj = path.getLastPathComponent();
         if (obj instanceof ExplorerTreeNode)
         {
            ExplorerTreeNode pltn = (ExplorerTreeNode) obj;
            NodeData nodeData = (NodeData) pltn.getUserObject();
            NodeType nodeType = nodeData.getType();

            if (nodeType.matches(NodeType.PE3_RUN))
            {
               // Allow editing of a run name...
               return super.isCellEditable(eventObject);
            }
            else if (nodeType.matches(NodeType.PE3_OPT_TRIAL))
            {
               // Allow editing of an opt trial name...
               return super.isCellEditable(eventObject);
            }
            else if (nodeType.matches(NodeType.PE3_DEPTH_AREA))
            {
               // Allow editing of a depth area name...
               return super.isCellEditable(eventObject);
            }
            else if (nodeType.matches(NodeType.PE3_FORECAST))
            {
               // Allow editing of a forecast name...
               return super.isCellEditable(eventObject);
            }
         }

         // Don't support editing for any other node...
         return false;
      }
      else
      {
         // Support editing for all other types of events...
         return super.isCellEditable(eventObject);
      }
   }

   public void focusGained(FocusEvent fe)
   {
   }

   public void focusLost(FocusEvent fe)
   {
      // Order matters: the commit runs while suppressed is still false, then suppression blocks
      // any repeat commit in this session before editing is stopped.
      commitRename();
      suppressCommit();
      stopCellEditing();
   }

   protected void suppressCommit()
   {
      suppressed = true;
   }

   private void commitRename()
   {
      if ((originalText == null) || suppressed)
         return;

      TreePath editedPath = editingPath;
      ExplorerTreeNode node = (ExplorerTreeNode) editedPath.getLastPathComponent();
      NodeData data = (NodeData) node.getUserObject();
      String from = data.getRef().getName();
      String to = originalText;
      // Names that are equal under the shared name comparator mean no rename. Example: from Run 1
      // to Run 2 differs, so applyRename receives the path, Run 1 and Run 2.
      if (DataSettings.getNameComparator().equals(from, to))
         return;

      applyRename(editedPath, from, to);
   }

   /**
    * Submits the rename task that matches the node's group and waits for it on the calling thread.
    * Returns true only when the task yields 0. An interrupt counts as -1 and a task exception as
    * -2. A node of no listed group, or a path that does not end in a ExplorerTreeNode, returns false.
    */
   protected boolean applyRename(TreePath path, String oldName, String newName)
   {
      boolean success = false;

      if (path.getLastPathComponent() instanceof ExplorerTreeNode)
      {
         ExplorerTreeNode node = (ExplorerTreeNode) path.getLastPathComponent();
         if (node.isFirstGroup())
         {
            // future.get blocks until the task finishes; because focus events arrive on the Swing
            // event thread, the interface waits for the rename to complete.
            Future future = TaskExecutor.submitSerial(new MoveRunTask(oldName, newName));
            Integer result;
            try
            {
               result = (Integer) future.get();
            }
            catch (InterruptedException e)
            {
               result = new Integer(-1);
            }
            catch (ExecutionException e)
            {
               e.printStackTrace();
               result = new Integer(-2);
            }
            if (result.intValue() == 0)
               success = true;
         }
         else if (node.isSecondGroup())
         {
            Future future = TaskExecutor.submitSerial(new BasinOptimizerRunTask(oldName, newName));
            Integer result;
            try
            {
               result = (Integer) future.get();
            }
            catch (InterruptedException e)
            {
               result = new Integer(-1);
            }
            catch (ExecutionException e)
            {
               e.printStackTrace();
               result = new Integer(-2);
            }
            if (result.intValue() == 0)
               success = true;
         }
         else if (node.isTypeJCopy())
         {
            // The depth area group reuses the analysis-create task with the DEPTH_AREA type rather
            // than a task of its own.
            Future future = TaskExecutor.submitSerial(new AnalysisCreateTask(oldName, newName, AnalysisType.DEPTH_AREA));
            Integer result;
            try
            {
               result = (Integer) future.get();
            }
            catch (InterruptedException e)
            {
               result = new Integer(-1);
            }
            catch (ExecutionException e)
            {
               e.printStackTrace();
               result = new Integer(-2);
            }
            if (result.intValue() == 0)
               success = true;
         }
         else if (node.isTypeO())
         {
            Future future = TaskExecutor.submitSerial(new ForecastDescribeTask(oldName, newName));
            Integer result;
            try
            {
               result = (Integer) future.get();
            }
            catch (InterruptedException e)
            {
               result = new Integer(-1);
            }
            catch (ExecutionException e)
            {
               e.printStackTrace();
               result = new Integer(-2);
            }
            if (result.intValue() == 0)
               success = true;
         }
      }

      return success;
   }

}
