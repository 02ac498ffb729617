package hec.watershed.model;

import hec.map.streamAlignment.StreamAlignmentIfc;

/**
 * The studies of a workspace: the one that is open, and the stream alignment the studies are
 * drawn on.
 */
public interface StudyContainer
{
	/** the open study, the one named after the workspace when none is open yet */
	StudyIfc getOpenStudy();

	/** the workspace's stream alignment */
	StreamAlignmentIfc getAlignment();
}
