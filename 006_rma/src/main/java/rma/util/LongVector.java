package rma.util;

import cern.colt.list.LongArrayList;

/**
 * A growing list of longs.
 */
public class LongVector extends LongArrayList {

    public LongVector() {
        super();
    }

    public LongVector(int capacity) {
        super(capacity);
    }

    /** inserts the value before the index */
    public void insertElementAt(long value, int index) {
        beforeInsert(index, value);
    }
}
