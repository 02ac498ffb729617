/*
 * Holds grid indices, coordinates, a weight and a label; fields start at Integer.MIN_VALUE or
 * -Float.MAX_VALUE, and copyFrom copies every field, giving the label its own String.
 */
package hms.model.basin;

/**
 * a valuesnapshot manages the storage of a value instance
 *
 */

public class ValueSnapshot {
    public int rowIndex = Integer.MIN_VALUE;
    public int colIndex = Integer.MIN_VALUE;
    public double xValue = -Float.MAX_VALUE;
    public double yValue = -Float.MAX_VALUE;
    public double zValue = -Float.MAX_VALUE;
    public double weight = -Float.MAX_VALUE;
    public String label = new String();

    public void copyFrom( ValueSnapshot vs ) {
        rowIndex = vs.rowIndex;
        colIndex = vs.colIndex;
        xValue = vs.xValue;
        yValue = vs.yValue;
        zValue = vs.zValue;
        weight = vs.weight;
        label = new String( vs.label );
    }
}
