/*
 * Marks the points of a reach's line as stream points; StreamPolyLine.validate wraps each plain
 * WorldPt of a line in one.
 */
package hec.model;

import hec.map.WorldPt;

/**
 * A point of a stream reach's line.
 */
public class StreamPt extends WorldPt
{
    public StreamPt()
    {
        super();
    }

    public StreamPt(double e, double n)
    {
        super(e, n);
    }

    public StreamPt(WorldPt pt)
    {
        super(pt);
    }

    @Override
    public Object clone()
    {
        // Builds a new StreamPt from this point, so a clone is a StreamPt and not a plain WorldPt.
        return new StreamPt(this);
    }
}
