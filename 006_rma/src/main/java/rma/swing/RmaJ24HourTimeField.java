/*
 * Limits typing to digits, spaces and colons, and reads the text as a 24-hour time, converting it
 * to minutes since midnight and back; validateData() rejects any text that parseMinutes() cannot
 * read.
 */
package rma.swing;

import rma.swing.text.RmaDocument;

/**
 * A field for a time of day as four digits, "HHmm" from 0000 to 2400.
 */
public class RmaJ24HourTimeField extends RmaJTextField {

    public RmaJ24HourTimeField() {
        super(5);
    }

    protected javax.swing.text.Document createDefaultModel() {
        RmaDocument doc = new RmaDocument() {
            protected String filter(int offs, String str) {
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    // One bad character makes filter return null for the whole inserted string.
                    if (!Character.isDigit(c) && c != ' ' && c != ':') {
                        return null;
                    }
                }
                return str;
            }
        };
        doc.setLength(5);
        return doc;
    }

    /**
     * Returns the minutes since midnight of the time, or -1 when the text is
     * not a time.
     */
    public int getMinutes() {
        return parseMinutes(getText());
    }

    public static int parseMinutes(String text) {
        // Colons are dropped before the length check, so "07:30" and "0730" both give 7*60+30 =
        // 450.
        String t = text == null ? "" : text.trim().replace(":", "");
        if (t.length() != 4) {
            return -1;
        }
        int hh;
        int mm;
        try {
            hh = Integer.parseInt(t.substring(0, 2));
            mm = Integer.parseInt(t.substring(2));
        } catch (NumberFormatException e) {
            return -1;
        }
        // 2400 is the only hour-24 value allowed and gives 1440; "2460" and "2401" both return -1.
        if (hh > 24 || mm > 59 || (hh == 24 && mm != 0)) {
            return -1;
        }
        return hh * 60 + mm;
    }

    public void setMinutes(int minutes) {
        // Inverse of parseMinutes: 450 becomes "0730" and 1440 becomes "2400".
        setText(String.format("%02d%02d", Integer.valueOf(minutes / 60), Integer.valueOf(minutes % 60)));
    }

    protected boolean validateData(boolean msg) {
        String t = getText().trim();
        if (t.length() == 0) {
            // An empty field is valid only when isEmptyOk() allows it.
            return isEmptyOk();
        }
        if (getMinutes() < 0) {
            if (msg) {
                errorMsg("The time must be four digits from 0000 to 2400.");
            }
            return false;
        }
        return true;
    }
}
