package hec.map.streamAlignment;

import hec.map.ModelDrawingAttributeSet;

/**
 * What a stream alignment glyph draws in a drawing mode: its "Streams", "Stream Junctions" and
 * "Stream Nodes", each shown until it is turned off.
 */
public class StreamAlignmentAttributeSet extends ModelDrawingAttributeSet
{
	public StreamAlignmentAttributeSet()
	{
		super("Stream Alignment");
	}

	/** Shows or hides one attribute of the alignment. */
	public void setAttribute(String attribute, boolean shown)
	{
		setAttributeShown(attribute, shown);
	}
}
