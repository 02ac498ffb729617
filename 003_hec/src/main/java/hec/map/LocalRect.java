/*
 * A mutable pixel rectangle held by its four edges, unset until given; the containment and
 * intersection tests take the min and max of each edge pair, so they also work on an unjustified
 * rectangle, while isValid demands l <= r and t <= b.
 */
package hec.map;

import java.io.Serializable;

/**
 * A rectangle in local (screen pixel) coordinates: left, top, right and bottom.
 */
public class LocalRect implements Serializable {

    public int l = LocalPt.UNDEFINED;
    public int t = LocalPt.UNDEFINED;
    public int r = LocalPt.UNDEFINED;
    public int b = LocalPt.UNDEFINED;

    public LocalRect() {
    }

    public LocalRect(int l, int t, int r, int b) {
        init(l, t, r, b);
    }

    public LocalRect(LocalRect lr) {
        init(lr);
    }

    public LocalRect(LocalPt p0, LocalPt p1) {
        init(p0, p1);
    }

    public void init(int l, int t, int r, int b) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
    }

    public void init(LocalRect lr) {
        init(lr.l, lr.t, lr.r, lr.b);
    }

    /** The rectangle spanned by two corner points, justified. */
    public void init(LocalPt p0, LocalPt p1) {
        init(p0.x, p0.y, p1.x, p1.y);
        // Justify sorts the corners so two points in any order, say (10,5) and (2,8), give l=2,
        // t=5, r=10, b=8.
        justify();
    }

    public void initToPoint(LocalPt pt) {
        init(pt.x, pt.y, pt.x, pt.y);
    }

    /** Makes l the smaller x and t the smaller y. */
    public void justify() {
        int ll = Math.min(l, r), rr = Math.max(l, r);
        int tt = Math.min(t, b), bb = Math.max(t, b);
        init(ll, tt, rr, bb);
    }

    public boolean isValid() {
        return l != LocalPt.UNDEFINED && t != LocalPt.UNDEFINED && r != LocalPt.UNDEFINED
                && b != LocalPt.UNDEFINED && l <= r && t <= b;
    }

    public int width() {
        // Abs gives the same width whichever edge is larger, e.g. l=10, r=2 gives 8.
        return Math.abs(r - l);
    }

    public int height() {
        return Math.abs(b - t);
    }

    public boolean contains(int x, int y) {
        return x >= Math.min(l, r) && x <= Math.max(l, r) && y >= Math.min(t, b)
                && y <= Math.max(t, b);
    }

    public boolean contains(LocalPt pt) {
        return pt != null && contains(pt.x, pt.y);
    }

    public boolean contains(LocalRect lr) {
        // Checks only the corners l,t and r,b; as a rectangle is convex, both inside means all of
        // lr is inside.
        return contains(lr.l, lr.t) && contains(lr.r, lr.b);
    }

    public boolean intersects(LocalRect lr) {
        return Math.min(lr.l, lr.r) <= Math.max(l, r) && Math.max(lr.l, lr.r) >= Math.min(l, r)
                && Math.min(lr.t, lr.b) <= Math.max(t, b) && Math.max(lr.t, lr.b) >= Math.min(t, b);
    }

    public String toString() {
        return l + " " + t + " " + r + " " + b;
    }
}
