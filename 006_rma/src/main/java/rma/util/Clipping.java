package rma.util;

/**
 * A clipping bound of a color scale: a value and whether it is in force.
 */
public class Clipping implements Cloneable, java.io.Serializable {

    private double _value;
    private boolean _enabled;

    public Clipping() {
        this(0.0, false);
    }

    public Clipping(double value, boolean enabled) {
        _value = value;
        _enabled = enabled;
    }

    public double getValue() {
        return _value;
    }

    public void setValue(double value) {
        _value = value;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    public Object clone() {
        return new Clipping(_value, _enabled);
    }

    /** "value,enabled" */
    public String toString() {
        return _value + "," + _enabled;
    }

    /** reads the form of toString; null when it is not that form */
    public static Clipping parse(String s) {
        int idx = s.indexOf(',');
        if (idx < 0) {
            return null;
        }
        double v = RMAIO.parseDouble(s.substring(0, idx), Double.NaN);
        if (Double.isNaN(v)) {
            return null;
        }
        return new Clipping(v, Boolean.valueOf(s.substring(idx + 1).trim()).booleanValue());
    }
}
