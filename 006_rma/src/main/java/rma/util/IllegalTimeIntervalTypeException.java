package rma.util;

/**
 * Thrown for an interval type other than mi, hr, dy, wk, mo and yr.
 */
public class IllegalTimeIntervalTypeException extends Exception {

    public IllegalTimeIntervalTypeException(String message) {
        super(message);
    }
}
