/*
 * Draws the points, lines and regions held by a SimpleManager on a map panel, finds which of them
 * lies under a screen or world point, and keeps a list of the selected ones. draw paints each
 * element first and then paints the selections over them in highlight colours, so the selection
 * list works as an overlay on the manager's element list. The find methods convert screen points
 * to world coordinates and ask the manager for a hit. The select methods then add that hit to the
 * selection list and paint it at once. The object* handlers run the select methods and pass any
 * hit to the current MapApplicationModule, and the create methods convert screen points to world
 * points and let the manager build the new element.
 */
package hec.examples.map;

import hec.appInterface.AppDaddy;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.appInterface.MapApplicationModule;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SimpleManagerGlyph extends MapGlyph {

    /**
     * Selected objects in the order they were selected. draw paints them after every element, so
     * the highlights sit on top. clearSelection empties the list and repaints.
     */
    private List<MapGlyph.Selection> selections;

    public SimpleManagerGlyph(MapPanel mapPanel, SimpleManager smgr) {
        super(mapPanel, smgr);
        selections = new ArrayList<MapGlyph.Selection>();
    }

    /**
     * Elements of any class other than SimplePoint, SimpleLine or SimpleRegion are skipped in both
     * loops. Selected lines and regions are drawn here with createMode false, so this path never
     * switches to XOR mode.
     */
    public void draw(Graphics g, MapScale scale) {
        SimpleManager smgr = (SimpleManager) getMap();

        List elements = smgr.getElements();
        int i, nk = elements.size();
        SimpleElement selem;

        for (i = 0; i < nk; i++) {
            selem = (SimpleElement) elements.get(i);
            if (selem instanceof SimplePoint) {
                drawSimplePoint(g, scale, (SimplePoint) selem);
            }
            else if (selem instanceof SimpleLine) {
                drawSimpleLine(g, scale, (SimpleLine) selem);
            }
            else if (selem instanceof SimpleRegion) {
                drawSimpleRegion(g, scale, (SimpleRegion) selem);
            }
        }
        // draw selected objects.
        nk = selections.size();
        MapGlyph.Selection sel;
        // This second pass must come after the element pass so that each highlighted object
        // overwrites its plain drawing.
        for (i = 0; i < nk; i++) {
            sel = selections.get(i);
            if (sel.object instanceof SimplePoint) {
                drawSelectedPoint(g, scale, (SimplePoint) sel.object, sel.editing);
            }
            else if (sel.object instanceof SimpleLine) {
                drawSelectedLine(g, scale, (SimpleLine) sel.object, false, sel.editing);
            }
            else if (sel.object instanceof SimpleRegion) {
                drawSelectedRegion(g, scale, (SimpleRegion) sel.object, false, sel.editing);
            }
        }
    }

    private void drawSimpleLine(Graphics g, MapScale scale, SimpleLine sl) {
        WorldLine line = sl.getLine();
        drawLine(g, line, scale, 4, Color.BLUE, null);
        // The name is drawn along the line in the same blue as the stroke.
        drawConformingString(g, scale, line, sl.getName(), 0.5, 3, null, Color.BLUE, 1, getGlyphLevel());
    }


    /**
     * In createMode the drawing is done in XOR mode, so drawing again with the same arguments
     * erases the first drawing. setPaintMode then restores normal drawing for later callers.
     * editing is passed straight through to drawLine.
     */
    void drawSelectedLine(Graphics g, MapScale scale, SimpleLine sl, boolean createMode, boolean editing) {
        if (createMode) g.setXORMode(XOR_COLOR);
        WorldLine line = sl.getLine();
        drawLine(g, line, scale, 5, Color.YELLOW, null, editing, Color.BLUE, 4, createMode);
        drawConformingString2(g, scale, line, sl.getName(), 0.5, null, Color.BLUE, 1);
        if (createMode) g.setPaintMode();
    }

    /**
     * Uses the same XOR handling as drawSelectedLine: the region is drawn in red and yellow, and
     * editing is forwarded to drawRegion.
     */
    void drawSelectedRegion(Graphics g, MapScale scale, SimpleRegion sr, boolean createMode, boolean editing) {
        if (createMode) g.setXORMode(XOR_COLOR);
        drawRegion(g, scale, sr.getRegion(), editing, Color.red, Color.yellow, 1.0f);
        if (createMode) g.setPaintMode();
    }

    private void drawSimplePoint(Graphics g, MapScale scale, SimplePoint sp) {
        WorldPt pt = sp.getPoint();
        // A missing or invalid point is not drawn, and it gets no label.
        if ((pt == null) || !pt.isValid()) return;
        int diam, radius;
        diam = 7;
        // Integer division gives radius 3 for diameter 7, so the oval covers x-3 to x+3 around the
        // converted pixel position.
        radius = diam / 2;
        int x = scale.e2x(pt.e), y = scale.n2y(pt.n);
        g.setColor(Color.RED);
        g.fillOval(x - radius, y - radius, diam, diam);
        g.setColor(Color.BLUE);
        g.drawOval(x - radius, y - radius, diam, diam);
        // The label offset is (int)(3 * 1.5 + 3) = (int)7.5 = 7 pixels. Its level is the glyph
        // level plus 0.3, and the viewport lays it out instead of drawing it here.
        _mapPanel.viewport().addMapLabelItem(new MapLabelItem(sp.getName(), x, y, 6, (int) (radius * 1.5 + 3), _glyphLevel + 0.3f, null, Color.BLUE, null, g));
    }

    /**
     * A general point painter. A null fill or outline skips that part. With showHandles it adds
     * four 5x5 squares just outside the corners of the oval's bounding box. For example, diam 9
     * gives radius 4 and a top-left handle from x-9 to x-5. The caller's colour is restored at the
     * end.
     */
    public void drawPoint(Graphics g, MapScale scale, WorldPt pt, int diam, Color fill, Color outline, boolean showHandles) {
        if ((pt == null) || (g == null) || (scale == null)) return;
        int radius = diam / 2;
        int x = scale.e2x(pt.e), y = scale.n2y(pt.n);
        Color origColor = g.getColor();
        if (fill != null) {
            g.setColor(fill);
            g.fillOval(x - radius, y - radius, diam, diam);
        }
        if (outline != null) {
            g.setColor(outline);
            g.drawOval(x - radius, y - radius, diam, diam);
        }
        if (showHandles) {
            g.setColor(Color.BLACK);
            g.fillRect(x - radius - 5, y - radius - 5, 5, 5);
            g.fillRect(x - radius - 5, y + radius, 5, 5);
            g.fillRect(x + radius, y - radius - 5, 5, 5);
            g.fillRect(x + radius, y + radius, 5, 5);
        }
        g.setColor(origColor);
    }

    /**
     * Uses the same geometry as drawSimplePoint, but with a yellow fill and a label level of -1.
     * When editing is true it adds the four black corner handles. Unlike drawPoint, it leaves the
     * Graphics colour changed.
     */
    private void drawSelectedPoint(Graphics g, MapScale scale, SimplePoint sp, boolean editing) {
        WorldPt pt = sp.getPoint();
        if ((pt == null) || !pt.isValid()) return;
        int diam, radius;
        diam = 7;
        radius = diam / 2;
        int x = scale.e2x(pt.e), y = scale.n2y(pt.n);
        g.setColor(Color.YELLOW);
        g.fillOval(x - radius, y - radius, diam, diam);
        g.setColor(Color.BLUE);
        g.drawOval(x - radius, y - radius, diam, diam);
        _mapPanel.viewport().addMapLabelItem(new MapLabelItem(sp.getName(), x, y, 6, (int) (radius * 1.5 + 3), -1, null, Color.BLUE, null, g));
        if (editing) {
            g.setColor(Color.black);
            g.fillRect(x - radius - 5, y - radius - 5, 5, 5);
            g.fillRect(x - radius - 5, y + radius, 5, 5);
            g.fillRect(x + radius, y - radius - 5, 5, 5);
            g.fillRect(x + radius, y + radius, 5, 5);
        }
    }

    public SimplePoint findPoint(LocalPt pt) {
        // The screen point is converted to world coordinates with the current scale, and the
        // world-point overload does the search.
        return findPoint(_mapPanel.scale().lp2wp(pt));
    }

    public SimplePoint findPoint(WorldPt pt) {
        SimpleManager smgr = (SimpleManager) getMap();
        // The tolerance is the world width of 5 pixels: pixel 5 and pixel 0 are converted through
        // the scale and subtracted, so the tolerance follows the zoom. If one pixel spans 2 world
        // units, the tolerance is 10.
        return smgr.findPoint(pt, _mapPanel.scale().x2e(5) - _mapPanel.scale().x2e(0));
    }

    public SimpleRegion findRegion(LocalPt pt) {
        return findRegion(_mapPanel.scale().lp2wp(pt));
    }

    public SimpleRegion findRegion(WorldPt pt) {
        SimpleManager smgr = (SimpleManager) getMap();
        // Regions are searched without a pixel tolerance.
        return smgr.findRegion(pt);
    }

    public SimpleLine findLine(LocalPt pt) {
        return findLine(_mapPanel.scale().lp2wp(pt));
    }

    public SimpleLine findLine(WorldPt pt) {
        SimpleManager smgr = (SimpleManager) getMap();
        return smgr.findLine(pt, _mapPanel.scale().x2e(5) - _mapPanel.scale().x2e(0));
    }

    /**
     * When add is false the selection is cleared first, which repaints the map even if nothing is
     * hit. single is given to the new Selection and is also used as the editing flag for the
     * immediate draw. Returns the hit, or null.
     */
    public SimplePoint selectPoint(LocalPt pt, boolean add, boolean single) {
        SimplePoint p = findPoint(pt);
        if (add == false)
            clearSelection();

        if (p != null) {
            MapGlyph.Selection sel = new MapGlyph.Selection(this, p, single);
            selections.add(sel);

            // draw selected point immediately.
            Graphics g = _mapPanel.viewport().getGraphics();
            drawSelectedPoint(g, _mapPanel.scale(), p, single);
            g.dispose();
        }
        return p;
    }

    /**
     * Works like selectPoint, but for lines, with the line drawn outside create mode.
     */
    public SimpleLine selectLine(LocalPt pt, boolean add, boolean single) {
        SimpleLine l = findLine(pt);
        if (add == false)
            clearSelection();

        if (l != null) {
            MapGlyph.Selection sel = new MapGlyph.Selection(this, l, single);
            selections.add(sel);

            // draw selected line immediately.
            Graphics g = _mapPanel.viewport().getGraphics();
            drawSelectedLine(g, _mapPanel.scale(), l, false, single);
            g.dispose();
        }
        return l;
    }

    /**
     * Works like selectPoint, but for regions. Regions have no hit tolerance.
     */
    public SimpleRegion selectRegion(LocalPt pt, boolean add, boolean single) {
        SimpleRegion r = findRegion(pt);
        if (add == false)
            clearSelection();

        if (r != null) {
            MapGlyph.Selection sel = new MapGlyph.Selection(this, r, single);
            selections.add(sel);
            // draw selected region immediately.
            Graphics g = _mapPanel.viewport().getGraphics();
            drawSelectedRegion(g, _mapPanel.scale(), r, false, single);
            g.dispose();
        }
        return r;
    }

    private void drawSimpleRegion(Graphics g, MapScale scale, SimpleRegion sr) {
        // Unselected regions are drawn in a darker and a brighter shade of green, with editing
        // off.
        drawRegion(g, scale, sr.getRegion(), false, Color.green.darker(), Color.green.brighter());
    }

    public void clearSelection() {
        selections.clear();
        // A full repaint is needed so that highlights already on screen disappear.
        _mapPanel.paintMap();
    }

    /**
     * Replaces the selection with the point under pt before asking the current module for its
     * menu. Returns false if there is no map, no pt, or no point at that spot. modifiers is not
     * used.
     */
    public boolean pointPopupMenu(LocalPt pt, int modifiers) {
        if ((getMap() == null) || (pt == null)) return false;
        SimplePoint p = selectPoint(pt, false, false);
        if (p == null) return false;

        return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(p, pt);
    }

    /**
     * Checks points first, then lines, then regions, so a point lying on a line or inside a region
     * is reported in preference to them. A null pt gives null.
     */
    public NamedType findObject(WorldPt pt) {
        if (pt == null) return null;
        SimplePoint p = findPoint(pt);
        if (p != null) return p;

        SimpleLine line = findLine(pt);
        if (line != null) return line;

        SimpleRegion region = findRegion(pt);
        if (region != null) return region;

        return null;

    }

    /**
     * A hit shows the object's name in bold HTML. Otherwise the base class supplies the text.
     */
    public String getToolTipText(WorldPt pt, MouseEvent evt) {
        NamedType nt = findObject(pt);
        if (nt != null)
            return "<html><b>" + nt.getName() + "</b></html>";
        else
            return super.getToolTipText(pt, evt);
    }

    /**
     * Each screen vertex is converted to world coordinates in list order and stored in a new
     * Vector that becomes the region's point list. An empty list produces a region with no points.
     * The manager builds and returns the element.
     */
    public SimpleRegion createSimpleRegion(List<LocalPt> points) {
        if (points == null) return null;
        int i, nk = points.size();
        WorldRegion reg = new WorldRegion();
        Vector pts = new Vector();
        LocalPt pt;
        for (i = 0; i < nk; i++) {
            pt = points.get(i);
            pts.add(_mapPanel.scale().lp2wp(pt));
        }
        reg.pts = pts;
        SimpleManager smgr = (SimpleManager) getMap();
        return smgr.createSimpleRegion(reg);
    }

    /**
     * Works like createSimpleRegion, except that the world points are appended to the new line's
     * own point list.
     */
    public SimpleLine createSimpleLine(List<LocalPt> ptList) {
        if (ptList == null) return null;
        int i, nk = ptList.size();
        WorldLine wl = new WorldLine();
        LocalPt pt;
        WorldPt wpt;
        for (i = 0; i < nk; i++) {
            pt = ptList.get(i);
            wpt = _mapPanel.scale().lp2wp(pt);
            wl.pts.add(wpt);
        }
        SimpleManager smgr = (SimpleManager) getMap();
        return smgr.createSimpleLine(wl);
    }

    public SimplePoint createPoint(LocalPt pt) {
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        SimpleManager smgr = (SimpleManager) getMap();
        return smgr.createPoint(wpt);
    }

    /**
     * Shift adds to the selection. single is true, so the hit is drawn as being edited. Points are
     * tried before lines, regions are never tried, and the return value is the module's answer, or
     * false when nothing is hit.
     */
    public boolean objectDoubleClick(LocalPt pt, int modifiers) {
        SimplePoint p = selectPoint(pt, isShiftDown(modifiers), true);
        if (p != null)
            return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectDoubleClick(p, pt);
        // otherwise
        SimpleLine sl = selectLine(pt, isShiftDown(modifiers), true);
        if (sl != null)
            return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectDoubleClick(sl, pt);
        return false;
    }

    /**
     * Works like objectDoubleClick, but single is false and the hit goes to the module's popup
     * menu.
     */
    public boolean objectPopupMenu(LocalPt pt, int modifiers) {
        SimplePoint p = selectPoint(pt, isShiftDown(modifiers), false);
        if (p != null)
            return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(p, pt);
        // otherwise
        SimpleLine sl = selectLine(pt, isShiftDown(modifiers), false);
        if (sl != null)
            return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(sl, pt);
        return false;
    }

    /**
     * Tries points, then lines, then regions, and returns the first hit or null. Without shift,
     * each attempt clears the selection before it searches.
     */
    public NamedType objectSelect(LocalPt pt, int modifiers) {
        final boolean shiftDown = isShiftDown(modifiers);
        final SimplePoint pick = selectPoint(pt, shiftDown, false);
        if (pick != null) {
            return pick;
        }
        final SimpleLine line = selectLine(pt, shiftDown, false);
        if (line != null) {
            return line;
        }
        final SimpleRegion region = selectRegion(pt, shiftDown, false);
        if (region != null) {
            return region;
        }

        return null;
    }

    public void moveSimplePoint(SimplePoint point, WorldPt newPt) {
        // A null element, or a null or invalid target, leaves the element unchanged. There is no
        // repaint here, so callers repaint.
        if ((point == null) || (newPt == null) || !newPt.isValid()) return;
        point.setPoint(newPt);
    }

    public void moveSimpleLine(SimpleLine selectedLine, WorldPt worldPt) {
        System.out.println("SimpleManagerGlyph.moveSimpleLine TODO implement me");

    }
}
