package hec.map;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A point in world (map) coordinates: e is the easting or longitude, n the northing or latitude.
 * A new point is undefined until it is set.
 */
public class WorldPt implements Serializable, Cloneable {

    /** Value of an undefined coordinate. */
    public static final double UNDEFINED = Double.NaN;

    public double e = UNDEFINED;
    public double n = UNDEFINED;

    public WorldPt() {
    }

    public WorldPt(double e, double n) {
        this.e = e;
        this.n = n;
    }

    public WorldPt(WorldPt pt) {
        init(pt);
    }

    public void init(WorldPt pt) {
        if (pt == null) {
            e = UNDEFINED;
            n = UNDEFINED;
        } else {
            e = pt.e;
            n = pt.n;
        }
    }

    public void init(double e, double n) {
        this.e = e;
        this.n = n;
    }

    public boolean isValid() {
        return !Double.isNaN(e) && !Double.isNaN(n) && !Double.isInfinite(e) && !Double.isInfinite(n);
    }

    public double distToPoint(WorldPt pt) {
        double de = pt.e - e;
        double dn = pt.n - n;
        return Math.sqrt(de * de + dn * dn);
    }

    /**
     * Distance from this point to the segment ls; the nearest point of the segment is written to
     * nearPt.
     */
    public double ptNearLineSeg(WorldLineSeg ls, WorldPt nearPt) {
        double de = ls.pt1.e - ls.pt0.e;
        double dn = ls.pt1.n - ls.pt0.n;
        double len2 = de * de + dn * dn;
        double t = 0.0;
        if (len2 > 0.0) {
            t = ((e - ls.pt0.e) * de + (n - ls.pt0.n) * dn) / len2;
            if (t < 0.0) {
                t = 0.0;
            } else if (t > 1.0) {
                t = 1.0;
            }
        }
        nearPt.e = ls.pt0.e + t * de;
        nearPt.n = ls.pt0.n + t * dn;
        return distToPoint(nearPt);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof WorldPt)) {
            return false;
        }
        WorldPt pt = (WorldPt) obj;
        return Double.compare(e, pt.e) == 0 && Double.compare(n, pt.n) == 0;
    }

    public int hashCode() {
        long bits = Double.doubleToLongBits(e) * 31 + Double.doubleToLongBits(n);
        return (int) (bits ^ (bits >>> 32));
    }

    public Object clone() {
        return new WorldPt(this);
    }

    /** The form parseString reads back: "e n". */
    public String toString() {
        return e + " " + n;
    }

    /**
     * Reads one point "e n" from the front of str and returns the text after the following comma,
     * or null when nothing is left. A point that cannot be read stays undefined.
     */
    public String parseString(String str) {
        if (str == null) {
            return null;
        }
        String rest = null;
        String first = str;
        int comma = str.indexOf(',');
        if (comma >= 0) {
            first = str.substring(0, comma);
            rest = str.substring(comma + 1);
            if (rest.trim().length() == 0) {
                rest = null;
            }
        }
        StringTokenizer tok = new StringTokenizer(first, " \t()");
        try {
            if (tok.countTokens() >= 2) {
                double de = Double.parseDouble(tok.nextToken());
                double dn = Double.parseDouble(tok.nextToken());
                init(de, dn);
            }
        } catch (NumberFormatException ex) {
            init(UNDEFINED, UNDEFINED);
        }
        return rest;
    }
}
