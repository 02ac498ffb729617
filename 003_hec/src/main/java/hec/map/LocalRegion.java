/*
 * A polygon of LocalPt in a Vector, with a vertex-mean centre and a point-in-polygon test.
 */
package hec.map;

import java.util.Vector;

/**
 * A polygon in local (screen pixel) coordinates: a list of LocalPt.
 */
public class LocalRegion {

    public Vector pts = new Vector();

    public LocalRegion() {
    }

    public LocalPt getCenterPt() {
        LocalPt c = new LocalPt();
        if (pts.isEmpty()) {
            return c;
        }
        // Long sums keep many int coordinates from overflowing; the result is the vertex mean, not
        // the area centroid.
        long sx = 0, sy = 0;
        for (int i = 0; i < pts.size(); i++) {
            LocalPt p = (LocalPt) pts.get(i);
            sx += p.x;
            sy += p.y;
        }
        c.init((int) (sx / pts.size()), (int) (sy / pts.size()));
        return c;
    }

    public boolean contains(LocalPt pt) {
        boolean in = false;
        int n = pts.size();
        // Even-odd ray casting: j trails i so each edge is taken once, and in flips at each edge a
        // rightward ray from pt crosses.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LocalPt a = (LocalPt) pts.get(i);
            LocalPt b = (LocalPt) pts.get(j);
            if ((a.y > pt.y) != (b.y > pt.y)
                    && pt.x < (double) (b.x - a.x) * (pt.y - a.y) / (b.y - a.y) + a.x) {
                in = !in;
            }
        }
        return in;
    }
}
