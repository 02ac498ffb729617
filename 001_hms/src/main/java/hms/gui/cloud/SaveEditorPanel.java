/*
 * Shows and commits the name, description, at-end flag and date and time of the states a run
 * saves. load reads them from the run and records them as saved. save checks an edited date and
 * time before it sets anything, writes only the edited values and then loads again. When the date
 * and time cannot be read it returns false, so canClose keeps the tab open.
 */
package hms.gui.cloud;

import hec.heclib.util.HecTime;

import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.RunLogEntry;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The save-states tab of the run editor: the name and description of the states the run saves,
 * and whether they are saved at the end of the run or at a given date and time.
 */
public class SaveEditorPanel extends RunEditorPanel
{
    protected ZoneTextField stateNameField;
    protected ZoneTextField stateDescriptionField;
    protected JCheckBox atEndBox;
    protected ZoneTextField dateField;
    protected ZoneTextField timeField;
    /**
     * The at-end flag as last loaded; a check box keeps no saved value, so isModified and save
     * compare against this.
     */
    private boolean savedAtEnd;

    public SaveEditorPanel(RunLogEntry run, Project project)
    {
        super(run, project);
    }

    @Override
    protected void addRows()
    {
        stateNameField = new ZoneTextField("");
        addRow(new JLabel(ResourceLoader.getString("RunEditor_SaveState_L")), stateNameField);
        stateDescriptionField = new ZoneTextField("");
        addRow(new JLabel(ResourceLoader.getString("RunEditor_SaveStateDescription_L")), stateDescriptionField);
        atEndBox = new JCheckBox();
        addRow(new JLabel(ResourceLoader.getString("RunEditor_SaveAtEnd_L")), atEndBox);
        dateField = new ZoneTextField("");
        addRow(new JLabel(ResourceLoader.getString("RunEditor_SaveDate_L")), dateField);
        timeField = new ZoneTextField("");
        addRow(new JLabel(ResourceLoader.getString("RunEditor_SaveTime_L")), timeField);
    }

    /**
     * The run keeps its save-state name under getRunName, the description under getBasin and the
     * at-end flag under isUseFlowRatio.
     */
    @Override
    protected void load()
    {
        // A null name or description shows as empty text.
        stateNameField.setValue(run.getRunName() == null ? "" : run.getRunName());
        stateDescriptionField.setValue(run.getBasin() == null ? "" : run.getBasin());
        savedAtEnd = run.isUseFlowRatio();
        atEndBox.setSelected(savedAtEnd);
        HecTime time = run.getSaveStateTime();
        boolean defined = time != null && time.isDefined();
        // An absent or undefined save time leaves both the date and the time field empty.
        dateField.setValue(defined ? time.date(4) : "");
        timeField.setValue(defined ? time.time() : "");
    }

    @Override
    protected boolean isModified()
    {
        return stateNameField.isModified() || stateDescriptionField.isModified()
                || atEndBox.isSelected() != savedAtEnd || dateField.isModified() || timeField.isModified();
    }

    /** The date and time must be readable when given; nothing is set when they are not. */
    @Override
    protected boolean save()
    {
        boolean timeEdited = dateField.isModified() || timeField.isModified();
        // Only a non-blank date is parsed; a blanked date is passed on to the run as given.
        if (timeEdited && dateField.getText().trim().length() > 0)
        {
            HecTime t = new HecTime();
            // A nonzero status from set means the text was not read; the check comes before any
            // setter, so a refused time leaves the run unchanged.
            if (t.set(dateField.getText().trim(), timeField.getText().trim()) != 0)
            {
                JOptionPane.showMessageDialog(this, ResourceLoader.getString("RunEditor_SaveDate_L") + ": "
                        + dateField.getText() + " " + timeField.getText(), run.getName(), JOptionPane.ERROR_MESSAGE);
                dateField.requestFocusInWindow();
                return false;
            }
        }
        if (stateNameField.isModified())
            run.setSaveStateName(stateNameField.getText().trim());
        if (stateDescriptionField.isModified())
            run.setSaveStateDescription(stateDescriptionField.getText());
        if (atEndBox.isSelected() != savedAtEnd)
            run.setSaveStateAtEndOfRun(atEndBox.isSelected());
        // Date and time are written together when either one was edited.
        if (timeEdited)
        {
            run.setSaveStateDate(dateField.getText().trim());
            run.setSaveStateTime(timeField.getText().trim());
        }
        // Reloading records the committed values as saved.
        load();
        return true;
    }
}
