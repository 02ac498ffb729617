/*
 * Fills a 20 by 4 pixel bar in darkened blue with its top-left corner at (x, y); the zoom factor
 * and both passed colors are not read.
 */
package hec.client;

import hec.map.LayerSymbol;

import java.awt.Color;
import java.awt.Graphics;

class BlueSquareSymbol extends LayerSymbol.LayerSymbolShape
{

  BlueSquareSymbol() {
  }

  public void draw(Graphics g, int x, int y, float zoomFactor, Color fillColor, Color lineColor) {
    xcoord[0] = x + 0;
    ycoord[0] = y + 0;
    xcoord[1] = x + 20;
    ycoord[1] = y + 0;
    xcoord[2] = x + 20;
    ycoord[2] = y + 4;
    xcoord[3] = x + 0;
    ycoord[3] = y + 4;
    g.setColor(Color.blue.darker());
    g.fillPolygon(xcoord, ycoord, 4);
  }
}
