package hec2.model;

import hec.map.aishape.stream.OrderedShapeStream;

/**
 * The import of one levee from its shapes: an ordered line of shapes, and whether the levee is
 * to follow the stream it lies along.
 */
public class LeveeShapeImport extends OrderedShapeStream
{
	private boolean _followsStream = false;

	/**
	 * @param shapeName the name of the shape to import
	 */
	public LeveeShapeImport(String shapeName)
	{
		super(shapeName);
	}

	/** @return whether the imported levee follows the stream segments it lies along */
	public boolean followsStream()
	{
		return _followsStream;
	}

	public void setFollowsStream(boolean followsStream)
	{
		_followsStream = followsStream;
	}
}
