/*
 * Pans the map by dragging. A press records the screen point, and the release converts both ends
 * to world coordinates and shifts the map origin by their difference. buildDefaultButtonGifStrings
 * describes the tool's button and names this class as its adapter.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Pan tool: dragging moves the map with the mouse.
 */
public class MousePanAdapter extends MapMouseAdapter {

    protected LocalPt _start;

    public MousePanAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mousePressed(MouseEvent e) {
        _start = getLocalPt(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (_start == null) {
            return;
        }
        MapScale scale = _mapPanel.scale();
        WorldPt from = scale.lp2wp(_start);
        WorldPt to = scale.lp2wp(getLocalPt(e));
        // Clearing the start makes a later release without a fresh press do nothing.
        _start = null;
        WorldPt origin = scale.getOrigin();
        // Moving the origin against the drag keeps the world point under the press under the
        // release point: a drag from e=100 to e=130 lowers origin.e by 30.
        origin.e -= to.e - from.e;
        origin.n -= to.n - from.n;
        _mapPanel.setOrigin(origin, true);
    }

    public static ButtonGifStrings buildDefaultButtonGifStrings() {
        ButtonGifStrings gifs = new ButtonGifStrings();
        gifs.up = "Images/PanUp.gif";
        gifs.down = "Images/PanDown.gif";
        gifs.over = "Images/PanUp.gif";
        gifs.on = "Images/PanDown.gif";
        gifs.adapter = MousePanAdapter.class.getName();
        gifs.toolTipText = "Pan Tool";
        gifs.borderPainted = true;
        return gifs;
    }
}
