/*
 * Handles mouse input for drawing and editing SimpleRegion polygons on the map canvas, keyed on
 * the inherited _mode. Mode 1 means a new region's nodes are being clicked, mode 2 means the
 * selected region is being edited, and 0 means neither. Creation collects screen points in nodes
 * and draws rubber-band lines and diamond handles in XOR mode, so drawing the same shape twice
 * erases it. The final click passes the nodes to _sysGlyph to build the region. Editing moves one
 * vertex, moves the whole region when Shift is held, or inserts or removes a vertex when Control
 * is held, then repaints through _sysGlyph and the panel.
 */
package hec.examples.map;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class SimpleRegionMouseAdapter extends AbstractMapMouseAdapter {

	/** region currently selected */
	SimpleRegion selectedRegion = null;
	LocalPt scratchPt = new LocalPt ();
	/**
	 * True only from a Shift press inside the selected region until the next release; while true,
	 * editingMouseDragged shifts every vertex.
	 */
	boolean dragging = false;
	
	LocalRect hitRect = new LocalRect ();
	/**
	 * These are reused screen points: cursorPt is the latest mouse position and lastPt the
	 * previous node or press position, the two ends of the rubber band.
	 */
	LocalPt cursorPt = new LocalPt ();
	LocalPt lastPt = new LocalPt ();
	LocalPt tempPt = new LocalPt ();
	/**
	 * Screen points of the region being created, in click order, starting with the press that
	 * began creation.
	 */
	List nodes = new ArrayList ();
	LocalPt sparePt = new LocalPt ();
	LocalPt spareCopy = new LocalPt ();
    /**
     * Successive world positions during a whole-region drag; their difference is the shift applied
     * on each drag event, and both are cleared on release.
     */
    WorldPt	prevWorldPt = null;
    WorldPt curWorldPt = null;

	/**
	 * Set by editingMousePressed and cleared on release; dragWorldPt is the region's own vertex
	 * object, not a copy.
	 */
	LocalPt	dragPt = null;
	WorldPt	dragWorldPt = null;
	WorldPt	origWorldPt = new WorldPt ();

	boolean dirty = false;


	boolean ready = false;
	boolean rubberBanding = false;

	/**
	 * These arrays are shared by all instances and refilled with the four diamond corners on every
	 * drawHandle call.
	 */
	static int[] xPoints = new int[4];
	static int[] yPoints = new int[4];
	static int[] xBuffer = new int[4000];
	static int[] yBuffer = new int[4000];


	public SimpleRegionMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
	}
	
	private WorldRegion getSelectedRegion() {
		if (selectedRegion == null) return null;
		return selectedRegion.getRegion ();
	}
	
    @Override
    protected void selectObject(MouseEvent event) {
    	
    	boolean found = findSimpleManagerGlyph();
    	if (!found) return;

		cursorPt.init (event.getX (), event.getY ());
        // Plain selection passes false as the last argument to selectRegion;
        // selectObjectForEditing passes true and also switches to mode 2.
        selectedRegion = _sysGlyph.selectRegion (cursorPt, false, false);

        _mapPanel.paintMap ();
    }

    @Override
    protected void selectObjectForEditing(MouseEvent event) {
    	
    	boolean found = findSimpleManagerGlyph();
    	if (!found) return;

		cursorPt.init (event.getX (), event.getY ());
        selectedRegion = _sysGlyph.selectRegion (cursorPt, false, true);
		_mapPanel.paintMap ();
    	// redrawRegion reads this mode and passes whether it equals 2 to drawSelectedRegion.
    	_mode = 2;
    }

    protected void creatingMouseMoved(MouseEvent event) {
		Graphics g = _mapCanvas.getGraphics ();
		g.setXORMode (new Color (255, 255, 255));

		// In XOR mode, drawing the previous rubber-band line again erases it, and the line to the
		// new cursor position is then drawn the same way.
		g.drawLine (lastPt.x, lastPt.y, cursorPt.x, cursorPt.y);
		cursorPt.init (event.getX (), event.getY ());
		g.drawLine (lastPt.x, lastPt.y, cursorPt.x, cursorPt.y);

		g.setPaintMode ();
		g.dispose ();
    }

    protected void creatingMouseReleased(MouseEvent event) {
	    // With Control held, the release only adds another node and creation goes on; a plain
	    // release adds the last node and builds the region.
	    if (event.isControlDown ()) addNode (event);
		else {
            addNode (event);
            createSimpleRegion (event);
		}
    }

    protected void creatingMouseDragged(MouseEvent event) {
    	creatingMouseMoved (event);
    }
    
    protected void editingMousePressed(MouseEvent event) {
		dirty = false;
        WorldRegion region = getSelectedRegion();
        if (region == null) return;

		// The cases are checked in order: popup, then Control plus Shift removes a vertex, Control
		// alone inserts one, and otherwise a move or vertex drag begins.
		if (event.isPopupTrigger () || pressedButton3 (event)) showPopupMenu (event);
		else if (event.isControlDown () && event.isShiftDown ()) {
			System.out.println ("TRY AND REMOVE POINT TO SIDE");
			cursorPt.init (event.getX (), event.getY ());
			// The tolerance is the world east distance spanned by 5 screen pixels, so it follows
			// the zoom; at 2 world units per pixel it is 10 units.
			region.removePt (_mapPanel.scale().lp2wp (cursorPt), _mapPanel.scale().x2e (cursorPt.x + 5) -
				_mapPanel.scale().x2e (cursorPt.x));
			_mapPanel.paintMap ();
		}
		else if (event.isControlDown ()) {

			if (region == null) return;
			System.out.println ("TRY AND ADD POINT TO SIDE");
			cursorPt.init (event.getX (), event.getY ());
			region.insertPt (_mapPanel.scale().lp2wp (cursorPt), _mapPanel.scale().x2e (cursorPt.x + 5) -
				_mapPanel.scale().x2e (cursorPt.x));
			_mapPanel.paintMap ();
		}
        else if (region != null) {
			cursorPt.init (event.getX (), event.getY ());
			lastPt.init (cursorPt);
			WorldPt wp = _mapPanel.scale().lp2wp (cursorPt);
			// Shift alone, pressed inside the region, starts a whole-region move. dragPt then
			// points at cursorPt, which editingMouseDragged only checks for null.
			if (!event.isControlDown () && !event.isAltDown () && event.isShiftDown () && region.contains (wp)) {

				_mapPanel.viewport().setCursor (Cursor.getPredefinedCursor (Cursor.MOVE_CURSOR));
				dragging = true;
				dragPt = cursorPt;
			}
			else {
				LocalPt lp = new LocalPt ();
				// The hit box reaches 3 pixels to each side of the cursor, and the first vertex in
				// list order whose screen position falls inside it is grabbed.
				hitRect.init (cursorPt.x - 3, cursorPt.y - 3, cursorPt.x + 3,
					cursorPt.y + 3);
				int num = region.pts.size ();
				for (int i = 0; i < num; i++) {
					WorldPt pt = (WorldPt)region.pts.elementAt (i);
					if (pt == null) continue;
					_mapPanel.scale().wp2lp (pt, lp);
					if (hitRect.contains (lp)) {
						dragPt = lp;
						dragWorldPt = pt;
						// Keeps a copy of the vertex's position at press time, because dragWorldPt
						// itself is overwritten as the drag goes on.
						origWorldPt.init (dragWorldPt);
						_mapPanel.viewport().setCursor (Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR));
						return;
					}
				}
			}
        }
    }

    protected void editingMouseReleased(MouseEvent event) {
		dragPt = null;
		dragWorldPt = null;
		dragging = false;
		// forget the last drag position so the next region move starts fresh
		prevWorldPt = null;
		curWorldPt = null;
		if (rubberBanding) {
			_mapPanel.scale().lp2wp (cursorPt);
			rubberBanding = false;
			_mapPanel.viewport().setCursor (getCursor ());
			_mapPanel.paintMap ();
		}
    }

    protected void editingMouseMoved(MouseEvent event) {
        WorldRegion region = getSelectedRegion();
        if (region == null) return;

		cursorPt.init (event.getX (), event.getY ());
		lastPt.init (cursorPt);
		WorldPt wp = new WorldPt ();
        _mapPanel.scale().lp2wp (cursorPt, wp);
		boolean overItem = false;

		hitRect.init (cursorPt.x - 8, cursorPt.y - 8, cursorPt.x + 8,
			cursorPt.y + 8);


		// check if cursor is inside the selected region with shift held (move whole region)
		if (region.contains (wp) && !event.isControlDown () && !event.isAltDown () && event.isShiftDown ()) {
			overItem = true;
			_mapPanel.viewport().setCursor (Cursor.getPredefinedCursor (Cursor.MOVE_CURSOR));
		}
		// else check if over a point in the region
		else {
			// Without Shift, or outside the region, the cursor becomes a crosshair within the same
			// 3-pixel box that editingMousePressed uses to grab a vertex.
			int num = region.pts.size ();
			hitRect.init (cursorPt.x - 3, cursorPt.y - 3, cursorPt.x + 3,
				cursorPt.y + 3);
			LocalPt lp = new LocalPt ();
			for (int i = 0; i < num; i++) {
				WorldPt pt = (WorldPt)region.pts.elementAt (i);
				if (pt == null) continue;
				_mapPanel.scale().wp2lp (pt, lp);
				if (hitRect.contains (lp)) {
					overItem = true;
					_mapPanel.viewport().setCursor (Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR));
					break;
				}
			}
		}
        if (overItem) return;

		_mapPanel.viewport().setCursor (getCursor ());
    }

    protected void editingMouseDragged(MouseEvent event) {
        WorldRegion region = getSelectedRegion();
		if (dragPt == null || region == null) return;

		redrawRegion(selectedRegion, true, true, false);//need images cuz we moved things
		_mapPanel.paintImage();

		if (dragging) {
			prevWorldPt = curWorldPt;
            // Each drag event moves every vertex by the difference between this and the previous
            // world position; previous (100, 50) and current (103, 48) give dEast 3 and dNorth -2.
            curWorldPt = _mapPanel.scale().lp2wp (new LocalPt (event.getX (),event.getY ()));
            // On the first drag step there is no previous point, so no vertex shifts and the
            // method goes on to repaint below.
            double dEast = 0;
            double dNorth = 0;
            if (prevWorldPt != null) {
                dEast = curWorldPt.e-prevWorldPt.e;
                dNorth = curWorldPt.n-prevWorldPt.n;
            }
            //if we are translating the whole poly then this loop is where we do it.
			for (int i = 0; i < region.pts.size(); i++) {
				WorldPt pt = (WorldPt)region.pts.elementAt (i);
                pt.e += dEast;
                pt.n += dNorth;
			}
			region.invalidate ();
            // After a real shift the region is redrawn and the method stops, so the single-vertex
            // code below is skipped.
            if (prevWorldPt != null) {
                redrawRegion(selectedRegion, true, true, false);
                _mapPanel.paintMap ();
                return;
            }
		}

		// Converting the mouse position into dragWorldPt moves that vertex of the region in place;
		// whole-region presses never set dragWorldPt, so they skip this.
		if (dragPt != null && dragWorldPt != null) {
			dragPt.init (event.getX (), event.getY ());
			region.invalidate ();
			_mapPanel.scale().lp2wp (dragPt, dragWorldPt);
		}
		redrawRegion(selectedRegion, true, true, false);//need images cuz we moved things // assume selected for now.
		_mapPanel.paintMap ();

    }


	/**
	 * Removes the most recent node during creation. With one node or none it cancels creation
	 * instead: nodes are cleared, the mode goes back to 0 and the map is repainted.
	 */
	void undoLastNode () {
		Graphics g = _mapCanvas.getGraphics ();
		int num = nodes.size ();
		if (num <= 1) {
			nodes.clear ();
			_mode = 0;
			rubberBanding = false;
			_mapPanel.paintMap ();
			g.dispose ();
			return;
		}

		// The XOR redraw erases the rubber band, the last handle and the segment from the previous
		// node, and lastPt then moves back to that node.
		g.setXORMode (Color.white);
		if (rubberBanding) {
			drawHandle (cursorPt, true);
			g.drawLine (lastPt.x, lastPt.y, cursorPt.x, cursorPt.y);
		}
		drawHandle (lastPt, true);

		LocalPt lp = (LocalPt)nodes.get (num-2);
		tempPt.init (lp);
		g.drawLine (lastPt.x, lastPt.y, tempPt.x, tempPt.y);
		nodes.remove (num-1);
		lastPt.init (tempPt);

		if (rubberBanding) {
			g.setXORMode (Color.white);
			g.drawLine (lastPt.x, lastPt.y, cursorPt.x, cursorPt.y);
			drawHandle (cursorPt, true);
		}

		g.setPaintMode ();
		g.dispose ();
	}

	protected void addNode (MouseEvent event) {
		// The old cursor position becomes lastPt, and the event point becomes both the new cursor
		// and the new node.
		lastPt.init (cursorPt);
		cursorPt.init (event.getX (), event.getY ());

		drawHandle (cursorPt, true);
		// A copy is stored because cursorPt is reused for every later mouse event.
		nodes.add (new LocalPt (cursorPt));

		rubberBanding = false;
	}


	protected void createSimpleRegion (MouseEvent event) {
		// nodes is not cleared here; initiateCreateObject clears it when the next region starts.
		_sysGlyph.createSimpleRegion (nodes);

		_mapPanel.viewport().setCursor (getCursor ());
		_mode = 0;
		rubberBanding = false;
		_mapPanel.paintMap ();

	}

	/**
	 * Starts a new region: the press point becomes the first node and both rubber-band ends, and
	 * mode 1 marks creation in progress.
	 */
	protected void initiateCreateObject (MouseEvent event) {

		_mapPanel.viewport().setCursor (Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR));
		// start point for rubber band moves
		lastPt.init (event.getX (), event.getY ());
		cursorPt.init (lastPt);

		drawHandle (cursorPt, true);
		nodes.clear ();
		nodes.add (new LocalPt (cursorPt));
		_mode = 1;
	}

	void drawHandle (LocalPt lp, boolean drawIt) {
		Graphics g = _mapCanvas.getGraphics ();
		// In XOR mode a second call at the same point erases the handle; with drawIt false the
		// handle is painted solid black instead.
		if (drawIt) g.setXORMode (new Color (255, 255, 255));
		else g.setColor (Color.black);

		// The handle is a diamond with corners 3 pixels left, below, right and above lp; lp (50,
		// 40) gives (47, 40), (50, 43), (53, 40) and (50, 37).
		xPoints[0] = lp.x - 3;
		yPoints[0] = lp.y;
		xPoints[1] = lp.x;
		yPoints[1] = lp.y + 3;
		xPoints[2] = lp.x + 3;
		yPoints[2] = lp.y;
		xPoints[3] = lp.x;
		yPoints[3] = lp.y - 3;
		g.fillPolygon (xPoints, yPoints, 4);

		g.setPaintMode ();
		g.dispose ();
	}

	@Override
	void showPopupMenu (MouseEvent event) {
	}

	void redrawRegion(SimpleRegion region, boolean axis, boolean nodes, boolean text) {
	    boolean found = findSimpleManagerGlyph();
	    if (!found) return;

	    // Only the given region is drawn, through _sysGlyph, with the editing flag set when the
	    // mode is 2.
	    if (_sysGlyph != null && region != null) {
		    Graphics g = _mapCanvas.getGraphics ();
		    _sysGlyph.drawSelectedRegion (g, _mapPanel.scale(), region, axis, _mode == 2);
		    g.dispose ();
	     }
	}

	
}
