package rma.swing;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A field for a date in a given format ("DDMMMYYYY" is 01JAN2000).
 */
public class RmaJDateField extends RmaJTextField {

    protected String _format;

    public RmaJDateField() {
        this("DDMMMYYYY", "");
    }

    /**
     * @param format the date format, in D, M and Y letters
     * @param text the text shown first
     */
    public RmaJDateField(String format, String text) {
        super(text, format.length() + 1);
        _format = format;
    }

    public String getFormat() {
        return _format;
    }

    /** the SimpleDateFormat pattern of the field's format */
    protected String pattern() {
        return _format.replace('D', 'd').replace('Y', 'y');
    }

    /**
     * Returns the date at midnight in the time zone, or null when the text is
     * not a date.
     */
    public Date getDate(TimeZone tz) {
        SimpleDateFormat f = new SimpleDateFormat(pattern(), Locale.US);
        f.setLenient(false);
        f.setTimeZone(tz);
        try {
            String s = getText().trim();
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(s, pos);
            if (d == null || pos.getIndex() != s.length()) {
                throw new ParseException(s, pos.getIndex());
            }
            return d;
        } catch (ParseException e) {
            return null;
        }
    }

    public Date getDate() {
        return getDate(TimeZone.getDefault());
    }

    public void setDate(Date date, TimeZone tz) {
        if (date == null) {
            setText("");
            return;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern(), Locale.US);
        f.setTimeZone(tz);
        setText(f.format(date).toUpperCase());
    }

    protected boolean validateData(boolean msg) {
        if (getText().trim().length() == 0) {
            return isEmptyOk();
        }
        if (getDate() == null) {
            if (msg) {
                errorMsg(getText().trim() + " is not a date in the form " + _format + ".");
            }
            return false;
        }
        return true;
    }
}
