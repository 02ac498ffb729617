package hec.watershed.client;

import hec.event.GlyphSelectionListener;
import hec.lang.NamedType;

import java.util.List;

/**
 * The map glyph that draws a study's system (reservoirs, diversions, levees, channel mods,
 * computation points): its selection, the listeners told of it, and its computation point layers.
 */
public interface StudySystemMapGlyph
{
    void addGlyphSelectionListener(GlyphSelectionListener listener);

    void clearSelection();

    void selectObject(NamedType obj);

    List getComputationPointLayers();
}
