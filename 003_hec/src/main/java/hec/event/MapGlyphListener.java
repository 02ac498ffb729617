package hec.event;

import java.util.EventListener;

/**
 * Hears when the glyphs on a map panel change.
 */
public interface MapGlyphListener extends EventListener
{
    void mapGlyphsChanged();
}
