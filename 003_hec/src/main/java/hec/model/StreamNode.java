/*
 * Models a point on a stream reach, placed by a stream coordinate from which the owning
 * StreamElement derives its map location and its station. The station is "default" until it is set
 * explicitly: a default station follows the coordinate, while an explicit station is returned as
 * it was stored. The location is cached and refilled lazily by getLocation. readData and writeData
 * store the fields as "Node key=value" lines ending with "Node End". Reading turns stream and
 * junction indexes back into objects through the alignment, so the alignment must be set before
 * reading. Setters mark the node modified, and writeData clears that flag.
 */
package hec.model;

import hec.event.LockEvent;
import hec.io.AsciiSerializable;
import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 *  StreamNode can be located along a StreamElement subclass.
 */
public class StreamNode extends NamedType implements AsciiSerializable, Serializable, Cloneable {
    /**
     * The alignment is used only by readData, to resolve stream and junction indexes; being
     * transient, it must be set again after deserialization.
     */
    transient StreamAlignmentIfc alignment = null;
    StreamElement _stream = null; //if not null, associated with a Stream
    StreamJunction _junction = null;
    WorldPt _location = new WorldPt();
    /**
     * NEGATIVE_INFINITY marks the station and the coordinate as unset. writeData omits unset
     * values, and getLocation will not compute a location from an unset coordinate.
     */
    double _station = Double.NEGATIVE_INFINITY;
    /**
     * When true, the station is derived from the coordinate through the stream instead of being
     * read from _station.
     */
    boolean _defaultStation = true;
    double _streamCoord = Double.NEGATIVE_INFINITY;
    /**
     * The index stays at Integer.MIN_VALUE until setIndex is called; writeData writes it as the
     * header line.
     */
    int _index = Integer.MIN_VALUE;

    public StreamNode() {
        //Nothing to do
    }

    public StreamNode(StreamAlignmentIfc alignment) {
        this.alignment = alignment;
    }

    public StreamNode(StreamAlignmentIfc alignment, StreamElement stream2Add) {
        this.alignment = alignment;
        _stream = stream2Add;
    }

    public void setAlignment(StreamAlignmentIfc alignment) {
        this.alignment = alignment;
    }

    @Override
    public String toString() {
        //The string representation of a stream node is simply its stream coordinate formatted
        //to a precision of 6.
        return "" + RMAIO.setPrecision2(getStreamCoord(), 6);
    }

    @Override
    public int getIndex() {
        return _index;
    }

    @Override
    public void setIndex(int index) {
        _index = index;
    }


    public boolean isDefaultStation() {
        return _defaultStation;
    }

    public void setDefaultStation(boolean def) {
        _defaultStation = def;
        setModified(true);
    }

    public StreamElement getStream() {
        return _stream;
    }

    public void setStream(StreamElement stream) {
        _stream = stream;
        setModified(true);
    }

    public StreamJunction getJunction() {
        return _junction;
    }

    public void setJunction(StreamJunction junction) {
        _junction = junction;
        setModified(true);
    }

    /**
     * Setting a station explicitly turns the default off, so later coordinate changes no longer
     * overwrite it.
     */
    public void setStation(double station) {
        _station = station;
        _defaultStation = false;
        setModified(true);
    }

    public double getStation() {
        // A default station is looked up from the stream on every call, so the value in _station
        // is ignored in that case.
        if (_defaultStation) {
            try {
                return _stream.getStationByCoord(_streamCoord);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        return _station;
    }

    /**
     * set the node coordinate
     * (calculates location and station if station is default)
     * 
     * @param streamCoord double
     */
    public void setStreamCoord(double streamCoord) {
        _streamCoord = streamCoord;

        if (_stream != null) {
            // Location and default station are recomputed right away, so they stay consistent with
            // the new coordinate.
            _location = _stream.getLocationByCoord(_streamCoord);

            if (_defaultStation) {
                _station = _stream.getStationByCoord(_streamCoord);
            }
        } else {
            // without a stream the coordinate cannot be located
            _location = null;
        }

        setModified(true);
    }

    /**
     * get the node Coordinate
     *
     * @return double
     */
    public double getStreamCoord() {
        return _streamCoord;
    }

    public void setLocation(WorldPt loc) {
        _location = loc;
        setModified(true);
    }

    public WorldPt getLocation() {
        // The location is recomputed only when it is missing or invalid and the coordinate is set.
        // With no stream, a message is printed and the current, possibly null, location is
        // returned.
        if (_location == null || !_location.isValid()) {
            if (_streamCoord != Double.NEGATIVE_INFINITY) {
                if (_stream == null) {
                    System.out.println("no Stream for node " + _index);
                } else {
                    _location = _stream.getLocationByCoord(_streamCoord);

                    if (_defaultStation) {
                        _station = _stream.getStationByCoord(_streamCoord);
                    }
                }
            }
        }

        return _location;
    }

    public WorldPt getLastLocation() { //same as getLocation but no updating
        return _location;
    }

    /**
      *  Read this ascii object from the buffered reader.
      *
      */
    public boolean readData(BufferedReader reader) {
        try {
            String line = reader.readLine();

            while (line != null) {
                if (line.length() == 0) {
                    line = reader.readLine();
                    continue;
                }

                // Each line is split at the first "=" into a key and a value. Every key is
                // accepted with either a "Node" or a "StreamNode" prefix.
                String command = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");

                if ("Node StreamIdx".equals(command) || "StreamNode StreamIdx".equals(command)) {
                    int streamIdx = RMAIO.parseInt(param);

                    if (alignment != null) {
                        // Without an alignment, the parsed index is discarded and _stream keeps
                        // its previous value.
                        _stream = alignment.getReach(streamIdx);
                    }
                } else if ("Node JunctionIdx".equals(command) || "StreamNode JunctionIdx".equals(command)) {
                    int junctionIdx = RMAIO.parseInt(param);

                    if (alignment != null) {
                        _junction = alignment.getJunction(junctionIdx);
                    }
                } else if ("Node Location".equals(command) || "StreamNode Location".equals(command)) {
                    // The location is parsed into the existing WorldPt object instead of a new
                    // one.
                    _location.parseString(param);
                } else if ("Node Station".equals(command) || "StreamNode Station".equals(command)) {
                    _station = RMAIO.parseDouble(param);
                } else if ("Node defaultStation".equals(command) || "StreamNode _defaultStation".equals(command)) {
                    if (param.equals("true")) {
                        _defaultStation = true;
                    } else {
                        _defaultStation = false;
                    }
                } else if ("Node Coord".equals(command) || "StreamNode StreamCoord".equals(command)) {
                    _streamCoord = RMAIO.parseDouble(param);
                } else if ("Node End".equals(command) || "StreamNode End".equals(command)) {
                    return true;
                }

                line = reader.readLine();
            }

            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    /**
      *  Write this Ascii object to the buffered writer.
      *
      */
    public boolean writeData(BufferedWriter writer) {
        new String();
        try {
            // The header key "Node" matches no branch in readData, so on reading it is skipped
            // like any unknown key.
            RMAIO.fout(writer, "Node=" + getIndex());

            if (_stream != null) {
                RMAIO.fout(writer, "Node StreamIdx=" + _stream.getIndex());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (_junction != null) {
                RMAIO.fout(writer, "Node JunctionIdx=" + _junction.getIndex());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (_location != null && _location.isValid()) {
                RMAIO.fout(writer, "Node Location=" + _location.toString());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            // An unset station is not written, so after reading it keeps its NEGATIVE_INFINITY
            // default.
            if (_station != Double.NEGATIVE_INFINITY) {
                RMAIO.fout(writer, "Node Station=" + RMAIO.toString(_station));
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (_defaultStation) {
                RMAIO.fout(writer, "Node defaultStation=true");
            } else {
                RMAIO.fout(writer, "Node defaultStation=false");
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (_streamCoord != Double.NEGATIVE_INFINITY) {
                RMAIO.fout(writer, "Node Coord=" + RMAIO.toString(_streamCoord));
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // The trailing blank line is skipped by readData, which ignores empty lines.
        RMAIO.fout(writer, "Node End");
        RMAIO.fout(writer, "");
        setModified(false);
        return true;
    }

    @Override
    public Object getFieldObject(Field f) {
        try {
            return f.get(this);
        } catch (IllegalAccessException e) {
            // An inaccessible field reads as null here, and setFieldObject returns false instead
            // of throwing.
            return null;
        }
    }

    @Override
    public boolean setFieldObject(Field f, Object o) {
        try {
            f.set(this, o);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean loadId() {
        return true;
    }

    public void locked(LockEvent evt) {
    }

    @Override
    public Object clone() {
        StreamNode node = null;

        try {
            node = (StreamNode )super.clone();
            // super.clone copies fields shallowly, so the stream, the junction and the alignment
            // are shared with the copy. The location is copied deeply, so moving the clone does
            // not move the original.
            node._stream = _stream;
            node.alignment = alignment;
            // A null location, as left by setStreamCoord without a stream, stays null in the
            // copy.
            node._location = (_location == null) ? null : new WorldPt(_location);
        } catch (CloneNotSupportedException cnse) {
            // If cloning is not supported, null is returned.
            System.out.println("StreamNode.clone: clone not supported " + cnse);
        }

        return node;
    }

    public boolean isUpstreamNode() {
        if (_stream == null) {
            return false;
        } else {
            try {
                // The check compares identity, so only the exact object the stream reports as its
                // upstream node counts; a clone of it does not.
                return (_stream.getUpstreamNode() == this);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
    }

    public boolean isDownstreamNode() {
        if (_stream == null) {
            return false;
        } else {
            try {
                return (_stream.getDownstreamNode() == this);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
    }
}
