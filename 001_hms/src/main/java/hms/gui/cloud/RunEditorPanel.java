package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.model.Project;
import hms.model.project.RunLogEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Base of the tabs of the simulation run editor: each shows part of a run's settings and commits
 * its edits through the run's setters. The tabs answer to NodeType.RUN.
 */
public abstract class RunEditorPanel extends ModelEditorPanel
{
    /** The run edited; null after dispose. */
    protected RunLogEntry run;

    protected Project project;

    protected JLabel nameLabel;

    private int row;

    protected RunEditorPanel(RunLogEntry run, Project project)
    {
        this.run = run;
        this.project = project;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 8, 8, 8));
        nameLabel = new JLabel(run.getName());
        addRow(new JLabel(ResourceLoader.getString("RunEditor_Name_L")), nameLabel);
        addRows();
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        refresh(NodeType.RUN);
    }

    /** Adds the tab's rows through addRow. */
    protected abstract void addRows();

    /** Shows the run's values in the fields, as saved. */
    protected abstract void load();

    /** @return true when a field differs from the run's value */
    protected abstract boolean isModified();

    /**
     * Sets the edited values on the run.
     * @return false when a value is refused
     */
    protected abstract boolean save();

    protected void addRow(Component label, Component field)
    {
        ParameterFields.addRow(this, row++, label, field);
    }

    /** A chooser of the names with the current one selected and saved. */
    protected static MethodComboBox nameBox(List names, String current)
    {
        MethodComboBox box = new MethodComboBox(new Vector(names));
        select(box, current);
        return box;
    }

    protected static void select(MethodComboBox box, Object item)
    {
        box.setSelectedItem(item);
        box.setSavedItem(item);
    }

    /** Marks a chooser whose choice is not among the names red. */
    protected static void mark(MethodComboBox box, List names)
    {
        Object chosen = box.getSelectedItem();
        box.setForeground(chosen != null && names.contains(chosen) ? Color.black : Color.red);
    }

    /** The project's models changed: the tab offers them again; none by default. */
    public void nodeChanged(NodeType changed)
    {
    }

    /** Marks the choices the project no longer holds; none by default. */
    public void updateValidity(NodeType changed)
    {
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == NodeType.RUN && run != null && isModified();
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type == NodeType.RUN && run != null)
        {
            nameLabel.setText(run.getName());
            load();
        }
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.RUN || run == null)
            return true;
        return save();
    }

    @Override
    public void dispose()
    {
        run = null;
        project = null;
        disposed = true;
    }
}
