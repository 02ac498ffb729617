/*
 * Fills a 20 by 5 pixel rectangle from the offset in the fill color held by
 * SymbolRegistry.studyLeveeData. No outline is drawn, and scale is ignored.
 */
package hec.client;

import hec.map.LayerSymbol.LayerSymbolShape;

import java.awt.Color;
import java.awt.Graphics;

class StudyLeveeSymbol extends LayerSymbolShape {

    public void draw(Graphics g, int xOffset, int yOffset, float scaleFactor, final Color fillColor, final Color lineColor)
       {
        // The corners go into the inherited xcoord and ycoord arrays, clockwise from the top-left
        // corner at the offset; those arrays need four entries.
        xcoord[0] = xOffset + 0;
        ycoord[0] = yOffset + 0;
        xcoord[1] = xOffset + 20;
        ycoord[1] = yOffset + 0;
        xcoord[2] = xOffset + 20;
        ycoord[2] = yOffset + 5;
        xcoord[3] = xOffset + 0;
        ycoord[3] = yOffset + 5;
        g.setColor(SymbolRegistry.studyLeveeData.fillColor);
        g.fillPolygon(xcoord, ycoord, 4);
    }
}
