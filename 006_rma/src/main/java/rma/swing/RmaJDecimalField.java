package rma.swing;

import javax.swing.JTextField;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * A text field for decimal numbers, shown with a fixed number of decimals
 * and checked against an optional minimum and maximum.
 */
public class RmaJDecimalField extends RmaJTextField {

    private int _precision = -1;
    private double _minValue = -Double.MAX_VALUE;
    private double _maxValue = Double.MAX_VALUE;

    public RmaJDecimalField() {
        super();
        setHorizontalAlignment(JTextField.RIGHT);
    }

    /**
     * @param value the value shown
     * @param precision the number of decimals shown
     */
    public RmaJDecimalField(double value, int precision) {
        this();
        _precision = precision;
        setValue(value);
    }

    protected javax.swing.text.Document createDefaultModel() {
        return new RmaJIntegerField.NumberDocument(true);
    }

    /**
     * Sets the number of decimals shown; negative shows the value as it is.
     */
    public void setPrecision(int precision) {
        _precision = precision;
        String txt = getText().trim();
        if (txt.length() > 0 && RMAConst.isValidValue(getValueUndefined())) {
            setValue(getValueUndefined());
        }
    }

    public int getPrecision() {
        return _precision;
    }

    /**
     * Returns the value, or 0 when the field is empty or not a number.
     */
    public double getValue() {
        double v = getValueUndefined();
        return RMAConst.isValidValue(v) ? v : 0.0;
    }

    /**
     * Returns the value, or RMAConst.UNDEF_DOUBLE when the field is empty or
     * not a number.
     */
    public double getValueUndefined() {
        return RMAIO.parseDouble(getText().replace(",", ""), RMAConst.UNDEF_DOUBLE);
    }

    /**
     * Returns the value, or the given value when the field is empty or not a
     * number.
     */
    public double getValueUndefined(double undefined) {
        double v = getValueUndefined();
        return RMAConst.isValidValue(v) ? v : undefined;
    }

    /**
     * Shows the value; an undefined value empties the field.
     */
    public void setValue(double value) {
        if (!RMAConst.isValidValue(value)) {
            setText("");
        } else if (_precision >= 0) {
            setText(RMAIO.setPrecision(value, _precision));
        } else {
            setText(String.valueOf(value));
        }
    }

    public void setMinValue(double min) {
        _minValue = min;
    }

    public void setMaxValue(double max) {
        _maxValue = max;
    }

    protected boolean validateData(boolean msg) {
        String txt = getText().trim();
        if (txt.length() == 0) {
            if (!isEmptyOk() && msg) {
                errorMsg("A value is required.");
            }
            return isEmptyOk();
        }
        double v = getValueUndefined();
        if (!RMAConst.isValidValue(v)) {
            if (msg) {
                errorMsg(txt + " is not a number.");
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
}
