package rma.swing;

import javax.swing.JTextField;

import rma.swing.text.RmaDocument;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * A text field for whole numbers: only digits and a leading minus sign can be
 * typed, and the value is checked against an optional minimum and maximum.
 */
public class RmaJIntegerField extends RmaJTextField {

    private int _minValue = Integer.MIN_VALUE;
    private int _maxValue = Integer.MAX_VALUE;

    public RmaJIntegerField() {
        super();
        setHorizontalAlignment(JTextField.RIGHT);
    }

    public RmaJIntegerField(int columns, int alignment) {
        super(columns);
        setHorizontalAlignment(alignment);
    }

    public RmaJIntegerField(int value) {
        this();
        setValue(value);
    }

    protected javax.swing.text.Document createDefaultModel() {
        return new NumberDocument(false);
    }

    /**
     * Returns the value, or 0 when the field is empty or not a number.
     */
    public int getValue() {
        int v = getValueUndefined();
        return RMAConst.isValidValue(v) ? v : 0;
    }

    /**
     * Returns the value, or RMAConst.UNDEF_INT when the field is empty or not
     * a number.
     */
    public int getValueUndefined() {
        return RMAIO.parseInt(getText(), RMAConst.UNDEF_INT);
    }

    /**
     * Returns the value, or the given value when the field is empty or not a
     * number.
     */
    public int getValueUndefined(int undefined) {
        int v = getValueUndefined();
        return RMAConst.isValidValue(v) ? v : undefined;
    }

    /**
     * Shows the value; RMAConst.UNDEF_INT empties the field.
     */
    public void setValue(int value) {
        setText(RMAConst.isValidValue(value) ? String.valueOf(value) : "");
    }

    public void setMinValue(int min) {
        _minValue = min;
    }

    public void setMaxValue(int max) {
        _maxValue = max;
    }

    public int getMinValue() {
        return _minValue;
    }

    public int getMaxValue() {
        return _maxValue;
    }

    protected boolean validateData(boolean msg) {
        String txt = getText().trim();
        if (txt.length() == 0) {
            if (!isEmptyOk() && msg) {
                errorMsg("A value is required.");
            }
            return isEmptyOk();
        }
        int v = getValueUndefined();
        if (!RMAConst.isValidValue(v)) {
            if (msg) {
                errorMsg(txt + " is not a whole number.");
            }
            return false;
        }
        if (v < _minValue || v > _maxValue) {
            if (msg) {
                errorMsg("The value must be between " + _minValue + " and " + _maxValue + ".");
            }
            return false;
        }
        return true;
    }

    /**
     * A document that takes only the characters of a number.
     */
    static class NumberDocument extends RmaDocument {
        final boolean decimal;

        NumberDocument(boolean isDecimal) {
            decimal = isDecimal;
        }

        protected String filter(int offs, String str) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                boolean ok = Character.isDigit(c) || ((c == '-' || c == '+') && offs + i == 0)
                        || (decimal && (c == '.' || c == 'e' || c == 'E' || c == '-' || c == ','));
                if (!ok) {
                    return null;
                }
            }
            return str;
        }
    }
}
