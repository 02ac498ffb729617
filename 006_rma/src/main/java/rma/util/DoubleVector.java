package rma.util;

import cern.colt.list.DoubleArrayList;

/**
 * A growing list of doubles.
 */
public class DoubleVector extends DoubleArrayList {

    public DoubleVector() {
        super();
    }

    public DoubleVector(int capacity) {
        super(capacity);
    }

    /** inserts the value before the index */
    public void insertElementAt(double value, int index) {
        beforeInsert(index, value);
    }
}
