/*
 * Fills a circle centered on the offset. Its size and color come from
 * SymbolRegistry.studyCompPtData rather than from the arguments.
 */
package hec.client;

import hec.map.LayerSymbol.LayerSymbolShape;

import java.awt.Color;
import java.awt.Graphics;

class StudyCompPtSymbol extends LayerSymbolShape
{
    public void draw(Graphics g, int xOffset, int yOffset, float scaleFactor, final Color fillColor, final Color lineColor)
    {
        int diameter = SymbolRegistry.studyCompPtData.compPtWidth;
        // Integer truncation rounds the radius down, so a diameter of 7 gives radius 3.
        int radius = (int)(diameter / 2.);
        g.setColor(SymbolRegistry.studyCompPtData.fillColor);
        g.fillOval(xOffset - radius, yOffset - radius, diameter, diameter);
    }
}
