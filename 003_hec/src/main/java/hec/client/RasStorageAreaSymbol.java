/*
 * Draws the inherited triangle with a blue outline and the fixed RGB fill held in symbolColor. The
 * colours passed by the caller are ignored.
 */
package hec.client;

import hec.map.LayerSymbol.Triangle1Symbol;

import java.awt.Color;
import java.awt.Graphics;

class RasStorageAreaSymbol extends Triangle1Symbol {

  Color symbolColor = new Color(0, 174, 206);

  @Override
  public void draw(
      Graphics g,
      int x,
      int y,
      float size,
      Color linecolor,
      Color fillcolor)
  {
    super.draw(g, x, y, size, Color.BLUE, symbolColor);
  }

}
