/*
 * Draws a 20 by 5 pixel rectangle with its top-left corner at the offset, filled magenta and
 * outlined dark gray. Scale and the given colors are ignored.
 */
package hec.client;

import hec.map.LayerSymbol.LayerSymbolShape;

import java.awt.Color;
import java.awt.Graphics;

class StudyChannelModSymbol extends LayerSymbolShape
{

    public void draw(Graphics g, int xOffset, int yOffset, float scaleFactor, final Color fillColor, final Color lineColor)
    {
        // Corners are written clockwise from the top-left into the inherited xcoord and ycoord
        // arrays, which need at least four entries. For example, offset (5,5) gives (5,5), (25,5),
        // (25,10) and (5,10).
        xcoord[0] = xOffset + 0;
        ycoord[0] = yOffset + 0;
        xcoord[1] = xOffset + 20;
        ycoord[1] = yOffset + 0;
        xcoord[2] = xOffset + 20;
        ycoord[2] = yOffset + 5;
        xcoord[3] = xOffset + 0;
        ycoord[3] = yOffset + 5;
        g.setColor(Color.magenta);
        g.fillPolygon(xcoord, ycoord, 4);
        g.setColor(Color.darkGray);
        g.drawPolygon(xcoord, ycoord, 4);
    }
}
