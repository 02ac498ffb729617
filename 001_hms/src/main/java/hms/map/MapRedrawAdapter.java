package hms.map;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.basin.ConnectionEvent;

/**
 * This class is attached to basin elements so that changes to an element/zone
 * cause that item to be properly redrawn to the view.
 */
class MapRedrawAdapter extends BasinComponent {

  protected BasinMapGlyph glyph;
  final BasinMapGlyph owner;

  /**
   * This listens to one element and redraws the map through glyph, which is kept separately from
   * owner, on any element, connection or zone change.
   */
  public MapRedrawAdapter(BasinMapGlyph owner,BasinElement3 parent, BasinMapGlyph glyph) {
    super(parent);
    this.owner = owner;
    this.glyph = glyph;
  }

  @Override
  public void onElementChanged(BasinChangeEvent e) {
    glyph.redrawMap();
  }

  @Override
  public void onConnectionChanged(ConnectionEvent e) {
    glyph.redrawMap();
  }

  @Override
  public void onZoneChanged(BasinExtent be) {
    glyph.redrawMap();
  }
}
