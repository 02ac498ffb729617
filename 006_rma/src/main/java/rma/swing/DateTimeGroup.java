package rma.swing;

import java.util.Date;
import java.util.TimeZone;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

/**
 * Joins a date field and a time field into one date and time. Times are
 * held in the data time zone and shown in the display time zone.
 */
public class DateTimeGroup {

    protected final RmaJDateField _dateField;
    protected final RmaJ24HourTimeField _timeField;
    private TimeZone _dataTimeZone = TimeZone.getTimeZone("UTC");
    private TimeZone _displayTimeZone = TimeZone.getTimeZone("UTC");

    public DateTimeGroup(RmaJDateField dateField, RmaJ24HourTimeField timeField) {
        _dateField = dateField;
        _timeField = timeField;
    }

    public void setDisplayTimeZone(TimeZone tz) {
        HecTimeArray shown = getDateTime();
        _displayTimeZone = tz;
        if (shown.numberElements() > 0 && shown.element(0).isDefined()) {
            setDateTime(shown);
        }
    }

    public void setDataTimeZone(TimeZone tz) {
        _dataTimeZone = tz;
    }

    /** the instant of a time held in the data zone */
    private long instant(HecTime t) {
        long wall = t.getTimeInMillis();
        return wall - _dataTimeZone.getOffset(wall);
    }

    public void setDateTime(HecTime time) {
        if (time == null || !time.isDefined()) {
            _dateField.setText("");
            _timeField.setText("");
            return;
        }
        long millis = instant(time);
        _dateField.setDate(new Date(millis), _displayTimeZone);
        long local = millis + _displayTimeZone.getOffset(millis);
        int minutes = (int) Math.floorMod(local / 60000L, 1440L);
        _timeField.setMinutes(minutes);
    }

    /** shows the first time of the array */
    public void setDateTime(HecTimeArray times) {
        setDateTime(times != null && times.numberElements() > 0 ? times.element(0) : null);
    }

    /**
     * Returns the shown date and time as a one-element array in the data time
     * zone; the element is undefined when the fields do not hold a date.
     */
    public HecTimeArray getDateTime() {
        HecTimeArray array = new HecTimeArray();
        HecTime t = new HecTime();
        Date d = _dateField.getDate(_displayTimeZone);
        int minutes = _timeField.getText().trim().length() == 0 ? 0 : _timeField.getMinutes();
        if (d == null || minutes < 0) {
            t.setUndefined();
        } else {
            t.setTimeInMillis(d.getTime() + minutes * 60000L, _dataTimeZone);
        }
        array.add(t);
        return array;
    }
}
