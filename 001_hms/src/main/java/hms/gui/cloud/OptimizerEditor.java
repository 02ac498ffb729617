package hms.gui.cloud;

import hec.heclib.util.HecTime;

import hms.NodeType;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.optimizer.OptimizerTrial;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The explorer's name for the optimization trial editor ({@link hms.gui.editors.OptimizerEditor}).
 * It also follows the trial's basin, meteorologic model and optimizer flag changes through an
 * OptimizerEventAdapter. The start date and time are its first pair of fields, the end date and
 * time its second pair, the name label its name field and the basin model chooser its selector.
 */
public class OptimizerEditor extends hms.gui.editors.OptimizerEditor
{
    ZoneTextField firstField;
    ZoneTextField secondField;
    ZoneTextField firstValueField;
    ZoneTextField secondValueField;
    JLabel nameField;
    MethodComboBox gageSelector;

    /** Whether the trial's optimizer flag may be changed here; turned off when it is loaded. */
    boolean flagEnabled = true;

    private OptimizerEventAdapter eventAdapter;

    public OptimizerEditor(OptimizerTrial trial, Project project)
    {
        super(trial, project);
        firstField = startDateField;
        secondField = startTimeField;
        firstValueField = endDateField;
        secondValueField = endTimeField;
        nameField = nameLabel;
        gageSelector = basinBox;
        if (trial != null)
            eventAdapter = new OptimizerEventAdapter(this, trial);
    }

    /** The trial's description changed elsewhere. */
    public void setTitle(String title)
    {
        if (!descriptionField.isModified())
            descriptionField.setValue(title);
    }

    /** With false, the basin model chooser shows the trial's basin model again. */
    public void setPathDirty(boolean dirty)
    {
        if (!dirty && trial != null)
            basinBox.setSavedValue(trial.getBasinName());
    }

    /** With false, the meteorologic model chooser shows the trial's meteorologic model again. */
    public void setLabelDirty(boolean dirty)
    {
        if (!dirty && trial != null)
            metBox.setSavedValue(trial.getMetName());
    }

    /** With false, the fields show the trial's time interval again, unless they hold edits. */
    public void setIntervalDirty(boolean dirty)
    {
        if (!dirty && !hasChanges(NodeType.TRIAL))
            refresh(NodeType.TRIAL);
    }

    /** Shows the trial's start date and time again, queued on the event thread. */
    public void refreshStartTime()
    {
        HecTime time = trial == null ? null : trial.getSimStart();
        SwingUtilities.invokeLater(new DualFieldUpdater(this, dateText(time), timeText(time)));
    }

    /** Shows the trial's end date and time again, queued on the event thread. */
    public void refreshEndTime()
    {
        HecTime time = trial == null ? null : trial.getSimEnd();
        SwingUtilities.invokeLater(new DualValueUpdater(this, dateText(time), timeText(time)));
    }

    private static String dateText(HecTime time)
    {
        return time != null && time.isDefined() ? time.date(4) : "";
    }

    private static String timeText(HecTime time)
    {
        return time != null && time.isDefined() ? time.time(true) : "";
    }

    /** The trial was renamed: the name shown follows, queued on the event thread. */
    public void setTrialName(String oldName, String newName)
    {
        SwingUtilities.invokeLater(new ReplaceMatchingTextTask(this, oldName, newName));
    }

    /** Shows the trial's values again, unless the fields hold edits not yet applied. */
    public void refreshFromModel()
    {
        if (!hasChanges(NodeType.TRIAL))
            refresh(NodeType.TRIAL);
    }

    public void setFlagEnabled(boolean enabled)
    {
        flagEnabled = enabled;
    }

    public void disableEditing()
    {
        setEditing(false);
    }

    public void enableEditing()
    {
        setEditing(true);
    }

    private void setEditing(boolean editable)
    {
        descriptionField.setEnabled(editable);
        basinBox.setEnabled(editable);
        metBox.setEnabled(editable);
        startDateField.setEnabled(editable);
        startTimeField.setEnabled(editable);
        endDateField.setEnabled(editable);
        endTimeField.setEnabled(editable);
        intervalBox.setEnabled(editable);
    }

    @Override
    public void dispose()
    {
        if (eventAdapter != null)
        {
            eventAdapter.release();
            eventAdapter = null;
        }
        super.dispose();
        disposed = true;
    }
}
