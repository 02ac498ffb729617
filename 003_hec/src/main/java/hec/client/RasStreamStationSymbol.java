package hec.client;

import hec.map.LayerSymbol.LayerSymbolShape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class RasStreamStationSymbol extends LayerSymbolShape{
	
    /**
     * Draws fixed text at the offset. Scale and the given colors are ignored.
     */
    public void draw(Graphics g, int xOffset, int yOffset, float scaleFactor, final Color fillColor, final Color lineColor)
    {
        Font origFont = g.getFont();
        g.setFont(new Font("SansSerif", Font.PLAIN, 10));
        g.setColor(Color.black);   
        g.drawString("1.0",xOffset,yOffset+10);
        // Restores the caller's font so later drawing keeps its own font.
        g.setFont(origFont);
    }
}
