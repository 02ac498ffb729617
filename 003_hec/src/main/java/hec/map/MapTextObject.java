/*
 * Holds a text label with its priority, font and colours, and measures the text once when
 * constructed so that subclasses can supply getBounds and draw from the stored sizes.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This abstract class defines a map text object
 * Requires implementation of draw and getBounds.
 */
public abstract class MapTextObject {

    protected String _text;

    int width;
    int height;
    int ascent;
    int descent;

    public MapTextObject()
    {
	super();
    }
    public MapTextObject(String text, float priority, Font font, 
			 Color fgcolor, Color bgcolor, Graphics g)
    {
	_text = text;
	_priority = priority;
	_font = font;
	_bgcolor = bgcolor;
	_fgcolor = fgcolor;
	// The caller's font is saved and restored after measuring, so the passed Graphics is left as
	// it was. Height is ascent plus descent: an ascent of 12 and a descent of 3 give 15.
	Font savefont = g.getFont();
	g.setFont(_font);
	FontMetrics fm = g.getFontMetrics();
	_strwidth = fm.stringWidth(text);
	ascent = fm.getAscent();
	descent = fm.getDescent();
	height = ascent + descent;
	width =  fm.stringWidth(_text);
	g.setFont(savefont);
    }
 
    public boolean intersects(MapTextObject other)
    {
	return false;
    }
    
    public abstract LocalRect getBounds();

    public abstract void draw(Graphics g);

    protected float _priority = 0f;

    protected Font _font;
    protected Color _bgcolor;
    protected Color _fgcolor;
    protected int _strwidth;
    protected transient LocalRect _bounds;

}
