/*
 * Lets the user draw, select and edit polylines on the map canvas, leaving storage and rendering
 * to the SimpleManagerGlyph found on the map panel. While creating, the segment from the last
 * vertex follows the cursor through XOR drawing, each mouse release adds a vertex, and a release
 * without Control hands the collected points to the glyph and returns to READY. A double click
 * selects a line for editing and enters EDITING, where a Control-Shift press removes a vertex, a
 * Control press inserts one, and a plain press near a vertex arms it for dragging. The handlers
 * share prevPt, currPt and the selected line, so each one relies on the positions the previous
 * event left there.
 */
package hec.examples.map;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class SimpleLineMouseAdapter extends AbstractMapMouseAdapter
{
	/**
	 * Scratch arrays for the four diamond vertices, shared by all instances.
	 */
	private static int[] xPoints = new int[4];
	private static int[] yPoints = new int[4];
	private LocalPt prevPt = new LocalPt();
	private LocalPt currPt = new LocalPt();
	private List<LocalPt> linePts = new ArrayList<LocalPt>();
	private boolean dragging;
	private SimpleLine selectedLine;
	private LocalPt dragPt;
	private WorldPt dragWorldPt;
	private LocalRect hitBox = new LocalRect();
	
	public SimpleLineMouseAdapter(MapPanel mapPanel, MapCanvas canvas)
	{
		super(mapPanel,canvas);
	}
	protected void creatingMouseMoved(MouseEvent event)
	{
		Graphics g = _mapCanvas.getGraphics();
		// XOR with white means a second identical draw restores the pixels, so the segment drawn
		// on the previous move is erased before currPt moves to the cursor.
		g.setXORMode(new Color(255, 255, 255));
		//erase previous line!
		g.drawLine(prevPt.x,prevPt.y,currPt.x,currPt.y);
		currPt.init(event.getX(), event.getY());
		//draw new line
		g.drawLine(prevPt.x,prevPt.y,currPt.x,currPt.y);
		g.setPaintMode();
		g.dispose();
	}

	protected void creatingMouseReleased(MouseEvent event)
	{
		addLinePoint(event);
		if (!event.isControlDown())
			createSimpleLine(event);
	}

	protected void addLinePoint(MouseEvent event)
	{
		// prevPt takes the last cursor position, so the next band starts at the new vertex while
		// the band already on screen stays as the drawn edge.
		prevPt.init(currPt);
		currPt.init(event.getX(),event.getY());
		drawMarker(currPt, true);
		linePts.add(new LocalPt(currPt));
		dragging = false;
	}
	protected void createSimpleLine(MouseEvent event)
	{
		// Relies on _sysGlyph having been found when creation started; the collected linePts list
		// is passed as it is.
		_sysGlyph.createSimpleLine(linePts);
		_mapPanel.viewport().setCursor(this.getCursor());
		_mode = READY;
		dragging = false;
		_mapPanel.paintMap();
	}
	/**
	 * Implemented when the left mouse button has been pressed and released in a
	 * short period of time.
	 */
	protected void initiateCreateObject(MouseEvent event)
	{
		// Creation starts only when a manager glyph exists; the click point becomes both ends of
		// the band and the first vertex, and earlier points are discarded.
		if(!this.findSimpleManagerGlyph())
			return;
		_mapPanel.viewport().setCursor(
				Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		_mode = CREATING;
		prevPt.init(event.getX(),event.getY());
		currPt.init(prevPt);
		drawMarker(currPt, true);
		linePts.clear();
		linePts.add(new LocalPt(currPt));
		_mode = CREATING;
	}
	private void drawMarker(LocalPt pt, boolean xorMode)
	{
		Graphics g = _mapCanvas.getGraphics();
		if (xorMode)
			g.setXORMode(new Color(255, 255, 255));
		else
			g.setColor(Color.black);
		// A diamond with a half-width of 3 pixels: for pt (10,20) the vertices are (7,20),
		// (10,23), (13,20) and (10,17).
		xPoints[0] = pt.x - 3;
		yPoints[0] = pt.y;
		xPoints[1] = pt.x;
		yPoints[1] = pt.y + 3;
		xPoints[2] = pt.x + 3;
		yPoints[2] = pt.y;
		xPoints[3] = pt.x;
		yPoints[3] = pt.y - 3;
		g.fillPolygon(xPoints, yPoints, 4);
		if (xorMode)
			g.setPaintMode();
		g.dispose();
	}
	protected void selectObject(MouseEvent event)
	{
		if(!this.findSimpleManagerGlyph())
			return;
		currPt.init(event.getX(),event.getY());
		// The third argument is false for a plain selection and true when selecting for editing.
		selectedLine = _sysGlyph.selectLine(currPt,false,false);
		_mapPanel.paintMap();
	}
	protected void selectObjectForEditing(MouseEvent event)
	{
		if(!this.findSimpleManagerGlyph())
			return;

		currPt.init(event.getX(),event.getY());
		selectedLine = _sysGlyph.selectLine(currPt,false,true);
		_mapPanel.paintMap();
		// EDITING is entered even when no line was hit.
		_mode = EDITING;
	}
	/**
	 * Overrides the package-private hook in the base class, which is reached on a popup trigger or
	 * a button-3 press in READY or CREATING mode.
	 */
	void showPopupMenu(MouseEvent event)
	{
		if(!this.findSimpleManagerGlyph())
			return;
		currPt.init(event.getX(),event.getY());
		_sysGlyph.pointPopupMenu(currPt,event.getModifiers());		
	}
	protected void editingMouseDragged(MouseEvent event)
	{
		// Only a press with a selected line arms dragging, and only a press near a vertex sets
		// dragPt.
		if (!dragging)
			return;
		if (dragPt != null && selectedLine != null)
		{
			// Drawing in XOR before and after the point is updated erases the previous shape and
			// shows the new one.
			drawLine(selectedLine, true); //erase
			dragPt.init(event.getX(),event.getY());
			_mapPanel.scale().lp2wp(dragPt,dragWorldPt);
			drawLine(selectedLine, true); //draw
		}
	}
	/**
	 * Implemented when the mouse button is pressed down.
	 */
	protected void editingMousePressed(MouseEvent event)
	{
		if (selectedLine != null)
			dragging = true;
		// Control-Shift is tested first, since the Control-only branch would also match it.
		if (event.isControlDown() && event.isShiftDown() && selectedLine != null)
		{
			// test for point removal
			currPt.init(event.getX(),event.getY());
			WorldPt wPt = _mapPanel.scale().lp2wp(currPt);
			// The tolerance is the world width of 5 pixels at the cursor; for example, if one
			// pixel spans 2 map units, it is 10 units.
			double distTole = _mapPanel.scale().x2e(currPt.x + 5) - _mapPanel.scale().x2e(currPt.x);
			selectedLine.getLine().removePt(wPt,distTole);
			_mapPanel.paintMap();
		}
		else if (event.isControlDown() && selectedLine != null)
		{
			// adding point to line
			currPt.init(event.getX(),event.getY());
			WorldPt wPt = _mapPanel.scale().lp2wp(currPt);
			double distTole = _mapPanel.scale().x2e(currPt.x + 5) - _mapPanel.scale().x2e(currPt.x);
			selectedLine.getLine().insertPt(wPt, distTole);
			selectedLine.setModified(true);
			drawLine(selectedLine,false);
		}
		else if (selectedLine != null)
		{
			currPt.init(event.getX(),event.getY());
			prevPt.init(currPt);
			LocalPt checkPt = new LocalPt();
			// The first point gets a wider 8-pixel margin and is checked before the others, which
			// use 3 pixels; the first hit sets dragPt and takes the line's own point as
			// dragWorldPt.
			WorldPt wPt = selectedLine.getLine().getFirstPt();
			_mapPanel.scale().wp2lp(wPt,checkPt);
			hitBox.init(currPt.x - 8, currPt.y - 8, currPt.x + 8, currPt.y + 8);
			if (hitBox.contains(checkPt))
			{
				dragPt = checkPt;
				dragWorldPt = wPt;
				_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) );
				return;
			}
			hitBox.init(currPt.x - 3, currPt.y - 3, currPt.x + 3, currPt.y + 3);
			for (int i = 0; i < selectedLine.getLine().pts.size(); i++)
			{
				wPt = (WorldPt) selectedLine.getLine().pts.elementAt(i);
				if (wPt != null)
				{
					_mapPanel.scale().wp2lp(wPt,checkPt);
					if (hitBox.contains(checkPt))
					{
						dragPt = checkPt;
						dragWorldPt = wPt;
						_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) );
						return;
					}
				}
			}
		}
	}
	protected void editingMouseReleased(MouseEvent event) 
	{
		// The drag point is cleared first, so a later drag needs a new press near a vertex.
		dragPt = null;
		dragWorldPt = null;

		if (dragging)
		{
			// currPt holds the position recorded by the press; it is converted to world
			// coordinates and given to the glyph together with the selected line.
			WorldPt wPt = _mapPanel.scale().lp2wp(currPt);
			_sysGlyph.moveSimpleLine(selectedLine, wPt);
			
			dragging = false;
			_mapPanel.viewport().setCursor(this.getCursor());
			_mapPanel.paintMap();
		}
	}
	void drawLine(SimpleLine line, boolean xorMode)
	{
		if(_sysGlyph == null || line == null)
			return;
		Graphics g = _mapCanvas.getGraphics();
		// The last flag tells the glyph whether the adapter is in EDITING mode.
		_sysGlyph.drawSelectedLine(g,_mapPanel.scale(),line,xorMode,_mode == EDITING);
		g.dispose();
	}
}
