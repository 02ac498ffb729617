package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

/**
 * A labelled date field and time field on one row.
 */
public class DateTimePanel extends JPanel {

    protected final RmaJDateField _dateField;
    protected final RmaJ24HourTimeField _timeField;
    protected final DateTimeGroup _group;

    /**
     * @param columns the grid width given to each field
     * @param dateLabel the label of the date field
     * @param timeLabel the label of the time field
     * @param format the date format ("DDMMMYYYY")
     */
    public DateTimePanel(int columns, String dateLabel, String timeLabel, String format) {
        super(new GridBagLayout());
        _dateField = new RmaJDateField(format, "");
        _timeField = new RmaJ24HourTimeField();
        _group = new DateTimeGroup(_dateField, _timeField);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS0505;
        gbc.anchor = GridBagConstraints.WEST;
        JLabel dl = new JLabel(dateLabel);
        dl.setLabelFor(_dateField);
        add(dl, gbc);
        gbc.gridwidth = Math.max(1, columns);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        add(_dateField, gbc);
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        JLabel tl = new JLabel(timeLabel);
        tl.setLabelFor(_timeField);
        add(tl, gbc);
        gbc.gridwidth = Math.max(1, columns);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        add(_timeField, gbc);
    }

    /** the zone the times are shown in */
    public void setTimeZone(TimeZone tz) {
        _group.setDisplayTimeZone(tz);
    }

    /** the zone the times are held in */
    public void setDataTimeZone(TimeZone tz) {
        _group.setDataTimeZone(tz);
    }

    /** shows the time, held in the given zone */
    public void setDateTime(HecTime time, TimeZone dataZone) {
        if (dataZone != null) {
            _group.setDataTimeZone(dataZone);
        }
        _group.setDateTime(time);
    }

    public HecTimeArray getDateTime() {
        return _group.getDateTime();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _dateField.setEnabled(enabled);
        _timeField.setEnabled(enabled);
    }
}
