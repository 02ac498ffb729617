package rma.util;

/**
 * A text test that is either "starts with" or "contains".
 */
public class Contains {

    private final boolean _startsWith;

    /**
     * @param startsWith true to test for a prefix, false for any position
     */
    public Contains(boolean startsWith) {
        _startsWith = startsWith;
    }

    public boolean contains(String text, String value) {
        if (text == null || value == null) {
            return false;
        }
        return _startsWith ? text.startsWith(value) : text.indexOf(value) >= 0;
    }
}
