/*
 * Holds the drawing settings worked out for one map scale. Its fields are package-private, so only
 * code in this package, such as StreamAlignmentDrwPro.getDrawingProperties, fills them, and the
 * getters give them to the drawing code read-only. Each draw flag already includes its scale
 * limit, so a caller only has to test the flag.
 */
package hec.map.streamAlignment;

import java.awt.Color;
import java.awt.Font;

/**
 * What a stream alignment glyph draws at one map scale, and how: stream, junction and node colours
 * and sizes (pixels), stationing tics and their labels, and stream names.
 */
public class StreamAlignmentDPData
{
	Color streamColor;
	int streamWidth;
	Color junctionColor;
	int junctionWidth;
	Color nodeColor;
	Color nodeOutlineColor;
	int nodeWidth;
	double ticLength;
	double majorTicLength;
	Font ticLabelFont;
	Font nameFont;
	/**
	 * As filled by getDrawingProperties, drawTicLabels is true only when drawTics is also true, so
	 * labels never appear without their tics.
	 */
	boolean drawTics;
	boolean drawTicLabels;
	boolean drawNodes;
	boolean drawJunctions;
	boolean showStreamName;

	public Color getStreamColor()
	{
		return streamColor;
	}

	public int getStreamWidth()
	{
		return streamWidth;
	}

	public Color getJunctionColor()
	{
		return junctionColor;
	}

	public int getJunctionWidth()
	{
		return junctionWidth;
	}

	public Color getNodeColor()
	{
		return nodeColor;
	}

	public Color getNodeOutlineColor()
	{
		return nodeOutlineColor;
	}

	public int getNodeWidth()
	{
		return nodeWidth;
	}

	public double getTicLength()
	{
		return ticLength;
	}

	public double getMajorTicLength()
	{
		return majorTicLength;
	}

	public Font getTicLabelFont()
	{
		return ticLabelFont;
	}

	public Font getNameFont()
	{
		return nameFont;
	}

	public boolean isDrawTics()
	{
		return drawTics;
	}

	public boolean isDrawTicLabels()
	{
		return drawTicLabels;
	}

	public boolean isDrawNodes()
	{
		return drawNodes;
	}

	public boolean isDrawJunctions()
	{
		return drawJunctions;
	}

	public boolean isShowStreamName()
	{
		return showStreamName;
	}
}
