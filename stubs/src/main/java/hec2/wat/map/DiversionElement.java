/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.map;

import hec.map.WorldLine;

/**
 * A diversion, drawn at its reference point with a line to where it diverts to.
 */
public class DiversionElement extends ReservoirElement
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
