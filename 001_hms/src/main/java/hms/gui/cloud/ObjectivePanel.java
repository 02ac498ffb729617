/*
 * Builds a grid of rows for an optimization trial: its name, a single Description setting edited
 * through PropertyFields, and the location the objective uses. The tab acts only for the OBJECTIVE
 * node, and only until dispose clears the trial. After that it reports no changes, skips refresh
 * and lets the editor close.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * The objective function tab of an optimization trial: the trial's description, set on the
 * trial when the tab commits, and the element whose flows the objective function compares.
 */
public class ObjectivePanel extends ModelEditorPanel implements PropertyFields.Owner
{
    static final String[] SETTINGS = { "Description" };

    protected OptimizerTrial trial;
    protected Project project;
    protected PropertyFields properties;
    protected JLabel locationLabel;

    public ObjectivePanel(OptimizerTrial trial, Project project)
    {
        this.trial = trial;
        this.project = project;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        ParameterFields.addRow(this, 0, new JLabel(ResourceLoader.getString("Element_Name_L")),
                new JLabel(trial.getName()));
        properties = new PropertyFields(this, SETTINGS);
        // Settings start on row 1, below the name; addRows gives back the next free row for the
        // location.
        int row = properties.addRows(this, 1);
        locationLabel = new JLabel(locationName());
        ParameterFields.addRow(this, row++, new JLabel("Location"), locationLabel);
        // An invisible button fills the row after the location.
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
    }

    private String locationName()
    {
        Optimizer optimizer = trial.getOptimizer(false);
        // A loaded optimizer's location wins over the one the trial keeps, and a null name is
        // shown blank.
        String name = optimizer == null ? trial.getLocation() : optimizer.getLocation();
        return name == null ? "" : name;
    }

    public String readProperty(int index)
    {
        // There is only one setting, so the index is not read.
        return trial.getDescription();
    }

    public int writeProperty(int index, String text)
    {
        trial.setDescription(text);
        return 0;
    }

    public String getRecordName()
    {
        return trial.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == NodeType.OBJECTIVE && trial != null && properties.isModified();
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.OBJECTIVE || trial == null)
            return;
        properties.reload();
        locationLabel.setText(locationName());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.OBJECTIVE || trial == null)
            return true;
        // The result of committing the description decides whether the tab may close.
        return properties.commit(this, trial.getName());
    }

    @Override
    public void dispose()
    {
        properties.release();
        // Clearing the trial makes hasChanges, refresh and canClose do nothing from here on.
        trial = null;
        project = null;
        disposed = true;
    }
}
