package hec.map;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Base of the map tools: the canvas hands its mouse events to the adapter that is set on it.
 * Subclasses handle the events they need; the base ones do nothing.
 */
public class MapMouseAdapter implements MouseListener, MouseMotionListener {

    protected MapPanel _mapPanel;
    protected MapCanvas _mapCanvas;
    protected StringBuffer _strbuf = new StringBuffer();
    private Cursor _cursor = Cursor.getDefaultCursor();

    public MapMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        _mapPanel = mapPanel;
        _mapCanvas = mapCanvas;
    }

    /** Called when the adapter is put on the canvas. */
    public void init() {
        if (_mapCanvas != null) {
            _mapCanvas.setCursor(getCursor());
        }
    }

    /** Called when another adapter takes the canvas. */
    public void abort() {
    }

    public Cursor getCursor() {
        return _cursor;
    }

    public void setCursor(Cursor cursor) {
        _cursor = cursor == null ? Cursor.getDefaultCursor() : cursor;
        if (_mapCanvas != null) {
            _mapCanvas.setCursor(_cursor);
        }
    }

    public static boolean pressedButton1(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON1
                || (e.getButton() == MouseEvent.NOBUTTON
                    && (e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0);
    }

    public static boolean pressedButton2(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON2
                || (e.getButton() == MouseEvent.NOBUTTON
                    && (e.getModifiersEx() & MouseEvent.BUTTON2_DOWN_MASK) != 0);
    }

    public static boolean pressedButton3(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON3
                || (e.getButton() == MouseEvent.NOBUTTON
                    && (e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0);
    }

    /** The world point under a point of the canvas. */
    public WorldPt getWorldPt(Point p) {
        return _mapPanel.scale().lp2wp(new LocalPt(p.x, p.y));
    }

    public LocalPt getLocalPt(MouseEvent e) {
        return new LocalPt(e.getX(), e.getY());
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
