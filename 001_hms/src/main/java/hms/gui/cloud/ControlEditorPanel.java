/*
 * Edits a control model's description, start and end times and time interval in a grid of labeled
 * rows, with its name shown read-only. The constructor builds the rows and loads them with
 * refresh. canClose validates the typed times, writes back only the fields marked modified, then
 * reloads. A failed check shows an error dialog, focuses the field concerned and keeps the editor
 * open. After dispose the control is null, so refresh does nothing, hasChanges reports false and
 * canClose allows closing.
 */
package hms.gui.cloud;

import hec.heclib.util.HecTime;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.project.ControlModel;

import java.awt.GridBagLayout;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

/**
 * Edits a control specifications: its description, the start and end of its time window and its
 * time interval. Committing checks that both times are readable and the end follows the start
 * before anything is set through the control's setters.
 */
public class ControlEditorPanel extends ModelEditorPanel
{
    /** The time intervals offered, in minutes. */
    static final int[] INTERVALS = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440};

    /**
     * Null after dispose; refresh, hasChanges and canClose check it before use.
     */
    protected ControlModel control;
    protected JLabel nameLabel;
    protected ZoneTextField descriptionField;
    protected ZoneTextField startDateField;
    protected ZoneTextField startTimeField;
    protected ZoneTextField endDateField;
    protected ZoneTextField endTimeField;
    protected MethodComboBox intervalBox;

    public ControlEditorPanel(ControlModel control)
    {
        this.control = control;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 8, 8, 8));
        nameLabel = new JLabel();
        descriptionField = new ZoneTextField("");
        startDateField = new ZoneTextField("");
        startTimeField = new ZoneTextField("");
        endDateField = new ZoneTextField("");
        endTimeField = new ZoneTextField("");
        // The interval labels are built in INTERVALS order, so a combo-box index maps straight
        // back to INTERVALS when committing.
        Vector labels = new Vector();
        for (int i = 0; i < INTERVALS.length; i++)
            labels.add(intervalLabel(INTERVALS[i]));
        intervalBox = new MethodComboBox(labels);
        int row = 0;
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Control_Name_L")), nameLabel);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Control_Description_L")), descriptionField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Control_StartDate_L")), startDateField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Control_StartTime_L")), startTimeField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Control_EndDate_L")), endDateField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Control_EndTime_L")), endTimeField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Control_Interval_L")), intervalBox);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        // Loading comes last, after every field exists, since refresh writes into all of them.
        refresh(NodeType.CONTROL);
    }

    /** The interval as shown: minutes below an hour, hours below a day, else days. */
    static String intervalLabel(int minutes)
    {
        // Checks go from the largest unit down, so 1440 gives "1 Day", 120 fails the day test and
        // gives "2 Hours", and 90 would give "90 Minutes".
        if (minutes % 1440 == 0)
            return (minutes / 1440) + (minutes == 1440 ? " Day" : " Days");
        if (minutes % 60 == 0)
            return (minutes / 60) + (minutes == 60 ? " Hour" : " Hours");
        return minutes + (minutes == 1 ? " Minute" : " Minutes");
    }

    private static void showTime(HecTime time, ZoneTextField dateField, ZoneTextField timeField)
    {
        // A missing or undefined time blanks both fields rather than showing a placeholder.
        boolean defined = time != null && time.isDefined();
        dateField.setValue(defined ? time.date(4) : "");
        timeField.setValue(defined ? time.time() : "");
    }

    public String getRecordName()
    {
        return control.name();
    }

    public String getItemName()
    {
        return getRecordName();
    }

    public String getStationName()
    {
        return getRecordName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        // Only a control-type query counts; the name label is not editable and is not checked.
        return type == NodeType.CONTROL && control != null
                && (descriptionField.isModified() || startDateField.isModified() || startTimeField.isModified()
                || endDateField.isModified() || endTimeField.isModified() || intervalBox.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.CONTROL || control == null)
            return;
        nameLabel.setText(control.name());
        descriptionField.setValue(control.getDescription() == null ? "" : control.getDescription());
        showTime(control.getStartTime(), startDateField, startTimeField);
        showTime(control.getEndTime(), endDateField, endTimeField);
        String interval = intervalLabel(control.getInterval());
        // An interval the box does not offer (a new control has none yet) shows no choice.
        if (((javax.swing.DefaultComboBoxModel) intervalBox.getModel()).getIndexOf(interval) < 0)
            interval = null;
        intervalBox.setSavedItem(interval);
        // A control that may not be saved gets disabled fields, though they still show its values.
        boolean editable = control.savePermitted();
        descriptionField.setEnabled(editable);
        startDateField.setEnabled(editable);
        startTimeField.setEnabled(editable);
        endDateField.setEnabled(editable);
        endTimeField.setEnabled(editable);
        intervalBox.setEnabled(editable);
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.CONTROL || control == null)
            return true;
        // Both times are parsed into fresh objects; the control's own times are not touched until
        // every check passes.
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        // These joined texts only feed the error messages; parsing uses the date and time fields
        // separately.
        String startText = (startDateField.getText() + " " + startTimeField.getText()).trim();
        String endText = (endDateField.getText() + " " + endTimeField.getText()).trim();
        String refused = ResourceLoader.getString("Control_NotATime");
        // A nonzero result from set means the date or time text could not be read; the start is
        // reported before the end.
        if (start.set(startDateField.getText().trim(), startTimeField.getText().trim()) != 0)
            return refuse(startDateField, MessageFormat.format(refused, ResourceLoader.getString("Control_StartDate_L"), startText));
        if (end.set(endDateField.getText().trim(), endTimeField.getText().trim()) != 0)
            return refuse(endDateField, MessageFormat.format(refused, ResourceLoader.getString("Control_EndDate_L"), endText));
        // The end must be strictly later: an end equal to the start is refused just like an
        // earlier one.
        if (!end.greaterThan(start))
            return refuse(endDateField, MessageFormat.format(ResourceLoader.getString("Control_EndBeforeStart"), endText, startText));
        // Only fields the user changed are written, so an untouched time keeps the control's
        // stored value even though it was parsed above.
        if (descriptionField.isModified())
            control.setDescription(descriptionField.getText());
        if (startDateField.isModified() || startTimeField.isModified())
            control.setStartTime(start);
        if (endDateField.isModified() || endTimeField.isModified())
            control.setEndTime(end);
        // A box showing no choice (index -1) leaves the control's interval as it was.
        if (intervalBox.isModified() && intervalBox.getSelectedIndex() >= 0)
            control.setInterval(INTERVALS[intervalBox.getSelectedIndex()]);
        // Reloading shows the values as the control now holds them.
        refresh(NodeType.CONTROL);
        return true;
    }

    private boolean refuse(ZoneTextField field, String what)
    {
        // The control's name titles the dialog; canClose has already checked that the control is
        // not null.
        JOptionPane.showMessageDialog(this, what, control.name(), JOptionPane.ERROR_MESSAGE);
        field.requestFocusInWindow();
        return false;
    }

    @Override
    public void dispose()
    {
        // Only the reference and the flag change; the fields keep their last text.
        control = null;
        disposed = true;
    }
}
