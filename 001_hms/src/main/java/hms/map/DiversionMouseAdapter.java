/*
 * Map tool that creates a diversion element where the user releases the left mouse button, by
 * opening a ComponentDialog for the current project basin. While the pointer moves, the viewport
 * tooltip shows its map coordinates, and abort clears that tooltip. createButtonStrings describes
 * the tool button and names this class as the adapter the panel switches to.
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
 * Map mouse adapter for creating diversion elements.
 */
public class DiversionMouseAdapter
        extends MapMouseAdapter {
    protected Cursor cursor;

    public DiversionMouseAdapter(MapPanel aMapPanel, MapCanvas aMapCanvas) {
        super(aMapPanel, aMapCanvas);
    }

    /**
     * The four image strings are empty and the border is painted. The tooltip text comes from the
     * resource loader.
     */
    public static ButtonGifStrings createButtonStrings() {
        ButtonGifStrings bgs = new ButtonGifStrings();
        bgs.up = "";
        bgs.down = "";
        bgs.over = "";
        bgs.on = "";
        bgs.borderPainted = true;
        bgs.adapter = DiversionMouseAdapter.class.getName();
        bgs.toolTipText = ResourceLoader.getString("MainFrame_mapTool6");
        return bgs;
    }

    @Override
    public void mouseReleased(MouseEvent aMouseEvent) {
        // The dialog gets the released point as its first location and a zero point as its second.
        // After the dialog returns, the panel repaints and takes focus back. Any other button
        // beeps when beeping is enabled.
        if(pressedButton1(aMouseEvent)) {
            WorldPt worldPt=getWorldPt(aMouseEvent.getPoint());
            WorldPt worldPt1=new WorldPt(0,0);
            Basin basin=DataManager.getProject().basin();

            ComponentDialog dialog=new ComponentDialog(null,basin,ComponentType.DIVERSION,worldPt,worldPt1);
            dialog.setLocationRelativeTo(this._mapPanel);
            dialog.display();
            this._mapPanel.repaint();
            this._mapPanel.requestFocusInWindow();
        }
        else if((DataManager.getSettings()).isBeepEnabled())
            Toolkit.getDefaultToolkit().beep();
    }

    @Override
    public void mousePressed(MouseEvent aMouseEvent) {

    }

    @Override
    public void mouseMoved(MouseEvent aMouseEvent) {
        // The shared buffer is reset, then filled with the scale's x2e and y2n results cut to int
        // and joined by a comma and a space.
        this._strbuf.setLength(0);
        this._strbuf.append((int)this._mapPanel.scale().x2e(aMouseEvent.getX()));
        this._strbuf.append(", ");
        this._strbuf.append((int)this._mapPanel.scale().y2n(aMouseEvent.getY()));
        this._mapPanel.viewport().setToolTipText(this._strbuf.toString());
    }

    @Override
    public void mouseExited(MouseEvent aMouseEvent) {

    }

    @Override
    public void mouseEntered(MouseEvent aMouseEvent) {

    }

    @Override
    public void mouseDragged(MouseEvent aMouseEvent) {

    }

    @Override
    public void mouseClicked(MouseEvent aMouseEvent) {

    }

    public void init() {
        this.cursor=new Cursor(Cursor.CROSSHAIR_CURSOR);
    }

    public void abort() {
        this._mapPanel.viewport().setToolTipText("");
    }

    /**
     * Falls back to a crosshair when init has not run yet.
     */
    @Override
    public Cursor getCursor() {
        if(this.cursor==null)
            this.cursor=new Cursor(Cursor.CROSSHAIR_CURSOR);

        return this.cursor;
    }
}
