package hec.map;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a model's map glyph draws: the set as a whole can be hidden, and each named attribute
 * (element kind, label, ...) shown or hidden. Attributes not set yet are shown.
 */
public class ModelDrawingAttributeSet implements Serializable
{
	private String _name = "";
	private boolean _shown = true;
	private final Map _attributes = new HashMap();

	public ModelDrawingAttributeSet()
	{
	}

	public ModelDrawingAttributeSet(String name)
	{
		_name = name == null ? "" : name;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name;
	}

	public boolean isShown()
	{
		return _shown;
	}

	public void setShown(boolean shown)
	{
		_shown = shown;
	}

	public boolean isAttributeShown(String attribute)
	{
		Boolean b = (Boolean) _attributes.get(attribute);
		return b == null || b.booleanValue();
	}

	public void setAttributeShown(String attribute, boolean shown)
	{
		_attributes.put(attribute, Boolean.valueOf(shown));
	}

	public String toString()
	{
		return _name;
	}
}
