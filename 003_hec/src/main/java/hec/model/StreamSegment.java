/*
 * Describes a stretch of one stream by its upstream and downstream station and coordinate bounds,
 * plus a reference to the stream by index and name. Negative infinity and Integer.MIN_VALUE mark
 * values that have not been set, and toString leaves those out. setStream keeps the transient
 * StreamElement and the name and index that get serialized in step. getFieldObject and
 * setFieldObject let an ASCII serializer read and write the public fields by reflection, ignoring
 * access errors.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * A segment of a stream, bounded by upstream and downstream stations and coordinates.
 *
 */
public class StreamSegment implements AsciiSerializable,StreamReferenceHolder {
	static final long serialVersionUID = -2196810193424927522L;
    /**
     * Integer.MIN_VALUE means no stream; setStream(null) puts this value back.
     */
    public int streamIndex = Integer.MIN_VALUE;
    /**
     * Negative infinity marks an unset bound here and in the three fields below; toString omits a
     * bound that still holds it.
     */
    public double upstreamStation = Double.NEGATIVE_INFINITY;
    public double downstreamStation = Double.NEGATIVE_INFINITY;
    public double upstreamCoord = Double.NEGATIVE_INFINITY;
    public double downstreamCoord = Double.NEGATIVE_INFINITY;
    public String streamName;
    /**
     * Transient, so it is not serialized; streamName and streamIndex carry the reference instead,
     * copied from this object by setStream.
     */
    public transient StreamElement stream;
    
    /**
     * Integer.MIN_VALUE marks it unset, and toString then leaves out the Segments entry.
     */
    public int numberOfSegments = Integer.MIN_VALUE;
    public StreamSegment() {}

    public StreamSegment(StreamElement stream) {
        this();
        setStream(stream);
    }

    /**
     * Copies the stream's name and index into the serialized fields so they match the transient
     * reference; null clears all three.
     */
    public void setStream(StreamElement stream) {
        this.stream = stream;
        if (stream != null) {
            streamName = stream.getName();
            streamIndex = stream.getIndex();
        }
        else {
            streamName = null;
            streamIndex = Integer.MIN_VALUE;
        }

    }

	/**
	 * o must not be null. Only the index and the four bounds are compared, with exact double
	 * equality; the name, the transient stream and numberOfSegments are ignored. Two bounds that
	 * are both unset (negative infinity) compare equal.
	 */
	public boolean equals(StreamSegment o) {
        if (streamIndex != o.streamIndex) {
            return false;
        }
        if (upstreamStation != o.upstreamStation) {
            return false;
        }
        if (upstreamCoord != o.upstreamCoord) {
            return false;
        }
        if (downstreamStation != o.downstreamStation) {
            return false;
        }
        if (downstreamCoord != o.downstreamCoord) {
            return false;
        }
        if (streamIndex != o.streamIndex) {
            return false;
        }

        return true;
    }

    @Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        String delim;
        sb.append("StreamSegment: Stream Index=" + streamIndex);
        delim = (stream != null) ? " Stream=" + stream.getName() : "";
        sb.append(delim);
        delim = (upstreamStation != Double.NEGATIVE_INFINITY) ? " UpStation="
            + upstreamStation : "";
        sb.append(delim);
        delim = (downstreamStation != Double.NEGATIVE_INFINITY) ? " DownStation="
            + downstreamStation : "";
        sb.append(delim);
        delim = (upstreamCoord != Double.NEGATIVE_INFINITY) ? " UpCoord="
            + upstreamCoord : "";
        sb.append(delim);
        delim = (downstreamCoord != Double.NEGATIVE_INFINITY) ? " DownCoord="
            + downstreamCoord : "";
        sb.append(delim);
        delim = (numberOfSegments != Integer.MIN_VALUE) ? " Segments="
            + numberOfSegments : "";
        sb.append(delim);
        return sb.toString();
    }

    @Override
	public Object getFieldObject(Field f) {
        Object o = null;
        try {
            o = f.get(this);
        }
        catch (IllegalAccessException e) {
        }
        return o;
    }

    @Override
	public boolean setFieldObject(Field f, Object o) {
        boolean set = false;
        try {
            f.set(this, o);
            set = true;
        }
        catch (IllegalAccessException e) {
        }
        catch (IllegalArgumentException e1) {
        }
        return set;
    }

    @Override
	public int getStreamIndex() {
        return streamIndex;
    }

    @Override
	public String getStreamName() {
        return streamName;
    }

    @Override
	public void setStreamIndex(int streamIndex) {
        // Changes only the stored index; the transient stream is not touched, so the two can
        // disagree until setStream is called again.
        this.streamIndex = streamIndex;
    }

    @Override
	public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
