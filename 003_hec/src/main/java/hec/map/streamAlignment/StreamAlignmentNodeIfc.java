package hec.map.streamAlignment;

import hec.model.StreamNode;

/**
 * Finds the stream nodes of an alignment by their index.
 */
public interface StreamAlignmentNodeIfc
{
	/** the node with the given index, or null */
	StreamNode getNode(int id);
}
