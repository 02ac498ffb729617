package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Where reaches of a stream alignment meet: the stream nodes at the ends of the reaches joined
 * here. Its location is the location of its first node.
 */
public class StreamJunction extends NamedType implements Serializable, Cloneable
{
    transient StreamAlignmentIfc _alignment = null;
    /** finds the nodes by index when the junction is read by a storage rather than an alignment */
    transient StreamAlignmentNodeIfc _nodeFinder = null;
    int _index = Integer.MIN_VALUE;
    Vector _nodes = new Vector();
    /** Node indices read before the alignment could resolve them. */
    transient Vector _nodeIndices = new Vector();
    WorldPt _location = new WorldPt();

    public StreamJunction()
    {
        super();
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

    /** the holder of the stream nodes (a storage) that resolves the node indices read */
    public void setAlignment(StreamAlignmentNodeIfc nodes)
    {
        if (nodes instanceof StreamAlignmentIfc)
        {
            setAlignment((StreamAlignmentIfc)nodes);
            return;
        }
        _nodeFinder = nodes;
    }

    public Vector getNodeVector()
    {
        return _nodes;
    }

    /** Joins the node to this junction (once). */
    public void addNode(StreamNode node)
    {
        if (node == null || _nodes.contains(node))
        {
            return;
        }
        _nodes.add(node);
        if (node.getJunction() != this)
        {
            node.setJunction(this);
        }
        updateLocation();
        setModified(true);
    }

    public boolean removeNode(StreamNode node)
    {
        boolean removed = _nodes.remove(node);
        if (removed)
        {
            if (node.getJunction() == this)
            {
                node.setJunction(null);
            }
            setModified(true);
        }
        return removed;
    }

    /** The node of this junction that lies on the given reach, or null. */
    public StreamNode getNodeOnStream(StreamElement stream)
    {
        for (int i = 0; i < _nodes.size(); i++)
        {
            StreamNode node = (StreamNode)_nodes.get(i);
            if (node.getStream() == stream)
            {
                return node;
            }
        }
        return null;
    }

    /** The reaches that start at this junction: those whose node here is their upstream node. */
    public Vector getOutflowingStreams()
    {
        Vector streams = new Vector();
        for (int i = 0; i < _nodes.size(); i++)
        {
            StreamNode node = (StreamNode)_nodes.get(i);
            StreamElement stream = node.getStream();
            if (stream != null && stream.getUpstreamNode() == node && !streams.contains(stream))
            {
                streams.add(stream);
            }
        }
        return streams;
    }

    /** The reaches that end at this junction: those whose node here is their downstream node. */
    public Vector getInflowingStreams()
    {
        Vector streams = new Vector();
        for (int i = 0; i < _nodes.size(); i++)
        {
            StreamNode node = (StreamNode)_nodes.get(i);
            StreamElement stream = node.getStream();
            if (stream != null && stream.getDownstreamNode() == node && !streams.contains(stream))
            {
                streams.add(stream);
            }
        }
        return streams;
    }

    /** Moves the junction to the location of its first node that has one. */
    public void updateLocation()
    {
        for (int i = 0; i < _nodes.size(); i++)
        {
            WorldPt loc = ((StreamNode)_nodes.get(i)).getLocation();
            if (loc != null && loc.isValid())
            {
                _location = new WorldPt(loc);
                return;
            }
        }
    }

    public WorldPt getLocation()
    {
        return _location;
    }

    public void setLocation(WorldPt location)
    {
        _location = location;
        setModified(true);
    }

    /**
     * Reads the junction written by writeData. Its nodes are resolved through the alignment's node
     * list when an alignment is set; else their indices are kept for resolveNodes.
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
                if ("Junction Name".equals(command))
                {
                    setName(param);
                }
                else if ("Junction Location".equals(command))
                {
                    _location.parseString(param);
                }
                else if ("Junction NodeIdx".equals(command))
                {
                    _nodeIndices.add(new Integer(RMAIO.parseInt(param)));
                }
                else if ("Junction End".equals(command))
                {
                    break;
                }
                line = reader.readLine();
            }
            resolveNodes();
            setModified(false);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** Finds the nodes whose indices were read, in the alignment's node list. */
    public void resolveNodes()
    {
        if ((_alignment == null && _nodeFinder == null) || _nodeIndices == null || _nodeIndices.isEmpty())
        {
            return;
        }
        Vector all = _alignment == null ? null : _alignment.getNodeVector();
        for (int n = 0; n < _nodeIndices.size(); n++)
        {
            int idx = ((Integer)_nodeIndices.get(n)).intValue();
            StreamNode found = _alignment == null ? _nodeFinder.getNode(idx) : null;
            if (found != null && !_nodes.contains(found))
            {
                _nodes.add(found);
                found._junction = this;
            }
            for (int i = 0; all != null && i < all.size(); i++)
            {
                StreamNode node = (StreamNode)all.get(i);
                if (node.getIndex() == idx && !_nodes.contains(node))
                {
                    _nodes.add(node);
                    node._junction = this;
                }
            }
        }
        _nodeIndices.clear();
    }

    public boolean writeData(BufferedWriter writer)
    {
        RMAIO.fout(writer, "StreamJunction=" + getIndex());
        if (getName() != null)
        {
            RMAIO.fout(writer, "Junction Name=" + getName());
        }
        if (_location != null && _location.isValid())
        {
            RMAIO.fout(writer, "Junction Location=" + _location.toString());
        }
        for (int i = 0; i < _nodes.size(); i++)
        {
            RMAIO.fout(writer, "Junction NodeIdx=" + ((StreamNode)_nodes.get(i)).getIndex());
        }
        RMAIO.fout(writer, "Junction End");
        RMAIO.fout(writer, "");
        setModified(false);
        return true;
    }
}
