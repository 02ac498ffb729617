package rma.util;

/**
 * Thrown for an interval length that is not positive.
 */
public class IllegalTimeIntervalLengthException extends Exception {

    public IllegalTimeIntervalLengthException(String message) {
        super(message);
    }
}
