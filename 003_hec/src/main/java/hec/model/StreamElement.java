package hec.model;

import hec.lang.NamedType;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observer;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A reach of a stream alignment: a line whose first point is its downstream end (coordinate 0)
 * and whose last point is its upstream end (coordinate 1), the nodes placed along it, and its
 * stationing. Stations run from the downstream station to the upstream station and are
 * interpolated between the nodes that carry a station of their own. Observers are told when
 * the reach changes.
 */
public class StreamElement extends NamedType implements Serializable, Cloneable
{
    transient StreamAlignmentIfc _alignment = null;
    int _index = Integer.MIN_VALUE;
    WorldLine _line = new StreamPolyLine();
    Vector _nodes = new Vector();
    double _upstreamStation = Double.NEGATIVE_INFINITY;
    double _downstreamStation = 0.0;
    transient Vector _observers = new Vector();

    public StreamElement()
    {
        super();
    }

    public StreamElement(StreamAlignmentIfc alignment, int index)
    {
        this();
        _alignment = alignment;
        _index = index;
    }

    /** an element read by a holder of stream nodes that is not itself an alignment (a storage) */
    public StreamElement(StreamAlignmentNodeIfc nodes, int index)
    {
        this(nodes instanceof StreamAlignmentIfc ? (StreamAlignmentIfc)nodes : null, index);
    }

    public int getIndex()
    {
        return _index;
    }

    public void setIndex(int index)
    {
        _index = index;
    }

    public StreamAlignmentIfc getAlignment()
    {
        return _alignment;
    }

    public void setAlignment(StreamAlignmentIfc alignment)
    {
        _alignment = alignment;
    }

    public WorldLine getLine()
    {
        return _line;
    }

    public void setLine(WorldLine line)
    {
        _line = line;
        setModified(true);
    }

    public Vector getNodeVector()
    {
        return _nodes;
    }

    /** Adds the node to this reach (once) and makes this reach its stream. */
    public void addNode(StreamNode node)
    {
        if (node == null || _nodes.contains(node))
        {
            return;
        }
        _nodes.add(node);
        if (node.getStream() != this)
        {
            node.setStream(this);
        }
        setModified(true);
    }

    /** The nodes of the reach from its downstream end to its upstream end. */
    public Vector getNodeVectorSorted()
    {
        Vector sorted = new Vector(_nodes);
        Collections.sort(sorted, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return Double.compare(((StreamNode)o1).getStreamCoord(), ((StreamNode)o2).getStreamCoord());
            }
        });
        return sorted;
    }

    /** Puts each node back on the line at the coordinate nearest its location, after the line moved. */
    public void resetNodeCoord()
    {
        for (int i = 0; i < _nodes.size(); i++)
        {
            StreamNode node = (StreamNode)_nodes.get(i);
            WorldPt loc = node.getLastLocation();
            if (loc != null && loc.isValid())
            {
                node.setStreamCoord(getCoordByLocation(loc));
            }
        }
    }

    public void deleteStreamNode(StreamNode node)
    {
        removeNode(node);
    }

    public boolean removeNode(StreamNode node)
    {
        boolean removed = _nodes.remove(node);
        if (removed)
        {
            setModified(true);
        }
        return removed;
    }

    /** The node nearest the upstream end, or null when the reach has none. */
    public StreamNode getUpstreamNode()
    {
        StreamNode best = null;
        for (int i = 0; i < _nodes.size(); i++)
        {
            StreamNode node = (StreamNode)_nodes.get(i);
            if (best == null || node.getStreamCoord() > best.getStreamCoord())
            {
                best = node;
            }
        }
        return best;
    }

    /** The node nearest the downstream end, or null when the reach has none. */
    public StreamNode getDownstreamNode()
    {
        StreamNode best = null;
        for (int i = 0; i < _nodes.size(); i++)
        {
            StreamNode node = (StreamNode)_nodes.get(i);
            if (best == null || node.getStreamCoord() < best.getStreamCoord())
            {
                best = node;
            }
        }
        return best;
    }

    public double getLength()
    {
        return _line.getLength();
    }

    /** The upstream station; unset, it is the length of the reach above the downstream station. */
    public double getUpstreamStation()
    {
        if (_upstreamStation == Double.NEGATIVE_INFINITY)
        {
            return _downstreamStation + getLength();
        }
        return _upstreamStation;
    }

    public void setUpstreamStation(double station)
    {
        _upstreamStation = station;
        setModified(true);
    }

    public double getDownstreamStation()
    {
        return _downstreamStation;
    }

    public void setDownstreamStation(double station)
    {
        _downstreamStation = station;
        setModified(true);
    }

    /**
     * The (coordinate, station) pairs the stationing passes through, in coordinate order: the two
     * ends and every node with a station of its own.
     */
    private double[][] getStationPoints()
    {
        Vector coords = new Vector();
        Vector stations = new Vector();
        coords.add(new Double(0.0));
        stations.add(new Double(_downstreamStation));
        for (int i = 0; i < _nodes.size(); i++)
        {
            StreamNode node = (StreamNode)_nodes.get(i);
            double coord = node.getStreamCoord();
            if (node.isDefaultStation() || coord <= 0.0 || coord >= 1.0)
            {
                continue;
            }
            int at = 1;
            while (at < coords.size() && ((Double)coords.get(at)).doubleValue() < coord)
            {
                at++;
            }
            coords.add(at, new Double(coord));
            stations.add(at, new Double(node.getStation()));
        }
        coords.add(new Double(1.0));
        stations.add(new Double(getUpstreamStation()));
        double[][] points = new double[2][coords.size()];
        for (int i = 0; i < coords.size(); i++)
        {
            points[0][i] = ((Double)coords.get(i)).doubleValue();
            points[1][i] = ((Double)stations.get(i)).doubleValue();
        }
        return points;
    }

    private static double interpolate(double[] xs, double[] ys, double x)
    {
        for (int i = 1; i < xs.length; i++)
        {
            if (x <= xs[i] || i == xs.length - 1)
            {
                double dx = xs[i] - xs[i - 1];
                if (dx == 0.0)
                {
                    return ys[i];
                }
                return ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / dx;
            }
        }
        return ys[0];
    }

    public double getStationByCoord(double coord)
    {
        double[][] points = getStationPoints();
        return interpolate(points[0], points[1], coord);
    }

    public double getCoordByStation(double station)
    {
        double[][] points = getStationPoints();
        return interpolate(points[1], points[0], station);
    }

    /** The part of the line between two coordinates. */
    public WorldLine getLineSegment(double coord1, double coord2)
    {
        return _line.createOffsetLine(Math.min(coord1, coord2), Math.max(coord1, coord2), 0.0, 1.0);
    }

    /** Where along the line its name is drawn. */
    public double getNameCoord()
    {
        return 0.5;
    }

    /** The point the reach is picked up by on the map: its middle. */
    public WorldPt getReferencePt()
    {
        return getLocationByCoord(0.5);
    }

    public void addObserver(Observer observer)
    {
        if (_observers == null)
        {
            _observers = new Vector();
        }
        if (!_observers.contains(observer))
        {
            _observers.add(observer);
        }
    }

    public void deleteObserver(Observer observer)
    {
        if (_observers != null)
        {
            _observers.remove(observer);
        }
    }

    /** Marks the reach modified and, on a change, tells its observers. */
    public void setModified(boolean modified)
    {
        super.setModified(modified);
        if (modified && _observers != null)
        {
            Object[] observers = _observers.toArray();
            for (int i = 0; i < observers.length; i++)
            {
                ((Observer)observers[i]).update(null, this);
            }
        }
    }

    public WorldPt getLocationByCoord(double coord)
    {
        return _line.getLocationAtCoord(coord);
    }

    public WorldPt getLocationByStation(double station)
    {
        return getLocationByCoord(getCoordByStation(station));
    }

    public double getCoordByLocation(WorldPt location)
    {
        return _line.getCoordAtLocation(location);
    }

    public double getStationByLocation(WorldPt location)
    {
        return getStationByCoord(getCoordByLocation(location));
    }

    /**
     * Reads the reach written by writeData, up to its end line.
     */
    public boolean readData(BufferedReader reader)
    {
        try
        {
            String line = reader.readLine();
            while (line != null)
            {
                if (line.length() == 0)
                {
                    line = reader.readLine();
                    continue;
                }
                String command = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");
                if ("Stream Name".equals(command))
                {
                    setName(param);
                }
                else if ("Stream Description".equals(command))
                {
                    setDescription(param);
                }
                else if ("Stream Line".equals(command))
                {
                    WorldLine wl = new StreamPolyLine();
                    String rest = param;
                    while (rest != null && rest.trim().length() > 0)
                    {
                        WorldPt pt = new WorldPt();
                        rest = pt.parseString(rest);
                        wl.pts.add(pt);
                    }
                    _line = wl;
                }
                else if ("Stream UpstreamStation".equals(command))
                {
                    _upstreamStation = RMAIO.parseDouble(param);
                }
                else if ("Stream DownstreamStation".equals(command))
                {
                    _downstreamStation = RMAIO.parseDouble(param);
                }
                else if ("Stream End".equals(command))
                {
                    setModified(false);
                    return true;
                }
                line = reader.readLine();
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public boolean writeData(BufferedWriter writer)
    {
        RMAIO.fout(writer, "StreamElement=" + getIndex());
        if (getName() != null)
        {
            RMAIO.fout(writer, "Stream Name=" + getName());
        }
        if (getDescription() != null)
        {
            RMAIO.fout(writer, "Stream Description=" + getDescription());
        }
        if (_line.pts.size() > 0)
        {
            RMAIO.fout(writer, "Stream Line=" + _line.toString());
        }
        if (_upstreamStation != Double.NEGATIVE_INFINITY)
        {
            RMAIO.fout(writer, "Stream UpstreamStation=" + RMAIO.toString(_upstreamStation));
        }
        RMAIO.fout(writer, "Stream DownstreamStation=" + RMAIO.toString(_downstreamStation));
        RMAIO.fout(writer, "Stream End");
        RMAIO.fout(writer, "");
        setModified(false);
        return true;
    }
}
