/*
 * Mirrors basin-selection notifications onto one glyph by handing the basins, as a list, to its
 * setSelectedElements; unregister clears the glyph, so later notifications end in the caught
 * NullPointerException.
 */
package hms.map;

import hms.model.basin.BasinElement3;
import hms.model.data.DataRegistrant;

import java.util.Arrays;

/**
 * This handles the automatic syncing of selections between map glyphs and the current basin element.
 */
class BasinMapGlyphSelectionHandler extends DataRegistrant
{
  final BasinMapGlyph baseGlyph;
  protected BasinMapGlyph glyph;

  public BasinMapGlyphSelectionHandler(BasinMapGlyph outer_, BasinMapGlyph glyph_)
  {
    super();
    baseGlyph = outer_;
    glyph = glyph_;
  }

  @Override
  public void unregister()
  {
    super.unregister();
    glyph = null;
  }

  @Override
  public void onBasinsChanged(BasinElement3[] basins, Class basinClass)
  {
    try
    {
      // Notifications tagged with the BasinMapGlyph class itself are skipped.
      if (basinClass.getName().compareTo(BasinMapGlyph.class.getName()) != 0)
      {
        glyph.setSelectedElements( Arrays.asList(basins) );
      }
    }
    catch (NullPointerException ex)
    {
    }
  }
}
