package hec.client;

import hec.map.LayerSymbol.LayerSymbolShape;

import java.awt.Color;
import java.awt.Graphics;

class RasStructureSymbol extends LayerSymbolShape{
	
    /**
     * Drawn from the offset; scale is ignored. drawRect outlines one pixel past the 10 by 20 fill, covering
     * 11 by 21 pixels.
     */
    public void draw(Graphics g, int xOffset, int yOffset, float scaleFactor, final Color fillColor, final Color lineColor)
    {
        g.setColor(Color.lightGray);
        g.fillRect(xOffset,yOffset,10,20);
        g.setColor(Color.black);
        g.drawRect(xOffset,yOffset,10,20);
    }
}
