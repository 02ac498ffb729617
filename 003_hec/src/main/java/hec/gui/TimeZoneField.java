package hec.gui;

import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A text field showing a time zone's id; a double click, while the field is editable, opens a
 * chooser listing the time zones.
 */
public class TimeZoneField extends JTextField
{
    private TimeZone _timeZone;

    public TimeZoneField()
    {
        this(TimeZone.getDefault());
    }

    public TimeZoneField(TimeZone timeZone)
    {
        setTimeZone(timeZone);
        addMouseListener(new TimeZoneFieldMouseListener(this));
    }

    static boolean isEditable(TimeZoneField field)
    {
        return field.isEditable();
    }

    public void setTimeZone(TimeZone timeZone)
    {
        _timeZone = timeZone;
        setText(timeZone == null ? "" : timeZone.getID());
    }

    /** the zone the field shows; a typed id that names no zone gives GMT */
    public TimeZone getTimeZone()
    {
        String id = getText().trim();
        if (_timeZone == null || !_timeZone.getID().equals(id))
            _timeZone = id.length() == 0 ? null : TimeZone.getTimeZone(id);
        return _timeZone;
    }

    /** lets the user pick a zone from the list; the field takes the pick unless canceled */
    void displayChooserDialog()
    {
        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids);
        JComboBox combo = new JComboBox(ids);
        TimeZone current = getTimeZone();
        if (current != null)
            combo.setSelectedItem(current.getID());
        int answer = JOptionPane.showConfirmDialog(this, combo, "Select Time Zone",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION && combo.getSelectedItem() != null)
            setTimeZone(TimeZone.getTimeZone((String)combo.getSelectedItem()));
    }
}
