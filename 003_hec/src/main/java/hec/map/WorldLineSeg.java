package hec.map;

/**
 * A straight segment between two world points.
 */
public class WorldLineSeg {

    public WorldPt pt0 = new WorldPt();
    public WorldPt pt1 = new WorldPt();

    public WorldLineSeg() {
    }

    public WorldLineSeg(WorldPt p0, WorldPt p1) {
        init(p0, p1);
    }

    /** Copies the two end points into this segment. */
    public void init(WorldPt p0, WorldPt p1) {
        pt0 = new WorldPt(p0);
        pt1 = new WorldPt(p1);
    }

    public double length() {
        return pt0.distToPoint(pt1);
    }

    /**
     * True if this segment meets seg. The crossing point is written to ipt; where the two overlap
     * along one line, ipt and ipt2 receive the ends of the shared part.
     */
    public boolean intersect(WorldLineSeg seg, WorldPt ipt, WorldPt ipt2) {
        double r_e = pt1.e - pt0.e;
        double r_n = pt1.n - pt0.n;
        double s_e = seg.pt1.e - seg.pt0.e;
        double s_n = seg.pt1.n - seg.pt0.n;
        double denom = r_e * s_n - r_n * s_e;
        double qp_e = seg.pt0.e - pt0.e;
        double qp_n = seg.pt0.n - pt0.n;
        if (denom == 0.0) {
            if (qp_e * r_n - qp_n * r_e != 0.0) {
                return false; // parallel, not on one line
            }
            double rr = r_e * r_e + r_n * r_n;
            if (rr == 0.0) {
                double w = -(qp_e * s_e + qp_n * s_n);
                if (pt0.equals(seg.pt0) || pt0.equals(seg.pt1)
                        || (qp_e * s_n - qp_n * s_e == 0.0 && w > 0.0
                            && w < s_e * s_e + s_n * s_n)) {
                    ipt.init(pt0);
                    ipt2.init(pt0);
                    return true;
                }
                return false;
            }
            double t0 = (qp_e * r_e + qp_n * r_n) / rr;
            double t1 = t0 + (s_e * r_e + s_n * r_n) / rr;
            double lo = Math.max(0.0, Math.min(t0, t1));
            double hi = Math.min(1.0, Math.max(t0, t1));
            if (lo > hi) {
                return false;
            }
            ipt.init(pt0.e + lo * r_e, pt0.n + lo * r_n);
            ipt2.init(pt0.e + hi * r_e, pt0.n + hi * r_n);
            return true;
        }
        double t = (qp_e * s_n - qp_n * s_e) / denom;
        double u = (qp_e * r_n - qp_n * r_e) / denom;
        if (t < 0.0 || t > 1.0 || u < 0.0 || u > 1.0) {
            return false;
        }
        if (t == 0.0) {
            ipt.init(pt0);
        } else if (t == 1.0) {
            ipt.init(pt1);
        } else {
            ipt.init(pt0.e + t * r_e, pt0.n + t * r_n);
        }
        ipt2.init(ipt);
        return true;
    }

    public String toString() {
        return pt0 + ", " + pt1;
    }
}
