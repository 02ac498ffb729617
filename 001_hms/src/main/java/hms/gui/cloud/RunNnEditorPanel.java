/*
 * Shows and commits a run's description and its basin, meteorologic and control choices, with one
 * chooser per project name list. The base constructor calls addRows and then refresh, which calls
 * load, so these fields are assigned and filled before this constructor's body runs. load marks
 * each value as saved, save writes only what was edited and loads again, and nodeChanged and
 * updateValidity keep the choosers in step with the project's lists as models come and go.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.RunLogEntry;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

/**
 * The main tab of the run editor: the run's description and its basin model, meteorologic model
 * and control specifications.
 */
public class RunNnEditorPanel extends RunEditorPanel
{
    /**
     * Assigned by addRows inside the base constructor; a field initializer here would run after
     * that call and overwrite them.
     */
    protected ZoneTextField descriptionField;
    protected MethodComboBox basinBox;
    protected MethodComboBox metBox;
    protected MethodComboBox controlBox;

    public RunNnEditorPanel(RunLogEntry run, Project project)
    {
        super(run, project);
    }

    @Override
    protected void addRows()
    {
        descriptionField = new ZoneTextField("");
        addRow(new JLabel(ResourceLoader.getString("RunEditor_Description_L")), descriptionField);
        // The choosers start with nothing selected; the base constructor's refresh then calls
        // load, which selects the run's names.
        basinBox = nameBox(project.getBasinNameList(), null);
        addRow(new JLabel(ResourceLoader.getString("RunEditor_Basin_L")), basinBox);
        metBox = nameBox(project.getMetNameList(), null);
        addRow(new JLabel(ResourceLoader.getString("RunEditor_Met_L")), metBox);
        controlBox = nameBox(project.getControlNameList(), null);
        addRow(new JLabel(ResourceLoader.getString("RunEditor_Control_L")), controlBox);
    }

    /** The run keeps its basin name under getDescription and its met name under getFilePath. */
    @Override
    protected void load()
    {
        descriptionField.setValue(run.getRunDescription());
        // select sets both the shown and the saved item, so after a load each chooser's saved item
        // is the run's value again.
        select(basinBox, run.getBasinName());
        select(metBox, run.getFilePath());
        select(controlBox, run.getControl());
    }

    @Override
    protected boolean isModified()
    {
        return descriptionField.isModified() || basinBox.isModified() || metBox.isModified()
                || controlBox.isModified();
    }

    @Override
    protected boolean save()
    {
        if (descriptionField.isModified())
            run.setDescription(descriptionField.getText());
        // A chooser left with no selection is not written, so the run keeps its previous name for
        // it.
        if (basinBox.isModified() && basinBox.getSelectedItem() != null)
            run.setBasin((String) basinBox.getSelectedItem(), false);
        if (metBox.isModified() && metBox.getSelectedItem() != null)
            run.setPrecip((String) metBox.getSelectedItem(), false);
        if (controlBox.isModified() && controlBox.getSelectedItem() != null)
            run.setControl((String) controlBox.getSelectedItem(), false);
        // Reloading makes the saved items the run's values, so hasChanges reads false after a
        // commit; this tab returns true on every path.
        load();
        return true;
    }

    /** Offers the model names again when the project's models changed. */
    @Override
    public void nodeChanged(NodeType changed)
    {
        if (run == null)
            return;
        if (changed.is(NodeType.BASIN_MODELS) || changed.is(NodeType.BASIN_MODEL))
            reload(basinBox, project.getBasinNameList().toArray(), run.getBasinName());
        if (changed.is(NodeType.MET_MODEL) || changed.is(NodeType.METEOROLOGY))
            reload(metBox, project.getMetNameList().toArray(), run.getFilePath());
        if (changed.is(NodeType.CONTROL) || changed.is(NodeType.CONTROL_SPECIFICATIONS))
            reload(controlBox, project.getControlNameList().toArray(), run.getControl());
    }

    private static void reload(MethodComboBox box, Object[] names, String saved)
    {
        // The user's pending choice is carried over to the new model while the saved item is reset
        // to the run's stored name, so an uncommitted pick still differs from the run.
        Object chosen = box.getSelectedItem();
        box.setModel(new DefaultComboBoxModel(names));
        box.setSelectedItem(chosen);
        box.setSavedItem(saved);
    }

    @Override
    public void updateValidity(NodeType changed)
    {
        if (run == null)
            return;
        mark(basinBox, project.getBasinNameList());
        mark(metBox, project.getMetNameList());
        mark(controlBox, project.getControlNameList());
    }
}
