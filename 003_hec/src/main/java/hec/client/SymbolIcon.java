/*
 * Icon that paints a registry symbol chosen by type in a fixed 25 by 25 pixel cell. It uses size
 * 15, a black line and a null fill.
 */
package hec.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SymbolIcon implements Icon {

    /**
     * SymbolRegistry.init runs once when this class loads, before any icon can paint.
     */
    static
    {
        SymbolRegistry.init();
    }

    protected float size = 15.0f;
    protected Color lineclr = Color.black;
    protected Color fillclr = null;
    protected int symbolType = 0;

    public SymbolIcon(int symbolType)
    {
        this.symbolType = symbolType;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // The symbol is drawn at an offset of 10 pixels right and down from the icon's origin.
        SymbolRegistry.draw(g, symbolType, x + 10, y + 10, size, lineclr, fillclr);
    }

    public int getIconWidth()
    {
        return 25;
    }

    public int getIconHeight()
    {
        return 25;
    }
}
