/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.map;

import hec.map.WorldPt;

/**
 * A reservoir, drawn at its reference point.
 */
public class ReservoirElement extends GraphicElement
{
	private static final long serialVersionUID = 1L;

	private WorldPt _referencePt;

	public WorldPt getReferencePt()
	{
		return _referencePt;
	}

	public void setReferencePt(WorldPt referencePt)
	{
		_referencePt = referencePt;
	}
}
