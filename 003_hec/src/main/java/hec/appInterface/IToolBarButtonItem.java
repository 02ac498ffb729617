package hec.appInterface;

import hec.io.Identifier;

/**
 * A toolbar button a user made for a map object: the glyph (and child glyph) it selects,
 * its attribute, icons and tool tip.
 */
public interface IToolBarButtonItem
{
    String getName();

    Identifier getGlyphId();

    Identifier getChildGlyphId();

    String getAttributeName();

    String getSelectedIconName();

    String getUnselectedIconName();

    String getToolTipText();
}
