/*
 * A mutable screen-pixel point whose coordinates stay at the UNDEFINED marker until set, so
 * isValid tells a placed point from a blank one.
 */
package hec.map;

import java.io.Serializable;

/**
 * A point in local (screen pixel) coordinates.
 */
public class LocalPt implements Serializable {

    /**
     * Integer.MIN_VALUE marks an unset coordinate, so a real pixel at that value would read as
     * invalid.
     */
    public static final int UNDEFINED = Integer.MIN_VALUE;

    public int x = UNDEFINED;
    public int y = UNDEFINED;

    public LocalPt() {
    }

    public LocalPt(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public LocalPt(LocalPt pt) {
        init(pt);
    }

    public void init(LocalPt pt) {
        x = pt.x;
        y = pt.y;
    }

    public void init(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isValid() {
        return x != UNDEFINED && y != UNDEFINED;
    }

    public boolean equals(Object obj) {
        return obj instanceof LocalPt && ((LocalPt) obj).x == x && ((LocalPt) obj).y == y;
    }

    public int hashCode() {
        return x * 31 + y;
    }

    public String toString() {
        return x + " " + y;
    }
}
