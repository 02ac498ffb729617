/*
 * Zooms the map with the mouse. A press records the start, and each drag redraws a rubber-band box
 * in XOR mode. The release either zooms into the box or recentres on the point and zooms by a
 * factor. Both paths clear the stored points, so the next gesture starts fresh.
 */
package hec.map;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Zoom tool: a click zooms in on the point (button 1) or out (other buttons); a drag zooms in on
 * the dragged rectangle.
 */
public class MouseZoomAdapter extends MapMouseAdapter {

    public static final double ZOOM_FACTOR = 2.0;

    protected LocalPt _start;
    protected LocalPt _current;

    public MouseZoomAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public void mousePressed(MouseEvent e) {
        _start = getLocalPt(e);
        _current = null;
    }

    public void mouseDragged(MouseEvent e) {
        if (_start == null) {
            return;
        }
        Graphics g = _mapCanvas.getGraphics();
        if (g == null) {
            return;
        }
        // In XOR mode, drawing the same box twice erases it, so the previous box is redrawn before
        // the new one is drawn.
        g.setXORMode(Color.white);
        if (_current != null) {
            drawBox(g, _current);
        }
        _current = getLocalPt(e);
        drawBox(g, _current);
        g.dispose();
    }

    private void drawBox(Graphics g, LocalPt corner) {
        LocalRect r = new LocalRect(_start, corner);
        g.drawRect(r.l, r.t, r.width(), r.height());
    }

    public void mouseReleased(MouseEvent e) {
        if (_start == null) {
            return;
        }
        LocalPt end = getLocalPt(e);
        LocalRect r = new LocalRect(_start, end);
        _start = null;
        _current = null;
        // A box of 4 pixels or less in either direction counts as a click rather than a rectangle.
        if (r.width() > 4 && r.height() > 4) {
            _mapPanel.zoomIn(r);
            return;
        }
        _mapPanel.setOrigin(_mapPanel.scale().lp2wp(end), true);
        // Button 1 passes 1/ZOOM_FACTOR, that is 0.5; any other button passes 2.0.
        _mapPanel.zoomByFactor(pressedButton1(e) ? 1.0 / ZOOM_FACTOR : ZOOM_FACTOR);
    }

    public static ButtonGifStrings buildDefaultButtonGifStrings() {
        ButtonGifStrings gifs = new ButtonGifStrings();
        gifs.up = "Images/ZoomUp.gif";
        gifs.down = "Images/ZoomDown.gif";
        gifs.over = "Images/ZoomUp.gif";
        gifs.on = "Images/ZoomDown.gif";
        gifs.adapter = MouseZoomAdapter.class.getName();
        gifs.toolTipText = "Zoom Tool";
        return gifs;
    }
}
