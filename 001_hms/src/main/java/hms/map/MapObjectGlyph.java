/*
 * Abstract map glyph that reports itself as not write-locked unless overridden and leaves
 * releaseReferences to subclasses.
 */
package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;

public abstract class MapObjectGlyph extends MapGlyph
{
	public MapObjectGlyph()
	{
		super();
	}

	public MapObjectGlyph(MapPanel panel, MapObjectInterface mapObject)
	{
		super(panel, mapObject);
	}

	public boolean isWriteLocked()
	{
		return false;
	}

	public abstract void releaseReferences();
}
