/*
 * Holds an axis-aligned world rectangle as four edges, with NaN edges marking it undefined. The
 * four-value init sorts the edges so that w ≤ e and s ≤ n, while copying from another rectangle
 * keeps its edges as they are. The grow methods set an undefined rectangle to the first valid
 * point or rectangle they get and widen it from there. Every contains test and intersects answers
 * false unless the rectangle is valid.
 */
package hec.map;

import java.io.Serializable;
import java.util.List;

/**
 * A rectangle in world coordinates, held as its west, north, east and south edges. A new
 * rectangle is undefined (invalid) until it is set or grown.
 */
public class WorldRect implements Serializable, Cloneable {

    public double w = WorldPt.UNDEFINED;
    public double n = WorldPt.UNDEFINED;
    public double e = WorldPt.UNDEFINED;
    public double s = WorldPt.UNDEFINED;

    public WorldRect() {
    }

    public WorldRect(double w, double n, double e, double s) {
        init(w, n, e, s);
    }

    public WorldRect(WorldRect wr) {
        init(wr);
    }

    /** The square of half-side offset centred on pt. */
    public WorldRect(WorldPt pt, double offset) {
        init(pt.e - offset, pt.n + offset, pt.e + offset, pt.n - offset);
    }

    public void init(double w, double n, double e, double s) {
        // Sorting each pair lets callers give the corners in any order: init(10, 0, 0, 10) stores
        // w=0, n=10, e=10, s=0. Math.min and Math.max give NaN when either value is NaN, so the
        // checks below store such a pair unsorted, as given, keeping its defined value.
        this.w = Math.min(w, e);
        this.e = Math.max(w, e);
        this.n = Math.max(n, s);
        this.s = Math.min(n, s);
        if (Double.isNaN(w) || Double.isNaN(e)) {
            this.w = w;
            this.e = e;
        }
        if (Double.isNaN(n) || Double.isNaN(s)) {
            this.n = n;
            this.s = s;
        }
    }

    public void init(WorldRect wr) {
        if (wr == null) {
            init(WorldPt.UNDEFINED, WorldPt.UNDEFINED, WorldPt.UNDEFINED, WorldPt.UNDEFINED);
            return;
        }
        // Copies the edges as they are, without sorting, so an unordered source stays unordered
        // and invalid.
        w = wr.w;
        n = wr.n;
        e = wr.e;
        s = wr.s;
    }

    public void init(WorldPt pt) {
        initToPoint(pt);
    }

    public void set(WorldRect wr) {
        init(wr);
    }

    public void initToPoint(WorldPt pt) {
        // Collapses the rectangle to the zero-size box at pt, which isValid accepts when pt is
        // finite; a null pt throws NullPointerException.
        w = e = pt.e;
        n = s = pt.n;
    }

    /** Takes the edges of wr. */
    public void copy(WorldRect wr) {
        init(wr);
    }

    public WorldRect copy() {
        return new WorldRect(this);
    }

    public Object clone() {
        return copy();
    }

    public boolean isValid() {
        // Both edge order and finiteness are required. A rectangle left unordered by direct field
        // writes, or by grow with a negative amount, counts as invalid.
        return !Double.isNaN(w) && !Double.isNaN(n) && !Double.isNaN(e) && !Double.isNaN(s)
                && !Double.isInfinite(w) && !Double.isInfinite(e) && !Double.isInfinite(n)
                && !Double.isInfinite(s) && w <= e && s <= n;
    }

    public double width() {
        return e - w;
    }

    public double height() {
        return n - s;
    }

    public double area() {
        return width() * height();
    }

    public WorldPt getCenter() {
        return new WorldPt((w + e) / 2.0, (n + s) / 2.0);
    }

    /** Makes w the smaller easting and s the smaller northing. */
    public void justify() {
        init(w, n, e, s);
    }

    public boolean contains(WorldPt pt) {
        // Edges count as inside, so a point on the boundary is contained.
        return pt != null && isValid() && pt.e >= w && pt.e <= e && pt.n >= s && pt.n <= n;
    }

    /** True if pt lies in this rectangle widened by tolerance on every side. */
    public boolean contains(double tolerance, WorldPt pt) {
        return pt != null && isValid() && pt.e >= w - tolerance && pt.e <= e + tolerance
                && pt.n >= s - tolerance && pt.n <= n + tolerance;
    }

    public boolean contains(double east, double north) {
        return isValid() && east >= w && east <= e && north >= s && north <= n;
    }

    public boolean contains(WorldRect wr) {
        return wr != null && isValid() && wr.isValid() && wr.w >= w && wr.e <= e && wr.s >= s
                && wr.n <= n;
    }

    /** True if every point of the line lies in this rectangle. */
    public boolean contains(WorldLine line) {
        // An empty line gives false, not true.
        if (line == null || line.pts.isEmpty()) {
            return false;
        }
        for (int i = 0; i < line.pts.size(); i++) {
            if (!contains((WorldPt) line.pts.get(i))) {
                return false;
            }
        }
        return true;
    }

    public boolean intersects(WorldRect wr) {
        // Because the comparisons are inclusive, rectangles that only share an edge or a corner
        // intersect, and their intersection then has zero width or height.
        return wr != null && isValid() && wr.isValid() && wr.w <= e && wr.e >= w && wr.s <= n
                && wr.n >= s;
    }

    /** The common part of this rectangle and wr, or an invalid rectangle where they miss. */
    public WorldRect getIntersection(WorldRect wr) {
        if (!intersects(wr)) {
            return new WorldRect();
        }
        // Example: (0,10,10,0) with (5,15,15,5) gives w=5, n=10, e=10, s=5.
        return new WorldRect(Math.max(w, wr.w), Math.min(n, wr.n), Math.min(e, wr.e),
                Math.max(s, wr.s));
    }

    public void growToPoint(WorldPt pt) {
        if (pt == null || !pt.isValid()) {
            return;
        }
        // An undefined rectangle starts at the first valid point, so growing a new WorldRect over
        // a list yields the points' bounds; NaN and infinite points are skipped.
        if (!isValid()) {
            initToPoint(pt);
            return;
        }
        w = Math.min(w, pt.e);
        e = Math.max(e, pt.e);
        s = Math.min(s, pt.n);
        n = Math.max(n, pt.n);
    }

    public void growToRect(WorldRect wr) {
        if (wr == null || !wr.isValid()) {
            return;
        }
        // The same start rule applies to rectangles: the first valid wr is copied whole.
        if (!isValid()) {
            init(wr);
            return;
        }
        w = Math.min(w, wr.w);
        e = Math.max(e, wr.e);
        s = Math.min(s, wr.s);
        n = Math.max(n, wr.n);
    }

    public void grow(WorldPt pt) {
        growToPoint(pt);
    }

    public void grow(WorldRect wr) {
        growToRect(wr);
    }

    public void grow(List pts) {
        for (int i = 0; pts != null && i < pts.size(); i++) {
            growToPoint((WorldPt) pts.get(i));
        }
    }

    /** Widens every side by d. */
    public void grow(double d) {
        // Nothing checks validity here. NaN edges stay NaN, and a negative d shrinks the
        // rectangle, leaving it invalid once -d exceeds half its width or height.
        w -= d;
        e += d;
        s -= d;
        n += d;
    }

    /**
     * Clips seg to this rectangle (Liang-Barsky) and writes the visible part to out. False where
     * no part of seg lies inside.
     */
    public boolean intersect(WorldLineSeg seg, WorldLineSeg out) {
        double x0 = seg.pt0.e, y0 = seg.pt0.n;
        double dx = seg.pt1.e - x0, dy = seg.pt1.n - y0;
        // Each index pairs a direction term p with a distance q, for the west, east, south and
        // north edges in turn. A zero p means the segment runs parallel to that edge and lies
        // outside it if q is negative. A negative p raises the entry parameter t0, and a positive
        // p lowers the exit parameter t1. Example: seg (-5,5)-(15,5) in (0,10,10,0) gives t0 =
        // 0.25 from the west edge and t1 = 0.75 from the east edge, so out is (0,5)-(10,5).
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {x0 - w, e - x0, y0 - s, n - y0};
        double t0 = 0.0, t1 = 1.0;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0.0) {
                if (q[i] < 0.0) {
                    return false;
                }
            } else {
                double t = q[i] / p[i];
                if (p[i] < 0.0) {
                    if (t > t1) {
                        return false;
                    }
                    t0 = Math.max(t0, t);
                } else {
                    if (t < t0) {
                        return false;
                    }
                    t1 = Math.min(t1, t);
                }
            }
        }
        // Both ends are computed from values read before these writes, so passing seg itself as
        // out still works.
        out.pt0 = new WorldPt(x0 + t0 * dx, y0 + t0 * dy);
        out.pt1 = new WorldPt(x0 + t1 * dx, y0 + t1 * dy);
        return true;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof WorldRect)) {
            return false;
        }
        WorldRect r = (WorldRect) obj;
        // Double.compare treats NaN as equal to NaN, so two undefined rectangles are equal, but it
        // tells 0.0 from -0.0.
        return Double.compare(w, r.w) == 0 && Double.compare(n, r.n) == 0
                && Double.compare(e, r.e) == 0 && Double.compare(s, r.s) == 0;
    }

    public int hashCode() {
        // Built from the same bit patterns that equals compares, so equal rectangles hash alike.
        return new WorldPt(w, n).hashCode() * 31 + new WorldPt(e, s).hashCode();
    }

    public String toString() {
        // Edges print in the order of the constructor's arguments: w, n, e, s.
        return w + " " + n + " " + e + " " + s;
    }
}
