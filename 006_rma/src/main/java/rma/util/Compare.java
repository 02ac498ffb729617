package rma.util;

import java.util.Comparator;

/**
 * Orders objects: Comparables by their order, others by their text;
 * subclasses give other orders.
 */
public class Compare implements Comparator {

    public Compare() {
    }

    public int compare(Object o1, Object o2) {
        return compare(o1, o2, false);
    }

    /**
     * Nulls come first; text is compared ignoring case when asked.
     */
    public int compare(Object o1, Object o2, boolean ignoreCase) {
        if (o1 == null || o2 == null) {
            return o1 == null ? (o2 == null ? 0 : -1) : 1;
        }
        if (!ignoreCase && o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
            return ((Comparable) o1).compareTo(o2);
        }
        return ignoreCase ? o1.toString().compareToIgnoreCase(o2.toString()) : o1.toString().compareTo(o2.toString());
    }
}
