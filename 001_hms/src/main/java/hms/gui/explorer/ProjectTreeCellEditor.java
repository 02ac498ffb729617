package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.util.TaskExecutor;
import hms.async.RenameProjectCommand;
import hms.async.RenameProjectTask;
import hms.async.UpdateObjectTask;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;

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

// *** ProjectTreeCellEditor ***
// SUBCLASS OF DefaultTreeCellEditor TO PROVIDE NECESSARY BEHAVIOR FOR PROJECT TREE

public class ProjectTreeCellEditor extends DefaultTreeCellEditor implements FocusListener
{
    /**
     * Set by Escape or by focus loss; a cancelled edit is never committed.
     */
    private boolean cancelled; // use the state of this Boolean to handle escape key press

    /**
     * Captured in cancelCellEditing, so a commit only happens for text that was actually typed
     * before editing stopped.
     */
    private String editValue = null; // value of the NodeData field whose editing is cancelled
    private TreePath editPath = null; // tree path of the line being edited

    public ProjectTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer)
    {
        super(tree, renderer);

        return;
    }

    // override 1
    protected TreeCellEditor createTreeCellEditor()
    {
        Border border = UIManager.getBorder("Tree.editorBorder");

        // Custom text field caps how long a typed name can be.
        DefaultCellEditor editor = new DefaultCellEditor(new CellEditorTextField(this, border));
        // One click to edit.
        editor.getComponent().addFocusListener(this);
        // Editing starts with a single click rather than the default triple click.
        editor.setClickCountToStart(1);
        // Enter commits the typed text, as a focus change does.
        editor.addCellEditorListener(new javax.swing.event.CellEditorListener()
        {
            public void editingStopped(javax.swing.event.ChangeEvent event)
            {
                editValue = (String) getCellEditorValue();
                commitEdit();
            }

            public void editingCanceled(javax.swing.event.ChangeEvent event)
            {
            }
        });

        return editor;
    }

    // override 2 -- remember the edited path and reset the edit state
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row)
    {
        TreePath path = tree.getPathForRow(row);

        // Stored here because by the time focus is lost the tree may already report a different
        // selection.
        editPath = path;

        // Each new edit starts uncancelled, with nothing captured yet.
        cancelled = false;
        editValue = null;
        return super.getTreeCellEditorComponent(tree, value, selected, expanded, leaf, row);
    }

    // override 3 -- cancelling edits
    public void cancelCellEditing()
    {
        // Grab the typed text before the superclass ends editing and discards it.
        editValue = (String) getCellEditorValue();

        super.cancelCellEditing();
    }


    // Useful in controlling the tree icon.
    protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        super.determineOffset(tree, value, isSelected, expanded, leaf, row);

        // Renders the cell so the editor shows the same icon as the node, not the default one.
        Component ec = renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);

        if (ec instanceof JLabel)
        {
            editingIcon = ((JLabel)ec).getIcon();
        }
    }

    // override 4 -- determine if a cell is editable

    public boolean isCellEditable(EventObject event)
    {
        // Mouse clicks only edit nodes of the listed container types; any other event, such as a
        // key or a programmatic start, goes to the default checks.
        if (event instanceof MouseEvent)
        {
            Point mousePoint = (((MouseEvent) event).getPoint());
            // Closest path: a click beside a row still resolves to a node.
            TreePath selectedPath = tree.getClosestPathForLocation(mousePoint.x, mousePoint.y);
            Object selectedNode = selectedPath.getLastPathComponent();

            if (selectedNode instanceof ProjectListTreeNode)
            {
                Object selectedValue = ((ProjectListTreeNode) selectedNode).getUserObject();
                NodeData nodeData = (NodeData) selectedValue;
                NodeType nodeType = nodeData.getType();

                if (nodeType.matches(NodeType.RUN_ENTRIES))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.OPTIMIZATION))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.MRM))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.DATABASE))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.GLOBAL_OBJECTS))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.REGIONS))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.MAP_LAYERS))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.TIME_DEMAND))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.STATISTICS_ENTRIES))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.TRIAL_ENTRIES))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.DIAGNOSTIC))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.REFERENCE_POINT))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
                else if (nodeType.matches(NodeType.ALGORITHM))
                {
                    return super.isCellEditable(event); // delegate to defaultcelleditor
                }
            }
        }
        else
        {
            return super.isCellEditable(event); // delegate to defaultcelleditor
        }

        return false; // all others are not editable
    }

    // 1. Implementation of FocusListener
    public void focusGained(FocusEvent event)
    {
        return;
    }

    public void focusLost(FocusEvent event)
    {
        // A menu opened takes the focus for a while: the edit stays, for the item chosen to hand on.
        if (event.isTemporary())
            return;
        // An edit the tree already cancelled is committed here; else stopping it hands the typed
        // text to commitEdit. Marked handled last, so a second focus loss or an Escape does not
        // submit again.
        commitEdit();
        stopCellEditing();
        markCancelled();
    }

    // 2. Explictly marking as cancelled.

    protected void markCancelled()
    {
        cancelled = true;

        return;
    }

    private void commitEdit()
    {
        // Nothing captured, or already handled, means there is no commit.
        if ((editValue == null) || cancelled)
        {
            return;
        }
        // Marked handled before the submit: a refused name's message takes the focus, and that
        // focus loss must not commit the same edit again.
        markCancelled();

        // there is data for editing
        TreePath path = editPath;
        ProjectListTreeNode node = (ProjectListTreeNode) path.getLastPathComponent();
        NodeData data = (NodeData) node.getUserObject();
        String oldName = data.getDescriptor().getName();

        // nothing is submitted if the old and new strings are identical
        // a rejected edit restores the old name
        if (!DataSettings.getCollator().equals(oldName, editValue))
        {
            if (!submitEdit(path, oldName, editValue))
            {
                // Restores the node's name and refreshes the row when submitEdit reports the
                // rename was not handled.
                data.getDescriptor().setName(oldName);
                ((ProjectTreeModel) tree.getModel()).nodeChanged(node);
            }
        }
        else
        {
            // no change occurred
        }

        return;
    }

    // called by commitEdit()
    private boolean submitEdit(final TreePath path, final String oldName, final String updateName)
    {
        // False means no handler accepted the rename, and the caller then reverts the node's name.
        boolean result = false;

        if (path.getLastPathComponent() instanceof ProjectListTreeNode)
        {
            final ProjectListTreeNode editedNode = (ProjectListTreeNode) path.getLastPathComponent();
            final Project p = DataManager.getProject();

            // Model, gage and table renames count as success; they are waited for at the end, as
            // the element rename below waits, so that whatever stops the edit (Enter, or the
            // commit of File > Close Project) goes on with the rename made. The project's rename is
            // not waited for: it opens the renamed copy, which needs the event thread.
            Future update = null;
            if (editedNode.getParent() == null && ((NodeData) editedNode.getUserObject()).getType().matches(NodeType.PROJECT))
            {
                // The root renames the project: a blank or known name is refused with a message;
                // else the project is copied under the new name, its old files go and the copy
                // opens, with the trees under its name.
                result = hms.Hms.hmsFrame().isProjectNameFree(updateName);
                if (result)
                    TaskExecutor.submitSerial(new RenameProjectTask(oldName, updateName.trim(), ""));
            }
            else if (editedNode.isTypeD())
            {
                update = TaskExecutor.submit(new UpdateObjectTask(NodeType.BASIN, oldName, updateName));
                result = true;
            }
            else if (editedNode.isTypeO())
            {
                update = TaskExecutor.submit(new UpdateObjectTask(NodeType.MET, oldName, updateName));
                result = true;
            }
            else if (editedNode.isTypeF())
            {
                update = TaskExecutor.submit(new UpdateObjectTask(NodeType.CONTROL, oldName, updateName));
                result = true;
            }
            else if (editedNode.isSecondGroup())
            {
                // Element renames need the parent node's name to open the element's basin model.
                String basinName = ((NodeData) ((ProjectListTreeNode) editedNode.getParent()).getUserObject()).getDescriptor().getName();
                RenameProjectCommand renameProjectCommand = new RenameProjectCommand(oldName, updateName);

                // set up the rename command
                renameProjectCommand.setProject(p);
                renameProjectCommand.setBasinFile(basinName);

                // submit the rename transaction and wait for its result
                Future futureObject = TaskExecutor.submit(renameProjectCommand);
                // Starts as failure so an exception from the task keeps it a failure.
                int renameResult = 1; // means 'failed'

                try
                {
                    // Blocks the calling (event) thread until the rename task finishes; 0 means
                    // success.
                    renameResult = ((Integer) futureObject.get()).intValue();
                }
                catch (ExecutionException exception)
                {
                    renameResult = 1;
                }
                catch (InterruptedException exception)
                {
                    renameResult = 1;
                }

                // examine the result
                if (renameResult != 0) // means there was a failure
                {
                    result = false;
                }
                else // means the result returned encoded the success of the task
                {
                    result = true;
                }
            }
            else if (editedNode.isTypeG())
            {
                TreePath parentPath = path.getParentPath();

                // Gage, paired data and grid renames are sent with the parent group's type; a
                // parent that is not a list node leaves the result false.
                if (parentPath.getLastPathComponent() instanceof ProjectListTreeNode)
                {
                    ProjectListTreeNode parentGroupNode = (ProjectListTreeNode) parentPath.getLastPathComponent();
                    NodeType parentType = ((NodeData) parentGroupNode.getUserObject()).getType();
                    update = TaskExecutor.submit(new UpdateObjectTask(parentType, oldName, updateName));
                    result = true;
                }
            }
            else if (editedNode.isTypeJCopy())
            {
                TreePath parentPath = path.getParentPath();

                if (parentPath.getLastPathComponent() instanceof ProjectListTreeNode)
                {
                    ProjectListTreeNode parentGroupNode = (ProjectListTreeNode) parentPath.getLastPathComponent();
                    NodeType parentType = ((NodeData) parentGroupNode.getUserObject()).getType();
                    update = TaskExecutor.submit(new UpdateObjectTask(parentType, oldName, updateName));
                    result = true;
                }
            }
            else if (editedNode.isChildObject())
            {
                TreePath parentPath = path.getParentPath();

                if (parentPath.getLastPathComponent() instanceof ProjectListTreeNode)
                {
                    ProjectListTreeNode parentGroupNode = (ProjectListTreeNode) parentPath.getLastPathComponent();
                    NodeType parentType = ((NodeData) parentGroupNode.getUserObject()).getType();
                    update = TaskExecutor.submit(new UpdateObjectTask(parentType, oldName, updateName));
                    result = true;
                }
            }

            // UpdateObjectTask reports its own failures.
            try
            {
                if (update != null)
                    update.get();
            }
            catch (InterruptedException | ExecutionException exception)
            {
            }
        }

        return result;
    }

}
