/*
 * Builds a five-row grid, holding the gage name and the start and end dates and times, for one
 * time window of a gage, and fills it from the window. hasChanges, refresh and canClose act only
 * for the TIME_WINDOW node and while a window is held. canClose parses the four fields into
 * HecTime values and, once they pass, hands the old and new bounds to the store, then reads the
 * window back into the fields. dispose clears the store and the window, and the checks on the
 * window then treat the tab as having nothing to do.
 */
package hms.gui.cloud;

import hec.heclib.util.HecTime;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.data.DataStore;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindow;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

/**
 * Edits one time window of a time-series gage: its start and end. Committing checks that both
 * times are readable and the end follows the start before the window is changed.
 */
public class TimeSeriesData extends ModelEditorPanel
{
    protected DataStore store;
    protected TimeSeriesGage gage;
    protected TimeWindow window;
    protected JLabel nameLabel;
    protected ZoneTextField startDateField;
    protected ZoneTextField startTimeField;
    protected ZoneTextField endDateField;
    protected ZoneTextField endTimeField;

    public TimeSeriesData(DataStore store, TimeSeriesGage gage, TimeWindow window)
    {
        this.store = store;
        this.gage = gage;
        this.window = window;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 8, 8, 8));
        nameLabel = new JLabel(gage.getGageName());
        startDateField = new ZoneTextField("");
        startTimeField = new ZoneTextField("");
        endDateField = new ZoneTextField("");
        endTimeField = new ZoneTextField("");
        int row = 0;
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("GTW_Gage_L")), nameLabel);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("GTW_StartDate_L")), startDateField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("GTW_StartTime_L")), startTimeField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("GTW_EndDate_L")), endDateField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("GTW_EndTime_L")), endTimeField);
        // The invisible button serves as the filler placed after the last field row.
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        // Loads the window's times once all fields exist.
        refresh(NodeType.TIME_WINDOW);
    }

    private static void showTime(HecTime time, ZoneTextField dateField, ZoneTextField timeField)
    {
        // A missing or undefined time shows a blank date and time; otherwise the date comes from
        // time.date(4) and the time from time.time().
        boolean defined = time != null && time.isDefined();
        dateField.setValue(defined ? time.date(4) : "");
        timeField.setValue(defined ? time.time() : "");
    }

    /** The explorer finds the window tab by its gage's name. */
    public String getRecordName()
    {
        return gage.getGageName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        // Any of the four time fields counts; the gage name is a label and is never edited.
        return type == NodeType.TIME_WINDOW && window != null
                && (startDateField.isModified() || startTimeField.isModified()
                || endDateField.isModified() || endTimeField.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.TIME_WINDOW || window == null)
            return;
        nameLabel.setText(gage.getGageName());
        showTime(window.getStartTime(), startDateField, startTimeField);
        showTime(window.getEndTime(), endDateField, endTimeField);
    }

    @Override
    public boolean canClose(NodeType type)
    {
        // Without edits the window is left untouched and the tab closes.
        if (type != NodeType.TIME_WINDOW || window == null || !hasChanges(type))
            return true;
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        // HecTime.set returns nonzero when the text cannot be read. The start is checked first, so
        // when both are unreadable only the start is named.
        if (start.set(startDateField.getText().trim(), startTimeField.getText().trim()) != 0)
            return refuse(startDateField, ResourceLoader.getString("GTW_StartDate_L"));
        // The end must be readable and strictly later than the start: an end equal to the start
        // fails greaterThan and is refused, as is one before it.
        if (end.set(endDateField.getText().trim(), endTimeField.getText().trim()) != 0
                || !end.greaterThan(start))
            return refuse(endDateField, ResourceLoader.getString("GTW_EndDate_L"));
        // the store moves the window (its end rounded to the gage's interval) and tells the tree
        store.setGageIntervals(gage.getGageName(), gage.getGageType(), new HecTime(window.getStartTime()),
                new HecTime(window.getEndTime()), start, end);
        // refresh reads the window again, so the fields show what the store made of the typed
        // times rather than the text as entered.
        refresh(type);
        return true;
    }

    private boolean refuse(ZoneTextField field, String what)
    {
        // The dialog shows the field's label under the gage's name as title, and focus moves to
        // the field in question; returning false keeps the tab open.
        JOptionPane.showMessageDialog(this, what, gage.getGageName(), JOptionPane.ERROR_MESSAGE);
        field.requestFocusInWindow();
        return false;
    }

    @Override
    public void dispose()
    {
        // The gage is kept, so getRecordName still answers after dispose; clearing the window
        // makes refresh, hasChanges and canClose return at once.
        store = null;
        window = null;
        disposed = true;
    }
}
