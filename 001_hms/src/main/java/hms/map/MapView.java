/*
 * Shows a basin model as an interactive, printable map panel. createViewport supplies a
 * BasinCanvas as the viewport, and the constructor creates a BasinMapDataListener that pans this
 * view when changed elements fall outside it. disposeHandlers must be called to unregister that
 * listener and release glyph references. Key releases delete, cancel or nudge the selected
 * elements: moves run at once, while deletes are queued as serial tasks. Printing goes through the
 * Pageable and Printable methods: printMap hands this panel to a PrinterJob, getPageFormat builds
 * the page from the print properties, and print draws a header and then the map on one page.
 */
package hms.map;

import hec.gfx2d.Margin;
import hec.gfx2d.PrintProperties;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.MapToolPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.util.TaskExecutor;
import hms.async.DeleteElementAction;
import hms.async.ElementMove;
import hms.model.basin.Basin;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinContext;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

public class MapView extends MapPanel implements ImageObserver, Pageable, Printable {

	/**
	 * The basin being shown. disposeHandlers clears it, after which getBasinName returns an empty
	 * string and getBasinSettings returns null.
	 */
	protected Basin basinModel;
	/**
	 * Listener that pans this view when the basin changes; it keeps a reference to this panel
	 * until it is unregistered.
	 */
	protected BasinMapDataListener mapPanel;
	/**
	 * Set by printMap from the job's default page. getPageFormat creates one when it is null, then
	 * overwrites its orientation and paper from printProperties on every call.
	 */
	protected PageFormat pageFormat;

	/**
	 * Supplies the layout and the margins, in inches, that getPageFormat turns into a page.
	 */
	protected PrintProperties printProperties = new PrintProperties();

	// ///////////////////////////////////////////////////////////////////////
	// Constructor
	// ///////////////////////////////////////////////////////////////////////

	public MapView(Basin basinModel) {
		super(false);

		// Lets processKeyEvent receive key events even when no key listener is registered.
		enableEvents(AWTEvent.KEY_EVENT_MASK);

		this.basinModel = basinModel;

		// The grid starts in the state saved with the basin schematic; setDrawGrids changes it
		// later.
		_viewport.setDrawGrids(basinModel.getSchematic().isGridVisible());
		// The same panel is both the owner, whose world rect is tested, and the panel that gets
		// centered.
		mapPanel = new BasinMapDataListener(this, this);

	}

	/*
	 * On key release, deletes the selected elements (Delete), resets the
	 * current action (Escape) or moves the selected elements (arrow keys).
	 */
	protected void processKeyEvent(KeyEvent e) {
		// Only key releases are handled; presses and typed events pass straight to the superclass.
		if (e.getID() == KeyEvent.KEY_RELEASED) {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				deleteSelectedElements();
			} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				Hms.hmsFrame().resetAction();
			} else if (e.getKeyCode() == KeyEvent.VK_UP) {
				// Each press moves by the visible height divided by the multiplier: a view 1000
				// units tall moves 20 units, or 4 with Ctrl held, since the multiplier then
				// becomes 250.
				double multiplier = 50.00;	// this can be tuned for movement speed.

				// This will increase the rate of movement if you hold down ctrl while pressing the direction arrow.
				if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
					multiplier *= 5;
				}

				double verticalMove = (_scale.getWorldRect().n - _scale.getWorldRect().s) / multiplier;
				double horizontalMove = 0;
				moveSelectedElements(horizontalMove, verticalMove);
			} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
				double multiplier = 50.00;	// this can be tuned for movement speed.

				// This will increase the rate of movement if you hold down ctrl while pressing the direction arrow.
				if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
					multiplier *= 5;
				}

				double verticalMove = (_scale.getWorldRect().n - _scale.getWorldRect().s) / multiplier;
				double horizontalMove = 0;
				// Down uses the same distance as up with the sign flipped.
				moveSelectedElements(horizontalMove, -verticalMove);
			} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
				double multiplier = 50.00;	// this can be tuned for movement speed.

				// This will increase the rate of movement if you hold down ctrl while pressing the direction arrow.
				if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
					multiplier *= 5;
				}

				// The step is w minus e over the multiplier, so it is negative when w is less than
				// e. Left passes it as is and right negates it.
				double horizontalMove = (_scale.getWorldRect().w - _scale.getWorldRect().e) / multiplier;
				double verticalMove = 0;
				moveSelectedElements(horizontalMove, verticalMove);
			} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				double multiplier = 50.00;	// this can be tuned for movement speed.

				// This will increase the rate of movement if you hold down ctrl while pressing the direction arrow.
				if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
					multiplier *= 5;
				}

				double horizontalMove = (_scale.getWorldRect().w - _scale.getWorldRect().e) / multiplier;
				double verticalMove = 0;
				moveSelectedElements(-horizontalMove, verticalMove);
			}
		}
		// Every key event, handled or not, still reaches the superclass.
		super.processKeyEvent(e);
	}

	/**
	 * Makes one ElementMove per selected element, offset by the given world distances, at once on
	 * the event thread, so the next key reads the place this one left (queued on the task thread,
	 * the moves could wait while the next keys read the old place, and the element fell short).
	 * Nothing happens if there is no basin glyph or the selection is empty.
	 */
	private void moveSelectedElements(double horizontalMove, double verticalMove) {
		// Only the first BasinMapGlyph in the manager list is used.
		BasinMapGlyph basinMapGlyph = null;
		List mapGlyphs = managerGlyphList();

		for (int i = 0; i < mapGlyphs.size(); i++) {
			MapGlyph mapGlyph = (MapGlyph) mapGlyphs.get(i);

			if (mapGlyph instanceof BasinMapGlyph) {
				basinMapGlyph = (BasinMapGlyph) mapGlyph;
				break;
			}
		}
		if (basinMapGlyph != null) {
			List<SelectedElement> selectedElements = basinMapGlyph.getSelectedElements();
			if (selectedElements.size() > 0) {
				for (SelectedElement selectedElement : selectedElements) {
					BasinElement3 element = (BasinElement3) selectedElement.element;

					if (element.getComponentType().equals(ComponentType.REACH)) {
						// A move's start is the reach's upstream point, its end the downstream point.
						BasinExtent extent = element.getExtent();
						double x_start = extent.getFromCanvasX();
						double y_start = extent.getFromCanvasY();
						double x_end = extent.getCanvasX();
						double y_end = extent.getCanvasY();
						
						// Each flag decides whether one end of the reach may move. The start moves
						// only when no child link ends at a junction, diversion or reservoir, and
						// the end moves only when the reach has no downstream element.
						boolean noJunctionOrControlPoint = true;
						boolean noDownstreamReach = true;

						List downstreamLinks = element.getChildLinks();
						for (int i = 0; i < downstreamLinks.size(); i++) {
							BasinChangeEvent link = (BasinChangeEvent)downstreamLinks.get(i);
							BasinElement3 downstreamElement = link.getEnd();
							if (downstreamElement.getComponentType().equals(ComponentType.JUNCTION) || downstreamElement.getComponentType().equals(ComponentType.DIVERSION) || downstreamElement.getComponentType().equals(ComponentType.RESERVOIR)) {
								noJunctionOrControlPoint = false;
								break;
							}
						}
						
						if (element.getDownstreamElement() != null) {
							noDownstreamReach = false;
						}
						
						
						// With both ends free the whole reach moves, with one end free only that
						// end moves, and with neither free the reach stays put.
						if (noJunctionOrControlPoint && noDownstreamReach) {
							ElementMove action = new ElementMove(element.getName());
							action.setBasin(basinMapGlyph.getBasin());
							action.setStartPoint(x_start + horizontalMove, y_start + verticalMove);
							action.setEndPoint(x_end + horizontalMove, y_end + verticalMove);
							action.run();
						} else if (noJunctionOrControlPoint) {
							ElementMove action = new ElementMove(element.getName());
							action.setBasin(basinMapGlyph.getBasin());
							action.setStartPoint(x_start + horizontalMove, y_start + verticalMove);
							action.run();
						} else if (noDownstreamReach) {
							ElementMove action = new ElementMove(element.getName());
							action.setBasin(basinMapGlyph.getBasin());
							action.setEndPoint(x_end + horizontalMove, y_end + verticalMove);
							action.run();
						} // else don't do anything.
					} else {
						// Other elements have a single point, which goes to setStartPoint.
						BasinExtent extent = element.getExtent();
						double x = extent.getCanvasX();
						double y = extent.getCanvasY();

						ElementMove action = new ElementMove(element.getName());
						action.setBasin(basinMapGlyph.getBasin());
						action.setStartPoint(x + horizontalMove, y + verticalMove);
						action.run();
					}
				}
				// One redraw after all elements have moved.
				basinMapGlyph.redrawMap();
			}
		}
	}

	/**
	 * Releases the panel's references and listeners; call it when the view closes, since the data
	 * listener stays registered until then.
	 */
	public void disposeHandlers() {
		basinModel = null;
		pageFormat = null;
		printProperties = null;
		if (mapPanel != null) {
			mapPanel.unregister();
			mapPanel = null;
		}

		// A viewport other than a BasinCanvas has nothing of its own to dispose.
		if (_viewport != null && _viewport instanceof BasinCanvas)
			((BasinCanvas) _viewport).disposeHandlers();

		// now go through the MapGlyphs and release references of any MapObjectGlyph
		List mapGlyphs = managerGlyphList();
		int n = mapGlyphs.size();
		// Glyphs that are not MapObjectGlyph throw ClassCastException, which is caught so the loop
		// goes on to the rest.
		for (int i = 0; i < n; ++i) {
			try {
				((MapObjectGlyph) mapGlyphs.get(i)).releaseReferences();
			} catch (ClassCastException e) {
				// not a MapObjectGlyph
			}
		}

		// Maps are removed last, after every glyph has released its references.
		removeAllMaps();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Base Class Overrides
	// ////////////////////////////////////////////////////////////////////////

	public int getVerticalScrollBarWidth() {
		// Returns 0 when the scrollbar is missing or hidden, so callers can subtract the result
		// without checking.
		if (_vertScrollbar != null && _vertScrollbar.isVisible())
			return _vertScrollbar.getWidth();
		return 0;
	}

	public int getHorizontalScrollBarHeight() {
		if (_horizScrollbar != null && _horizScrollbar.isVisible())
			return _horizScrollbar.getHeight();
		return 0;
	}

	/**
	 * Left empty, so no tool panel is installed through this method.
	 */
	public void setMapTools(MapToolPanel tools) {
		
	}

	/**
	 * Initializes the MapPanel without any map tool panels.
	 */
	protected void init(boolean refreshContents) {
		// Always refreshes contents, whatever refreshContents says.
		super.init(true);
		// Remove the current and the default map tool panels
		if (_currentToolsPanel != null) {
			remove(_currentToolsPanel);
			_currentToolsPanel = null;
		}

		if (_defaultToolsPanel != null) {
			remove(_defaultToolsPanel);
			_defaultToolsPanel = null;
		}

		// Assign colors, border and initial zoom scale
		_viewport.setBackgroundColor(Color.white);
		_viewport.setBorder(new LineBorder(Color.darkGray));
		// Starts zoomed to show everything.
		_scale.showAll();
		setMouseAdapter(SelectionMouseAdapter.createButtonStrings().adapter);
		// Takes focus so the arrow, Delete and Escape keys reach processKeyEvent.
		this.requestFocusInWindow();

	}

	public void setGlyphList(List list) {
		// Both overloads force includePanToMouse to false.
		super.setGlyphList(list, false);
	}

	public void setGlyphList(List list, boolean includePanToMouse) {
		super.setGlyphList(list, false);
	}

	/**
	 * Both overloads force zoom-to-fit off, so changing the order never changes the zoom.
	 */
	public void setManagerOrder(List list) {
		super.setManagerOrder(list, false);
	}

	public void setManagerOrder(List list, boolean bZoomToFit) {
		super.setManagerOrder(list, false);
	}

	// /////////////////////////////////////////////////////////////////////
	// World model getters
	// /////////////////////////////////////////////////////////////////////

	public MapCanvas createViewport() {
		// The BasinCanvas returned here is the viewport that disposeHandlers later disposes.
		return new BasinCanvas(this);
	}

	/** Gets the name of the basin, if the basin has been defined */
	public String getBasinName() {
		// Stays empty when there is no basin model.
		String basinName = "";
		try {
			basinName = basinModel.name();
		} catch (NullPointerException oops) {
		}
		return basinName;
	}

	protected Basin getBasinModel() {
		return basinModel;
	}

	public BasinContext getBasinSettings() {
		BasinContext settings = null;
		try {
			settings = basinModel.getSchematic();
		} catch (NullPointerException oops) {
		}
		return settings;
	}

	// ////////////////////////////////////////////////////////////////
	// Deal with extents
	// ////////////////////////////////////////////////////////////////
	/**
	 * Stores the extents and passes them on to the HMS workspace, then
	 * repaints the map.
	 * 
	 * @param rect
	 */
	public void setExtents(WorldRect rect) {
		// The extents are stored first, so they hold even if the workspace step fails.
		_extents.set(rect);

		try {
			// A ClassCastException from the workspace lookup, or a NullPointerException from a
			// null workspace, skips the update and the repaint without raising an error.
			MapWorkspace ws = Hms.getHmsWorkspace();
			try {
				ws.setExtents(rect);
				paintMap();
			} catch (NullPointerException oops) {
			}
		} catch (ClassCastException oops) {
		}
	}

	public void setMaxExtents(WorldRect rect) {
		_scale.setRegionExtents(rect);
		_maxExtents.set(rect);
		paintMap();
	}

	/**
	 * Always false, so the map never grows to its extents on its own.
	 */
	public boolean getGrowToExtents() {
		return false;
	}

	public void updateExtents() {
		try {
			MapWorkspace ws = Hms.getHmsWorkspace();
			try {
				// The workspace's extents become the region and the view shows all of it; the max
				// and current extents are then both taken from the scale.
				_scale.setRegionExtents(ws.getExtents());
				showAll();
				_maxExtents = _scale.getRegionExtents();
				_extents = _scale.getRegionExtents();
			} catch (NullPointerException oops) {
			}
		} catch (ClassCastException oops) {
		}
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
			int h) {
		// Returning false tells the image producer that this panel wants no further updates for
		// the image.
		return false;
	}

	public void centerOnPoints(WorldPt[] points) {
		// Null or empty arrays leave the view unchanged.
		if (points == null || points.length < 1)
			return;
		// Starts the bounding box at the first point and widens it over the rest; points (0,0) and
		// (10,4) give the center (5,2).
		double east = points[0].e;
		double west = points[0].e;
		double north = points[0].n;
		double south = points[0].n;
		for (int i = 1; i < points.length; ++i) {
			if (points[i].e > east)
				east = points[i].e;
			if (points[i].e < west)
				west = points[i].e;
			if (points[i].n > north)
				north = points[i].n;
			if (points[i].n < south)
				south = points[i].n;
		}
		WorldPt centerPoint = new WorldPt(0.5f * (west + east), 0.5f
				* (south + north));
		centerOn(centerPoint);
	}

	public double getMapScale() {
		return viewport().computeMapScale();
	}

	public void centerOn(WorldPt center) {
		_scale.setOrigin(center, true);
	}

	/**
	 * Unlike centerOn, also fixes the zoom at 0.1 and repaints.
	 */
	public void centerAndZoom(WorldPt center) {
		_scale.setOrigin(center, false);
		_scale.setZoom(0.1);
		paintMap();
	}

	public void zoomToRect(WorldRect r) {
		// The world rectangle is converted to local coordinates before zooming in.
		zoomIn(_scale.wr2lr(r));
	}

	public void setDrawGrids(boolean drawGrids) {
		_viewport.setDrawGrids(drawGrids);
		paintMap();
	}
	
	private void deleteSelectedElements() {
		// Each name here is one element to delete; a null array means there is nothing to do.
		String[] names = DataManager.getBasinNames();
		// the action's class is package-private; its title is its Action.NAME
		String actionName = (String)((javax.swing.Action)Hms.hmsFrame().getDeleteAction()).getValue(javax.swing.Action.NAME);
		if (names == null) {
			return;
		}
		// Several names get one shared plural confirmation and a single name gets a message built
		// with that name. With confirmation turned off, the deletes are queued at once.
		if (names.length > 1) {
			if (!DataManager.getModel().isConfirmDelete()) {
				for (int i = 0; i < names.length; i++) {
					DeleteElementAction action = new DeleteElementAction(names[i]);
					action.setTitle(actionName);
					// Deletes are submitted serially, so they run one after another in order.
					TaskExecutor.submitSerial(action);
				}
				return;
			} else {
				int option = JOptionPane.showConfirmDialog(this, ResourceLoader.getString("PE1_DeleteMessage_Elements"),
						actionName, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// If cancel was selected, then return.
				if (option != JOptionPane.OK_OPTION) {
					return;
				} else {
					for (int i = 0; i < names.length; i++) {
						DeleteElementAction action = new DeleteElementAction(names[i]);
						action.setTitle(actionName);
						TaskExecutor.submitSerial(action);
					}
					return;
				}
			}
		} else if (names.length == 1) {
			String name = names[0];
			if (DataManager.getModel().isConfirmDelete()) {
				String message = ResourceLoader.getString("PE1_DeleteMessage_Element");
				// MessageFormat inserts the element's name into the message pattern.
				String objectName = MessageFormat.format(message, new Object[] { name });
				int option = JOptionPane.showConfirmDialog(this, objectName, actionName, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// If cancel was selected, then return.
				if (option != JOptionPane.OK_OPTION) {
					return;
				} else {
					DeleteElementAction action = new DeleteElementAction(name);
					action.setTitle(actionName);
					TaskExecutor.submitSerial(action);
				}
			} else {
				DeleteElementAction action = new DeleteElementAction(name);
				action.setTitle(actionName);
				TaskExecutor.submitSerial(action);
			}
		}
	}

	public void printMap() {
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			// The job asks this panel for the page count, the page format and the printable.
			job.setPageable(MapView.this);
			boolean doPrint = job.printDialog();
			if (!doPrint)
				return;
			// Set only after the user confirms the dialog; getPageFormat still replaces its
			// orientation and paper from printProperties.
			pageFormat = job.defaultPage();
			job.print();
		} catch (PrinterException pe) {
			pe.printStackTrace();
			System.err.println("Printing error: " + pe.toString());
		}
	}

	/*
	 * Prints a header with the program, project, basin and date, followed by
	 * the map.
	 */

	public int print(Graphics g, PageFormat pf, int pageIndex) {

		// make a copy of the scale.
		MapScale ms = new MapScale(_scale);
		// ms is the scale that gets clipped below; the on-screen _scale is never passed to
		// setViewRect.
		LocalRect origViewRect = ms.getViewRect();

		// Set the origin.
		double x = pf.getImageableX();
		double y = pf.getImageableY();
		Graphics2D g2d = ((Graphics2D) g);
		// All drawing below is relative to the imageable origin, and the translation is undone at
		// the end.
		g2d.translate(x, y);

		// Setup the header box.
		Stroke originalStroke = g2d.getStroke();
		Stroke headerStroke = null;
		headerStroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_MITER);
		g2d.setStroke(headerStroke);
		// The header box spans the full imageable width and a ninth of its height, for example 80
		// points of a 720-point page.
		g2d.drawRect(0, 0, (int) pf.getImageableWidth(), (int) pf
				.getImageableHeight()
				/ 9);
		int buffer = 8;
		// An 8-point inset for the header's contents, undone before the map is drawn.
		g2d.translate(buffer, buffer);
		g2d.setStroke(originalStroke);

		// draw the program icon.
		ImageIcon i = IconResources.getIcon("PROG_48");
		int iconW = i.getIconWidth();
		int iconX = 0;
		int iconH = i.getIconHeight();
		// The icon and program name are centered in a 72-wide column; a 48-wide icon gets an iconX
		// of 12.
		int totalWidth = 72;
		if (iconW < totalWidth) {
			int diff = totalWidth - iconW;
			iconX = diff / 2;
		}
		Font origFont = g2d.getFont();
		Rectangle2D nameRect = origFont.getStringBounds("HEC-HMS", g2d
				.getFontRenderContext());
		int nameHeight = (int) nameRect.getHeight();
		int totalHeight = iconH + nameHeight + 12;
		int blankH = totalHeight;
		int iconY = 0;
		// Centers the icon-and-name block vertically in 72 points only if it fits: a 48-high icon
		// and a 14-high name give 74, so iconY stays 0.
		if (totalHeight < 72) {
			blankH = totalHeight;
			iconY = (72 - blankH) / 2;
		}
		g2d.drawImage(i.getImage(), iconX, iconY, this);

		// draw the name.
		Color currentC = g2d.getColor();

		g2d.setColor(Color.RED);
		int nameW = (int) (nameRect.getWidth());
		int nameX = 0;
		if (nameW < totalWidth) {
			int diff = totalWidth - nameW;
			nameX = diff / 2;
		}
		// The name's baseline sits 12 below the bottom of the icon.
		g2d.drawString("HEC-HMS", nameX, iconY + iconH + 12);
		g2d.setColor(currentC);

		// Create the larger fonts.
		String fontName = origFont.getName();
		int fontStyle = origFont.getStyle();
		int fontSize = origFont.getSize();
		Font largeFont = new Font(fontName, Font.BOLD, fontSize + 4);
		// Text lines start at x 80, right of the icon column, and each is centered in a 388-wide
		// area: a 188-wide line starts at 180.
		int startX = 80;
		int startY = 16;
		// Print the project information.
		String projectIntro = ResourceLoader.getString("BasinMap_PrintProject");
		String projectName = DataManager.getProject().name();
		String text = projectIntro + " : " + projectName;
		Rectangle2D bounds = largeFont.getStringBounds(text, g2d
				.getFontRenderContext());
		int offsetStartX = startX;
		if (bounds.getWidth() < 388)
			offsetStartX = offsetStartX + (int) ((388 - bounds.getWidth()) / 2);
		int offsetStartY = startY;
		g2d.setFont(largeFont);
		g2d.drawString(text, offsetStartX, offsetStartY);
		// Each line moves the next one down by its own height.
		offsetStartY += bounds.getHeight();

		// Print the basin information.
		String basinIntro = ResourceLoader.getString("BasinMap_PrintBasin");
		String basinName = DataManager.getProject().basin().name();
		text = basinIntro + " : " + basinName;
		Font mediumFont = new Font(fontName, fontStyle, fontSize + 2);
		bounds = mediumFont.getStringBounds(text, g2d.getFontRenderContext());
		offsetStartX = startX;
		if (bounds.getWidth() < 388)
			offsetStartX = offsetStartX + (int) ((388 - bounds.getWidth()) / 2);
		g2d.setFont(mediumFont);
		g2d.drawString(text, offsetStartX, offsetStartY);
		offsetStartY += bounds.getHeight();

		// date.
		Date d = new Date();
		// substring(4) drops the day-of-week prefix of Date.toString, leaving the month, day,
		// time, zone and year.
		String dateStr = d.toString().substring(4);
		bounds = origFont.getStringBounds(dateStr, g2d.getFontRenderContext());
		offsetStartX = startX;
		if (bounds.getWidth() < 388)
			offsetStartX = offsetStartX + (int) ((388 - bounds.getWidth()) / 2);
		g2d.setFont(origFont);
		g2d.drawString(dateStr, offsetStartX, offsetStartY);

		// undo the header buffer translation and move below the header.
		g2d.translate(-buffer, -buffer);
		// The map starts below the header plus 8 more points: with a 720-point imageable height,
		// 80 + 8 = 88.
		int height = (int) pf.getImageableHeight() / 9;
		int extraBuffer = 8;
		height += extraBuffer;
		g2d.translate(0, height);

		// Determine where to set the mapscale based on imageable height and
		// width.
		double mapH = pf.getImageableHeight() - height;
		double mapW = pf.getImageableWidth();
		double percent = 1.0;
		
		LocalRect lr = new LocalRect(origViewRect);
		double width = 0;
		double height2 = 0;
		// Only one side is clipped: the height when the view is taller than the space left,
		// otherwise the width when it is wider. The rect is cut, not scaled, since the size times
		// percent equals the space left.
		if (origViewRect.height() > mapH) {
			percent = mapH / origViewRect.height();
			height2 = origViewRect.height() * percent;
			lr.b = lr.t + (int) height2;
			ms.setViewRect(lr);
		} else if (origViewRect.width() > mapW) {
			percent = mapW / origViewRect.width();
			width = origViewRect.width() * percent;
			lr.r = lr.l + (int) width;
			ms.setViewRect(lr);
		}

		// Print the grid if needed.
		if (basinModel.getSchematic().isGridVisible()) {
			viewport().paintCoordinateGrid(g, ms);
		}

		// Print the glyphs.
		ArrayList glyphs = (ArrayList) glyphList();
		for (int i2 = 0; i2 < glyphs.size(); ++i2) {
			MapGlyph a = (MapGlyph) glyphs.get(i2);
			a.draw(g, _scale);
		}
		ArrayList mapGlyphs = (ArrayList) managerGlyphList();
		BasinMapGlyph basinMapGlyph = null;

		for (int i2 = 0; i2 < mapGlyphs.size(); ++i2) {
			MapGlyph mapGlyph = (MapGlyph) mapGlyphs.get(i2);

			if (mapGlyph instanceof BasinMapGlyph) {
				basinMapGlyph = (BasinMapGlyph) mapGlyph;
				break;
			}
		}
		if (basinMapGlyph != null)
			basinMapGlyph.draw(g, ms);

		// Print the border around the mapview.
		g2d.setStroke(headerStroke);
		Color cMapBorder = g2d.getColor();
		g2d.setColor(Color.BLACK);
		// The border outlines the view rect, whether or not it was clipped.
		g.drawRect(lr.l, lr.t, lr.width(),
				lr.height());
		g2d.setStroke(originalStroke);
		g2d.setColor(cMapBorder);
		// Undoes both translations so the caller's Graphics origin is restored.
		g2d.translate(0, -height);
		g2d.translate(-x, -y);

		// Always reports that a page exists; getNumberOfPages limits the job to one page.
		return Printable.PAGE_EXISTS;
	}

	/* Overrides the getPrintable method of Pageable. */
	public Printable getPrintable(int pageIndex) {
		return this;
	}

	/**
	 * Margins are in inches and Java printing uses points of 1/72 inch, so each margin is
	 * multiplied by 72.
	 */
	public PageFormat getPageFormat(int pageIndex) {
		if (pageFormat == null) {
			pageFormat = new PageFormat();
		}
		pageFormat.setOrientation(printProperties.getLayout());
		Margin margins = printProperties.getMargins();
		Paper p = new Paper();
		double mLeft = (margins.getLeftMargin() * 72.0);
		double mTop = (margins.getTopMargin() * 72.0);
		// The imageable size is the paper minus both margins: a default 612-point-wide paper with
		// 1-inch side margins leaves 468.
		double newWidth = p.getWidth()
				- (margins.getLeftMargin() + margins.getRightMargin()) * 72.0;
		double newHeight = p.getHeight()
				- (margins.getTopMargin() + margins.getBottomMargin()) * 72.0;
		p.setImageableArea(mLeft, mTop, newWidth, newHeight);
		pageFormat.setPaper(p);
		return pageFormat;
	}

	/* Overrides the getNumberOfPages method of Pageable. */
	public int getNumberOfPages() {
		return 1;
	}

}
