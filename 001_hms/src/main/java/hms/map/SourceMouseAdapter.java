/*
 * Tool for adding a source: a left release opens a ComponentDialog for a source at the clicked
 * world point in the session's basin, and a release of any other button beeps if the user allows
 * beeps. Moving the mouse shows its world coordinates as the viewport's tooltip, and abort clears
 * that tooltip. Press, drag, click, enter and exit do nothing. The crosshair cursor is made by
 * init, or by getCursor when init has not run.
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

public class SourceMouseAdapter extends MapMouseAdapter {

    //------------------------------------------------------------------------------
    //- Attributes
    //------------------------------------------------------------------------------
    protected Cursor cursor;

    //------------------------------------------------------------------------------
    //- Construction
    //------------------------------------------------------------------------------
    public SourceMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
    }

    //------------------------------------------------------------------------------
    //- Accessors / Mutators
    //------------------------------------------------------------------------------
    //create this buttons information for it to show
    public static ButtonGifStrings createButtonStrings() {
        ButtonGifStrings btn = new ButtonGifStrings();
        btn.up = "";
        btn.down = "";
        btn.over = "";
        btn.on = "";
        btn.borderPainted = true;
        btn.adapter = SourceMouseAdapter.class.getName();
        // The tooltip text is read from the resource key when the button data is built.
        btn.toolTipText = ResourceLoader.getString("MainFrame_mapTool7");
        return btn;
    }

    /**
     * The dialog opens on release, not on press, so one click yields one dialog.
     */
    public void mouseReleased(MouseEvent e) {

		if (pressedButton1(e)) {

			// The click point becomes the source's location; the second point passed to the dialog
			// is (0, 0).
			WorldPt wp0 = getWorldPt(e.getPoint());
			WorldPt zeroPoint = new WorldPt(0, 0);
			Basin basin = DataManager.getSession().basin();

			ComponentDialog dialog = new ComponentDialog(null, basin, ComponentType.SOURCE, wp0, zeroPoint);

            //put the dialog always in the center of the map.
			dialog.setLocationRelativeTo(_mapPanel);

			// After display returns, the map is repainted and takes back the keyboard focus.
			dialog.display();
			_mapPanel.repaint();
            _mapPanel.requestFocusInWindow();
		}else{
			// Any other button beeps, but only when the user's preference allows beeps.
			if(DataManager.getInstance().isBeepOnError()){
				Toolkit.getDefaultToolkit().beep();
			}
		}
    }


    public void mousePressed(MouseEvent e) {
		//nothing to do
    }

    /**
     * The shared buffer is cleared first and then filled; the values are cut to whole numbers, so
     * (250.9, 41.5) shows as "250, 41".
     */
    public void mouseMoved(MouseEvent e) {
        _strbuf.setLength(0);
        _strbuf.append((int) _mapPanel.scale().x2e(e.getX()));
        _strbuf.append(", ");
        _strbuf.append((int) _mapPanel.scale().y2n(e.getY()));
        _mapPanel.viewport().setToolTipText(_strbuf.toString());
    }


    public void mouseExited(MouseEvent e) {
		//nothing to do
    }


    public void mouseEntered(MouseEvent e) {
		//nothing to do
    }


    public void mouseDragged(MouseEvent e) {
		//nothing to do
    }


    public void mouseClicked(MouseEvent e) {
		//nothing to do
    }

    //call each time a new map is shown
    public void init() {
        cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    }


    //call when user stops using this particular adapter
    public void abort() {
        // Clears the coordinate tooltip that mouseMoved left on the viewport.
        _mapPanel.viewport().setToolTipText("");
    }

    //------------------------------------------------------------------------------
    //- Accessors / Mutators
    //------------------------------------------------------------------------------
    //	Returns the user defined cursor if it exists
    public Cursor getCursor() {
        // Makes the crosshair on first use when init was not called, so this never returns null.
        if (cursor == null) {
            cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        }

        return cursor;
    }
}
