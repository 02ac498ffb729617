/*
 * Fills a 20 by 2 pixel bar in darkened green with its top-left corner at (x, y); the zoom factor
 * and both passed colors are not read.
 */
package hec.client;

import hec.map.LayerSymbol;

import java.awt.Color;
import java.awt.Graphics;

class GreenSquareSymbol extends LayerSymbol.LayerSymbolShape
{

  GreenSquareSymbol() {
  }

  public void draw(Graphics g, int x, int y, float zoomFactor, Color fillColor, Color lineColor) {
    xcoord[0] = x + 0;
    ycoord[0] = y + 0;
    xcoord[1] = x + 20;
    ycoord[1] = y + 0;
    xcoord[2] = x + 20;
    ycoord[2] = y + 2;
    xcoord[3] = x + 0;
    ycoord[3] = y + 2;
    g.setColor(Color.green.darker());
    g.fillPolygon(xcoord, ycoord, 4);
  }
}
