package hec.event;

import hec.lang.NamedType;

import java.util.EventObject;

/**
 * Tells that a map glyph's selection changed, and which object is now selected (null: none).
 */
public class GlyphSelectionEvent extends EventObject
{
    private final NamedType _selected;

    public GlyphSelectionEvent(Object glyph, NamedType selected)
    {
        super(glyph);
        _selected = selected;
    }

    public NamedType getSelectedObject()
    {
        return _selected;
    }
}
