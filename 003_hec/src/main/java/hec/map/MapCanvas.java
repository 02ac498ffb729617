package hec.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

/**
 * The drawing surface of a map panel. It paints the panel's glyphs in order (background first),
 * then the coordinate grid where it is on, then the labels the glyphs placed. Mouse events go to
 * the map tool that is set on it.
 */
public class MapCanvas extends JPanel {

    protected MapPanel _mapPanel;
    protected MapMouseAdapter _mouseAdapter;
    protected boolean _drawGrids = false;
    protected Color _backgroundColor = Color.white;
    protected final List _labelItems = new ArrayList();
    protected final List _textObjects = new ArrayList();
    private volatile boolean _stopped = false;
    private MapGlyph _paintingGlyph;

    public MapCanvas(MapPanel mapPanel) {
        _mapPanel = mapPanel;
        setBackground(_backgroundColor);
        setOpaque(true);
    }

    public MapPanel getMapPanel() {
        return _mapPanel;
    }

    /** Puts a map tool on the canvas, taking off the one that was there. */
    public void setMouseAdapter(MapMouseAdapter adapter) {
        if (adapter == _mouseAdapter) {
            return;
        }
        if (_mouseAdapter != null) {
            _mouseAdapter.abort();
            removeMouseListener(_mouseAdapter);
            removeMouseMotionListener(_mouseAdapter);
        }
        _mouseAdapter = adapter;
        if (adapter != null) {
            addMouseListener(adapter);
            addMouseMotionListener(adapter);
            adapter.init();
            setCursor(adapter.getCursor());
        }
    }

    public MapMouseAdapter getMapMouseAdapter() {
        return _mouseAdapter;
    }

    public void setDrawGrids(boolean drawGrids) {
        _drawGrids = drawGrids;
        repaint();
    }

    public boolean getDrawGrids() {
        return _drawGrids;
    }

    public void setBackgroundColor(Color color) {
        _backgroundColor = color;
        setBackground(color);
    }

    public Color getBackgroundColor() {
        return _backgroundColor;
    }

    /** Labels placed by glyphs during a paint; drawn once the glyphs are done. */
    public void addMapLabelItem(MapLabelItem item) {
        if (item != null) {
            synchronized (_labelItems) {
                _labelItems.add(item);
            }
        }
    }

    public void addMapTextObject(MapTextObject object) {
        if (object != null) {
            synchronized (_textObjects) {
                _textObjects.add(object);
            }
        }
    }

    /** Graphics for drawing straight onto the canvas between paints. */
    public Graphics getBufferedGraphics() {
        return getGraphics();
    }

    /**
     * The representative scale of the view, as the N of 1:N: the ground width of one screen
     * pixel over the pixel's width on the screen, with world units taken as metres.
     */
    public double computeMapScale() {
        MapScale scale = fitScale();
        double pixelsPerUnit = scale.getAvgW2LScale();
        if (pixelsPerUnit <= 0.0) {
            return 0.0;
        }
        int dpi = 96;
        try {
            dpi = java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (java.awt.HeadlessException e) {
            dpi = 96;
        }
        return (1.0 / pixelsPerUnit) * dpi / 0.0254;
    }

    /** Fits the panel's scale to the canvas size and returns it. */
    public MapScale fitScale() {
        MapScale scale = _mapPanel.scale();
        Dimension size = getSize();
        if (size.width > 0 && size.height > 0) {
            LocalRect view = scale.getViewRect();
            if (!view.isValid() || view.width() != size.width || view.height() != size.height) {
                scale.setViewRect(size);
            }
        }
        return scale;
    }

    /** Stops the paint under way; the next paint starts afresh. */
    public void stop() {
        _stopped = true;
        MapGlyph glyph = _paintingGlyph;
        if (glyph != null) {
            glyph.setPaintOk(false);
        }
    }

    public void redrawMaps() {
        _stopped = false;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        _stopped = false;
        Dimension size = getSize();
        g.setColor(_backgroundColor);
        g.fillRect(0, 0, size.width, size.height);
        if (_mapPanel == null || !_mapPanel.isPaintEnabled()) {
            return;
        }
        MapScale scale = fitScale();
        double mapScale = computeMapScale();
        synchronized (_labelItems) {
            _labelItems.clear();
        }
        synchronized (_textObjects) {
            _textObjects.clear();
        }
        List glyphs = _mapPanel.cloneCombinedGlyphList();
        for (int i = 0; i < glyphs.size() && !_stopped; i++) {
            MapGlyph glyph = (MapGlyph) glyphs.get(i);
            if (glyph == null || !glyph.isShown() || mapScale < glyph.getMinimumScale()
                    || mapScale > glyph.getMaximumScale()) {
                continue;
            }
            _paintingGlyph = glyph;
            glyph._glyphLevel = _mapPanel.getGlyphLevel(glyph);
            glyph.setPaintOk(true);
            try {
                glyph.draw(g, scale);
            } catch (RuntimeException e) {
                System.out.println("MapCanvas: cannot draw " + glyph.getName() + ": " + e);
            } finally {
                _paintingGlyph = null;
            }
        }
        if (_drawGrids) {
            paintCoordinateGrid(g, scale);
        }
        paintLabels(g);
    }

    /** Draws the labels, higher priority first, leaving out those that overlap a drawn one. */
    protected void paintLabels(Graphics g) {
        List items;
        synchronized (_labelItems) {
            items = new ArrayList(_labelItems);
        }
        Collections.sort(items, new Comparator() {
            public int compare(Object a, Object b) {
                return Float.compare(((MapLabelItem) b).getPriority(),
                        ((MapLabelItem) a).getPriority());
            }
        });
        List drawn = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            MapLabelItem item = (MapLabelItem) items.get(i);
            boolean overlaps = false;
            for (int j = 0; j < drawn.size() && !overlaps; j++) {
                overlaps = item.intersects((MapLabelItem) drawn.get(j));
            }
            if (!overlaps) {
                item.draw(g);
                drawn.add(item);
            }
        }
        List texts;
        synchronized (_textObjects) {
            texts = new ArrayList(_textObjects);
        }
        for (int i = 0; i < texts.size(); i++) {
            ((MapTextObject) texts.get(i)).draw(g);
        }
    }

    /** Draws a grid of ten divisions each way over the visible world. */
    public void paintCoordinateGrid(Graphics g, MapScale scale) {
        WorldRect wr = scale.getWorldRect();
        if (!wr.isValid() || wr.width() <= 0.0 || wr.height() <= 0.0) {
            return;
        }
        g.setColor(Color.lightGray);
        double de = wr.width() / 10.0;
        double dn = wr.height() / 10.0;
        int top = scale.n2y(wr.n);
        int bottom = scale.n2y(wr.s);
        int left = scale.e2x(wr.w);
        int right = scale.e2x(wr.e);
        for (int i = 0; i <= 10; i++) {
            int x = scale.e2x(wr.w + i * de);
            g.drawLine(x, top, x, bottom);
            int y = scale.n2y(wr.s + i * dn);
            g.drawLine(left, y, right, y);
        }
    }

    /** The tool tip of the top glyph that offers one at the mouse. */
    public String getToolTipText(MouseEvent e) {
        if (_mapPanel == null) {
            return super.getToolTipText(e);
        }
        WorldPt wp = _mapPanel.scale().lp2wp(new LocalPt(e.getX(), e.getY()));
        List glyphs = _mapPanel.cloneCombinedGlyphList();
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            MapGlyph glyph = (MapGlyph) glyphs.get(i);
            if (glyph != null && glyph.isShown()) {
                String tip = glyph.getToolTipText(wp, e);
                if (tip != null) {
                    return tip;
                }
            }
        }
        return super.getToolTipText(e);
    }
}
