/*
 * Keeps the document's text a decimal number, or the start of one, by checking each insertion
 * against the whole text it would produce.
 */
package rma.swing.text;

import javax.swing.text.BadLocationException;

/**
 * A document for a decimal number within a minimum and a maximum: text that
 * could not become such a number cannot be typed.
 */
public class DecimalNumberDocument extends RmaDocument {

    private double _min = -Double.MAX_VALUE;
    private double _max = Double.MAX_VALUE;

    public void setMin(double min) {
        _min = min;
    }

    public void setMax(double max) {
        _max = max;
    }

    public double getMin() {
        return _min;
    }

    public double getMax() {
        return _max;
    }

    protected String filter(int offs, String str) {
        String text;
        try {
            text = getText(0, getLength());
        } catch (BadLocationException e) {
            return null;
        }
        // RmaDocument.insertString has already cased str and cut it to the length limit; the text
        // is checked as it would read after inserting at offs.
        String result = text.substring(0, offs) + str + text.substring(offs);
        if (result.equals("-") || result.equals(".") || result.equals("-.")) {
            // These starts cannot parse yet but may grow into numbers, so they pass. A leading
            // minus passes only when the minimum is below zero.
            return _min < 0 || !result.startsWith("-") ? str : null;
        }
        try {
            double d = Double.parseDouble(result);
            // Double.parseDouble accepts type suffixes such as 1d or 2f, so text that contains
            // them is refused.
            if (result.indexOf('d') >= 0 || result.indexOf('D') >= 0 || result.indexOf('f') >= 0
                    || result.indexOf('F') >= 0) {
                return null;
            }
            // A value below the minimum passes if it is not negative, since more digits can still
            // raise it: with min 10, typing 1 then 5 gives 15.
            return d > _max || (d < _min && d < 0) ? null : str;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
