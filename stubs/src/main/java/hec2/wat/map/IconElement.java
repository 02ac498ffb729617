/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.map;

import hec.map.WorldPt;

/**
 * An element drawn as an icon of a type (such as "Subbasin") at a point, that may drain to
 * another element.
 */
public class IconElement extends GraphicElement
{
	private static final long serialVersionUID = 1L;

	private WorldPt _point;
	private String _type;
	private GraphicElement _downstream;

	public WorldPt getPoint()
	{
		return _point;
	}

	public void setPoint(WorldPt point)
	{
		_point = point;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type;
	}

	public GraphicElement getDownstream()
	{
		return _downstream;
	}

	public void setDownstream(GraphicElement downstream)
	{
		_downstream = downstream;
	}
}
