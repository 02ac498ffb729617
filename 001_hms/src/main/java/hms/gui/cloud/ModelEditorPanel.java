package hms.gui.cloud;

import hms.NodeType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Base of the editor panels shown in the explorer's editor tabs and in the component editor. A
 * panel shows the model object its creator hands it, reports unsaved edits by kind, reloads its
 * fields from the model and commits its edits through the model's setters.
 */
public abstract class ModelEditorPanel extends JPanel
{
    /** The frame that dialogs opened from the panels are centered over. */
    private static Frame parentFrame;

    /** Set once the panel has let go of its model; queued updates check it and do nothing. */
    protected boolean disposed;

    public ModelEditorPanel()
    {
        super();
    }

    public static void setParentFrame(Frame frame)
    {
        parentFrame = frame;
    }

    public static Frame getParentFrame()
    {
        return parentFrame;
    }

    /**
     * @return true when the panel holds edits of the given kind not yet committed to the model
     */
    public abstract boolean hasChanges(NodeType type);

    /**
     * Reloads the fields of the given kind from the model, dropping any edits.
     */
    public abstract void refresh(NodeType type);

    /**
     * Commits the edits of the given kind through the model's setters.
     * @return false when a value is refused and the panel should stay open
     */
    public abstract boolean canClose(NodeType type);

    /**
     * Detaches the panel's listeners and lets go of its model.
     */
    public abstract void dispose();

    /**
     * @return true when the panel holds edits of any kind
     */
    public boolean hasChanges()
    {
        for (NodeType type : NodeType.values())
        {
            if (hasChanges(type))
                return true;
        }
        return false;
    }

    /**
     * MODIFIED asks for edits of any kind, every other state for edits of that kind.
     */
    public boolean isInState(NodeType state)
    {
        if (state == NodeType.MODIFIED)
            return hasChanges();
        return hasChanges(state);
    }

    /** Reloads every kind of field the panel shows. */
    public void refresh()
    {
        for (NodeType type : NodeType.values())
            refresh(type);
    }

    /**
     * Commits the panel's edits when it holds any. Every kind is offered the commit, since a
     * panel may report its edits under one kind and take them under another; each commits only
     * the kinds it edits.
     * @return false when any kind is refused
     */
    public boolean validateData()
    {
        stopTableEditing(this);
        if (!hasChanges())
            return true;
        boolean ok = true;
        for (NodeType type : NodeType.values())
        {
            if (!canClose(type))
                ok = false;
        }
        return ok;
    }

    public boolean commitEdits()
    {
        return validateData();
    }

    /** Ends any cell edit still open in the panel's tables, so apply sees its value. */
    public void prepareApply()
    {
        stopTableEditing(this);
    }

    public boolean apply()
    {
        return validateData();
    }

    /** Drops cell edits still open, so the refresh of the given kind replaces every value. */
    public void prepareRefresh(NodeType type)
    {
        cancelTableEditing(this);
    }

    /** Commits the edits before every kind is reloaded (the depth-area editor's Apply). */
    public void prepareRefresh()
    {
        validateData();
    }

    /** The depth-area editor's names for prepareRefresh and refresh of one kind. */
    public void prepareUpdate(NodeType type)
    {
        prepareRefresh(type);
    }

    public void update(NodeType type)
    {
        refresh(type);
    }

    public void release()
    {
        dispose();
    }

    public void cleanup()
    {
        dispose();
    }

    private static void stopTableEditing(Container container)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JTable && ((JTable) c).isEditing())
                ((JTable) c).getCellEditor().stopCellEditing();
            if (c instanceof Container)
                stopTableEditing((Container) c);
        }
    }

    private static void cancelTableEditing(Container container)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JTable && ((JTable) c).isEditing())
                ((JTable) c).getCellEditor().cancelCellEditing();
            if (c instanceof Container)
                cancelTableEditing((Container) c);
        }
    }
}
