package rma.util;

/**
 * The undefined values of the numeric types and the tests for them.
 */
public class RMAConst {

    public static final int UNDEF_INT = Integer.MIN_VALUE;
    public static final long UNDEF_LONG = Long.MIN_VALUE;
    public static final float UNDEF_FLOAT = -Float.MAX_VALUE;
    /** -Float.MAX_VALUE widened, so a float read back as a double stays undefined */
    public static final double UNDEF_DOUBLE = -Float.MAX_VALUE;

    private RMAConst() {
    }

    public static boolean isUndefinedValue(int value) {
        return value == UNDEF_INT;
    }

    public static boolean isUndefinedValue(long value) {
        return value == UNDEF_LONG;
    }

    public static boolean isUndefinedValue(double value) {
        return value == UNDEF_DOUBLE || value == -Double.MAX_VALUE;
    }

    public static boolean isValidValue(int value) {
        return !isUndefinedValue(value);
    }

    public static boolean isValidValue(long value) {
        return !isUndefinedValue(value);
    }

    /**
     * A double is valid when it is defined, a number and finite.
     */
    public static boolean isValidValue(double value) {
        return !isUndefinedValue(value) && !Double.isNaN(value) && !Double.isInfinite(value);
    }
}
