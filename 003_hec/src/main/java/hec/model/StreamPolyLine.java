package hec.model;

import hec.map.WorldLine;
import hec.map.WorldLineSeg;
import hec.map.WorldPt;

import java.util.Collections;
import java.util.Vector;

/**
 * The line of a stream reach: its points run from the downstream end (coordinate 0) to the
 * upstream end (coordinate 1). Shape imports build it from lines that join end to end.
 */
public class StreamPolyLine extends WorldLine
{
    public StreamPolyLine()
    {
        super();
    }

    public StreamPolyLine(WorldLine line)
    {
        super(line);
    }

    @Override
    public Object clone()
    {
        return new StreamPolyLine(this);
    }

    /**
     * Joins line to an end of this line that one of its ends meets, turning it round where
     * needed. An empty poly line takes the line as it is. False where line meets neither end.
     */
    @Override
    public boolean add(WorldLine line)
    {
        if (line == null || line.pts.isEmpty()) {
            return false;
        }
        Vector other = new Vector(line.pts);
        if (pts.isEmpty()) {
            pts.addAll(other);
            return true;
        }
        WorldPt first = getFirstPt();
        WorldPt last = getLastPt();
        if (last.equals(other.firstElement())) {
            pts.addAll(other.subList(1, other.size()));
        }
        else if (last.equals(other.lastElement())) {
            Collections.reverse(other);
            pts.addAll(other.subList(1, other.size()));
        }
        else if (first.equals(other.lastElement())) {
            pts.addAll(0, other.subList(0, other.size() - 1));
        }
        else if (first.equals(other.firstElement())) {
            Collections.reverse(other);
            pts.addAll(0, other.subList(0, other.size() - 1));
        }
        else {
            return false;
        }
        invalidate();
        return true;
    }

    /**
     * Makes the line ready for a reach once all its parts have joined: each point becomes a
     * stream point and a point that repeats the one before it is dropped.
     */
    public void validate()
    {
        Vector valid = new Vector();
        WorldPt previous = null;
        for (int i = 0; i < pts.size(); i++) {
            WorldPt pt = (WorldPt)pts.get(i);
            if (pt == null || pt.equals(previous)) {
                continue;
            }
            valid.add(pt instanceof StreamPt ? pt : new StreamPt(pt));
            previous = pt;
        }
        pts.clear();
        pts.addAll(valid);
        invalidate();
    }

    /** Turns the line round, so its upstream end becomes its downstream end. */
    public void reverseDirection()
    {
        Collections.reverse(pts);
        invalidate();
    }

    /** The part of the line between two stream coordinates, in either order. */
    public WorldLine getLineSegment(double coord1, double coord2)
    {
        return createOffsetLine(Math.min(coord1, coord2), Math.max(coord1, coord2), 0.0, 1.0);
    }

    /** The line's first segment (from its first to its second point), at the downstream end. */
    public StreamPolyLine getFirstSegment()
    {
        StreamPolyLine segment = new StreamPolyLine();
        for (int i = 0; i < pts.size() && i < 2; i++) {
            segment.pts.add(pts.get(i));
        }
        return segment;
    }

    /**
     * True where a segment of this line crosses a segment of line; the first crossing found is
     * written to crossPt.
     */
    public boolean intersects(WorldLine line, WorldPt crossPt)
    {
        if (line == null) {
            return false;
        }
        WorldLineSeg seg = new WorldLineSeg();
        WorldLineSeg otherSeg = new WorldLineSeg();
        WorldPt ipt2 = new WorldPt();
        for (int i = 1; i < pts.size(); i++) {
            seg.init((WorldPt)pts.get(i - 1), (WorldPt)pts.get(i));
            for (int j = 1; j < line.pts.size(); j++) {
                otherSeg.init((WorldPt)line.pts.get(j - 1), (WorldPt)line.pts.get(j));
                if (seg.intersect(otherSeg, crossPt, ipt2)) {
                    return true;
                }
            }
        }
        return false;
    }
}
