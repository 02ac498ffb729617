/*
 * Handles mouse and keyboard input on the map for drawing new impact-area polygons and editing
 * existing ones. The inherited _mode field drives the flow: initiateCreateObject enters mode 1,
 * where clicks collect screen points in nodes and a plain release hands them to the study glyph to
 * build the area. selectObjectForEditing enters mode 2, where press, drag and release move the
 * whole region, a single vertex, the label or the index station of currentArea. Rubber-band lines
 * and handles are drawn in XOR mode, so drawing the same shape twice erases it. Escape undoes the
 * last node while creating and clears the selection while editing.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ImpactArea;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import rma.swing.RmaJDialog;

public class StudyImpactAreaMouseAdapter
    extends StudyMouseAdapter
    implements MouseListener, MouseMotionListener,
    KeyListener
{
	/**
	 * Screen points of the polygon being created, in click order; each entry is a copy, because
	 * cursorPt is reused for every event.
	 */
	List nodes = new ArrayList(); 
	LocalPt anchorPt = new LocalPt(); 
	LocalPt startPt = new LocalPt();
	LocalPt cursorPt = new LocalPt(); 
	LocalPt prevCursorPt = new LocalPt(); 
	LocalPt segmentPt = new LocalPt(); 
	WorldPt previousWorldPt = null;
	WorldPt currentWorldPt = null;
	LocalPt dragPt = null; 
	WorldPt dragWorldPt = null;
	LocalRect hitRect = new LocalRect();
	WorldRect worldRect = new WorldRect();
	LocalRegion localRegion = null;

	ImpactArea currentArea; 
	boolean editEnabled = false;
	boolean movingRegion = false;
	boolean movingVertex = false; 
	boolean movingLabel = false;
	boolean movingIndexStation = false;
	boolean rubberBanding = false; 
    /**
     * Scratch vertex arrays shared by all instances: four corners for one handle diamond, and up
     * to 4000 outline points in drawRegion.
     */
    static int xPts[] = new int[4]; 
    static int yPts[] = new int[4]; 
    static int xPtsStatic[] = new int[4000];
    static int yPtsStatic[] = new int[4000];

	public StudyImpactAreaMouseAdapter(MapPanel mapPanel,
				  MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas); 
	}
	
	/**
	 * Clears the creation and label-drag state on top of the base class abort.
	 */
	public void abort()
	{
        super.abort(); 
        currentArea = null;
        movingLabel = false;
        rubberBanding = false;
	}

	@Override
	void resetSelection()
	{
		dragPt = null;
		dragWorldPt = null;
		setCurrentArea((ImpactArea) null);
		super.resetSelection();
	}

	/**
	 * Repaints the map whenever a different area replaces a non-null current one.
	 */
	private void setCurrentArea(ImpactArea impactArea)
	{
		if ((currentArea != null) && (currentArea != impactArea))
		{
			_mapPanel.paintMap();
		}
		currentArea = impactArea;
	}

	public void keyReleased( KeyEvent e )
	{
		if ( e.getKeyCode() != e.VK_ESCAPE )
			return; 

		// Mode 1 is polygon creation and mode 2 is editing; Escape does nothing in any other mode.
		switch (_mode)
		{
		case 1:
				undoLastNode(); 
				break;

		case 2:
				resetSelection(); 
				break;

		default:
				break;
		}
	}

	protected void creatingMouseReleased(MouseEvent event)
	{
		// With Ctrl held the click only adds a vertex and creation continues; a release without
		// Ctrl adds the final vertex and builds the area.
		if ( event.isControlDown() )
			addImpactAreaNode( event ); 
		else
		{
			addImpactAreaNode( event ); 
			createImpactArea( event ); 
		}
	}

	protected void creatingMouseMoved(MouseEvent event)
	{
		Graphics g = _mapCanvas.getGraphics();
	    // Redrawing the old line in XOR erases it before the new line to the cursor is drawn.
	    g.setXORMode(new Color(255, 255, 255));
		g.drawLine(prevCursorPt.x, prevCursorPt.y, cursorPt.x, cursorPt.y);
		cursorPt.init(event.getX(), event.getY()); 
		g.drawLine(prevCursorPt.x, prevCursorPt.y, cursorPt.x, cursorPt.y);
		g.setPaintMode();
		g.dispose();
	}

	protected void editingMouseReleased(MouseEvent event)
	{
		if (dragPt != null)
		{
			// Uses an XOR draw, an image refresh, then a second XOR draw before the full repaint,
			// with the area marked modified in between.
			if (movingRegion && (currentArea != null))
			{
				drawImpactArea(currentArea, true);
				_mapPanel.paintImage();
				currentArea.setModified(true);
				drawImpactArea(currentArea, true);
				_mapPanel.paintMap();
			}

			// Reapply the region so the area registers the moved points.
			if ((movingRegion || movingVertex) && (currentArea != null))
				currentArea.setRegion(currentArea.getRegion());

			movingIndexStation = false;
			dragPt = null;
			dragWorldPt = null;
			_mapPanel.paintMap();
			_mapPanel.viewport().setCursor(getCursor());

            // Open impact-area editors reload their forms so they show the new geometry.
            ImpactAreaEditor[] editors = ImpactAreaEditor.getOpenImpactAreaEditors();
            for (int i=0; i<editors.length; ++i)
                editors[i].refreshForm();

			// Clearing both world points makes the next region drag start with a zero offset.
			previousWorldPt = null;
			currentWorldPt = null;
		}
	}

	protected void editingMousePressed(MouseEvent event)
	{
		movingRegion = false;

		// Branch order matters: Ctrl+Shift is tested before plain Ctrl, so Ctrl+Shift always
		// removes a vertex and never inserts one.
		if (event.isPopupTrigger() || pressedButton3( event ))
		{
			showPopupMenu(event);
		}
		else if ( event.isControlDown() && event.isShiftDown() && currentArea != null )
		{
			cursorPt.init(event.getX(), event.getY()); 
			WorldPt wp = _mapPanel.scale().lp2wp( cursorPt );
			// The map-unit width of 5 pixels at the cursor; for example, at 2 map units per pixel
			// the search tolerance is 10.
			double maxDistance = _mapPanel.scale().x2e( cursorPt.x + 5 ) - _mapPanel.scale().x2e( cursorPt.x );
			currentArea.getRegion().removePt( wp, maxDistance );
			currentArea.setModified( true );
			_mapPanel.paintMap(); 
		}
		else if ( event.isControlDown() && !event.isAltDown() && currentArea != null )
		{
			cursorPt.init(event.getX(), event.getY()); 
			WorldPt wp = _mapPanel.scale().lp2wp( cursorPt );
			double maxDistance = _mapPanel.scale().x2e( cursorPt.x + 5 ) - _mapPanel.scale().x2e( cursorPt.x );
			currentArea.getRegion().insertPt( wp, maxDistance );
			currentArea.setModified( true );
			drawImpactArea(currentArea, false);
			_mapPanel.paintImage();
		}

		else if ((currentArea == null))
		{
			return;
		}

		else
		{
			cursorPt.init(event.getX(), event.getY()); 
			prevCursorPt.init(cursorPt); 
			WorldPt wp = _mapPanel.scale().lp2wp(cursorPt);
			movingLabel = false;
			movingIndexStation = false;

			LocalPt labelLP = new LocalPt(); 
			WorldPt labelWP = currentArea.getLabelPositionPoint();
			_mapPanel.scale().wp2lp(labelWP, labelLP);


			StreamElement reachGlyph = null;
			LocalPt indexLP = null;
			WorldPt indexWP = null; 
			// The index station is shown on the map as the location at that station along the
			// area's stream reach; with no reach found, the station cannot be hit.
			reachGlyph = _alignglyph.findReach( currentArea.getStreamId() );
			if ( reachGlyph != null )
			{
				indexWP = reachGlyph.getLocationByStation( currentArea.getIndexStation() );
				indexLP = _mapPanel.scale().wp2lp( indexWP );
			}

			// An 8-pixel box around the cursor is the hit zone for the label and the index
			// station.
			hitRect.init(cursorPt.x - 8, cursorPt.y - 8,
				cursorPt.x + 8, cursorPt.y + 8);

			// Shift-clicking inside the polygon starts a region move, which wins over label,
			// station and vertex hits.
			if ( ! event.isControlDown() && ! event.isAltDown() && event.isShiftDown() && currentArea.getRegion().contains(wp))
			{
                _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)); 
			    movingRegion = true; 
			    dragPt = cursorPt;
			} 

			else if ( hitRect.contains( labelLP ) && ! currentArea.getAutoLabelPosition() )
			{
                _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)); 
			    movingLabel = true; 
			    dragPt = labelLP;
                dragWorldPt = currentArea.getLabelPositionPoint(); 
			} 
			else if ( indexLP != null && hitRect.contains( indexLP ) && ! currentArea.getAutoIndexStation() )
			{
				_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				movingIndexStation = true;
				dragPt = indexLP;
				dragWorldPt = indexWP;
			}
			else
			{
			    LocalPt pt = new LocalPt();
			    // Vertices use a smaller 3-pixel box; the first vertex in list order that falls
			    // inside it is chosen.
			    hitRect.init(cursorPt.x - 3, cursorPt.y - 3,
			  	cursorPt.x + 3, cursorPt.y + 3);
			    int nPts = currentArea.getRegion().pts.size(); 
			    for (int i = 0; i < nPts; ++i)
			    {	
				    wp = (WorldPt) currentArea.getRegion().pts.elementAt(i);
					if (wp != null)
					{
						_mapPanel.scale().wp2lp(wp, pt);
						if (hitRect.contains(pt))
						{
						    dragPt = pt;
						    // dragWorldPt is the region's own point object, so later drags move
						    // that vertex in place.
						    dragWorldPt = wp; 						

				            _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)); 
						    movingVertex = true;
						    return; 
						}
					}
			    }
			}
		}
	}

	/**
	 * Repeats the hit tests of editingMousePressed without changing state, so the cursor shows
	 * what a press would grab.
	 */
	protected void editingMouseMoved(MouseEvent event)
	{
		if ( currentArea == null )
			return; 

		cursorPt.init(event.getX(), event.getY()); 
		prevCursorPt.init(cursorPt); 
		WorldPt wp = new WorldPt();
		_mapPanel.scale().lp2wp( cursorPt, wp );

		LocalPt labelLP = new LocalPt(); 
		WorldPt labelWP = currentArea.getLabelPositionPoint();
		_mapPanel.scale().wp2lp(labelWP, labelLP);

		LocalPt indexLP = null;
		WorldPt indexWP = null;
		StreamElement reachGlyph = null;
		if ( _alignglyph != null )
			reachGlyph = _alignglyph.findReach( currentArea.getStreamId() );
		if ( reachGlyph != null )
		{
			indexWP = reachGlyph.getLocationByStation( currentArea.getIndexStation() );
			indexLP = _mapPanel.scale().wp2lp( indexWP );
		}

		// When nothing is under the cursor, the adapter's default cursor is restored.
		boolean cursorSet = false;
		hitRect.init(cursorPt.x - 8, cursorPt.y - 8,
				cursorPt.x + 8, cursorPt.y + 8);
		if ( currentArea.getRegion().contains( wp) && !event.isControlDown() && !event.isAltDown() && event.isShiftDown())
		{
		    _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			cursorSet = true; 
		}
		else
		if((hitRect.contains(labelLP) && !currentArea.getAutoLabelPosition()) ||
			(indexLP != null && hitRect.contains(indexLP) && !currentArea.getAutoIndexStation()))
		{
            _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			cursorSet = true; 
		}
		else
		{
		    int nPts = currentArea.getRegion().pts.size();
            hitRect.init(cursorPt.x - 3, cursorPt.y - 3,
              cursorPt.x + 3, cursorPt.y + 3);
		    LocalPt pt = new LocalPt();
   			for (int i = 0; i < nPts; ++i)
      		{
				wp = (WorldPt) currentArea.getRegion().pts.elementAt(i);
				if (wp != null)
				{
					_mapPanel.scale().wp2lp(wp, pt);
					if (hitRect.contains(pt))
					{
						_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
						cursorSet = true; 
						break; 
					}
				}
			}
		}
		if ( cursorSet )
			return;
        _mapPanel.viewport().setCursor(getCursor());
	}

	/**
	 * Only the first open editor with unsaved changes is handled: the user saves it, or it is
	 * refilled from currentArea, discarding its edits.
	 */
	protected void checkForImpactAreaEdits()
	{
		List l = RmaJDialog.getOpenWindows();

		Object w = null; 
		for (int i = 0; l != null && i < l.size(); ++i)
		{
			w = (RmaJDialog) l.get(i);
			if (w instanceof ImpactAreaEditor)
			{
				if (((ImpactAreaEditor) w).isModified())
				{
					if (JOptionPane.showConfirmDialog((RmaJDialog) w,
							       "Data has changed. Save Changes?",
							       "Confirm Changes",
								   JOptionPane.YES_NO_OPTION)
						     == JOptionPane.YES_OPTION )
					   ((ImpactAreaEditor) w).saveForm();
					else
						((ImpactAreaEditor) w).fillForm(currentArea);
						
					return; 
				}
			}
		}
	}

	protected void editingMouseDragged(MouseEvent event)
	{
		if (dragPt == null || currentArea == null)
			return;

		checkForImpactAreaEdits();

		// Erases the area's XOR overlay at its old position before any point moves.
		drawImpactArea(currentArea, true);
		_mapPanel.paintImage();

		if ( movingIndexStation )
		{
			StreamElement reachGlyph = null;
			reachGlyph = _alignglyph.findReach( currentArea.getStreamId() );
			if ( reachGlyph == null )
				return;

			LocalPt pt = new LocalPt(event.getX(), event.getY());
			WorldPt wpStation = new WorldPt();
			_mapPanel.scale().lp2wp(pt, wpStation);

			// Snaps the mouse to the reach: the nearest station is found, then turned back into a
			// location, so the handle stays on the stream.
			double station = reachGlyph.getStationByLocation( wpStation );
			wpStation = reachGlyph.getLocationByStation( station );
		    dragWorldPt.init( wpStation );
		    currentArea.setIndexStation( station );
			ComputationPoint computationPt; 
			if ((computationPt = currentArea.getComputationPoint()) != null)
				computationPt.setStreamStation( station );
		}
		else if (movingRegion)
		{
			// Moves by the offset between successive drag events; for example, from e=100 to e=103
			// every vertex's easting grows by 3.
			previousWorldPt = currentWorldPt;
			currentWorldPt = _mapPanel.scale().lp2wp(
				new LocalPt(event.getX(), event.getY()));
			double dx = 0.0d, dy = 0.0d; 
			// On the first drag event there is no previous point, so the offset is zero and only
			// the baseline is recorded.
			if (previousWorldPt != null)
			{
				dx = currentWorldPt.e - previousWorldPt.e;
				dy = currentWorldPt.n - previousWorldPt.n;
			}
			WorldRegion wr = currentArea.getRegion();

			WorldPt wp1; 
			for (int i = 0; i < wr.pts.size(); ++i)
			{
				wp1 = (WorldPt) wr.pts.elementAt(i);
				wp1.e += dx;
				wp1.n += dy;
			}


			// Later region drags redraw and repaint here and skip the common tail below.
			if (previousWorldPt != null)
			{ 
				drawImpactArea(currentArea, true);
				_mapPanel.paintMap();
				return;
			}
		}
		else
		{
     		// Converts the new mouse position straight into dragWorldPt, which is the vertex or
     		// label point picked on press.
     		dragPt.init(event.getX(), event.getY());
	    	_mapPanel.scale().lp2wp(dragPt, dragWorldPt);
     		
		}

		// Marks the area changed and draws its XOR overlay at the new position.
		currentArea.setModified(true);
		drawImpactArea(currentArea, true);
		_mapPanel.paintImage();
	}

	/**
	 * Removes the most recent vertex of the polygon being created; with one vertex or none,
	 * creation is abandoned and the mode returns to 0.
	 */
	void undoLastNode()
	{
		Graphics g = _mapCanvas.getGraphics();

		int npts = nodes.size();

		if (npts <= 1)
		{
			nodes.clear();
			_mode = 0;
			rubberBanding = false;
			_mapPanel.paintMap();
			g.dispose();
			return;
		}
		g.setXORMode(Color.white);
		if (rubberBanding)
		{
			drawHandle(cursorPt, true);
			g.drawLine(prevCursorPt.x, prevCursorPt.y,
					cursorPt.x, cursorPt.y);
		}

		drawHandle(prevCursorPt, true);

		// The second-to-last node is where the rubber band goes back to once the last node is
		// removed.
		LocalPt segmentPt0 = (LocalPt) nodes.get(npts - 2);

		segmentPt.init(segmentPt0);
		// Redraws the last segment in XOR mode to erase it.
		g.drawLine(prevCursorPt.x, prevCursorPt.y,
				segmentPt.x, segmentPt.y);

		nodes.remove(npts - 1);

		prevCursorPt.init(segmentPt);
		if (rubberBanding)
		{
			g.setXORMode(Color.white);
			g.drawLine(prevCursorPt.x, prevCursorPt.y,
					cursorPt.x, cursorPt.y);
			drawHandle(cursorPt, true);
		}
		g.setPaintMode();
		g.dispose();
	}

	protected void addImpactAreaNode(MouseEvent event)
	{
		// The previous cursor position becomes the anchor for the next rubber-band segment.
		prevCursorPt.init(cursorPt);
		cursorPt.init(event.getX(), event.getY());
		
		drawHandle(cursorPt, true);
		nodes.add(new LocalPt(cursorPt));
		rubberBanding = false;
	}

	/**
	 * Builds the area from all collected nodes and leaves creation mode.
	 */
	protected void createImpactArea(MouseEvent event)
	{
		_sysglyph.createArea( nodes ); 
		
    	_mapPanel.viewport().setCursor(getCursor()); 
		_mode = 0;
		rubberBanding = false;
	}

	/**
	 * Starts a polygon only when a study is present and isConfigurationLocked returns true; the
	 * first click becomes node 0 and mode 1 begins.
	 */
	protected void initiateCreateObject(MouseEvent event)
	{
		if( !findStudySystemGlyph() )
		{
			JOptionPane.showMessageDialog(
				ClientApp.frame(),
				"Please create/select a Study first");
			return;
		}

		if ( !isConfigurationLocked("Cannot Edit Impact Areas") )
			return; 

        _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)); 
		prevCursorPt.init(event.getX(), event.getY());
		cursorPt.init(prevCursorPt);
		drawHandle(cursorPt, true);
		nodes.clear();
		nodes.add(new LocalPt(cursorPt));
		_mode = 1;
	}

/**
 * Draws a small diamond-shaped handle at the given point.
 */
    void drawHandle(LocalPt pt, boolean xorMode)
    {
        Graphics g = _mapCanvas.getGraphics();

		if (xorMode)
	        g.setXORMode(new Color(255, 255, 255));
		else
		    g.setColor(Color.black);

        xPts[0] = pt.x - 3; yPts[0] = pt.y;
        xPts[1] = pt.x; yPts[1] = pt.y + 3;
        xPts[2] = pt.x + 3; yPts[2] = pt.y;
        xPts[3] = pt.x; yPts[3] = pt.y - 3;
        g.fillPolygon(xPts, yPts, 4);

        g.setPaintMode();
        g.dispose();
    }

	/**
	 * No hit clears the selection. Hitting the current area reselects it only if it is not already
	 * selected, keeping the editing flag of mode 2. Hitting another area selects it for viewing
	 * and drops back to mode 0.
	 */
	protected void selectObject(MouseEvent event)
	{
		if ( !findStudySystemGlyph() )
			return;

		cursorPt.init(event.getX(), event.getY()); 
		ImpactArea impactArea = _sysglyph.findImpactArea( cursorPt );
		if ( impactArea == null )
		{
			_sysglyph.clearSelection();
		}
		else if ( impactArea == currentArea )
		{
			if ( impactArea != _sysglyph.getSelectedObject() )
				_sysglyph.selectImpactArea( impactArea, false, _mode == 2 );
				
		}
		else
		{
			_sysglyph.selectImpactArea( impactArea, false, false );
			_mode = 0;
		}			
		setCurrentArea( impactArea );
	}

	/**
	 * Mode 2 is entered only when an area is hit and isConfigurationLocked returns true; otherwise
	 * mode 0.
	 */
	protected void selectObjectForEditing(MouseEvent event)
	{
		if ( !findStudySystemGlyph() )
			return;

		cursorPt.init(event.getX(), event.getY()); 
		ImpactArea impactArea = _sysglyph.findImpactArea( cursorPt );
		if ( impactArea != null  )
		{
			if ( isConfigurationLocked("Cannot Edit Impact Areas") )
				_mode = 2;
			else
				_mode = 0;

			_sysglyph.selectImpactArea( impactArea, false, _mode == 2 );
		}
		else
		{
			_mode = 0;
			_sysglyph.clearSelection();
		}
    	setCurrentArea( impactArea );
	}

    /**
     * Draws a handle at each non-null point and the outline through them. Null points are skipped
     * and do not count, and at most 4000 points are used.
     */
    void drawRegion(LocalRegion region, boolean xorMode)
    {
        Graphics g = _mapCanvas.getGraphics();

		if (xorMode)
	        g.setXORMode(new Color(255, 255, 255));
		else
		    g.setColor(Color.black);

		int npts = 0; 
		LocalPt regionPt = null; 
		for (int i = 0; i < region.pts.size() && i < xPtsStatic.length; ++i)
		{
			regionPt = (LocalPt) region.pts.elementAt(i);
			if (regionPt != null)
			{
    			xPts[0] = regionPt.x - 3; yPts[0] = regionPt.y;
    			xPts[1] = regionPt.x; yPts[1] = regionPt.y + 3;
    			xPts[2] = regionPt.x + 3; yPts[2] = regionPt.y;
    			xPts[3] = regionPt.x; yPts[3] = regionPt.y - 3;
    			g.fillPolygon(xPts, yPts, 4);
				xPtsStatic[npts] = regionPt.x;
				yPtsStatic[npts] = regionPt.y;
				++npts;
			}
		}
		g.drawPolygon(xPtsStatic, yPtsStatic, npts);

        g.setPaintMode();
        g.dispose();
    }

	void drawImpactArea( ImpactArea impactArea, boolean xorMode )
	{
		if ( _sysglyph == null || impactArea == null )
			return; 
        // Draws into the canvas's buffered graphics, so the change appears after paintImage or
        // paintMap.
        Graphics g = _mapCanvas.getBufferedGraphics();
		_sysglyph.drawSelectedArea( g, _mapPanel.scale(), impactArea, xorMode, _mode == 2 );
		g.dispose();
	}
	
	@Override
	void showPopupMenu( MouseEvent event )
	{
		if( !findStudySystemGlyph() )
			return;
	
		cursorPt.init(event.getX(), event.getY());
		_sysglyph.impactAreaPopupMenu( cursorPt );
	}
}
