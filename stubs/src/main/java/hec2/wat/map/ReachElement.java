/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.map;

import hec.map.WorldLine;

/**
 * A reach, drawn as a line.
 */
public class ReachElement extends GraphicElement
{
	private static final long serialVersionUID = 1L;

	private WorldLine _line;

	public WorldLine getLine()
	{
		return _line;
	}

	public void setLine(WorldLine line)
	{
		_line = line;
	}
}
