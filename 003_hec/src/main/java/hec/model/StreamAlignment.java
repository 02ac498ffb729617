/*
 * Keeps a stream alignment as three lists (reaches, the nodes on them and the junctions joining
 * node sets) plus a next-index counter per list, and reads and writes them as "key=value" records
 * in one file. readFile scans that file twice, first for the header and reaches and then for
 * nodes, junctions and drawing settings, before linking each node to its reach and each junction
 * to its nodes. The create methods take indices from the counters, and the delete methods keep the
 * reach, node and junction links consistent with one another. The search methods find reaches and
 * nodes by name, index, map point or station, and connectReach joins the end nodes of reaches that
 * lie close together.
 */
package hec.model;

import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentProps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The workspace's stream alignment ("stream.align"): its reaches, the nodes on them and the
 * junctions that join them, read from and written to the alignment file, with its drawing
 * settings kept in the same file.
 */
public class StreamAlignment extends Manager implements StreamAlignmentIfc
{
    /**
     * Reaches in read or creation order; file records refer to a reach by its index, not by its
     * position here.
     */
    Vector _elements = new Vector();
    Vector _nodes = new Vector();
    Vector _junctions = new Vector();
    /**
     * Next indices handed out by the create methods; reading raises each one above every index
     * read, so new items never reuse an index from the file.
     */
    int _nextElementIndex = 0;
    int _nextNodeIndex = 0;
    int _nextJunctionIndex = 0;
    StreamAlignmentProps _drawProps = StreamAlignmentDrwPro.getInstance();
    /**
     * Set only by a successful readFile and cleared by unload.
     */
    boolean _loaded = false;
    /**
     * The last lock type that setLocked granted, or the type recorded when the file could not be
     * asked for a lock.
     */
    int _lockType = 0;

    public StreamAlignment()
    {
        super("stream.align");
    }

    @Override
    public void init()
    {
        // init both empties the lists and resets the counters, so a second read does not add to
        // what is already loaded.
        deleteAll();
        _nextElementIndex = 0;
        _nextNodeIndex = 0;
        _nextJunctionIndex = 0;
    }

    private static HecFile fileOf(Identifier id)
    {
        // Falls back to a file object on the identifier's path when the identifier carries none,
        // so callers always get a file to open.
        return id.getFile() != null ? id.getFile() : new HecFileImpl(id.getPath());
    }

    /**
     * Reads the alignment file. Reaches are read on a first pass, so that the nodes and junctions
     * read on the second can find the reaches and nodes their indices name.
     */
    @Override
    public boolean readFile(Identifier id)
    {
        if (id == null) {
            return false;
        }
        // init runs after the superclass read, so only this class's lists and counters are cleared
        // before the records are scanned.
        super.readFile(id);
        init();
        try {
            // Each pass opens its own reader, and readRecords closes it; the record order in the
            // file therefore does not matter to the result.
            readRecords(fileOf(id).getBufferedReader(), true);
            readRecords(fileOf(id).getBufferedReader(), false);
        }
        catch (IOException e) {
            System.out.println("StreamAlignment: failed to read " + id.getPath() + " " + e);
            return false;
        }
        catch (NullPointerException e) {
            System.out.println("StreamAlignment: failed to open " + id.getPath());
            return false;
        }
        // Adds each node to the reach it names; addNode ignores a node the reach already holds, so
        // a repeat does no harm.
        for (int i = 0; i < _nodes.size(); i++) {
            StreamNode node = (StreamNode)_nodes.get(i);
            if (node.getStream() != null) {
                node.getStream().addNode(node);
            }
        }
        // Junctions are resolved only after every node has been read and placed on its reach.
        for (int i = 0; i < _junctions.size(); i++) {
            ((StreamJunction)_junctions.get(i)).resolveNodes();
        }
        _loaded = true;
        setModified(false);
        return true;
    }

    private void readRecords(BufferedReader reader, boolean reaches) throws IOException
    {
        String line = reader.readLine();
        while (line != null) {
            String tp = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            // Parsed from every line, though only the index records use it; records whose index
            // equals Integer.MIN_VALUE are skipped.
            int index = RMAIO.parseInt(param);
            if (reaches) {
                // Both spellings are accepted, and writeFile writes the second.
                if (tp.equals("Alignment Name") || tp.equals("Alingment Name")) {
                    setName(param);
                }
                else if (tp.equals("Description")) {
                    // The file keeps the description on one line, with '|' standing for a line
                    // break: "a|b" is read as "a", newline, "b".
                    setDescription(param.replace('|', '\n'));
                }
                else if (tp.equals("_nextLineIndex")) {
                    _nextElementIndex = index;
                }
                else if (tp.equals("_nextNodeIndex")) {
                    _nextNodeIndex = index;
                }
                else if (tp.equals("_nextJuncIndex")) {
                    _nextJunctionIndex = index;
                }
                else if (tp.equals("StreamElement") && index != Integer.MIN_VALUE) {
                    StreamElement element = new StreamElement(this, index);
                    if (element.readData(reader)) {
                        _elements.add(element);
                        // The header counter is written before any reach, so taking the maximum
                        // keeps it above every index read: with "_nextLineIndex=3" and a reach of
                        // index 7, the counter becomes 8.
                        _nextElementIndex = Math.max(_nextElementIndex, index + 1);
                    }
                }
            }
            else if ((tp.equals("Node") || tp.equals("StreamNode")) && index != Integer.MIN_VALUE) {
                StreamNode node = new StreamNode(this);
                node.setIndex(index);
                if (node.readData(reader)) {
                    _nodes.add(node);
                    _nextNodeIndex = Math.max(_nextNodeIndex, index + 1);
                }
            }
            else if (tp.equals("StreamJunction") && index != Integer.MIN_VALUE) {
                StreamJunction junction = new StreamJunction();
                junction.setIndex(index);
                junction.setAlignment(this);
                if (junction.readData(reader)) {
                    _junctions.add(junction);
                    _nextJunctionIndex = Math.max(_nextJunctionIndex, index + 1);
                }
            }
            else if (tp.equals("StreamAlignDrawPropBegin")) {
                // Drawing settings are taken only on the second pass, from the line that opens
                // their block.
                _drawProps.read(reader);
            }
            line = reader.readLine();
        }
        reader.close();
    }

    @Override
    public boolean writeFile(Identifier id)
    {
        // Nothing of this class is written when the superclass write fails.
        if (!super.writeFile(id)) {
            return false;
        }
        HecFile file = fileOf(id);
        try {
            BufferedWriter writer = file.getBufferedWriter();
            RMAIO.fout(writer, "Alingment Name=" + getName());
            // Line breaks become '|' so that the description stays one record; readFile turns them
            // back.
            RMAIO.fout(writer, "Description=" + getDescription().replace('\n', '|'));
            RMAIO.fout(writer, "_nextLineIndex=" + _nextElementIndex);
            RMAIO.fout(writer, "_nextNodeIndex=" + _nextNodeIndex);
            RMAIO.fout(writer, "_nextJuncIndex=" + _nextJunctionIndex);
            // Nodes are written before the reaches they name; readFile's two passes make that
            // order safe.
            for (int i = 0; i < _nodes.size(); i++) {
                ((StreamNode)_nodes.get(i)).writeData(writer);
            }
            for (int i = 0; i < _elements.size(); i++) {
                ((StreamElement)_elements.get(i)).writeData(writer);
            }
            for (int i = 0; i < _junctions.size(); i++) {
                ((StreamJunction)_junctions.get(i)).writeData(writer);
            }
            _drawProps.write(writer);
            writer.close();
            // The file is saved after the writer is closed, so the save sees every record written.
            file.save();
        }
        catch (IOException e) {
            System.out.println("StreamAlignment: failed to write " + id.getPath() + " " + e);
            return false;
        }
        setModified(false);
        return true;
    }

    public MapIdentifier getMapIdentifier()
    {
        return getIdentifier() == null ? null : new MapIdentifier(getIdentifier());
    }

    public void load() throws IOException
    {
        // A run with no identifier and a failed read both surface as the same IOException.
        if (getIdentifier() == null || !readFile(getIdentifier())) {
            throw new IOException("StreamAlignment: cannot read " + getIdentifier());
        }
    }

    public void unload()
    {
        // Marks the alignment modified when it held anything, so an unload can leave unsaved
        // changes flagged.
        deleteAll();
        _loaded = false;
    }

    public boolean isLoaded()
    {
        return _loaded;
    }

    /** The rectangle holding every reach's line. */
    public WorldRect getExtent()
    {
        // With no reaches the rectangle stays as new WorldRect() makes it.
        WorldRect extent = new WorldRect();
        for (int i = 0; i < _elements.size(); i++) {
            extent.grow(((StreamElement)_elements.get(i)).getLine().pts);
        }
        return extent;
    }

    /** Takes a lock of the given type on the alignment file; a file not yet named is not shared. */
    public boolean setLocked(int lockType)
    {
        // Only a HecFileImpl file is asked for a lock; with no identifier, or another kind of
        // file, the lock type is simply recorded and true returned.
        if (getIdentifier() != null && fileOf(getIdentifier()) instanceof HecFileImpl
            && !((HecFileImpl)fileOf(getIdentifier())).getLock(lockType)) {
            return false;
        }
        // On a refused lock this is skipped, and the previous lock type stays.
        _lockType = lockType;
        return true;
    }

    public StreamAlignmentProps getDrawProp()
    {
        return _drawProps;
    }

    public Vector getElementVector()
    {
        return _elements;
    }

    public Vector getJunctionVector()
    {
        return _junctions;
    }

    public Vector getNodeVector()
    {
        return _nodes;
    }

    /** The reach with the given index, or null. */
    public StreamElement getReach(int index)
    {
        return findReach(index);
    }

    /** The junction with the given index, or null. */
    public StreamJunction getJunction(int index)
    {
        for (int i = 0; i < _junctions.size(); i++) {
            StreamJunction junction = (StreamJunction)_junctions.get(i);
            if (junction.getIndex() == index) {
                return junction;
            }
        }
        return null;
    }

    /** the node with the given index, or null */
    public StreamNode getNode(int index)
    {
        for (int i = 0; i < _nodes.size(); i++) {
            StreamNode node = (StreamNode)_nodes.get(i);
            if (node.getIndex() == index) {
                return node;
            }
        }
        return null;
    }

    public String getNextDefaultElementName()
    {
        // Starts at the reach count plus one and skips taken names: with reaches "Reach-1" and
        // "Reach-3" it tries 3, finds it taken, and returns "Reach-4".
        int n = _elements.size() + 1;
        while (findReach("Reach-" + n) != null) {
            n++;
        }
        return "Reach-" + n;
    }

    public Object newStreamElement()
    {
        // Post-increment: the new reach takes the current counter value, and the next one gets the
        // value above it.
        StreamElement element = new StreamElement(this, _nextElementIndex++);
        _elements.add(element);
        setModified(true);
        return element;
    }

    public Object newStreamNode(StreamElement reach)
    {
        StreamNode node = new StreamNode(this, reach);
        node.setIndex(_nextNodeIndex++);
        _nodes.add(node);
        // A node may be created with no reach and placed on one later.
        if (reach != null) {
            reach.addNode(node);
        }
        setModified(true);
        return node;
    }

    public Object newStreamJunction()
    {
        StreamJunction junction = new StreamJunction();
        junction.setIndex(_nextJunctionIndex++);
        junction.setAlignment(this);
        _junctions.add(junction);
        setModified(true);
        return junction;
    }

    /** Deletes the named reach and the nodes on it. */
    public boolean deleteReach(String name)
    {
        StreamElement reach = findReach(name);
        if (reach == null) {
            return false;
        }
        // Works on a copy, because deleteStreamNode removes each node from the reach's own node
        // vector during the loop.
        Vector nodes = new Vector(reach.getNodeVector());
        for (int i = 0; i < nodes.size(); i++) {
            deleteStreamNode((StreamNode)nodes.get(i));
        }
        _elements.remove(reach);
        setModified(true);
        return true;
    }

    /** Deletes the node from the alignment, its reach and its junction; an empty junction goes. */
    public void deleteStreamNode(StreamNode node)
    {
        if (node == null) {
            return;
        }
        // The node is unlinked from the alignment's list, from its reach and from its junction, so
        // none of them refers to it afterwards.
        _nodes.remove(node);
        if (node.getStream() != null) {
            node.getStream().removeNode(node);
        }
        StreamJunction junction = node.getJunction();
        if (junction != null) {
            junction.removeNode(node);
            // A junction left with no nodes is dropped from the alignment as well.
            if (junction.getNodeVector().isEmpty()) {
                _junctions.remove(junction);
            }
        }
        setModified(true);
    }

    public boolean deleteAll()
    {
        // Returns true in every case; the modified flag is set only when something was removed.
        boolean had = !_elements.isEmpty() || !_nodes.isEmpty() || !_junctions.isEmpty();
        _elements.clear();
        _nodes.clear();
        _junctions.clear();
        if (had) {
            setModified(true);
        }
        return true;
    }

    public StreamElement findReach(WorldPt pt, double tolerance)
    {
        return findReach(pt, tolerance, null);
    }

    /** The reach nearest pt within tolerance, other than reach; null where none is that near. */
    public StreamElement findReach(WorldPt pt, double tolerance, StreamElement reach)
    {
        StreamElement best = null;
        // The tolerance is the starting best distance, so a reach farther off is never returned,
        // and with <= a later reach at the same distance replaces an earlier one.
        double bestDist = tolerance;
        // Scratch point for getNearestLocation; only the distance it returns is used here.
        WorldPt near = new WorldPt();
        for (int i = 0; i < _elements.size(); i++) {
            StreamElement element = (StreamElement)_elements.get(i);
            // Lines with fewer than two points have no segment to measure and are skipped.
            if (element == reach || element.getLine().pts.size() < 2) {
                continue;
            }
            double dist = element.getLine().getNearestLocation(pt, near);
            if (dist <= bestDist) {
                bestDist = dist;
                best = element;
            }
        }
        return best;
    }

    public StreamElement findReach(String name)
    {
        for (int i = 0; name != null && i < _elements.size(); i++) {
            StreamElement element = (StreamElement)_elements.get(i);
            if (name.equals(element.getName())) {
                return element;
            }
        }
        return null;
    }

    public StreamElement findReach(int reachId)
    {
        for (int i = 0; i < _elements.size(); i++) {
            StreamElement element = (StreamElement)_elements.get(i);
            if (element.getIndex() == reachId) {
                return element;
            }
        }
        return null;
    }

    public StreamElement findNearestReach(WorldPt pt, WorldPt footer)
    {
        // With an unbounded tolerance this returns the nearest reach whose line has at least two
        // points, or null.
        StreamElement best = findReach(pt, Double.MAX_VALUE, null);
        if (best != null && footer != null) {
            // Runs the nearest-point search again on the chosen reach to fill footer with the
            // nearest point on its line.
            best.getLine().getNearestLocation(pt, footer);
        }
        return best;
    }

    /** A junction holding a node of reach within tolerance of pt. */
    public StreamJunction findStreamJunction(StreamElement reach, WorldPt pt, double tolerance)
    {
        StreamNode node = findStreamNode(reach, pt, tolerance);
        return node == null ? null : node.getJunction();
    }

    /** The node of reach nearest pt within tolerance, or null. */
    public StreamNode findStreamNode(StreamElement reach, WorldPt pt, double tolerance)
    {
        StreamNode best = null;
        double bestDist = tolerance;
        // A null reach gives null, since the loop does not run.
        for (int i = 0; reach != null && i < reach.getNodeVector().size(); i++) {
            StreamNode node = (StreamNode)reach.getNodeVector().get(i);
            double dist = pt.distToPoint(node.getLocation());
            if (dist <= bestDist) {
                bestDist = dist;
                best = node;
            }
        }
        return best;
    }

    /** The node of reach nearest pt, or null when the reach has none. */
    public StreamNode findNearestStreamNode(StreamElement reach, WorldPt pt)
    {
        return findStreamNode(reach, pt, Double.MAX_VALUE);
    }

    /** The node of reach nearest below station (stations fall downstream), or null. */
    public StreamNode findDownstreamNode(StreamElement reach, double station)
    {
        StreamNode best = null;
        for (int i = 0; reach != null && i < reach.getNodeVector().size(); i++) {
            StreamNode node = (StreamNode)reach.getNodeVector().get(i);
            // Takes the greatest station not above the given one: with nodes at stations 10, 20
            // and 30 and station 25, it returns the node at 20; an exact match counts.
            if (node.getStation() <= station && (best == null || node.getStation() > best.getStation())) {
                best = node;
            }
        }
        return best;
    }

    /** The node of reach nearest above station, or null. */
    public StreamNode findUpstreamNode(StreamElement reach, double station)
    {
        StreamNode best = null;
        for (int i = 0; reach != null && i < reach.getNodeVector().size(); i++) {
            StreamNode node = (StreamNode)reach.getNodeVector().get(i);
            // The mirror of findDownstreamNode: with nodes at 10, 20 and 30 and station 25 it
            // returns the node at 30.
            if (node.getStation() >= station && (best == null || node.getStation() < best.getStation())) {
                best = node;
            }
        }
        return best;
    }

    /**
     * Joins each end node of reach that has no junction to an end node of another reach within
     * dist: into that node's junction, or a new junction at that node.
     */
    public void connectReach(StreamElement reach, double dist)
    {
        if (reach == null) {
            return;
        }
        StreamNode[] ends = {reach.getUpstreamNode(), reach.getDownstreamNode()};
        for (int e = 0; e < ends.length; e++) {
            StreamNode end = ends[e];
            // An end already in a junction is left as it is, so a second call changes nothing for
            // it.
            if (end == null || end.getJunction() != null) {
                continue;
            }
            for (int i = 0; i < _elements.size(); i++) {
                StreamElement other = (StreamElement)_elements.get(i);
                if (other == reach) {
                    continue;
                }
                StreamNode[] otherEnds = {other.getUpstreamNode(), other.getDownstreamNode()};
                // The loop condition stops the scan of a reach's ends once this end reports a
                // junction.
                for (int o = 0; o < otherEnds.length && end.getJunction() == null; o++) {
                    StreamNode otherEnd = otherEnds[o];
                    // The distance test is inclusive: an end exactly dist away is joined.
                    if (otherEnd == null || end.getLocation().distToPoint(otherEnd.getLocation()) > dist) {
                        continue;
                    }
                    StreamJunction junction = otherEnd.getJunction();
                    if (junction == null) {
                        // The new junction takes a copy of the other end's location, so moving
                        // that node later does not move the junction.
                        junction = (StreamJunction)newStreamJunction();
                        junction.addNode(otherEnd);
                        junction.setLocation(new WorldPt(otherEnd.getLocation()));
                    }
                    junction.addNode(end);
                }
            }
        }
    }

    public void connectAlignment(double dist)
    {
        for (int i = 0; i < _elements.size(); i++) {
            // Ends joined while an earlier reach was connected already have a junction and are
            // skipped when their own reach comes up.
            connectReach((StreamElement)_elements.get(i), dist);
        }
    }

    public void updateJunctionLocations()
    {
        for (int i = 0; i < _junctions.size(); i++) {
            ((StreamJunction)_junctions.get(i)).updateLocation();
        }
    }

    /**
     * Puts each reach's upstream and downstream node into the first two vectors and every node of
     * a junction into the third. Returns null, or a message where the alignment has no reach.
     */
    public String getStreamSegmentsByNodes(Vector upstreamNodes, Vector downstreamNodes, Vector allJunctionNodes)
    {
        // On success it returns null; the message is the only sign that nothing was added.
        if (_elements.isEmpty()) {
            return "Stream Alignment has no reaches";
        }
        for (int i = 0; i < _elements.size(); i++) {
            StreamElement element = (StreamElement)_elements.get(i);
            if (element.getUpstreamNode() != null) {
                // Results are appended and the vectors are never cleared, so callers pass empty
                // vectors to get only this alignment's nodes.
                upstreamNodes.add(element.getUpstreamNode());
            }
            if (element.getDownstreamNode() != null) {
                downstreamNodes.add(element.getDownstreamNode());
            }
        }
        for (int i = 0; i < _junctions.size(); i++) {
            allJunctionNodes.addAll(((StreamJunction)_junctions.get(i)).getNodeVector());
        }
        return null;
    }
}
