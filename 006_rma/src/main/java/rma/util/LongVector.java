/*
 * Keeps longs in a growable array whose first elementCount slots hold the values and the rest is
 * spare room. Methods that read or change the array lock the instance, and contains and toString
 * reach it only through locked methods, so threads see a consistent count.
 */
package rma.util;

/**
 * A growing list of longs, kept like java.util.Vector keeps its objects.
 */
public class LongVector implements Cloneable, java.io.Serializable {

    /**
     * Slots at or beyond elementCount may hold stale values; no method here reads them.
     */
    protected long[] elementData;
    protected int elementCount;

    public LongVector() {
        this(10);
    }

    public LongVector(int capacity) {
        // At least one slot, so doubling in ensureCapacity never stays at zero; a zero or negative
        // capacity becomes 1.
        elementData = new long[Math.max(1, capacity)];
    }

    public synchronized void ensureCapacity(int minCapacity) {
        if (minCapacity > elementData.length) {
            // Grows to the larger of the request and twice the current length: with 10 slots,
            // adding an 11th value gives 20.
            long[] d = new long[Math.max(minCapacity, elementData.length * 2)];
            System.arraycopy(elementData, 0, d, 0, elementCount);
            elementData = d;
        }
    }

    /** shrinks the storage to the values held */
    public synchronized void trimToSize() {
        if (elementData.length > elementCount) {
            // Keeps one slot when empty, matching the constructor's minimum.
            long[] d = new long[Math.max(1, elementCount)];
            System.arraycopy(elementData, 0, d, 0, elementCount);
            elementData = d;
        }
    }

    public synchronized int size() {
        return elementCount;
    }

    public synchronized long get(int index) {
        if (index < 0 || index >= elementCount) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return elementData[index];
    }

    public synchronized void add(long value) {
        ensureCapacity(elementCount + 1);
        elementData[elementCount++] = value;
    }

    /** inserts the value before the index */
    public synchronized void insertElementAt(long value, int index) {
        if (index < 0 || index > elementCount) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        ensureCapacity(elementCount + 1);
        // Shifts the tail right by one before writing; index equal to elementCount appends, as
        // with 3 values and index 3 nothing is copied.
        System.arraycopy(elementData, index, elementData, index + 1, elementCount - index);
        elementData[index] = value;
        elementCount++;
    }

    /** removes and returns the value at the index */
    public synchronized long remove(int index) {
        // get checks the index first, so a bad index throws before anything moves.
        long v = get(index);
        System.arraycopy(elementData, index + 1, elementData, index, elementCount - index - 1);
        elementCount--;
        return v;
    }

    public synchronized int indexOf(long value) {
        for (int i = 0; i < elementCount; i++) {
            if (elementData[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(long value) {
        return indexOf(value) >= 0;
    }

    public synchronized void clear() {
        // Only resets the count; the array keeps its length and old values.
        elementCount = 0;
    }

    public synchronized long[] toArray() {
        long[] a = new long[elementCount];
        System.arraycopy(elementData, 0, a, 0, elementCount);
        return a;
    }

    public synchronized Object clone() {
        try {
            LongVector v = (LongVector) super.clone();
            // Copies the array so the clone and this list do not share storage; elementCount comes
            // across with super.clone.
            v.elementData = elementData.clone();
            return v;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public synchronized boolean equals(Object o) {
        if (!(o instanceof LongVector)) {
            return false;
        }
        // Compares only the held values, so lists of different capacity with the same values are
        // equal, and hashCode agrees.
        return java.util.Arrays.equals(toArray(), ((LongVector) o).toArray());
    }

    public synchronized int hashCode() {
        return java.util.Arrays.hashCode(toArray());
    }

    public String toString() {
        return java.util.Arrays.toString(toArray());
    }
}
