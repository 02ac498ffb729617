/*
 * A world point with an elevation z, which stays NaN until it is set; toString appends z after e
 * and n.
 */
package hec.map;

/**
 * A world point with an elevation.
 */
public class WorldPt3d extends WorldPt {

    public double z = UNDEFINED;

    public WorldPt3d() {
    }

    public WorldPt3d(double e, double n, double z) {
        super(e, n);
        this.z = z;
    }

    public String toString() {
        return e + " " + n + " " + z;
    }
}
