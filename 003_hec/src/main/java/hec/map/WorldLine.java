package hec.map;

import java.io.Serializable;
import java.util.Vector;

/**
 * A polyline in world coordinates. A coordinate along the line runs from 0 at the first point to
 * 1 at the last, in proportion to length.
 */
public class WorldLine implements Serializable, Cloneable {

    public Vector pts = new Vector();

    public WorldLine() {
    }

    public WorldLine(WorldLine line) {
        for (int i = 0; i < line.pts.size(); i++) {
            pts.add(new WorldPt((WorldPt) line.pts.get(i)));
        }
    }

    public Object clone() {
        return new WorldLine(this);
    }

    public WorldPt getFirstPt() {
        return pts.isEmpty() ? null : (WorldPt) pts.firstElement();
    }

    public WorldPt getLastPt() {
        return pts.isEmpty() ? null : (WorldPt) pts.lastElement();
    }

    /**
     * Appends the points of line, leaving out its first point where it repeats the last; false
     * where there is no line.
     */
    public boolean add(WorldLine line) {
        if (line == null) {
            return false;
        }
        for (int i = 0; i < line.pts.size(); i++) {
            WorldPt pt = (WorldPt) line.pts.get(i);
            if (i == 0 && pt.equals(getLastPt())) {
                continue;
            }
            pts.add(pt);
        }
        return true;
    }

    /**
     * Puts pt on the line's nearest segment where it lies within tolerance of it; false where no
     * segment is that near.
     */
    public boolean insertPt(WorldPt pt, double tolerance) {
        if (pt == null || pts.size() < 2) {
            return false;
        }
        WorldPt near = new WorldPt();
        double[] r = nearest(pt, near);
        if (r[1] < 0 || r[0] > tolerance) {
            return false;
        }
        pts.insertElementAt(pt, (int) r[1] + 1);
        return true;
    }

    /** Removes the first point within dRadius of pt; false where there is none. */
    public boolean removePt(WorldPt pt, double dRadius) {
        for (int i = 0; pt != null && i < pts.size(); i++) {
            if (((WorldPt) pts.get(i)).distToPoint(pt) <= dRadius) {
                pts.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Removes every point after the first point equal to pt; false where no point equals it. */
    public boolean removePtsAfter(WorldPt pt) {
        int i = pts.indexOf(pt);
        if (i < 0) {
            return false;
        }
        pts.setSize(i + 1);
        return true;
    }

    /** Removes every point before the first point equal to pt; false where no point equals it. */
    public boolean removePtsBefore(WorldPt pt) {
        int i = pts.indexOf(pt);
        if (i < 0) {
            return false;
        }
        pts.subList(0, i).clear();
        return true;
    }

    /**
     * Tells the line that its points were moved in place. The line keeps nothing computed from
     * its points (length, bounds and coordinates are worked out on each call), so there is nothing
     * to drop.
     */
    public void invalidate() {
    }

    public double getLength() {
        double len = 0.0;
        for (int i = 1; i < pts.size(); i++) {
            len += ((WorldPt) pts.get(i - 1)).distToPoint((WorldPt) pts.get(i));
        }
        return len;
    }

    public WorldRect getBounds() {
        WorldRect wr = new WorldRect();
        wr.grow(pts);
        return wr;
    }

    /** True if pt lies within tolerance of any segment. */
    public boolean nearPt(WorldPt pt, double tolerance) {
        if (pts.size() == 1) {
            return pt.distToPoint(getFirstPt()) <= tolerance;
        }
        WorldPt near = new WorldPt();
        return pts.size() > 1 && getNearestLocation(pt, near) <= tolerance;
    }

    public boolean contains(WorldPt pt) {
        return nearPt(pt, 0.0);
    }

    /** Distance from pt to the line; the nearest point of the line is written to nearPt. */
    public double getNearestLocation(WorldPt pt, WorldPt nearPt) {
        return nearest(pt, nearPt)[0];
    }

    /**
     * As getNearestLocation, signed: negative where pt lies to the left of the line looking
     * downline, positive to the right.
     */
    public double getNearestLocationSigned(WorldPt pt, WorldPt nearPt) {
        double[] r = nearest(pt, nearPt);
        int i = (int) r[1];
        if (i < 0) {
            return r[0];
        }
        WorldPt p0 = (WorldPt) pts.get(i);
        WorldPt p1 = (WorldPt) pts.get(i + 1);
        double cross = (p1.e - p0.e) * (pt.n - p0.n) - (p1.n - p0.n) * (pt.e - p0.e);
        return cross > 0.0 ? -r[0] : r[0];
    }

    /** The coordinate (0..1) of the point of the line nearest loc. */
    public double getCoordAtLocation(WorldPt loc) {
        WorldPt near = new WorldPt();
        double[] r = nearest(loc, near);
        int seg = (int) r[1];
        double total = getLength();
        if (seg < 0 || total <= 0.0) {
            return 0.0;
        }
        double along = 0.0;
        for (int i = 0; i < seg; i++) {
            along += ((WorldPt) pts.get(i)).distToPoint((WorldPt) pts.get(i + 1));
        }
        along += ((WorldPt) pts.get(seg)).distToPoint(near);
        return along / total;
    }

    /** The point at coordinate coord (0..1). */
    public WorldPt getLocationAtCoord(double coord) {
        WorldPt pt = new WorldPt();
        getSlopeAtCoord(coord, pt, new WorldPt());
        return pt;
    }

    /**
     * Writes the point at coord (0..1) to pt and the unit direction of the line there to dir (e
     * and n components).
     */
    public void getSlopeAtCoord(double coord, WorldPt pt, WorldPt dir) {
        int size = pts.size();
        if (size == 0) {
            return;
        }
        if (size == 1) {
            pt.init(getFirstPt());
            dir.init(0.0, 0.0);
            return;
        }
        double target = Math.max(0.0, Math.min(1.0, coord)) * getLength();
        double along = 0.0;
        for (int i = 0; i < size - 1; i++) {
            WorldPt p0 = (WorldPt) pts.get(i);
            WorldPt p1 = (WorldPt) pts.get(i + 1);
            double len = p0.distToPoint(p1);
            if (along + len >= target || i == size - 2) {
                double t = len > 0.0 ? Math.min(1.0, (target - along) / len) : 0.0;
                pt.init(p0.e + t * (p1.e - p0.e), p0.n + t * (p1.n - p0.n));
                if (len > 0.0) {
                    dir.init((p1.e - p0.e) / len, (p1.n - p0.n) / len);
                } else {
                    dir.init(0.0, 0.0);
                }
                return;
            }
            along += len;
        }
    }

    /**
     * The part of this line from coord c0 to c1, moved sideways by offset: to the right of the
     * line looking downline for a positive side, to the left for a negative one.
     */
    public WorldLine createOffsetLine(double c0, double c1, double offset, double side) {
        WorldLine out = new WorldLine();
        double total = getLength();
        if (pts.size() < 2 || total <= 0.0) {
            return out;
        }
        double sign = side < 0 ? -1.0 : 1.0;
        WorldPt pt = new WorldPt();
        WorldPt dir = new WorldPt();
        getSlopeAtCoord(c0, pt, dir);
        out.pts.add(new WorldPt(pt.e + sign * offset * dir.n, pt.n - sign * offset * dir.e));
        double along = 0.0;
        for (int i = 1; i < pts.size() - 1; i++) {
            WorldPt p0 = (WorldPt) pts.get(i - 1);
            WorldPt p1 = (WorldPt) pts.get(i);
            WorldPt p2 = (WorldPt) pts.get(i + 1);
            along += p0.distToPoint(p1);
            double c = along / total;
            if (c <= c0 || c >= c1) {
                continue;
            }
            double l0 = p0.distToPoint(p1), l1 = p1.distToPoint(p2);
            double de = 0.0, dn = 0.0;
            if (l0 > 0.0) {
                de += (p1.e - p0.e) / l0;
                dn += (p1.n - p0.n) / l0;
            }
            if (l1 > 0.0) {
                de += (p2.e - p1.e) / l1;
                dn += (p2.n - p1.n) / l1;
            }
            double dl = Math.sqrt(de * de + dn * dn);
            if (dl > 0.0) {
                de /= dl;
                dn /= dl;
            }
            out.pts.add(new WorldPt(p1.e + sign * offset * dn, p1.n - sign * offset * de));
        }
        getSlopeAtCoord(c1, pt, dir);
        out.pts.add(new WorldPt(pt.e + sign * offset * dir.n, pt.n - sign * offset * dir.e));
        return out;
    }

    /**
     * Fills xs and ys with the line's points in screen coordinates and returns their count.
     */
    public int getLocalRegionArrays(MapScale scale, int[] xs, int[] ys) {
        int count = Math.min(pts.size(), Math.min(xs.length, ys.length));
        for (int i = 0; i < count; i++) {
            WorldPt pt = (WorldPt) pts.get(i);
            xs[i] = scale.e2x(pt.e);
            ys[i] = scale.n2y(pt.n);
        }
        return count;
    }

    /**
     * Fills xs and ys with the outline of a band of halfWidth world units on each side of the
     * line, in screen coordinates, and returns the number of points.
     */
    public int getLocalRegionArrays(MapScale scale, int[] xs, int[] ys, double halfWidth) {
        WorldLine right = createOffsetLine(0.0, 1.0, halfWidth, 1);
        WorldLine left = createOffsetLine(0.0, 1.0, halfWidth, -1);
        int count = 0;
        int max = Math.min(xs.length, ys.length);
        for (int i = 0; i < right.pts.size() && count < max; i++, count++) {
            WorldPt pt = (WorldPt) right.pts.get(i);
            xs[count] = scale.e2x(pt.e);
            ys[count] = scale.n2y(pt.n);
        }
        for (int i = left.pts.size() - 1; i >= 0 && count < max; i--, count++) {
            WorldPt pt = (WorldPt) left.pts.get(i);
            xs[count] = scale.e2x(pt.e);
            ys[count] = scale.n2y(pt.n);
        }
        return count;
    }

    /** {distance, index of the nearest segment or -1}. */
    private double[] nearest(WorldPt pt, WorldPt nearPt) {
        double best = Double.MAX_VALUE;
        int bestSeg = -1;
        WorldLineSeg ls = new WorldLineSeg();
        WorldPt test = new WorldPt();
        for (int i = 0; i < pts.size() - 1; i++) {
            ls.pt0 = (WorldPt) pts.get(i);
            ls.pt1 = (WorldPt) pts.get(i + 1);
            double d = pt.ptNearLineSeg(ls, test);
            if (d < best) {
                best = d;
                bestSeg = i;
                nearPt.init(test);
            }
        }
        if (bestSeg < 0 && pts.size() == 1) {
            nearPt.init(getFirstPt());
            best = pt.distToPoint(getFirstPt());
        }
        return new double[] {best, bestSeg};
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pts.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(pts.get(i));
        }
        return sb.toString();
    }
}
