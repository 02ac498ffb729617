package hms.gui.cloud;

import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.RunLogEntry;

import javax.swing.JLabel;

/**
 * The start-states tab of the run editor: the name of the saved states the run starts from;
 * empty starts from the initial conditions.
 */
public class StartEditorPanel extends RunEditorPanel
{
    protected ZoneTextField startStateField;

    public StartEditorPanel(RunLogEntry run, Project project)
    {
        super(run, project);
    }

    @Override
    protected void addRows()
    {
        startStateField = new ZoneTextField("");
        addRow(new JLabel(ResourceLoader.getString("RunEditor_StartState_L")), startStateField);
    }

    /** The run keeps its start-state name under getSaveStateDescription. */
    @Override
    protected void load()
    {
        String name = run.getSaveStateDescription();
        startStateField.setValue(name == null ? "" : name);
    }

    @Override
    protected boolean isModified()
    {
        return startStateField.isModified();
    }

    @Override
    protected boolean save()
    {
        if (startStateField.isModified())
            run.setStartStateName(startStateField.getText().trim());
        load();
        return true;
    }
}
