/*
 * Relays each display-option change from the basin context to the glyph setter for the same
 * option, so the map follows icon, name, map-object and flow-direction toggles.
 */
package hms.map;

import hms.model.basin.BasinContext;

class ShowOptionsListener extends hms.model.basin.BasinListener {

  protected BasinMapGlyph glyph;
  final BasinMapGlyph owner;

  public ShowOptionsListener(BasinMapGlyph owner,BasinContext basin, BasinMapGlyph glyph) {
    super(basin);
    this.owner = owner;
    this.glyph = glyph;
  }

  @Override
  public void dispose() {
    super.dispose();
    this.glyph = null;
  }

  @Override
  public void onShowIconsChanged(boolean value) {
    glyph.setShowIcons(value);
  }

  @Override
  public void onShowNamesChanged(int value) {
    // Names arrive as an int rather than a boolean and are passed through unchanged.
    glyph.setShowNames(value);
  }

  @Override
  public void onShowMapObjectsChanged(boolean value) {
    glyph.setShowMapObjects(value);
  }

  @Override
  public void onShowFlowDirectionChanged(boolean value) {
    glyph.setShowFlowDirection(value);
  }
}
