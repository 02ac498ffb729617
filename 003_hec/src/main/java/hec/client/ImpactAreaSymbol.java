/*
 * Draws the inherited triangle symbol with a fixed red outline and green fill. The line and fill
 * colours passed by the caller are ignored.
 */
package hec.client;

import hec.map.LayerSymbol.Triangle1Symbol;

import java.awt.Color;
import java.awt.Graphics;

public class ImpactAreaSymbol extends Triangle1Symbol {

  @Override
  public void draw(
      Graphics g,
      int x,
      int y,
      float size,
      Color linecolor,
      Color fillcolor) {

    Color outlineColor = Color.red;
    Color symbolColor = Color.green;

    super.draw(g, x, y, size, outlineColor, symbolColor);
  }

}
