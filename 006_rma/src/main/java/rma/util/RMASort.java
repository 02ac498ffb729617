package rma.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts lists in place.
 */
public class RMASort {

    private static final Compare NATURAL = new Compare();

    private RMASort() {
    }

    /** sorts ascending: Comparables by their order, others by their text */
    public static void quickSort(List list) {
        quickSort(list, true);
    }

    public static void quickSort(List list, boolean ascending) {
        quickSort(list, ascending, NATURAL);
    }

    /**
     * Sorts by the comparator, reversed when not ascending. The comparator is
     * used as given: one that already reverses its order for descending
     * sorts is not reversed again.
     */
    public static void quickSort(List list, boolean ascending, Comparator c) {
        Comparator order = ascending || c != NATURAL ? c : Collections.reverseOrder(c);
        Collections.sort(list, order);
    }

    /**
     * Sorts the rows by their keys, keeping rows with equal keys in their
     * order; both lists end up in the sorted order.
     */
    public static void mergeSort(List keys, List rows) {
        int n = keys.size();
        List idx = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            idx.add(Integer.valueOf(i));
        }
        Collections.sort(idx, new KeyOrder(keys));
        List k2 = new ArrayList(n);
        List r2 = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            int j = ((Integer) idx.get(i)).intValue();
            k2.add(keys.get(j));
            r2.add(rows.get(j));
        }
        for (int i = 0; i < n; i++) {
            keys.set(i, k2.get(i));
            rows.set(i, r2.get(i));
        }
    }

    /** orders row numbers by their keys */
    static class KeyOrder implements Comparator {
        final List keys;

        KeyOrder(List k) {
            keys = k;
        }

        public int compare(Object a, Object b) {
            return NATURAL.compare(keys.get(((Integer) a).intValue()), keys.get(((Integer) b).intValue()));
        }
    }
}
