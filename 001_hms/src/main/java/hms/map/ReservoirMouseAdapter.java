/*
 * A map tool for placing a new reservoir. A button-1 release opens a reservoir component dialog
 * for the session's basin at the clicked world point, then repaints the map panel and gives
 * keyboard focus back to it. Any other button beeps, but only when beep-on-error is set. Moving
 * the mouse shows the pointer's world coordinates as the viewport tooltip, and abort clears that
 * tooltip. The crosshair cursor is made by init, or by getCursor when init has not run.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;

import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

/**
 * Map tool that places a new reservoir. A button-1 release opens the component dialog at the
 * clicked world point.
 */
public class ReservoirMouseAdapter extends MapMouseAdapter {

    protected Cursor cursor;

    public ReservoirMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
    }

    //create this buttons information for it to show
    public static ButtonGifStrings createButtonStrings() {
        ButtonGifStrings btn = new ButtonGifStrings();
        btn.up = "";
        btn.down = "";
        btn.over = "";
        btn.on = "";
        btn.borderPainted = true;
        btn.adapter = ReservoirMouseAdapter.class.getName();
        btn.toolTipText = ResourceLoader.getString("MainFrame_mapTool10");
        return btn;
    }

    public void mouseReleased(MouseEvent e) {
        if (pressedButton1(e)) {
            WorldPt wp0 = getWorldPt(e.getPoint());
            Basin basin = DataManager.getSession().basin();
            ComponentDialog dialog = new ComponentDialog(null, basin, ComponentType.RESERVOIR, wp0, new WorldPt(0, 0));
            dialog.setLocationRelativeTo(_mapPanel);
            dialog.display();
            _mapPanel.repaint();
            _mapPanel.requestFocusInWindow();
        } else if (DataManager.getInstance().isBeepOnError()) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void mouseMoved(MouseEvent e) {
        // The shared buffer is emptied first so the text is rebuilt on each move; the casts
        // truncate, so easting 1234.7 and northing 567.2 show as "1234, 567".
        _strbuf.setLength(0);
        _strbuf.append((int) _mapPanel.scale().x2e(e.getX()));
        _strbuf.append(", ");
        _strbuf.append((int) _mapPanel.scale().y2n(e.getY()));
        _mapPanel.viewport().setToolTipText(_strbuf.toString());
    }

    //call each time a new map is shown
    public void init() {
        cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    }

    //call when user stops using this particular adapter
    public void abort() {
        _mapPanel.viewport().setToolTipText("");
    }

    public Cursor getCursor() {
        // Creating the cursor here covers getCursor being called before init.
        if (cursor == null) {
            cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        }
        return cursor;
    }
}
