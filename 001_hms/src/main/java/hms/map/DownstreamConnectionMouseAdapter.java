/*
 * Map tool that links a previously selected basin element to the clicked element as its
 * downstream. setSelectedElement must be called first. A left click then finds the element under
 * the pointer through the first BasinMapGlyph among the manager glyphs, submits a BasinLinkRequest
 * to TaskExecutor and waits for its result. After a link attempt the panel switches back to the
 * selection tool and repaints.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import hms.util.TaskExecutor;
import hms.async.BasinLinkRequest;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class DownstreamConnectionMouseAdapter
        extends MapMouseAdapter
        implements MouseListener {
    /**
     * Upstream end of the link. While it is null, every click only beeps, if beeping is enabled.
     */
    protected BasinElement3 selectedElement = null;
    protected Cursor cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);

    public DownstreamConnectionMouseAdapter(MapPanel aMapPanel, MapCanvas aCanvas) {
        super(aMapPanel,aCanvas);
    }

    public void setSelectedElement(BasinElement3 element) {
        this.selectedElement=element;
    }

    @Override
    public void mouseClicked(MouseEvent aMouseEvent) {
        BasinElement3 clickedElement;
        if(pressedButton1(aMouseEvent)) {
            clickedElement=null;
            // Only the first BasinMapGlyph is searched. With no such glyph, or no element at the
            // point, clickedElement stays null and the click beeps.
            List glyphs = this._mapPanel.managerGlyphList();
            for(int i = 0; i < glyphs.size(); ++i) {
                MapGlyph aGlyph = (MapGlyph)glyphs.get(i);
                if(aGlyph instanceof BasinMapGlyph) {
                    clickedElement = ((BasinMapGlyph)aGlyph).findElement(getWorldPt(aMouseEvent.getPoint()));
                    break;
                }
            }

            if(this.selectedElement!=null&&clickedElement!=null) {
                BasinLinkRequest bllreq=new BasinLinkRequest(this.selectedElement.getName());
                bllreq.setDownstream(clickedElement.getName());

                // get() blocks this handler until the request finishes. An execution failure or an
                // interrupt counts as -1, and any negative result beeps when enabled. The tool is
                // switched back either way.
                Future<Integer> link=TaskExecutor.submit(bllreq);
                int success;
                try {
                     success = link.get();
                 } catch(ExecutionException | InterruptedException e) {
                     success=-1;
                 }

                if(success<0 && (DataManager.getSettings()).isBeepEnabled())
                    Toolkit.getDefaultToolkit().beep();

                ButtonGifStrings bgs=SelectionMouseAdapter.createButtonStrings();
                this._mapPanel.setMouseAdapter(bgs.adapter);
                this._mapPanel.paintMap();
            }
            else if((DataManager.getSettings()).isBeepEnabled())
                Toolkit.getDefaultToolkit().beep();

        }
        else if((DataManager.getSettings()).isBeepEnabled())
            Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Press and release are passed straight to MapMouseAdapter; linking happens only in
     * mouseClicked.
     */
    @Override
    public void mousePressed(MouseEvent aMouseEvent) {
        super.mousePressed(aMouseEvent);
    }

    @Override
    public void mouseReleased(MouseEvent aMouseEvent) {
        super.mouseReleased(aMouseEvent);
    }

    public static ButtonGifStrings createButtonStrings() {
        ButtonGifStrings bgs = new ButtonGifStrings();
        bgs.up = "";
        bgs.down = "";
        bgs.over = "";
        bgs.on = "";
        bgs.borderPainted = true;
        bgs.adapter = DownstreamConnectionMouseAdapter.class.getName();
        bgs.toolTipText = "Downstream Connection";
        return bgs;
    }

    @Override
    public Cursor getCursor() {
        if(this.cursor==null)
            this.cursor=new Cursor(Cursor.CROSSHAIR_CURSOR);

        return this.cursor;
    }
}
