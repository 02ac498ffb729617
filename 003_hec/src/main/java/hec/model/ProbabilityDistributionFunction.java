/*
 * Pairs a two-dimensional float table from FloatArray2dContainer with a distribution type drawn
 * from TYPES. Setting the type finds its position in TYPES and rebuilds the table with the column
 * count at that position in COLUMN_COUNTS, keeping the first two columns. Copying carries the
 * table and the type together.
 */
package hec.model;

import hec.io.FieldAccessor;
import hec.lang.FloatArray2dContainer;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Container for a probability distribution function.
 *
 *
 */

public class ProbabilityDistributionFunction extends FloatArray2dContainer implements Serializable, FieldAccessor,
        DistributionErrorTypes {

    private int _type;

    public ProbabilityDistributionFunction(int type, int capacity, int cols) {
        super(capacity, cols);
        // The constructor stores the type without checking it against TYPES, unlike setType.
        this._type = type;
    }

    public void copyInto(ProbabilityDistributionFunction dest) {
        super.copyInto(dest);
        // This assigns this object's type to the destination, so the type flows from source to
        // dest, the same as the table copy.
        dest._type = this._type;
    }

    public int getType() {
        return _type;
    }

    public boolean setType(int v) {
        boolean result;
        int index = indexOfType(v);
        // An unknown type returns false and leaves both the type and the table unchanged.
        if (index == -1) {
            result = false;
        } else {
            try {
            _type = v;
            resizeColumns(index);
            result = true;
        } catch(IllegalArgumentException e) {
            throw e;
        }
        }
        return result;
    }


    private int indexOfType(int type) {
        int res = -1;
        try {
        // A linear scan where the first match wins; -1 means the type is not listed.
        for (int i = 0; i < TYPES.length; i++) {
            if (type == TYPES[i]) {
                res = i;
                break;
            }
        }
        } catch(IllegalArgumentException e) {
            throw e;
        }
        return res;
    }

    private void resizeColumns(int index) {
        int numCols = COLUMN_COUNTS[index];
        // The table is indexed column first, then row. Columns 0 and 1 keep their rows, and any
        // further columns start at zero. Both the old and new tables need at least two columns, or
        // the copy throws.
        float[][] arr = new float[numCols][rows];
        System.arraycopy(table[0], 0, arr[0], 0, this.rows);
        System.arraycopy(table[1], 0, arr[1], 0, this.rows);
        table = arr;
    }

    public Object getFieldObject(Field f) {
        Object obj;
        try {
            obj = f.get(this);
        } catch (IllegalAccessException ex) {
            // A refused reflective read is handed to the superclass.
            obj = super.getFieldObject(f);
        }
        return obj;
    }

    public boolean setFieldObject(Field f, Object v) {
        boolean status;
        try {
            f.set(this, v);
            status = true;
        } catch (IllegalAccessException iex) {
            status = super.setFieldObject(f, v);
        } catch (java.lang.IllegalArgumentException aex) {
            status = super.setFieldObject(f, v);
        }
        return status;
    }
}
