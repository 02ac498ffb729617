package hec.client;

import hec.map.LayerSymbol.LayerSymbolShape;

import java.awt.Color;
import java.awt.Graphics;

class RasStructureSymbol extends LayerSymbolShape{
	
    /**
     * Offsets and scale are ignored. drawRect outlines one pixel past the 10 by 20 fill, covering
     * 11 by 21 pixels.
     */
    public void draw(Graphics g, int xOffset, int yOffset, float scaleFactor, final Color fillColor, final Color lineColor)
    {
        g.setColor(Color.lightGray);
        g.fillRect(0,0,10,20);
        g.setColor(Color.black);
        g.drawRect(0,0,10,20);
    }
}
