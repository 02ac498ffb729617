/*
 * Base for map legend entries that keep their own position and size in fields rather than in the
 * component's bounds. Subclasses do the drawing through draw with a map scale. Changing the size
 * marks the item dirty, which isDirty reports for redrawing; moving it does not.
 */
package hec.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public abstract class AbstractLegendItem extends JComponent
                                        implements LegendItem
{
    protected static final int BORDER_WIDTH = 2;
    protected int _x,_y,_width,_height;
    protected String _legendTitle = "";
    /**
     * Starts true so a new item counts as needing a draw.
     */
    protected boolean _dirty = true;

    public AbstractLegendItem()
    {
        super();
        _dirty = true;
    }
    /**
     * Indicate if this shape should be redraw or not
     */
    public boolean isDirty()
    {
        return _dirty;
    }
    /** Set the legend title
     */
    public void setLegendTitle(String name)
    {
        _legendTitle = (name!=null)?name:"";
    }
    @Override
    public Dimension getPreferredSize()
    {
       // Offers no preferred size, so the item is sized only through setSize or setBounds.
       return null;
    }
    
    public String getLegendTitle()
    {
        return _legendTitle;
    }
    
    public void drawBorder(Graphics g)
    {
        Color c = g.getColor();
        g.setColor(Color.black);
        // Two nested one-pixel rectangles make the two-pixel border inside the bounds; with width
        // 100 the outer one spans x to x+99 and the inner one x+1 to x+98.
        g.drawRect(_x, _y, _width-1, _height-1);
        g.drawRect(_x+1, _y+1, _width-3, _height-3);
        g.setColor(c);
    }
    @Override
    public void setSize(int width, int height)
    {
        if(_width!=width || _height!=height)
        {
            _width = width;
            _height = height;
            _dirty = true;
        }
    }
    /**
     * Moving alone never sets the dirty flag.
     */
    @Override
    public void setLocation(int x, int y)
    {
        _x = x;
        _y = y;
    }
    
    @Override
    public void setBounds(Rectangle r)
    {
        _x = r.x;
        _y = r.y;
        if(_width!=r.width || _height!=r.height)
        {
            _width = r.width;
            _height = r.height;
            _dirty = true;
        }
    }
    
    @Override
    public abstract void draw(Graphics g,MapScale scale);
    
    /**
     * Width and height come from the local fields, not from the JComponent bounds.
     */
    @Override
    public int getHeight()
    {
        return _height;
    }
    @Override
    public int getWidth()
    {
        return _width;
    }

}
