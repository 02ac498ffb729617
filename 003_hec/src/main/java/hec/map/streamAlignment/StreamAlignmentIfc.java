package hec.map.streamAlignment;

import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.util.Vector;

/**
 * A stream alignment as the map shows and edits it: its reaches (stream elements), the nodes on
 * them and the junctions that join them.
 */
public interface StreamAlignmentIfc extends MapObjectInterface {

	/** Takes or gives back the alignment's lock; false when the lock can't be had. */
	boolean setLocked(int lockType);

	void setModified(boolean modified);

	StreamAlignmentProps getDrawProp();

	Vector getElementVector();

	Vector getJunctionVector();

	Vector getNodeVector();

	StreamElement getReach(int index);

	StreamJunction getJunction(int index);

	/** A name for a new reach that no reach of the alignment has yet. */
	String getNextDefaultElementName();

	Object newStreamElement();

	Object newStreamNode(StreamElement reach);

	Object newStreamJunction();

	boolean deleteReach(String name);

	void deleteStreamNode(StreamNode node);

	boolean deleteAll();

	StreamElement findReach(WorldPt pt, double tolerance);

	StreamElement findReach(WorldPt pt, double tolerance, StreamElement reach);

	StreamElement findReach(String name);

	StreamElement findReach(int reachId);

	/** Returns the reach nearest to pt and puts the nearest point on it into footer. */
	StreamElement findNearestReach(WorldPt pt, WorldPt footer);

	StreamJunction findStreamJunction(StreamElement reach, WorldPt pt, double tolerance);

	StreamNode findStreamNode(StreamElement reach, WorldPt pt, double tolerance);

	StreamNode findDownstreamNode(StreamElement reach, double station);

	StreamNode findUpstreamNode(StreamElement reach, double station);

	void connectReach(StreamElement reach, double dist);

	void connectAlignment(double dist);

	void updateJunctionLocations();

	/** Fills the three vectors with the segments' upstream, downstream and junction nodes; returns a message. */
	String getStreamSegmentsByNodes(Vector upstreamNodes, Vector downstreamNodes, Vector allJunctionNodes);
}
