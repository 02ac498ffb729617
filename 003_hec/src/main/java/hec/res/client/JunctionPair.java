package hec.res.client;

import hec.res.model.JunctionElement;

/**
 * The junctions at the two ends of a reach that ResNetworkGlyph is creating, and whether each
 * was created for it (so that abandoning the reach deletes them again).
 */
class JunctionPair {
  ResNetworkGlyph glyph;
  JunctionElement upJunction = null;
  JunctionElement downJunction = null;
  boolean upJunctionCreated = false;
  boolean downJunctionCreated = false;

  JunctionPair(ResNetworkGlyph glyph) {
    this.glyph = glyph;
  }
}
