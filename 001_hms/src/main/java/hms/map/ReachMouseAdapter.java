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
 * Map tool that places a new reach. Button 1 is pressed at the reach's upstream end and released
 * at its downstream end; the release opens the component dialog with the downstream end as the
 * reach's position and the upstream end as its "from" point.
 */
public class ReachMouseAdapter extends MapMouseAdapter {

    protected Cursor cursor;

    /** The upstream end, from the button-1 press; null until pressed. */
    protected WorldPt upstream;

    public ReachMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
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
        btn.adapter = ReachMouseAdapter.class.getName();
        btn.toolTipText = ResourceLoader.getString("MainFrame_mapTool9");
        return btn;
    }

    public void mousePressed(MouseEvent e) {
        upstream = pressedButton1(e) ? getWorldPt(e.getPoint()) : null;
    }

    public void mouseReleased(MouseEvent e) {
        if (pressedButton1(e) && upstream != null) {
            WorldPt downstream = getWorldPt(e.getPoint());
            Basin basin = DataManager.getSession().basin();
            ComponentDialog dialog = new ComponentDialog(null, basin, ComponentType.REACH, downstream, upstream);
            upstream = null;
            dialog.setLocationRelativeTo(_mapPanel);
            dialog.display();
            _mapPanel.repaint();
            _mapPanel.requestFocusInWindow();
        } else {
            upstream = null;
            if (DataManager.getInstance().isBeepOnError()) {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        _strbuf.setLength(0);
        _strbuf.append((int) _mapPanel.scale().x2e(e.getX()));
        _strbuf.append(", ");
        _strbuf.append((int) _mapPanel.scale().y2n(e.getY()));
        _mapPanel.viewport().setToolTipText(_strbuf.toString());
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    //call each time a new map is shown
    public void init() {
        cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        upstream = null;
    }

    //call when user stops using this particular adapter
    public void abort() {
        upstream = null;
        _mapPanel.viewport().setToolTipText("");
    }

    public Cursor getCursor() {
        if (cursor == null) {
            cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        }
        return cursor;
    }
}
