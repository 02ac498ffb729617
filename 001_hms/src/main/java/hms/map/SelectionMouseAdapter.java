/*
 * Turns mouse input on the basin map into selection changes, rubber-band selection, moves of
 * elements, reach ends and labels, and, on a double-click, the opening of an element's editor.
 * Each handler first looks up the basin glyph among the panel's glyphs and leaves the basin alone
 * when there is none. A press records the start point and the element under it. Each drag step
 * applies its offset from the last recorded point at once, then moves that point to the mouse, so
 * offsets never add up twice. A release finishes a rubber band or a last move and clears the state
 * for the next press.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.Hms;
import hms.IconResources;
import app.gui.ComponentEditor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.basin.ReachComponent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.async.ElementMove;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class SelectionMouseAdapter extends MapMouseAdapter implements MouseListener, MouseMotionListener {

	//------------------------------------------------------------------------------
    //- Attributes
    //------------------------------------------------------------------------------
    protected Cursor cursor;

    /**
     * Set by each drag step that found a glyph outside rubber-band mode, so a left release takes
     * the move path.
     */
    protected boolean dragging = false;
    /**
     * Set when a left press hit neither element nor label; drags then draw a band instead of
     * moving anything.
     */
    protected boolean dragSelecting = false;
    /**
     * Screen point of the press, then of the last drag step; null between gestures. A press only
     * sets it while it is null.
     */
    protected LocalPt dragStart = null;
    /**
     * Element under the press point, found once, so drag steps keep moving it after the mouse has
     * left it.
     */
    protected BasinElement3 pressedElement = null;
    /**
     * The band for the current drag step.
     */
    protected LocalRect selectionRect = new LocalRect();
    /**
     * The band drawn last; drawing it again in XOR mode erases it.
     */
    protected LocalRect previousRect = new LocalRect();
    /**
     * Counts refused reach drags so that only every eleventh beeps: it climbs from 0 to 10, and
     * the step that finds 10 beeps and resets it to 0.
     */
    private int beepCounter = 0;

    //------------------------------------------------------------------------------
    //- Construction
    //------------------------------------------------------------------------------
    public SelectionMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);

        ImageIcon icon = IconResources.getIcon("MAP_Cursor_Pointer");
        // The hot spot (11, 5) is the pixel of the icon image that acts as the pointer tip.
        cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), new Point(11, 5), "Pointer Cursor");
    }

    /**
     * Returns the first BasinMapGlyph in the panel's glyph list, or null when no basin is shown.
     */
    private BasinMapGlyph getBasinGlyph() {
		List glyphs = _mapPanel.managerGlyphList();
    	BasinMapGlyph basinGlyph = null;
    	for (int i = 0; i < glyphs.size(); i++) {
    		MapGlyph mapGlyph = (MapGlyph)glyphs.get(i);
    		if (mapGlyph instanceof BasinMapGlyph) {
				basinGlyph = (BasinMapGlyph)mapGlyph;
				break;
    		}
    	}

    	return basinGlyph;
	}

    //------------------------------------------------------------------------------
    //- Operations
    //------------------------------------------------------------------------------
    public void abort() {
		// When the tool is left mid-drag, the glyph would otherwise stay told not to select.
		BasinMapGlyph basinGlyph = getBasinGlyph();
    	if(basinGlyph != null){
    		basinGlyph.setSuppressSelection(false);
    	}
    }
    
    public void mousePressed(MouseEvent e) {
    	// The map takes the keyboard, so Delete and the arrow keys act on what is selected.
    	_mapPanel.requestFocusInWindow();

    	BasinMapGlyph basinGlyph = getBasinGlyph();
		// A second press before a release keeps the first start point; mouseReleased is what
		// clears it.
		if (dragStart == null) {
			dragStart = new LocalPt(e.getX(), e.getY());
			// basinGlyph may be null when no basin is shown.
			pressedElement = basinGlyph != null ? basinGlyph.findElement(_mapPanel.scale().lp2wp(dragStart)) : null;
		}

		LocalPt currentPoint = new LocalPt(e.getX(), e.getY());
		// Button 3 or the platform's popup trigger asks the glyph for its context menu at the
		// press point; a press that also counts as button 1 goes on to the selection code below.
		if ((pressedButton3(e) || e.isPopupTrigger()) && basinGlyph != null) {

				basinGlyph.handlePopupRequest(currentPoint, e.getModifiers(), e.getComponent());

		}

		if (pressedButton1(e)) {
			int modifiers = e.getModifiersEx();

			//	Attempt to find selected element
			BasinElement3 element = null;

			if (basinGlyph != null) {
				boolean clickedOnLabel = false;

				// The element is found by the world point of the press; labels are tried only when
				// no element is hit.
				element = basinGlyph.findElement(getWorldPt(e.getPoint()));

				//	If we missed the element we'll check the labels
				if (element == null) {

					// The label's text is used as the element name to look the element up in the
					// basin.
					MapLabelItem selectedItem = basinGlyph.findLabel(getWorldPt(e.getPoint()));
					if (selectedItem != null) {
						element = basinGlyph.getBasin().getElementByName(selectedItem.getText());
						clickedOnLabel = true;
					}
				}

				//	Did we find an element?
				if (element != null) {

					//	If this is a label, clear the selection and select its element.
					if (clickedOnLabel) {

						basinGlyph.clearSelectionState(false);
						basinGlyph.selectElement(element, modifiers);
						//	We pressed the mouse on the element.
						//	If the element is not selected, do a single-select, unselecting
						//	all other elements, unless the shift key is held down.
						//	However if it is selected, we need to test again to see
						//	if the user right-clicked, and if so, don't change anything,
						//	but if they pressed down with a single selection active and
						//	didn't right-click, deactivate the single-selection to set
						//	up the multi-selection.
					} else if (!basinGlyph.isSelectedByName(element.getName())) {

						//	Check for shift and control keys (control is for mac users)
						if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != InputEvent.SHIFT_DOWN_MASK && (modifiers & InputEvent.CTRL_DOWN_MASK) != InputEvent.CTRL_DOWN_MASK) {
							// A plain press on an unselected element replaces the selection; with
							// Shift or Ctrl held it is not cleared first, and the modifiers are
							// handed to the glyph's selectElement.
							basinGlyph.clearSelectionState(false);
						}

						basinGlyph.selectElement(element, modifiers);

					} else {

						//	Deselect the element through right-click or shift-click
						if ((modifiers & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {

							basinGlyph.selectElement(element, modifiers);

						} else if ((modifiers & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK) {

							basinGlyph.selectElement(element, modifiers);

						} else {

							//	If not right-click or shift-click, deactivate
							//	the multi-selection for single-selection
							if (basinGlyph.getSelectedElements().size() > 1){
								// A plain press on one member of a multi-selection narrows it to
								// that element; if it is already the only one selected, the
								// selection is not cleared.
								basinGlyph.clearSelectionState(false);
							}

							basinGlyph.selectElement(element, modifiers);
						}
					}
				} else {
					//	If we didn't pressed the mouse button without over
					//	any elements, we deselect everything and prepare
					//	for a drag-selection
					basinGlyph.selectElement(null, modifiers);
					// previousRect starts as the press point, so the first drag step has nothing
					// to erase.
					dragSelecting = true;
					pressedElement = null;
					previousRect.initToPoint(dragStart);
				}
				// Any left press with a glyph ends earlier move state and lets the glyph select
				// again.
				dragging = false;
				basinGlyph.setSuppressSelection(false);
			}
		}	
    }

    public void mouseReleased(MouseEvent e) {

		if (pressedButton1(e)) {
			LocalPt currentPoint = new LocalPt(e.getX(), e.getY());

			if (dragSelecting) {

				BasinMapGlyph basinGlyph = getBasinGlyph();
				if (basinGlyph != null) {
					// The band runs from the press point to the release point, in screen
					// coordinates.
					basinGlyph.selectElementsIn(new LocalRect(dragStart, currentPoint));

					selectionRect.init(dragStart, currentPoint);

					if (_mapCanvas != null) {
						Graphics g = _mapCanvas.getGraphics();
						// XOR against white: drawing the last band once more restores the pixels
						// under it. A band with zero width or height was never drawn and is
						// skipped.
						g.setXORMode(new Color(255, 255, 255));

						//	To remove the old rectangle, draw over it
						if((previousRect.l != previousRect.r) && (previousRect.t != previousRect.b))
							g.drawRect(previousRect.l, previousRect.t, previousRect.width(), previousRect.height());

						g.setPaintMode();
						g.dispose();
					}

					// The state is reset here because the return skips the shared reset at the
					// end.
					dragStart = null;
					pressedElement = null;
					dragSelecting = false;
					dragging = false;
					basinGlyph.setSuppressSelection(false);
				}
				return;
			} else if (dragging) {

				BasinMapGlyph glyph = getBasinGlyph();              
                Basin basin = glyph.getBasin();

				// A locked basin (read-only, or computing) refuses the move and only beeps.
				if(basin!= null && basin.savePermitted() && !basin.isElementComputing()){
					boolean handledEvent = false;
					if (glyph != null) {
						// The release must land on an element; otherwise the drag state is cleared
						// and nothing more moves.
						BasinElement3 element = glyph.findElement(getWorldPt(e.getPoint()));
						if (element == null) {
							dragStart = null;
							pressedElement = null;
							return;
						}

						BasinExtent extent = element.getExtent();

						MapScale mapScale = _mapPanel.scale();

						ReachComponent selectedReach = glyph.getSelectedReach();
						// A move on release happens only when the element under the mouse is the
						// selected reach, or the single element that was pressed.
						if(selectedReach != null && selectedReach.equals(element)) {
							// Both ends highlighted: the whole reach shifts by the offset since
							// the last drag point. If that point maps to (1000, 2000) and the
							// release to (1010, 1995), both ends move by +10 east and −5 north.
							if(glyph.getHighlightUpstream() && glyph.getHighlightDownstream()){
								WorldPt currentWorldPt = mapScale.lp2wp(currentPoint);
								WorldPt startPointWorldPt = mapScale.lp2wp(dragStart);
								double deltaE = currentWorldPt.e - startPointWorldPt.e;
								double deltaN = currentWorldPt.n - startPointWorldPt.n;
								double upstreamPointX = extent.getX1();
								double upstreamPointY = extent.getY1();
								double downstreamPointX = extent.getX2();
								double downstreamPointY = extent.getY2();

								ElementMove elementMove = new ElementMove(element.getName());
								elementMove.setBasin(glyph.getBasin());
								elementMove.setStartPoint((upstreamPointX + deltaE), (upstreamPointY + deltaN));
								elementMove.setEndPoint((downstreamPointX + deltaE), (downstreamPointY + deltaN));
								runOnUiThread(elementMove);
								handledEvent = true;
							}else if(glyph.getHighlightUpstream()){
								// Only the upstream end highlighted: that end is placed at the
								// release point itself, not shifted.
								double x = mapScale.x2e(e.getX());
								double y = mapScale.y2n(e.getY());
								ElementMove elementMove = new ElementMove(selectedReach.getName());
								elementMove.setBasin(glyph.getBasin());
								elementMove.setStartPoint(x,y);
								runOnUiThread(elementMove);
								handledEvent = true;
							}else if(glyph.getHighlightDownstream()){
								double x = mapScale.x2e(e.getX());
								double y = mapScale.y2n(e.getY());
								ElementMove elementMove = new ElementMove(selectedReach.getName());
								elementMove.setBasin(glyph.getBasin());
								elementMove.setEndPoint(x,y);
								runOnUiThread(elementMove);
								handledEvent = true;
							}
						}else if(element == pressedElement && glyph.getSelectedElements().size() <= 1){
							double x = mapScale.x2e(e.getX());
							double y = mapScale.y2n(e.getY());
							ElementMove elementMove = new ElementMove(element.getName());
							elementMove.setBasin(glyph.getBasin());
							elementMove.setStartPoint(x,y);
							runOnUiThread(elementMove);
							handledEvent = true;
						}
                                
                    }

					// The map is revalidated and repainted only when a move was run.
					if (handledEvent) {
						_mapPanel.invalidate();
						_mapPanel.validate();
						_mapPanel.paintMap();
					}
                                
				}else{
					// Beeping is a user preference held by the DataManager.
					if(DataManager.getInstance().isBeepOnError()){
						Toolkit.getDefaultToolkit().beep();
					}
				}
			}
		}

		// Reached for every release except a finished rubber band, for any button.
		dragging = false;

		BasinMapGlyph basinGlyph = getBasinGlyph();
		if (basinGlyph != null) {

			basinGlyph.setSuppressSelection(false);
		}

		dragStart = null;
		pressedElement = null;
    }

    public void mouseDragged(MouseEvent e) {
		if (pressedButton1(e)) {

			LocalPt currentPoint = new LocalPt();
			currentPoint.init(e.getX(), e.getY());

			// Each step erases the last band, draws the new one, then remembers it for the next
			// step.
			if (dragSelecting) {
				if (_mapCanvas != null) {
					Graphics g = _mapCanvas.getGraphics();
					g.setXORMode(new Color(255, 255, 255));

					selectionRect.init(dragStart, currentPoint);

					//	To remove the old rectangle, draw over it
					if((previousRect.t != previousRect.b) && (previousRect.l != previousRect.r))
						g.drawRect(previousRect.l, previousRect.t, previousRect.width(), previousRect.height());

					//	Draw the new rectangle
					if((selectionRect.t != selectionRect.b) && (selectionRect.l != selectionRect.r))
						g.drawRect(selectionRect.l, selectionRect.t, selectionRect.width(), selectionRect.height());

					g.dispose();
					previousRect.init(selectionRect);	//	Keep track for future drags
				}
			} else {

				BasinMapGlyph glyph = getBasinGlyph();				
                
				if(glyph != null){
					Basin basin = glyph.getBasin();

					// A locked basin moves nothing, but the step still repaints and advances the
					// start point below.
					if(basin!= null && basin.savePermitted() && !basin.isElementComputing()){
						MapScale mapScale = _mapPanel.scale();

						// The offset is measured in world units, from the last recorded point to
						// the mouse.
						WorldPt currentWorldPt = mapScale.lp2wp(currentPoint);
						WorldPt startPointWorldPt = mapScale.lp2wp(dragStart);
						
						
						double deltaE = currentWorldPt.e - startPointWorldPt.e;
						double deltaN = currentWorldPt.n - startPointWorldPt.n;
						
						BasinElement3 element = null;
						MapLabelItem label = null;
						// A label is looked up only when no element was pressed, and a found label
						// wins over an element in the single-selection case.
						if(pressedElement != null){
							element = pressedElement;
						}else{
							element = glyph.findElement(startPointWorldPt);
							label = glyph.findLabel(startPointWorldPt);
						}

						// With more than one element selected, every selected element moves by the
						// same offset, whichever was pressed.
						if(glyph.getSelectedElements().size() > 1){
							double upstreamPointX;
							double upstreamPointY;
							double downstreamPointX;
							double downstreamPointY;
							ElementMove elementMove;
							for (SelectedElement selectedElement: (List<SelectedElement>) glyph.getSelectedElements()) {
								BasinElement3 selectedBasinElement = (BasinElement3)selectedElement.element;
								// A reach moves both its ends; any other element moves its single
								// canvas point.
								if(selectedBasinElement.getComponentType().equals(ComponentType.REACH)){
									BasinExtent extent = selectedBasinElement.getExtent();
									upstreamPointX = extent.getX1();
									upstreamPointY = extent.getY1();
									downstreamPointX = extent.getX2();
									downstreamPointY = extent.getY2();
									elementMove = new ElementMove(selectedBasinElement.getName());
									elementMove.setBasin(glyph.getBasin());
									elementMove.setStartPoint((upstreamPointX + deltaE),(upstreamPointY + deltaN));
									elementMove.setEndPoint((downstreamPointX + deltaE),(downstreamPointY + deltaN));
									runOnUiThread(elementMove);
								}else{
									BasinExtent extent = selectedBasinElement.getExtent();
									// An element other than a reach stands at its one canvas point.
									upstreamPointX = extent.getCanvasX();
									upstreamPointY = extent.getCanvasY();
									elementMove = new ElementMove(selectedBasinElement.getName());
									elementMove.setBasin(glyph.getBasin());
									elementMove.setStartPoint((upstreamPointX + deltaE),(upstreamPointY + deltaN));
									runOnUiThread(elementMove);											
								}
							}
						}else{
							if(label != null){
								BasinElement3 labelElement = basin.getElementByName(label.getText());
								BasinExtent extent = labelElement.getExtent();
								// Label offsets are kept in pixels with y pointing up, so the y
								// difference is inverted. Dragging 6 px right and 4 px up gives
								// diffX 6 and diffY 4.
								int diffX = currentPoint.x - dragStart.x;
								int diffY = dragStart.y - currentPoint.y;									

								// An existing offset is added to; without one, this step's
								// difference becomes the offset.
								if(extent.isLabelOffset()){
									double offsetX = extent.getLabelX();
									double offsetY = extent.getLabelY();

									ElementMove move = new ElementMove(labelElement.getName());
									move.setBasin(basin);
									move.setLabelOffset((offsetX + diffX), (offsetY + diffY));
									runOnUiThread(move);
								}else{
									ElementMove move = new ElementMove(labelElement.getName());
									move.setBasin(basin);
									move.setLabelOffset(diffX, diffY);
									runOnUiThread(move);
								}
							}else if(element != null){
								BasinExtent extent = element.getExtent();
								double upstreamPointX;
								double upstreamPointY;
								double downstreamPointX;
								double downstreamPointY;
								double err;
								boolean moveUpstreamPointOnly = false;
								boolean moveDownstreamOnly = false;
								
								if(element.getComponentType().equals(ComponentType.REACH)){
									upstreamPointX = extent.getX1();
									upstreamPointY = extent.getY1();
									downstreamPointX = extent.getX2();
									downstreamPointY = extent.getY2();
									// err is the world width of 12 screen pixels, so the grab box
									// around an end keeps the same size on screen at any zoom.
									err =  _mapPanel.scale().x2e(12) - _mapPanel.scale().x2e(0);

									
									
									WorldPt up2D = new WorldPt(upstreamPointX,upstreamPointY);
									WorldRect upRect = new WorldRect(up2D,err);
									// A press within the box around the upstream end means only
									// that end is dragged.
									if(upRect.contains(mapScale.lp2wp(dragStart))){
										moveUpstreamPointOnly = true;
									}
									
									WorldPt down2D = new WorldPt(downstreamPointX,downstreamPointY);
									WorldRect downRect = new WorldRect(down2D,err);
									if(downRect.contains(mapScale.lp2wp(dragStart))){
										moveDownstreamOnly = true;
									}

									// The whole reach moves only when both ends are highlighted
									// and the press was away from either end.
									if(glyph.getHighlightDownstream() && glyph.getHighlightUpstream() && !moveDownstreamOnly && !moveUpstreamPointOnly){
										ElementMove elementMove = new ElementMove(element.getName());
										elementMove.setBasin(glyph.getBasin());
										elementMove.setStartPoint((upstreamPointX + deltaE), (upstreamPointY + deltaN));
										elementMove.setEndPoint((downstreamPointX + deltaE), (downstreamPointY + deltaN));
										runOnUiThread(elementMove);
									}else if(glyph.getHighlightDownstream() && moveDownstreamOnly){
										ElementMove elementMove = new ElementMove(element.getName());
										elementMove.setBasin(glyph.getBasin());
										elementMove.setEndPoint((downstreamPointX + deltaE), (downstreamPointY + deltaN));
										runOnUiThread(elementMove);
									}else if(glyph.getHighlightUpstream() && moveUpstreamPointOnly){
										ElementMove elementMove = new ElementMove(element.getName());
										elementMove.setBasin(glyph.getBasin());
										elementMove.setStartPoint((upstreamPointX + deltaE), (upstreamPointY + deltaN));
										runOnUiThread(elementMove);
									}else{
										// A drag the highlight does not allow is refused on every
										// step, so beeping each time would repeat many times per
										// second.
										if(beepCounter == 10){
											if(DataManager.getInstance().isBeepOnError()){
												Toolkit.getDefaultToolkit().beep();
											}
											beepCounter = 0;
										}else{
											++beepCounter;
										}
									}
								}else{
									// Elements other than reaches move their canvas point by the
									// offset.
									upstreamPointX = extent.getCanvasX();
									upstreamPointY = extent.getCanvasY();
									ElementMove elementMove = new ElementMove(element.getName());
									elementMove.setBasin(glyph.getBasin());
									elementMove.setStartPoint((upstreamPointX + deltaE), (upstreamPointY + deltaN));
									runOnUiThread(elementMove);
								}
							}
						}
					}
					// Repainting on each step makes the element follow the mouse during the drag.
					_mapPanel.invalidate();
					_mapPanel.validate();
					_mapPanel.paintMap();

					if (glyph != null) {
						// The next step measures from here: dragging from x = 100 to 103 and then
						// to 105 moves the element by 3 px and then by 2 px, not by 3 and then 5.
						dragStart = currentPoint;
						dragging = true;
						glyph.setSuppressSelection(true);												
					}
				}
			}
			// The base adapter gets the drag after this class has handled it.
			super.mouseDragged(e);
		}
    }

	/**
	 * Makes the move at once on the event thread the mouse events come on, so each drag step reads
	 * the place the step before it left (queued, a move could wait behind the next drag events,
	 * which then read the old place, so a dragged element was left behind the mouse).
	 */
	private void runOnUiThread(final Object object) {
		((Runnable)object).run();
	}

    /**
     * A double-click on an element asks the dialog manager for its editor, placed at the click's
     * screen position.
     */
    public void mouseClicked(MouseEvent e) {

		if (e.getClickCount() == 2) {

			BasinMapGlyph basinGlyph = getBasinGlyph();
			if (basinGlyph == null) {
				return;
			}

			BasinElement3 ourBasinElement = basinGlyph.findElement(getWorldPt(e.getPoint()));

			if (ourBasinElement != null) {
				String basinName = basinGlyph.getBasin().name();

				String componentName = ourBasinElement.getName();

				Point locationRelativeTo = new Point(e.getXOnScreen(), e.getYOnScreen());

				ComponentEditor componentEditor = Hms.hmsDialogManager().openEditor(basinName, componentName, locationRelativeTo);
				if(componentEditor != null){
					// A null editor shows nothing; otherwise DialogOpener is queued to run after
					// the current event.
					SwingUtilities.invokeLater(new DialogOpener(this, componentEditor));
				}
			}
		}
    }

    //------------------------------------------------------------------------------
    //- Accessors / Mutators
    //------------------------------------------------------------------------------
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * All four button states use the same image; the adapter field records this class's name.
     */
    public static ButtonGifStrings createButtonStrings() {
        ButtonGifStrings btn = new ButtonGifStrings();
        btn.up = "Images/Point.gif";
        btn.down = "Images/Point.gif";
        btn.over = "Images/Point.gif";
        btn.on = "Images/Point.gif";
        btn.borderPainted = true;
        btn.adapter = SelectionMouseAdapter.class.getName();
        btn.toolTipText = "Selection Tool";
        return btn;
    }
}
