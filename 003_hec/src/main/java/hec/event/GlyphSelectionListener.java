package hec.event;

import java.util.EventListener;

/**
 * Hears when a map glyph's selection changes.
 */
public interface GlyphSelectionListener extends EventListener
{
    void glyphSelectionChanged(GlyphSelectionEvent e);
}
