/*
 * Forwards basin structure events to the map glyph: added and removed elements go through
 * BasinMapGlyph's static handlers with the held glyph, while renames and element updates trigger a
 * full map redraw.
 */
package hms.map;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * This class listens for events from the Basin itself and forwards those events
 * to the master redraw.
 *
 */
class BasinEventRedrawer extends hms.model.basin.BasinListenerAdapter {

  BasinMapGlyph glyph;
  final BasinMapGlyph owner;

  public BasinEventRedrawer(BasinMapGlyph owner,Basin basin, BasinMapGlyph glyph) {
    super(basin);
    this.owner = owner;
    this.glyph = glyph;
  }

  @Override
  public void dispose() {
    super.dispose();
    // Only glyph is cleared here; owner is final and stays set after dispose.
    glyph = null;
  }

  @Override
  public void onElementRemoved(BasinElement3 e) {
    BasinMapGlyph.elementRemoved(glyph, e);
  }

  @Override
  public void onElementAdded(BasinElement3 e) {
    BasinMapGlyph.elementAdded(glyph, e);
  }

  @Override
  public void onRenamed(String oldName, String newName) {
    glyph.redrawMap();
  }

  @Override
  public void onElementUpdated(BasinElement3 e) {
    glyph.redrawMap();
  }
}
