package hec.map;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

/**
 * Draws one map on a map panel. The glyph keeps its map and panel, loads the map when it is
 * filled and drops it when it is closed; subclasses draw the map's content.
 */
public abstract class MapGlyph {

    /** Shared point buffers for drawing polylines and polygons. */
    public static int[] xarray = new int[10000];
    public static int[] yarray = new int[10000];
    /** The colour that XOR-mode drawing of rubber-band outlines swaps with. */
    public static final Color XOR_COLOR = Color.white;

    protected MapPanel _mapPanel;
    protected MapObjectInterface _map;
    protected MapIdentifier _mapIdentifier;
    /** Cleared to stop a paint that is under way. */
    protected volatile boolean _paintOk = true;
    protected GlyphDataRecord _dataRecord;
    /** The glyph's place in its map panel's drawing order, set as each paint starts. */
    protected int _glyphLevel = 1;

    /**
     * A map object chosen on a glyph, and whether it is being edited. Two selections are equal
     * when they hold the same object of the same glyph.
     */
    public static class Selection {
        public final MapGlyph glyph;
        public final Object object;
        public final boolean editing;

        public Selection(MapGlyph glyph, Object object, boolean editing) {
            this.glyph = glyph;
            this.object = object;
            this.editing = editing;
        }

        public boolean equals(Object o) {
            if (!(o instanceof Selection)) {
                return false;
            }
            Selection s = (Selection) o;
            return s.glyph == glyph && s.object == object;
        }

        public int hashCode() {
            return System.identityHashCode(object);
        }
    }

    public MapGlyph() {
    }

    public MapGlyph(MapPanel mapPanel, MapObjectInterface map) {
        setMapPanel(mapPanel);
        setMap(map);
    }

    /** Makes the shared point buffers hold at least size points. */
    public static synchronized void checkXYArraySize(int size) {
        if (xarray.length < size) {
            xarray = new int[size];
            yarray = new int[size];
        }
    }

    public MapPanel getMapPanel() {
        return _mapPanel;
    }

    public void setMapPanel(MapPanel mapPanel) {
        _mapPanel = mapPanel;
    }

    public MapObjectInterface getMap() {
        return _map;
    }

    public void setMap(MapObjectInterface map) {
        _map = map;
        _mapIdentifier = map == null ? null : map.getMapIdentifier();
    }

    public String getName() {
        return _map == null ? "" : _map.getName();
    }

    public String toString() {
        return getName();
    }

    public boolean isShown() {
        return _mapIdentifier == null || _mapIdentifier.getMapShown();
    }

    /** Shows or hides the map; a shown map is loaded. */
    public void setShown(boolean shown) {
        if (_mapIdentifier != null) {
            _mapIdentifier.setMapShown(shown);
        }
        if (shown) {
            fillMap(true);
        }
    }

    /** Loads the map's data (true) or releases it (false). */
    public void fillMap(boolean fill) {
        if (_map == null) {
            return;
        }
        if (fill) {
            try {
                _map.load();
            } catch (IOException e) {
                System.out.println("MapGlyph.fillMap: cannot load " + getName() + ": " + e);
            }
        } else {
            _map.unload();
        }
    }

    /** Stops any paint and releases the map. */
    public void close() {
        _paintOk = false;
        fillMap(false);
    }

    public void setPaintOk(boolean ok) {
        _paintOk = ok;
    }

    public boolean isPaintOk() {
        return _paintOk;
    }

    public WorldRect getBounds() {
        return _map == null ? new WorldRect() : _map.getExtent();
    }

    public double getMinimumScale() {
        return _mapIdentifier == null ? 0.0 : _mapIdentifier.getMinimumScale();
    }

    public double getMaximumScale() {
        return _mapIdentifier == null ? Double.MAX_VALUE : _mapIdentifier.getMaximumScale();
    }

    public void setMinimumScale(double scale) {
        if (_mapIdentifier != null) {
            _mapIdentifier.setMinimumScale(scale);
        }
    }

    public void setMaximumScale(double scale) {
        if (_mapIdentifier != null) {
            _mapIdentifier.setMaximumScale(scale);
        }
    }

    /** The record a new glyph of this kind draws with; null where the glyph keeps none. */
    public GlyphDataRecord getDefaultDataRecord() {
        return null;
    }

    /**
     * The drawing record, kept with the map's identifier so it is saved with the map; a glyph
     * without one gets its default record.
     */
    public GlyphDataRecord getDataRecord() {
        if (_mapIdentifier != null && _mapIdentifier.getGlyphDataRecord() != null) {
            return _mapIdentifier.getGlyphDataRecord();
        }
        if (_dataRecord == null) {
            _dataRecord = getDefaultDataRecord();
            if (_dataRecord != null && _mapIdentifier != null) {
                _mapIdentifier.setGlyphDataRecord(_dataRecord);
            }
        }
        return _dataRecord;
    }

    public void setDataRecord(GlyphDataRecord record) {
        _dataRecord = record;
        if (_mapIdentifier != null) {
            _mapIdentifier.setGlyphDataRecord(record);
        }
    }

    /** Attribute field descriptors of the map's records; none for maps without attributes. */
    public Vector getFieldDescriptors() {
        return null;
    }

    public boolean hasChildGlyphs() {
        return false;
    }

    /** Child glyphs of a glyph that draws others. */
    public Vector glyphVector() {
        return new Vector();
    }

    /** The child glyph of the named class, or null. */
    public MapGlyph findGlyphOfClass(String className) {
        Vector children = glyphVector();
        for (int i = 0; i < children.size(); i++) {
            MapGlyph child = (MapGlyph) children.get(i);
            if (child != null && child.getClass().getName().equals(className)) {
                return child;
            }
        }
        return null;
    }

    /** Called once the glyph has joined its map panel; a glyph that binds keys does it here. */
    protected void init() {
    }

    /**
     * Selects the map object at pt, if the glyph has one there.
     * @return the object selected, or null
     */
    public hec.lang.NamedType objectSelect(LocalPt pt, int modifiers) {
        return null;
    }

    /** Reloads the map and repaints. */
    public void reInit() {
        fillMap(false);
        fillMap(true);
        if (_mapPanel != null) {
            _mapPanel.paintMap();
        }
    }

    public boolean isWriteLocked() {
        return true;
    }

    /** Tool tip for the map at wp, or null where the glyph shows none there. */
    public String getToolTipText(WorldPt wp, MouseEvent event) {
        return null;
    }

    /** Shows a popup menu for an object at pt; false where the glyph has none there. */
    public boolean objectPopupMenu(LocalPt pt, int modifiers) {
        return false;
    }

    private ModelDrawingAttributeSet _attributeSet;

    /** What this glyph draws, by attribute name; made for the map's name on first use. */
    public ModelDrawingAttributeSet getAttributeSet() {
        if (_attributeSet == null) {
            _attributeSet = ModelDrawingAttributeSetFactory.newAttributeSet(getName());
        }
        return _attributeSet;
    }

    /** Turns a named element of the map's drawing on or off and repaints. */
    public void showMapElement(String layerName, String elementName, boolean on) {
        getAttributeSet().setAttributeShown(elementName, on);
        if (_mapPanel != null) {
            _mapPanel.paintMap();
        }
    }

    public void clearSelection() {
    }

    /** Clears the selection of the named object kind; the base glyph keeps one selection. */
    public void clearSelection(String name) {
        clearSelection();
    }

    /** Handles a double click at pt; false where the glyph has nothing there. */
    public boolean objectDoubleClick(LocalPt pt, int modifiers) {
        return false;
    }

    /** Draws a world line in color, width pixels wide, outlined in borderColor where given. */
    public void drawLine(Graphics g, WorldLine line, MapScale scale, double width, Color color,
            Color borderColor) {
        drawLine(g, line, scale, width, color, borderColor, false, null, 0, false);
    }

    public void drawLine(Graphics g, WorldLine line, MapScale scale, double width, Color color,
            Color borderColor, boolean showHandles, Color handleColor, int handleSize) {
        drawLine(g, line, scale, width, color, borderColor, showHandles, handleColor, handleSize,
                false);
    }

    /**
     * Draws a world line; with showHandles, a square of handleSize pixels in handleColor marks
     * each vertex. With xor the line is drawn in XOR mode, so drawing it twice erases it.
     */
    public void drawLine(Graphics g, WorldLine line, MapScale scale, double width, Color color,
            Color borderColor, boolean showHandles, Color handleColor, int handleSize, boolean xor) {
        int n = line == null ? 0 : line.pts.size();
        if (n == 0) {
            return;
        }
        checkXYArraySize(n);
        int[] xs = xarray;
        int[] ys = yarray;
        for (int i = 0; i < n; i++) {
            WorldPt pt = (WorldPt) line.pts.get(i);
            xs[i] = scale.e2x(pt.e);
            ys[i] = scale.n2y(pt.n);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        if (xor) {
            g2.setXORMode(Color.white);
        }
        if (borderColor != null) {
            g2.setColor(borderColor);
            g2.setStroke(new BasicStroke((float) width + 2f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));
            g2.drawPolyline(xs, ys, n);
        }
        g2.setColor(color == null ? Color.black : color);
        g2.setStroke(new BasicStroke((float) Math.max(1.0, width), BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND));
        g2.drawPolyline(xs, ys, n);
        if (showHandles && handleSize > 0) {
            g2.setStroke(new BasicStroke(1f));
            g2.setColor(handleColor == null ? Color.black : handleColor);
            int h = handleSize;
            for (int i = 0; i < n; i++) {
                g2.fillRect(xs[i] - h, ys[i] - h, 2 * h + 1, 2 * h + 1);
            }
        }
        g2.dispose();
    }

    /**
     * Queues text on the map panel that follows line, centred at the line coordinate coord (0 to
     * 1) and set off from the line by half its width on the given side (1 right, -1 left). The
     * text is left out where the line is too short to hold it.
     */
    public void drawConformingString(Graphics g, MapScale scale, WorldLine line, String text,
            double coord, int lineWidth, Font font, Color color, int side, float level) {
        if (line == null || line.pts.size() < 2 || text == null || text.length() == 0
                || _mapPanel == null) {
            return;
        }
        double pixel = Math.abs(scale.x2e(1) - scale.x2e(0));
        if (pixel <= 0) {
            return;
        }
        double pixelsLong = line.getLength() / pixel;
        if (font == null) {
            font = g.getFont();
        }
        FontMetrics fm = g.getFontMetrics(font);
        double textUnits = fm.stringWidth(text) / pixelsLong;
        double before = coord - textUnits * 0.65;
        if (before < 0) {
            before = 0;
        }
        double after = before + textUnits * 1.3;
        if (after > 1) {
            after = 1;
            before = after - textUnits * 1.3;
            if (before < 0) {
                return;
            }
        }
        WorldLine offsetLine = line.createOffsetLine(before, after,
                (lineWidth / 2.0 + fm.getHeight() / 2.0 + 1) * pixel, side);
        if (offsetLine == null) {
            return;
        }
        _mapPanel.viewport().addMapTextObject(
                new ConformingMapText(text, offsetLine, scale, level, font, color, null, g));
    }

    /** The glyph's place in its map panel's drawing order (1 is drawn last, on top). */
    public int getGlyphLevel() {
        if (_mapPanel != null) {
            _glyphLevel = _mapPanel.getGlyphLevel(this);
        }
        return _glyphLevel;
    }

    /** True where the mouse modifiers hold the shift key. */
    public static boolean isShiftDown(int modifiers) {
        return (modifiers & (java.awt.event.InputEvent.SHIFT_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK)) != 0;
    }

    /**
     * Draws a world region filled in fillColor (where given) and outlined in outlineColor; with
     * showHandles a small square marks each vertex.
     */
    public void drawRegion(Graphics g, MapScale scale, WorldRegion region, boolean showHandles,
            Color fillColor, Color outlineColor) {
        drawRegion(g, scale, region, showHandles, fillColor, outlineColor, 1.0f);
    }

    /** As drawRegion, the fill drawn with the given opacity (0 to 1). */
    public void drawRegion(Graphics g, MapScale scale, WorldRegion region, boolean showHandles,
            Color fillColor, Color outlineColor, float alpha) {
        int n = region == null ? 0 : region.pts.size();
        if (n == 0) {
            return;
        }
        int[] xs = new int[n];
        int[] ys = new int[n];
        for (int i = 0; i < n; i++) {
            WorldPt pt = (WorldPt) region.pts.get(i);
            xs[i] = scale.e2x(pt.e);
            ys[i] = scale.n2y(pt.n);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        if (fillColor != null) {
            g2.setColor(fillColor);
            if (alpha < 1.0f) {
                g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER,
                        Math.max(0f, alpha)));
            }
            g2.fillPolygon(xs, ys, n);
            g2.setComposite(java.awt.AlphaComposite.SrcOver);
        }
        if (outlineColor != null) {
            g2.setColor(outlineColor);
            g2.drawPolygon(xs, ys, n);
        }
        if (showHandles) {
            g2.setColor(Color.black);
            for (int i = 0; i < n; i++) {
                g2.fillRect(xs[i] - 2, ys[i] - 2, 5, 5);
            }
        }
        g2.dispose();
    }

    /**
     * Text along a line drawn with the selection's priority: centred at the line coordinate coord,
     * on the given side of the line, in font (the graphics' font where null).
     */
    public void drawConformingString2(Graphics g, MapScale scale, WorldLine line, String text,
            double coord, Font font, Color color, int side) {
        drawConformingString(g, scale, line, text, coord, 1, font == null ? g.getFont() : font,
                color, side, -1f);
    }

    /** Paints the map. */
    public abstract void draw(Graphics g, MapScale scale);
}
