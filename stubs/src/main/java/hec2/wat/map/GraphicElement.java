/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.map;

import java.io.Serializable;

/**
 * An element of a plug-in's model that the host draws on its map.
 */
public abstract class GraphicElement implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _name;
	private String _description;

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String toString()
	{
		return _name;
	}
}
