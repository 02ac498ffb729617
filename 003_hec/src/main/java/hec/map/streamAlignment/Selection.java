package hec.map.streamAlignment;

import hec.map.MapGlyph;

/**
 * A reach, junction or node chosen on a stream alignment glyph, and whether it is being edited.
 * Two selections are equal when they hold the same object of the same glyph.
 */
public class Selection
{
	public final MapGlyph glyph;
	public final Object object;
	public final boolean editing;

	public Selection(MapGlyph glyph, Object object, boolean editing)
	{
		this.glyph = glyph;
		this.object = object;
		this.editing = editing;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Selection))
		{
			return false;
		}
		Selection s = (Selection)o;
		return s.glyph == glyph && s.object == object;
	}

	public int hashCode()
	{
		return System.identityHashCode(object);
	}
}
