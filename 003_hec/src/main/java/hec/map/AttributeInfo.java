package hec.map;

import javax.swing.Icon;

/**
 * A named entry of a drawing attribute set shown in a legend or layer list, with its icon.
 */
public class AttributeInfo
{
	private final String _name;
	private final Icon _icon;

	public AttributeInfo(String name, Icon icon)
	{
		_name = name;
		_icon = icon;
	}

	public String getName()
	{
		return _name;
	}

	public Icon getIcon()
	{
		return _icon;
	}

	public String toString()
	{
		return _name;
	}
}
