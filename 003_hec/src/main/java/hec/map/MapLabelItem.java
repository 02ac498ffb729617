/*
 * Works out, once at construction, the screen rectangle a label's text fills from its anchor
 * point, position and offsets, and uses that rectangle both to test overlap with other labels and
 * to draw. The text, priority, font and colours are handed to the superclass.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * A text label a glyph places on the map. The canvas draws the labels after all glyphs, higher
 * priority first, and leaves out a label that would overlap one already drawn.
 * Positions: 0 centred on the point, 1 above, 2 right, 3 below, 4 left.
 */
public class MapLabelItem extends MapTextObject {

    public static final int CENTER = 0;
    public static final int ABOVE = 1;
    public static final int RIGHT = 2;
    public static final int BELOW = 3;
    public static final int LEFT = 4;

    protected int _x;
    protected int _y;
    protected int _position;
    protected int _xOffset;
    protected int _yOffset;
    protected boolean _wrap;

    public MapLabelItem(String text, int x, int y, int position, int xOffset, int yOffset,
            float priority, Font font, Color fgcolor, Color bgcolor, boolean wrap, Graphics g) {
        super(text, priority, font, fgcolor, bgcolor, g);
        _x = x;
        _y = y;
        _position = position;
        _xOffset = xOffset;
        _yOffset = yOffset;
        _wrap = wrap;
        // The bounds are computed last because computeBounds reads the anchor, position and
        // offsets set just above.
        _bounds = computeBounds();
    }

    public MapLabelItem(String text, int x, int y, int position, int offset, float priority,
            Font font, Color fgcolor, Color bgcolor, boolean wrap, Graphics g) {
        this(text, x, y, position, offset, offset, priority, font, fgcolor, bgcolor, wrap, g);
    }

    public MapLabelItem(String text, int x, int y, int position, int offset, float priority,
            Font font, Color fgcolor, Color bgcolor, Graphics g) {
        this(text, x, y, position, offset, offset, priority, font, fgcolor, bgcolor, false, g);
    }

    public MapLabelItem(String text, int x, int y, float priority, Font font, Color fgcolor,
            Color bgcolor, Graphics g) {
        this(text, x, y, CENTER, 0, 0, priority, font, fgcolor, bgcolor, false, g);
    }

    /**
     * ABOVE and BELOW centre the text across x and ignore xOffset; RIGHT and LEFT centre it on y
     * and ignore yOffset. The default, which takes CENTER and any unknown position, shifts by both
     * offsets. Example: ABOVE with x=100, y=50, yOffset=4 and text 40 by 12 gives l=80 and
     * t=50-4-12=34, so the rectangle is (80,34)-(120,46).
     */
    private LocalRect computeBounds() {
        int l;
        int t;
        switch (_position) {
            case ABOVE:
                l = _x - width / 2;
                t = _y - _yOffset - height;
                break;
            case RIGHT:
                l = _x + _xOffset;
                t = _y - height / 2;
                break;
            case BELOW:
                l = _x - width / 2;
                t = _y + _yOffset;
                break;
            case LEFT:
                l = _x - _xOffset - width;
                t = _y - height / 2;
                break;
            default:
                l = _x - width / 2 + _xOffset;
                t = _y - height / 2 + _yOffset;
        }
        return new LocalRect(l, t, l + width, t + height);
    }

    public String getText() {
        return _text;
    }

    public float getPriority() {
        return _priority;
    }

    public LocalRect getLocalRect() {
        return _bounds;
    }

    public LocalRect getBounds() {
        return _bounds;
    }

    public boolean intersects(MapTextObject other) {
        // A null label, or one with no bounds, never counts as overlapping.
        return other != null && other.getBounds() != null && _bounds.intersects(other.getBounds());
    }

    public void draw(Graphics g) {
        Font save = g.getFont();
        Color saveColor = g.getColor();
        // A null background colour leaves the area behind the text unfilled.
        if (_bgcolor != null) {
            g.setColor(_bgcolor);
            g.fillRect(_bounds.l, _bounds.t, _bounds.width(), _bounds.height());
        }
        g.setFont(_font);
        g.setColor(_fgcolor == null ? Color.black : _fgcolor);
        // drawString takes a baseline, so the top of the bounds plus the ascent puts the text
        // inside the rectangle.
        g.drawString(_text, _bounds.l, _bounds.t + ascent);
        // The font and colour are put back so the caller's Graphics is unchanged.
        g.setFont(save);
        g.setColor(saveColor);
    }
}
