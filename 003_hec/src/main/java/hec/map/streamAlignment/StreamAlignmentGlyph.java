/*
 * Draws a stream alignment (reaches, their nodes and junctions) as a map overlay and handles
 * selecting, creating, connecting and deleting its elements through popup menus, editor dialogs
 * and the Delete key. draw recomputes the scale-dependent drawing properties on every paint. It
 * then paints reaches with station tics and names, then junctions and nodes as the attribute set
 * allows, and last the highlights for every entry in the selections vector, which the select,
 * clear, delete and popup methods maintain. New reaches are built from clicked screen points
 * turned into a world polyline; buildReach gives them end nodes and, once the user agrees, joins
 * them to nearby nodes, nearby reaches or a crossing reach through junctions. Editing paths check
 * isWriteLocked, the constructor and close set the alignment's lock code, and getConnectivityTo
 * walks junction outflows recursively to list the stream segments joining two streams.
 */
package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.lang.NamedType;
import hec.map.ConformingMapText;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldLineSeg;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapApplicationModule;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.model.StreamPt;
import hec.model.StreamSegment;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import rma.swing.RmaImage;
import rma.swing.RmaJPopupMenu;
import rma.util.RMAIO;

/**
 * Also serves as the ActionListener for the node and junction popup items it builds; items of the
 * reach popup are routed to the current application module instead.
 */
public class StreamAlignmentGlyph extends MapGlyph implements ActionListener {

	/**
	 * Alignment model being drawn and edited; every find, create and delete call delegates to it,
	 * and most public methods return null or false when it is null.
	 */
	StreamAlignmentIfc alignment;
	/**
	 * Starts as the shared StreamAlignmentDrwPro instance and is replaced by the alignment's own
	 * properties in the constructor, unless the lock check there returns early.
	 */
	StreamAlignmentProps drawProps = StreamAlignmentDrwPro.getInstance();
	/**
	 * Drawing properties for the current scale; draw overwrites them on every paint, and
	 * getDrawingProperties fills them lazily if draw has not run yet.
	 */
	StreamAlignmentDPData drawingData;
	/**
	 * Highlighted objects, painted last in draw; entries wrap a StreamElement, StreamNode or
	 * StreamJunction, and deleteAction looks only at the first entry.
	 */
	Vector<Selection> selections = new Vector<Selection>();
	boolean active = true;
	/**
	 * Local point of the last reach popup, kept so module handlers can read it through
	 * getPopupPoint after the menu closes.
	 */
	LocalPt popupPoint;

	/**
	 * Targets remembered by nodePopupMenu and junctionPopupMenu, because actionPerformed receives
	 * only the menu item and needs to know which object it refers to.
	 */
	StreamNode selectedNode;
	StreamJunction selectedJunction;
	/**
	 * Editor dialogs are created on first use and reused; each opening resets the alignment, the
	 * editability and the object shown.
	 */
	StreamNodeEditorJDialog nodeEditor;
	StreamJunctionEditor junctionEditor;

	/**
	 * Glyph level in the map panel, refreshed at the start of each draw and passed with tic labels
	 * and stream names so the viewport can layer them.
	 */
	transient int glyphLevel;

	static int[] scratchX = new int[4];
	static int[] scratchY = new int[4];

	WorldPt tempPt = new WorldPt();
	WorldPt tempPt2 = new WorldPt();

	/**
	 * Images are static and shared by all glyphs; the constructor loads each one only while its
	 * field is still null.
	 */
	static java.awt.Image streamImage = null;

	static java.awt.Image streamIconImage = null;

	static java.awt.Image modelUpImage = null;

	StreamAlignmentAttributeSet attributeSet = null;
	private Action deleteStreamAction;

	public StreamAlignmentGlyph(MapPanel mapPanel, StreamAlignmentIfc alignment) {
		super(mapPanel, alignment);

		this.alignment = alignment;

		// The alignment must accept lock code 3 before the glyph sets up its drawing state; if it
		// refuses while the main frame is visible, the user is told and construction stops,
		// leaving drawProps at its default and attributeSet null until isShown or draw looks it
		// up. If the frame is not yet visible, construction continues despite the refusal.
		if (!this.alignment.setLocked(3) && ((java.awt.Window)AppDaddy.getFrame()).isVisible()) {
			JOptionPane.showMessageDialog(mapPanel, "Unable to display Stream Alignment.\nCurrently being edited.");
			System.out.println("failed to get read lock on stream alignment file");
			return;
		}
		if (streamImage == null) {
			streamImage = RmaImage.loadURLImage(mapPanel, "Images/fia3.gif");
		}

		if (streamIconImage == null) {
			streamIconImage = RmaImage.loadURLImage(mapPanel, "Images/fia3.gif");
		}

		if (modelUpImage == null) {
			modelUpImage = RmaImage.loadURLImage(mapPanel, "Images/modelup.gif");
		}

		// Draw properties and the attribute set are taken from the alignment and module only after
		// the lock check passes.
		drawProps = this.alignment.getDrawProp();
		attributeSet = findAttributeSet();
	}

	@Override
	public void init() {

		// The Delete binding is keyed by name in the panel's action map, so it is installed once
		// per panel even when several glyphs are initialised; close removes it again.
		if (_mapPanel.getActionMap().get("deleteStream") == null) {
			deleteStreamAction = new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent e) {
					MapMouseAdapter adapter = _mapPanel.getMapMouseAdapter();
					// Delete does anything only while the stream alignment mouse adapter is
					// active, so the key is inert in other editing modes.
					if (adapter instanceof StreamAlignmentAdapter) {
						deleteAction();
					}
				}
			};

			_mapPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteStream");
			_mapPanel.getActionMap().put("deleteStream", deleteStreamAction);
		}
	}
	/**
	 * Deletes the stream in the first selection after the user confirms; a node or junction in
	 * that slot is ignored, and an empty selection does nothing.
	 */
	protected void deleteAction() {
		System.out.println("deleteAction:");
		MapMouseAdapter adapter = _mapPanel.getMapMouseAdapter();
		if (adapter instanceof StreamAlignmentAdapter) {
			if (selections.size() == 0) {
				return;
			}

			Selection s = selections.get(0);
			Object selection = s.object;
			if (selection instanceof StreamElement) {
				StreamElement reach = (StreamElement)selection;
				int ok = JOptionPane.showConfirmDialog(_mapPanel, "Warning: do not delete a stream that is used by any model "
								+ "configuration.  Are you sure you want to delete Stream " + reach.getName() + "?",
								"Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (ok == JOptionPane.YES_OPTION) {
					// Selection and display change only if the alignment reports that the reach
					// with this name was removed.
					if (alignment.deleteReach(reach.getName())) {
						alignment.setModified(true);
						selections.remove(s);
						// Repaint is queued on the event thread after the selection entry is
						// dropped, so the deleted reach's highlight is not painted again.
						EventQueue.invokeLater(new Runnable(){
							@Override
							public void run() {
								_mapPanel.paintMap();
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Finds the 'Stream Alignment' model attributes inside the drawing attribute set named by the
	 * current module's toString, using a single-space name when no module is current; returns null
	 * when no set exists under that name.
	 */
	private StreamAlignmentAttributeSet findAttributeSet() {
		ApplicationFrame f = AppDaddy.getFrame();

		ApplicationModule m = f.getCurrentModule();
		String moduleName = " ";

		if (m != null) {
			moduleName = m.toString();
		}

		ModeDrawingAttributeSet das = ModeDrawingAttributeSet.getModeAttributeSet(moduleName);

		if (das == null) {
			return null;
		}

		// The cast assumes the entry registered under 'Stream Alignment' is a
		// StreamAlignmentAttributeSet.
		return (StreamAlignmentAttributeSet)das.getModelAttributeSet("Stream Alignment");
	}

	/**
	 * compute drawing status and properties for current map scale
	 */
	private StreamAlignmentDPData computeDrawingProperties() {
		// Map scale is truncated to an int before the lookup, so scales that differ only by a
		// fraction get the same properties.
		int mapScale = (int)_mapPanel.viewport().computeMapScale();
		return drawProps.getDrawingProperties(mapScale);
	}

	/**
	 * Returns the cached properties and computes them only when draw has not yet filled the cache;
	 * they are not refreshed after a zoom until draw runs again.
	 */
	public StreamAlignmentDPData getDrawingProperties() {
		if (drawingData == null) {
			drawingData = computeDrawingProperties();
		}
		return drawingData;
	}

	public boolean popupMenu(LocalPt point) {
		if (alignment == null || point == null) {
			return false;
		}

		// Tolerance is the world distance spanned by 5 pixels horizontally at the current scale;
		// at 2 world units per pixel, for example, a click within 10 units of a reach picks it.
		double tolerance = _mapPanel.scale().x2e(point.x + 5) - _mapPanel.scale().x2e(point.x);
		WorldPt worldPt = _mapPanel.scale().lp2wp(point);
		StreamElement reach = alignment.findReach(worldPt, tolerance);

		String type = "Stream Element";

		if (reach == null) {
			return false;
		}

		// Menu commands go to the current application module, which reads the reach name from each
		// item's component name; this glyph does not handle them itself.
		ApplicationModule appModule = AppDaddy.getFrame().getCurrentModule();

		JPopupMenu popup = new RmaJPopupMenu(reach.getName());

		JMenuItem item = new JMenuItem(reach.getName());
		popup.add(item);
		popup.addSeparator();

		item = new JMenuItem("Edit " + type);
		item.setName(reach.getName());
		item.addActionListener(appModule);
		// The edit entry is listed but always disabled.
		item.setEnabled(false);
		popup.add(item);

		item = new JMenuItem("Rename " + type);
		item.setName(reach.getName());
		item.addActionListener(appModule);
		popup.add(item);

		item = new JMenuItem("Delete " + type);
		item.setName(reach.getName());
		item.addActionListener(appModule);
		popup.add(item);

		popup.addSeparator();

		item = new JMenuItem("Insert Stream Node");
		item.setName(reach.getName());
		item.addActionListener(appModule);
		popup.add(item);

		// Stored before the menu shows so the module's handler for items such as Insert Stream
		// Node can fetch the click position through getPopupPoint.
		popupPoint = point;

		popup.show(_mapPanel.viewport(), point.x, point.y);
		return true;
	}

	/**
	 * gets the point the user right-clicked to display the popup menu.
	 */
	public LocalPt getPopupPoint() {
		return popupPoint;
	}

	public boolean junctionPopupMenu(LocalPt point, StreamJunction junction) {
		if (alignment == null || point == null || junction == null) {
			return false;
		}

		// Saved for actionPerformed, which opens the junction editor on this junction when the
		// item fires.
		selectedJunction = junction;
		JPopupMenu popup;

		String label = "Stream Junction";
		JMenuItem item;

		// isWriteLocked may ask a StreamModule to start editing, so opening this menu can trigger
		// a lock request; the answer decides whether the item reads Edit or View.
		boolean isEditable = isWriteLocked();

		popup = new RmaJPopupMenu("JN");

		item = new JMenuItem(label);
		popup.add(item);
		popup.addSeparator();

		String popupText;
		if (isEditable) {
			popupText = "Edit Stream Junction...";
		}
		else {
			popupText = "View Stream Junction";
		}
		item = new JMenuItem(popupText);
		item.setName("Edit Junction");
		item.addActionListener(this);
		popup.add(item);
		popup.add(item);
		popup.show(_mapPanel.viewport(), point.x, point.y);
		return true;
	}

	public boolean nodePopupMenu(LocalPt point, StreamNode node) {
		if (alignment == null || point == null || node == null) {
			return false;
		}

		selectedNode = node;
		JPopupMenu popup;
		JMenuItem item;

		// Station text is requested with three decimal digits for the menu heading.
		String stationText = RMAIO.setPrecision2(node.getStation(), 3);
		String label = "Station: " + stationText;
		boolean isEditable = isWriteLocked();

		popup = new RmaJPopupMenu("SN");

		item = new JMenuItem(label);
		popup.add(item);
		popup.addSeparator();

		String popupText;
		if (isEditable) {
			popupText = "Edit Node...";
		}
		else {
			popupText = "View Node...";
		}
		item = new JMenuItem(popupText);
		item.setName("Edit Node");
		item.addActionListener(this);
		popup.add(item);

		item = new JMenuItem("Delete Node");
		item.setName("Delete Node");
		item.setEnabled(isEditable);
		// Nodes within 0.0001 of coordinate 0 or 1 are the reach's end nodes and cannot be deleted
		// here; deleteNode enforces the same bound.
		if (node.getStreamCoord() < 0.0001 || node.getStreamCoord() > 0.9999) {
			item.setEnabled(false);
		}
		item.addActionListener(this);
		popup.add(item);

		popup.show(_mapPanel.viewport(), point.x, point.y);
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Dispatches the node and junction popup items, using selectedNode or selectedJunction as
		// the target; edit items are matched by component name and the delete item by its text.
		Object source = evt.getSource();

		if (source instanceof JMenuItem) {
			JMenuItem item = (JMenuItem)source;

			if ("Edit Node".equals(item.getName())) {
				createNodeEditDialog();
			}
			else if ("Delete Node".equals(item.getText())) {
				deleteNode();
			}
			else if ("Edit Junction".equals(item.getName())) {
				creatingJunctionEditingDialog();
			}
		}
	}

	public void creatingJunctionEditingDialog() {
		creatingJunctionEditingDialog(selectedJunction);
	}

	/**
	 * The cast assumes the application frame is a MapApplicationFrame. One junction editor is
	 * reused, its editability follows the current write lock, and after it is shown the map is
	 * repainted and waited on before the frame repaints.
	 */
	public void creatingJunctionEditingDialog(StreamJunction junction) {
		MapApplicationFrame mainFrame = (MapApplicationFrame)AppDaddy.getFrame();

		if (junctionEditor == null) {
			junctionEditor = new StreamJunctionEditor((java.awt.Frame)mainFrame, false);
		}

		junctionEditor.setAlignment(alignment);
		junctionEditor.setEditable(this.isWriteLocked());
		junctionEditor.fillForm(junction);

		junctionEditor.setVisible(true);

		// repaint the alignment
		if (mainFrame != null) {
			mainFrame.getMapPanel().paintMap();
			mainFrame.getMapPanel().waitforPaintComplete();
			((java.awt.Frame)mainFrame).repaint();
		}
	}

	public void createNodeEditDialog() {
		createNodeEditDialog(selectedNode);
	}

	public void createNodeEditDialog(StreamNode node) {
		MapApplicationFrame mainFrame = (MapApplicationFrame)AppDaddy.getFrame();

		if (nodeEditor == null) {
			nodeEditor = new StreamNodeEditorJDialog((java.awt.Frame)mainFrame, false);
		}

		nodeEditor.setAlignment(alignment);
		nodeEditor.setEditable(this.isWriteLocked());
		// setData must come before fillDialog, which fills the form from the node just given.
		nodeEditor.setData(node);
		nodeEditor.fillDialog();

		nodeEditor.setVisible(true);

		// repaint the alignment
		if (mainFrame != null) {
			mainFrame.getMapPanel().paintMap();
			mainFrame.getMapPanel().waitforPaintComplete();
			((java.awt.Frame)mainFrame).repaint();
		}
	}

	public void resetStreamTics(StreamElement rch) {
	}

	/**
	 * Removes everything from the alignment and repaints whether or not that succeeded; the result
	 * is the alignment's own success flag.
	 */
	public boolean deleteAll() {
		boolean worked;
		worked = alignment.deleteAll();

		_mapPanel.paintMap();

		return worked;
	}

	/**
	 * Deletes the node remembered by the last node popup after confirmation, then clears every
	 * selection, which also repaints.
	 */
	public void deleteNode() {
		deleteNode(selectedNode, true);

		selectedNode = null;
		clearSelection();
	}

	public boolean deleteNode(StreamNode node, boolean promptUser) {
		// Coordinates run from 0 at the downstream end to 1 at the upstream end, as buildReach
		// assigns them; end nodes are refused and false is returned without prompting.
		double coord = node.getStreamCoord();

		if (coord < 0.0001 || coord > 0.9999) {
			System.out.println("deleteNode:end nodes must stay");
			return false;
		}

		int working;
		// With promptUser false the deletion proceeds as if the user had answered yes.
		working = (promptUser == true) ? JOptionPane.showConfirmDialog((java.awt.Component)AppDaddy.getFrame(),
				"Confirm deletion of Stream Node", "Confirm Delete", JOptionPane.YES_NO_OPTION)
				: JOptionPane.YES_OPTION;

		if (working != JOptionPane.YES_OPTION) {
			return false;
		}

		alignment.deleteStreamNode(node);
		StreamElement s = node.getStream();
		s.deleteStreamNode(node);

		// The junction is read from the node itself, so it is still at hand after the alignment
		// and the stream have dropped the node.
		StreamJunction junction = node.getJunction();
		if (node == selectedNode) {
			selectedNode = null;
		}

		// Removal from selections relies on Selection's own equality test against a fresh wrapper
		// for this node.
		Selection select = new Selection(this, node, false);

		selections.remove(select);

		if (junction != null) {
			junction.removeNode(node);
		}

		// Waits for the repaint so callers see the map without the node once this returns.
		_mapPanel.paintMap();
		_mapPanel.waitforPaintComplete();

		return true;
	}

	@Override
	public boolean isShown() {
		// The attribute set is looked up lazily because it may not exist when the glyph is built;
		// until one is found the overlay reports hidden and draw paints nothing.
		if (attributeSet == null) {
			attributeSet = findAttributeSet();
			if (attributeSet == null) {
				return false;
			}
		}

		return attributeSet.isShown();
	}

	/**
	 * Clear selection of all map objects in overlay.
	 * 
	 */
	@Override
	public void clearSelection() {
		selections.removeAllElements();

		_mapPanel.paintMap();

	}

	@Override
	public void clearSelection(String name) {

		boolean found = false;
		// Only the first selection whose object has this name is removed, and every selected
		// object must be a NamedType for the cast to succeed.
		for (int i = 0; i < selections.size(); i++) {
			Selection sel = selections.elementAt(i);
			if (sel != null && name.equals(((NamedType)sel.object).getName())) {
				selections.removeElement(sel);
				found = true;
				break;
			}
		}

		// Repaints only when an entry was actually removed.
		if (found) {
			_mapPanel.paintMap();
		}
	}

	@Override
	public void draw(java.awt.Graphics g, MapScale scale) {

		if (attributeSet == null) {
			// either the module is not a alignment module
			// or we don't have an attribute set yet.

			attributeSet = findAttributeSet();
		}

		// isShown also retries the attribute set lookup and returns false when it is still
		// missing, so the attribute calls below never see a null set.
		if (alignment == null || !this.isShown()) {
			return;
		}

		glyphLevel = _mapPanel.getGlyphLevel(this);

		// Recomputed on every paint so widths, colours and the draw flags follow the current zoom.
		drawingData = this.computeDrawingProperties();

		Object obj;

		Vector v;

		v = alignment.getElementVector();
		if (attributeSet.isAttributeShown("Streams")) {
			// _paintOk is checked in every loop so an interrupted paint stops at the next element.
			for (int i = 0; _paintOk && i < v.size(); ++i) {
				obj = v.get(i);
				if (obj != null && obj instanceof StreamElement) {
					drawReach(g, scale, (StreamElement)obj);
				}
			}
		}

		// Junctions and nodes need both their attribute switch and the scale's draw flag, whereas
		// reaches need only the attribute switch.
		if (attributeSet.isAttributeShown("Stream Junctions") && drawingData.isDrawJunctions()) {
			v = alignment.getJunctionVector();
			for (int i = 0; _paintOk && i < v.size(); ++i) {
				obj = v.get(i);
				if (obj != null && obj instanceof StreamJunction) {
					drawJunction(g, scale, (StreamJunction)obj);
				}
			}
		}

		if (attributeSet.isAttributeShown("Stream Nodes") && drawingData.isDrawNodes()) {
			v = alignment.getNodeVector();
			for (int i = 0; _paintOk && i < v.size(); ++i) {
				obj = v.get(i);
				if (obj != null && obj instanceof StreamNode) {
					drawNode(g, scale, (StreamNode)obj);
				}
			}
		}

		// Highlights are painted after all elements so they sit on top, and each is skipped when
		// its kind is hidden by the same switches used above.
		Selection sel;
		for (int i = 0; _paintOk && i < selections.size(); ++i) {
			sel = selections.elementAt(i);
			if (sel.object == null) {
				continue;
			}
			if (sel.object instanceof StreamElement) {
				if (!attributeSet.isAttributeShown("Streams")) {
					continue;
				}
				drawSelectedReach(g, scale, (StreamElement)sel.object, false, sel.editing);
			}
			else if (sel.object instanceof StreamJunction) {
				if (!attributeSet.isAttributeShown("Stream Junctions") || !drawingData.isDrawJunctions()) {
					continue;
				}
				drawSelectedJunction(g, scale, (StreamJunction)sel.object, sel.editing);
			}
			else if (sel.object instanceof StreamNode) {
				if (!attributeSet.isAttributeShown("Stream Nodes") || !drawingData.isDrawNodes()) {
					continue;
				}
				drawSelectedNode(g, scale, (StreamNode)sel.object, sel.editing);
			}
		}
	}

	public void selectJunction(java.awt.Graphics g, MapScale scale, StreamJunction junction, boolean additive,
			boolean editing) {
		// A non-additive call clears first, so a null junction with additive false just empties
		// the selection, without repainting.
		if (!additive) {
			selections.removeAllElements(); // clear selection
		}
		if (junction == null) {
			return;
		}
		Selection select = new Selection(this, junction, editing);
		if (!selections.contains(select)) {
			selections.addElement(select);
		}
		// The highlight is drawn straight away on the given Graphics, and a full repaint is then
		// requested.
		drawSelectedJunction(g, scale, junction, editing);

		_mapPanel.paintMap();
	}

	public void drawSelectedJunction(java.awt.Graphics g, MapScale ms, StreamJunction junction, boolean editing) {
		WorldPt centerPt = junction.getLocation();
		if (!centerPt.isValid()) {
			return;
		}
		int centerx = ms.e2x(centerPt.e);
		int centery = ms.n2y(centerPt.n);

		// The junction width sets the circle diameter: width 10 gives jw2 5, a circle from
		// center-5 to center+5, and editing handles at center-10 and center+5 that touch the
		// circle's bounding box corners.
		int jw = drawingData.getJunctionWidth();
		int jw2 = jw / 2;

		if (!_paintOk) {
			return;
		}

		// A selected junction is filled with a darker shade of the normal junction colour and
		// outlined in blue.
		g.setColor(drawingData.getJunctionColor().darker());
		g.fillOval(centerx - jw2, centery - jw2, jw, jw);

		g.setColor(Color.blue);
		g.drawOval(centerx - jw2, centery - jw2, jw, jw);

		if (!_paintOk) {
			return;
		}

		if (editing) {
			g.setColor(Color.black);
			// upper left inner sizing rect
			g.fillRect(centerx - jw2 - 5, centery - jw2 - 5, 5, 5);
			// lower left inner sizing rect
			g.fillRect(centerx - jw2 - 5, centery + jw2, 5, 5);
			// upper right inner sizing rect
			g.fillRect(centerx + jw2, centery - jw2 - 5, 5, 5);
			// lower rightinner sizing rect
			g.fillRect(centerx + jw2, centery + jw2, 5, 5);

		}
		if (!_paintOk) {
			return;
		}
	}

	public void selectNode(java.awt.Graphics g, MapScale scale, StreamNode node, boolean editing) {
		if (node == null) {
			return;
		}
		// Node selection is always exclusive: earlier selections of every kind are dropped first.
		selections.removeAllElements(); // clear current selections

		Selection select = new Selection(this, node, editing);
		if (!selections.contains(select)) {
			selections.addElement(select);
		}
		drawSelectedNode(g, scale, node, editing);

		_mapPanel.paintMap();
	}

	public void drawSelectedNode(java.awt.Graphics g, MapScale ms, StreamNode nd, boolean editing) {
		WorldPt pt = nd.getLocation();
		int centerx = ms.e2x(pt.e);
		int centery = ms.n2y(pt.n);

		int[] size = {
				2, 2
		};

		if (!_paintOk) {
			return;
		}
		// The highlight circle is two pixels wider than a normal node, so it extends past the node
		// drawn earlier.
		int jw = drawingData.getNodeWidth();
		jw += 2;
		int jw2 = jw / 2;

		g.setColor(Color.yellow);
		g.fillOval(centerx - jw2, centery - jw2, jw, jw);

		g.setColor(Color.blue);
		g.drawOval(centerx - jw2, centery - jw2, jw, jw);
		if (!_paintOk) {
			return;
		}

		// Handles use the fixed 2-by-2 size, not the node width: with size/2 = 1, each 4-pixel
		// square spans 6 to 2 pixels before the center or 4 to 8 pixels after it on each axis.
		if (editing) {
			g.setColor(Color.black);
			// upper left inner sizing rect
			g.fillRect(centerx - (size[0] / 2 + 5), centery - (size[1] / 2 + 5), 4, 4);
			// lower left inner sizing rect
			g.fillRect(centerx - (size[0] / 2 + 5), centery + (size[1] / 2 + 3), 4, 4);
			// upper right inner sizing rect
			g.fillRect(centerx + (size[0] / 2 + 3), centery - (size[1] / 2 + 5), 4, 4);
			// lower rightinner sizing rect
			g.fillRect(centerx + (size[0] / 2 + 3), centery + (size[1] / 2 + 3), 4, 4);
		}
	}

	public StreamElement selectElement(String name, boolean additive, boolean editing) {
		// An editing selection requires the write lock, and isWriteLocked may itself request that
		// lock from a StreamModule.
		if (editing && !isWriteLocked()) {
			return null;
		}
		if (!additive) {
			selections.removeAllElements(); // clear current selections
		}
		if (alignment == null || name == null) {
			return null;
		}

		StreamElement streamElement = findReach(name);
		if (streamElement != null) {
			selectReach(streamElement, additive, editing);
		}
		else {
			// A miss with a non-additive request still repaints, which erases the highlights of
			// the selection just cleared.
			if (!additive) {
				_mapPanel.paintMap();
			}
		}
		return streamElement;
	}

	/**
	 * Selects a map element in the glyph.
	 * 
	 * @return Object selected.
	 * @param mapCursor Location where the map object was selected are expressed in LocalPt coordinates.
	 * 
	 */
	@Override
	public NamedType objectSelect(LocalPt mapCursor, int modifiers) {
		if (mapCursor == null) {
			return null;
		}
		// Holding Shift adds the picked reach to the current selection instead of replacing it.
		return (NamedType)selectElement(mapCursor, (modifiers & InputEvent.SHIFT_MASK) != 0, false);
	}

	public StreamElement selectElement(LocalPt point, boolean additive, boolean editing) {
		if (editing && !isWriteLocked()) {
			return null;
		}
		// Same 5-pixel world tolerance as the reach popup uses.
		double tolerance = _mapPanel.scale().x2e(point.x + 5) - _mapPanel.scale().x2e(point.x);
		if (!additive) {
			selections.removeAllElements(); // clear current selections
		}
		if (alignment == null || point == null) {
			return null;
		}

		WorldPt worldPt = _mapPanel.scale().lp2wp(point);
		StreamElement streamElement = alignment.findReach(worldPt, tolerance);

		if (streamElement != null) {
			selectReach(streamElement, additive, editing);
		}
		else {
			if (!additive) {
				_mapPanel.paintMap();
			}
		}
		return streamElement;
	}

	private void selectReach(StreamElement streamElement, boolean additive, boolean editing) {
		Selection select = new Selection(this, streamElement, editing);

		if (!selections.contains(select)) {
			selections.addElement(select);
		}
		// Additive picks paint the new highlight directly on a viewport Graphics, which is then
		// disposed, without a full repaint; replacing picks repaint the whole map.
		if (additive) {
			Graphics g = _mapPanel.viewport().getGraphics();
			drawSelectedReach(g, _mapPanel.scale(), streamElement, false, editing);
			g.dispose();
		}
		else {
			_mapPanel.paintMap();
		}
	}

	/**
	 * Builds the reach, possibly prompting to connect it, draws it at once and then repaints the
	 * map; a null line yields null but still repaints.
	 */
	public StreamElement createElement(String name, StreamPolyLine line, double width, boolean tryToConnect) {
		StreamElement streamElement = buildReach(name, line, width, tryToConnect);
		if (streamElement != null) {
			Graphics g = _mapPanel.viewport().getGraphics();
			drawReach(g, _mapPanel.scale(), streamElement);
			g.dispose();
		}

		_mapPanel.paintMap();
		return streamElement;
	}

	public StreamElement createElement(Vector pts) {
		return createElement(null, pts);
	}

	/**
	 * Converts clicked local points into a world polyline for a new reach; null or empty input
	 * returns null.
	 */
	public StreamElement createElement(String name, Vector pts) {

		if (alignment == null || pts == null) {
			return null;
		}

		if (pts.size() < 1) {
			return null;
		}
		StreamPolyLine line = new StreamPolyLine();
		LocalPt lp = new LocalPt();
		double e;
		double n;
		// A single click yields a two-point line: the clicked point and a point 30 pixels east of
		// it at the same northing.
		if (pts.size() < 2) {
			lp = (LocalPt)pts.elementAt(0);
			if (lp == null) {
				return null;
			}
			e = _mapPanel.scale().x2e(lp.x);
			n = _mapPanel.scale().y2n(lp.y);
			line.pts.addElement(new StreamPt(e, n));

			e = _mapPanel.scale().x2e(lp.x + 30);
			n = _mapPanel.scale().y2n(lp.y);
			line.pts.addElement(new StreamPt(e, n));

		}
		else {
			// Points are added in reverse order, so the first point clicked becomes the line's
			// last point, which buildReach treats as the upstream end at coordinate 1.0; null
			// entries are skipped.
			for (int i = pts.size() - 1; i >= 0; --i) {
				lp = (LocalPt)pts.elementAt(i);
				if (lp != null) {
					e = _mapPanel.scale().x2e(lp.x);
					n = _mapPanel.scale().y2n(lp.y);
					line.pts.addElement(new StreamPt(e, n));
				}
			}
		}
		// Connection width is 15 pixels converted to world units through the panel's average
		// world-to-local scale; at a scale of 0.5, for example, it is 30 world units.
		double minWidth = 15;
		double w = minWidth / _mapPanel.scale().getAvgW2LScale();

		StreamElement reach = createElement(name, line, w, true);

		return reach;
	}
	StreamElement createReach(StreamPolyLine line, double width) {
		return buildReach(null, line, width, true);
	}

	/**
	 * Creates the reach with a downstream end node at coordinate 0 and an upstream end node at 1.
	 * With tryToConnect it then tries, in turn, end nodes near existing nodes, each still unjoined
	 * end near another reach's line, and, if neither end joined, a crossing of the line's first
	 * segment with another reach. Each join needs the user's consent.
	 */
	StreamElement buildReach(String name, StreamPolyLine line, double width, boolean tryToConnect) {
		if (line == null) {
			return null;
		}

		StreamElement streamElement = null;

		int response;

		streamElement = (StreamElement)alignment.newStreamElement();

		streamElement.setLine(line);

		if (name != null) {
			streamElement.setName(name);
		}

		StreamNode upstreamNode = (StreamNode)alignment.newStreamNode(streamElement);
		upstreamNode.setStreamCoord(1.0);

		streamElement.addNode(upstreamNode);

		StreamNode downstreamNode = (StreamNode)alignment.newStreamNode(streamElement);
		downstreamNode.setStreamCoord(0.0);

		streamElement.addNode(downstreamNode);
		if (tryToConnect) {
			// see if the end nodes of the new reach are close to any existing stream node
			boolean joinedUp = false;
			boolean joinedDown = false;

			WorldPt worldUpLoc = upstreamNode.getLocation();
			// Each search square reaches width on every side of the end point; width 30 around an
			// end at (100, 200) spans east 70 to 130 and north 170 to 230.
			WorldRect worldUpRect = new WorldRect(worldUpLoc.e - width, worldUpLoc.n + width, worldUpLoc.e + width,
					worldUpLoc.n - width);

			WorldPt worldDownLoc = downstreamNode.getLocation();
			WorldRect worldDownRect = new WorldRect(worldDownLoc.e - width, worldDownLoc.n + width, worldDownLoc.e
					+ width, worldDownLoc.n - width);

			StreamNode existingNode = null;

			Vector existingNodes = alignment.getNodeVector();
			for (int i = 0; i < existingNodes.size(); ++i) {
				existingNode = (StreamNode)existingNodes.elementAt(i);
				// The new reach's own end nodes are skipped so an end cannot match itself.
				if (existingNode == null || existingNode == upstreamNode || existingNode == downstreamNode) {
					continue;
				}
				WorldPt existingLoc = existingNode.getLocation();
				// Because of the else-if, one existing node can match only one end; each end joins
				// at most one node, and the loop stops once both ends have joined.
				if (!joinedUp && worldUpRect.contains(existingLoc)) {
					response = JOptionPane.showConfirmDialog(_mapPanel, "Ok to connect Stream " + streamElement.getName()
							+ " with Stream " + existingNode.getStream().getName() + "?",
							"Connect Upstream Stream Node", JOptionPane.YES_NO_OPTION);
					if (response == JOptionPane.YES_OPTION) {
						StreamJunction junction = existingNode.getJunction();

						// if there wasn't already a junction, then create it
						if (junction == null) {
							// With no junction yet, one is created and the existing node added
							// first, so the junction ends up holding the nodes of both reaches.
							junction = (StreamJunction)alignment.newStreamJunction();

							// include 'other' node in list
							junction.addNode(existingNode);
						}

						// set the location of upstream node for the new reach
						// to the same location as the existing node.
						upstreamNode.getLocation().init(existingNode.getLocation());

						// set the reach line endpoint to the same loc as the
						// upstream node.
						streamElement.getLine().getLastPt().init(existingNode.getLocation());
						streamElement.getLine().invalidate();

						// include upstream node in the junction list
						upstreamNode.setStreamCoord(1.0);
						junction.addNode(upstreamNode);

						joinedUp = true;
					}
				}
				else if (!joinedDown && worldDownRect.contains(existingLoc)) {
					response = JOptionPane.showConfirmDialog(_mapPanel,
							"Ok to connect Stream " + streamElement.getName() + " with Stream "
									+ existingNode.getStream().getName() + "?", "Connect DownStream Stream Node",
							JOptionPane.YES_NO_OPTION);
					if (response == JOptionPane.YES_OPTION) {
						StreamJunction junction = existingNode.getJunction();

						// if there wasn't already a junction, then create it
						if (junction == null) {
							junction = (StreamJunction)alignment.newStreamJunction();

							// include 'other' node in list
							junction.addNode(existingNode);
						}

						// The downstream end takes a copy of the existing node's location, and the
						// line's first point is moved to match it.
						downstreamNode.setLocation((WorldPt)existingNode.getLocation().clone());

						// set the reach line endpoint to the same loc as the
						// downstream node.
						streamElement.getLine().getFirstPt().init((WorldPt)downstreamNode.getLocation().clone());

						// include the downstream node in the junction node
						// list.
						junction.addNode(downstreamNode);

						joinedDown = true;
					}
				}

				if (joinedUp && joinedDown) {
					break;
				}
			}

			// Scratch point that receives the nearest location on each candidate reach.
			WorldPt test = new WorldPt();

			// if there is no junction at the upstream/downstream node, see if the
			// node is close to any other stream reach line
			if (upstreamNode.getJunction() == null) {
				existingNodes = alignment.getElementVector();
				for (int i = 0; i < existingNodes.size(); ++i) {
					StreamElement reach = (StreamElement)existingNodes.elementAt(i);
					if (reach == null || reach == streamElement) {
						continue;
					}
					double dist = reach.getLine().getNearestLocation(upstreamNode.getLocation(), test);

					if (dist <= width) {
						double coord = reach.getLine().getCoordAtLocation(test);
						// A NEGATIVE_INFINITY coordinate is treated as having no usable position
						// on that reach, so the reach is passed over.
						if (coord == Double.NEGATIVE_INFINITY) {
							continue;
						}

						int ok = JOptionPane.showConfirmDialog(_mapPanel,
								"Ok to connect upstream end of new Stream " + streamElement.getName()
										+ " with Stream " + reach.getName() + "?", "Connect Stream Reaches",
										JOptionPane.YES_NO_OPTION);

						if (ok == JOptionPane.YES_OPTION) {
							// create a junction between the two reaches at the point of closest approach
							StreamNode newNode = (StreamNode)alignment.newStreamNode(reach);
							newNode.setStreamCoord(coord);
							reach.addNode(newNode);

							StreamJunction junction = (StreamJunction)alignment.newStreamJunction();

							junction.addNode(newNode);
							upstreamNode.setLocation((WorldPt)newNode.getLocation().clone());
							streamElement.getLine().getLastPt().init(upstreamNode.getLocation());
							streamElement.getLine().invalidate();
							junction.addNode(upstreamNode);
							// The junction location is updated only after both nodes have been
							// added.
							junction.updateLocation();

							break;
						}
					}
				}
			}

			// Same search for the downstream end, which moves the line's first point instead of
			// its last.
			if (downstreamNode.getJunction() == null) {
				existingNodes = alignment.getElementVector();
				for (int i = 0; i < existingNodes.size(); ++i) {
					StreamElement reach = (StreamElement)existingNodes.elementAt(i);
					if (reach == null || reach == streamElement) {
						continue;
					}
					double dist = reach.getLine().getNearestLocation(downstreamNode.getLocation(), test);

					if (dist <= width) {
						double coord = reach.getLine().getCoordAtLocation(test);
						if (coord == Double.NEGATIVE_INFINITY) {
							continue;
						}

						int ok = JOptionPane.showConfirmDialog(_mapPanel, "Ok to connect new Stream "
								+ streamElement.getName() + " with Stream " + reach.getName() + "?",
								"Connect Stream Reaches", JOptionPane.YES_NO_OPTION);

						if (ok == JOptionPane.YES_OPTION) {
							// create a junction between the two reaches at the point of closest approach
							StreamNode newNode = (StreamNode)alignment.newStreamNode(reach);

							newNode.setStreamCoord(coord);
							reach.addNode(newNode);

							StreamJunction junction = (StreamJunction)alignment.newStreamJunction();

							junction.addNode(newNode);

							downstreamNode.setLocation((WorldPt)newNode.getLocation().clone());
							streamElement.getLine().getFirstPt().init(downstreamNode.getLocation());
							streamElement.getLine().invalidate();
							junction.addNode(downstreamNode);
							junction.updateLocation();
							break;
						}
					}
				}
			}

			if (upstreamNode.getJunction() == null && downstreamNode.getJunction() == null) {
				// the first segment of the new reach may cross another reach;
				// ask if we should connect them at the crossing point.

				Vector vRch = alignment.getElementVector();

				WorldPt testPt;
				StreamElement reach;

				double coord;
				// Only the first segment is tested, the part at the downstream end of the new line
				// near coordinate 0.
				StreamPolyLine polyLine = line.getFirstSegment();

				for (int i = 0; i < vRch.size(); ++i) {
					reach = (StreamElement)vRch.elementAt(i);
					if (reach == null || reach == streamElement) {
						continue;
					}

					testPt = new WorldPt();

					if (polyLine.intersects(reach.getLine(), testPt)) {
						coord = streamElement.getCoordByLocation(testPt);
						// A crossing at coordinate 1, the upstream end of the new reach, is
						// ignored.
						if (coord == 1) {
							continue;
						}

						// see if the person wants to connect the two reaches together.
						int ok = JOptionPane
								.showConfirmDialog(_mapPanel, "Ok to connect new Stream " + streamElement.getName()
										+ " with Stream " + reach.getName() + "?", "Stream Reaches Intersect",
										JOptionPane.YES_NO_OPTION);

						if (ok != JOptionPane.YES_OPTION) {
							continue;
						}
						boolean nodeFound = false;
						LocalPt lp = _mapPanel.scale().wp2lp(testPt);
						// An existing node on the crossed reach within 5 pixels of the crossing is
						// reused; otherwise a node is created there at the crossed reach's own
						// coordinate.
						StreamNode reachNode = findStreamNode(reach, lp);
						coord = reach.getCoordByLocation(testPt);

						StreamJunction junction;
						if (reachNode == null) {
							reachNode = (StreamNode)alignment.newStreamNode(reach);
							reachNode.setStreamCoord(coord);
							reachNode.setLocation(testPt);
							junction = reachNode.getJunction();

						}
						else {
							junction = reachNode.getJunction();
						}
						reach.addNode(reachNode);

						WorldPt loc = reachNode.getLocation();

						if (junction == null) {
							junction = (StreamJunction)alignment.newStreamJunction();

							junction.addNode(reachNode);
						}

						// trim the new line so that it ends at the junction location
						for (int x = 0; x < streamElement.getLine().pts.size(); x++) {
							WorldPt wp = (WorldPt)streamElement.getLine().pts.get(x);
							if (wp.equals(loc)) {
								streamElement.getLine().removePtsBefore(loc);
								streamElement.getLine().invalidate();
								nodeFound = true;
								break;
							}
						}

						if (!nodeFound) {
							// lets compute the minimum distance considered a 'junction' based
							// on approximate screen resolution.
							double minDist = _mapPanel.scale().x2e(lp.x + 5) - _mapPanel.scale().x2e(lp.x);

							// Otherwise the location is first inserted into the line, with the
							// 5-pixel world distance as the insertion tolerance, and then the
							// points before it are dropped.
							streamElement.getLine().insertPt(loc, minDist);
							streamElement.getLine().removePtsBefore(loc);
							streamElement.getLine().invalidate();
						}

						// include downstream node in the junction node list
						downstreamNode.setLocation((WorldPt)loc.clone());
						junction.addNode(downstreamNode);
						junction.updateLocation();

						break;
					}
				}
			}

		}
		// The alignment is marked modified for every non-null line, whether or not any connection
		// was made.
		alignment.setModified(true);

		return streamElement;
	}

	public void connectElement(StreamElement streamElement, LocalPt screenPt) {

		if (alignment == null || streamElement == null) {
			return;
		}

		// Snap distance is 15 pixels in world units, three times the picking tolerance used
		// elsewhere.
		double dist = _mapPanel.scale().x2e(screenPt.x + 15) - _mapPanel.scale().x2e(screenPt.x);

		alignment.connectReach(streamElement, dist);
	}

	public void connectAlignment(double dist) {
		alignment.connectAlignment(dist);
	}

	public void drawJunction(java.awt.Graphics g, MapScale ms, StreamJunction junction) {
		if (junction == null) {
			return;
		}

		// draw the junction as an oval covering the locations of its nodes
		WorldRect bounds = new WorldRect();

		int jw = drawingData.getJunctionWidth();
		int jw2 = jw / 2;

		StreamNode node;

		// The bounds grow to cover every node of the junction, so nodes that lie apart are drawn
		// as an ellipse over them, widened by the junction width: two nodes 40 pixels apart with
		// width 10 give an oval 50 pixels wide and 10 high.
		Vector nodes = junction.getNodeVector();
		for (int i = 0; _paintOk && i < nodes.size(); ++i) {
			node = (StreamNode)nodes.elementAt(i);
			if (i == 0) {
				bounds.initToPoint(node.getLocation());
			}
			else {
				bounds.growToPoint(node.getLocation());
			}
		}

		if (bounds.isValid()) {
			int left;
			int top;
			int right;
			int bottom;
			left = ms.e2x(bounds.w);
			top = ms.n2y(bounds.n);
			right = ms.e2x(bounds.e);
			bottom = ms.n2y(bounds.s);

			if (!_paintOk) {
				return;
			}

			g.setPaintMode();

			g.setColor(drawingData.getJunctionColor());
			g.fillOval(left - jw2, top - jw2, (right - left) + jw, (bottom - top) + jw);
			g.drawOval(left - jw2, top - jw2, (right - left) + jw, (bottom - top) + jw);

		}
		else {
			// When the bounds test fails, a single dot of junction width is drawn at the bounds'
			// east and north values, and only if that pixel lies inside the view rectangle.
			int leftNode = ms.e2x(bounds.e);
			int topNode = ms.n2y(bounds.n);

			if (!ms.getViewRect().contains(leftNode, topNode)) {
				return;
			}

			g.setPaintMode();
			g.setColor(drawingData.getJunctionColor());
			g.fillOval(leftNode - jw2, topNode - jw2, jw, jw);
		}
	}

	public void drawNode(java.awt.Graphics g, MapScale ms, StreamNode node) {
		if (node == null) {
			return;
		}

		WorldPt pt = node.getLocation();
		if (pt == null || !pt.isValid()) {
			return;
		}

		// Nodes outside the map view are skipped before any pixel conversion.
		if (!ms.contains(pt)) {
			return;
		}
		int left;
		int top;
		left = ms.e2x(pt.e);
		top = ms.n2y(pt.n);

		int nw = drawingData.getNodeWidth();

		int nw2 = nw / 2;

		g.setPaintMode();
		g.setColor(drawingData.getNodeColor());

		g.fillOval(left - nw2, top - nw2, nw, nw);

		g.setColor(drawingData.getNodeOutlineColor());
		g.drawOval(left - nw2, top - nw2, nw, nw);
	}

	public void drawReach(java.awt.Graphics g, MapScale ms, StreamElement rch) {
		if (rch == null) {
			return;
		}

		Font savefont = g.getFont();

		Color streamColor = drawingData.getStreamColor();
		g.setColor(streamColor);

		WorldLine line = rch.getLine();

		WorldRect worldRect = ms.getWorldRect();
		// Reaches that fail the view rectangle's containment test are not drawn at all, including
		// their tics and name.
		if (!worldRect.contains(line)) {
			return;
		}

		// Stream width counts as a full width: drawLine receives half of it, and the name offset
		// uses the same half-width.
		double w = drawingData.getStreamWidth() / 2.0;

		this.drawLine(g, line, ms, w, streamColor, null);

		// drawing stationing tic marks?
		if (drawingData.isDrawTics()) {
			double startStat = rch.getStationByCoord(0.0);
			double endStat = rch.getStationByCoord(1.0);
			double totLen = rch.getLine().getLength();

			// get suggested tic interval, keeping about 20 pixels between tics
			int tic_spacing = 20;
			// xdiff is the world length of 20 pixels; multiplying by stations per unit of line
			// length turns it into stations per 20 pixels. For example, 20 pixels = 40 units on a
			// 1000-unit line spanning stations 0 to 2000 gives 80, which getBestInterval rounds to
			// 50.
			double xdiff = ms.x2e(xarray[0] + tic_spacing) - ms.x2e(xarray[0]);
			double diff = xdiff * Math.abs((endStat - startStat) / totLen);

			// number of tic intervals between labeled major tics
			int LABEL_INTERVAL = 10;
			boolean do1kTicLabels = false;

			diff = getBestInterval(diff); // round off to 1, 2 or 5 times 10^n

			// Labels switch to thousands form when labelled tics, ten intervals apart, are at
			// least 1000 stations apart; an interval of 100 gives exactly 1000 and turns it on.
			if (diff * LABEL_INTERVAL >= 1000) {
				do1kTicLabels = true;
			}

			// first and last visible points of the stream line
			WorldPt wp = null;
			WorldPt newLabelWp = null;
			Vector v = line.pts;
			WorldLineSeg currentWorldLineSeg = new WorldLineSeg();
			WorldLineSeg worldLineSeg = new WorldLineSeg();

			// Each segment is clipped to the view rectangle: wp keeps the start of the first
			// visible piece and newLabelWp the end of the last, so tics cover only the visible
			// stretch.
			for (int i = 0; i < v.size() - 1; i++) {
				WorldPt pt0 = (WorldPt)v.elementAt(i);
				WorldPt pt1 = (WorldPt)v.elementAt(i + 1);

				currentWorldLineSeg.init(pt0, pt1);
				worldLineSeg.init(pt0, pt1);

				if (worldRect.intersect(currentWorldLineSeg, worldLineSeg)) {
					if (wp == null) {
						wp = new WorldPt(worldLineSeg.pt0);
					}

					if (newLabelWp == null) {
						newLabelWp = new WorldPt(worldLineSeg.pt1);
					}
					else {
						newLabelWp.init(worldLineSeg.pt1);
					}
				}
			}

			// With no visible segment the method returns here, before the name is drawn and before
			// the font has been changed.
			if (wp == null || newLabelWp == null) {
				return;
			}

			double bigTic_stationZero = rch.getStationByLocation(wp);
			double bigTic_endStation = rch.getStationByLocation(newLabelWp);

			// Tics start at the first multiple of diff at or above the first visible station; i is
			// that multiple's index modulo 10, so (i + k) % 10 == 0 marks multiples of 10 * diff
			// as major. With diff 50 and first station 1230, the offset is 1250, i = 25 % 10 = 5,
			// and k = 5 (station 1500) is the first major tic. The 0.01 keeps a quotient such as
			// 24.9999 from truncating down.
			double initTicOffset = Math.ceil(bigTic_stationZero / diff) * diff;
			int skipTic = 10;
			int i = (int)((initTicOffset / diff) + 0.01);
			i %= skipTic;

			g.setFont(drawingData.getTicLabelFont());

			double stationVal;

			WorldPt pt = new WorldPt();
			WorldPt perp = new WorldPt();
			for (int k = 0; _paintOk;) {
				stationVal = initTicOffset + k * diff;
				// Tic generation stops once the station passes the last visible station.
				if (stationVal > bigTic_endStation) {
					break;
				}
				double coord = rch.getCoordByStation(stationVal);

				rch.getLine().getSlopeAtCoord(coord, pt, perp);
				// The north component of the direction from getSlopeAtCoord is negated before
				// drawStationTic uses it to orient the tic.
				perp.n *= -1;

				if (((i + k) % skipTic) == 0) {
					drawStationTic(g, ms, stationVal + 0.0001 * diff, pt, perp, true, do1kTicLabels);

				}
				else {
					drawStationTic(g, ms, stationVal, pt, perp, false, do1kTicLabels);
				}

				k++;
			}
		}

		// The name is placed along the line at the reach's stored name coordinate, offset by the
		// stream half-width.
		if (drawingData.isShowStreamName() && _paintOk) {
			Font nameFont = drawingData.getNameFont();
			g.setFont(nameFont);

			double coord = rch.getNameCoord();

			drawConformingString(g, ms, rch.getLine(), rch.getName(), coord, (int)w, nameFont, streamColor, 1,
					glyphLevel);
		}
		g.setFont(savefont);
	}

	public void drawSelectedReach(java.awt.Graphics g, MapScale ms, StreamElement rch, boolean changing, boolean editing) {
		WorldLine line = rch.getLine();

		// While changing, drawing uses XOR mode, so drawing the same shape twice erases it; the
		// Graphics is returned to paint mode afterwards.
		if (changing) {
			g.setXORMode(XOR_COLOR);
		}
		g.setColor(Color.red);

		// Editing highlights use the extended drawLine form with blue and 3 as extra arguments; a
		// plain selection draws a red line with 3.0 as the width argument.
		if (editing) {
			drawLine(g, line, ms, 3.0, Color.red, null, true, Color.blue, 3, changing);
		}
		else {
			drawLine(g, line, ms, 3.0, Color.red, null);
		}

		g.setPaintMode();

		if (changing) {
			g.setXORMode(XOR_COLOR);
		}

		if (changing) {
			g.setPaintMode();
		}
	}

	public StreamElement findNearestReach(WorldPt wp) {
		if (alignment == null || wp == null) {
			return null;
		}
		// footer receives the nearest point from the alignment search and is discarded here.
		WorldPt footer = new WorldPt();
		return alignment.findNearestReach(wp, footer);
	}

	public StreamElement findNearestReach(LocalPt point) {
		if (alignment == null || point == null) {
			return null;
		}
		WorldPt footer = new WorldPt();
		WorldPt wp = _mapPanel.scale().lp2wp(point);
		return alignment.findNearestReach(wp, footer);
	}

	public StreamElement findReach(LocalPt point) {
		if (alignment == null || point == null) {
			return null;
		}
		return this.findReach(_mapPanel.scale().lp2wp(point));
	}

	public StreamElement findReach(WorldPt wp) {
		if (alignment == null || wp == null) {
			return null;
		}
		// This tolerance is measured from pixel 0 to pixel 5, whereas the point-based searches
		// measure from the click's own x.
		double dist = (_mapPanel.scale().x2e(5) - _mapPanel.scale().x2e(0));

		return alignment.findReach(wp, dist);
	}

	public StreamElement findReach(LocalPt point, StreamElement reach) {
		if (alignment == null || point == null) {
			return null;
		}
		// Passes reach to the alignment search as an extra argument, together with the 5-pixel
		// tolerance.
		double dist = (_mapPanel.scale().x2e(point.x + 5) - _mapPanel.scale().x2e(point.x));

		WorldPt wp = _mapPanel.scale().lp2wp(point);

		return alignment.findReach(wp, dist, reach);
	}

	public StreamElement findReach(String name) {
		if (alignment == null || name == null) {
			return null;
		}
		return alignment.findReach(name);
	}

	public StreamElement findReach(int reachId) {
		// Negative ids are rejected before the alignment is searched.
		if (alignment == null || reachId < 0) {
			return null;
		}
		return alignment.findReach(reachId);
	}

	public void drawStationTic(java.awt.Graphics g, MapScale ms, double pos, WorldPt pt, WorldPt perp, boolean major,
			boolean tk) {
		double ticLength = drawingData.getTicLength();

		double ticLengthFactor = 1;
		if (major) {
			// For a major tic the factor scales the length to the major tic length, since it
			// cancels ticLength in the products below.
			ticLengthFactor = drawingData.getMajorTicLength() / ticLength;
		}

		int signRight = 1;

		if (pt == null) {
			return;
		}

		int left = ms.e2x(pt.e);
		int top = ms.n2y(pt.n);

		// The tic runs from the line point along (-perp.n, perp.e) in screen pixels, ticLength
		// times the factor long; screen y grows downward, so a positive perp.e sends the tic down.
		int endLeft = left - (int)(signRight * ticLength * ticLengthFactor * perp.n);
		int endTop = top + (int)(signRight * ticLength * ticLengthFactor * perp.e);

		g.drawLine(left, top, endLeft, endTop);

		if (major && drawingData.isDrawTicLabels()) {

			FontMetrics fm;
			fm = g.getFontMetrics();
			String station = "";
			if (tk) {
				// In thousands form the hundreds digit picks the format: 2500 has digit 5 and is
				// requested with one decimal, giving a label such as 2.5K, while 3000 has digit 0
				// and gets none, giving 3K.
				int islag10thousand = (int)(pos / 100) % 10;
				if (islag10thousand > 0) {
					station = (RMAIO.setPrecision2(pos / 1000f, 1) + "K");
				}
				else {
					station = (RMAIO.setPrecision2(pos / 1000f, 0) + "K");
				}

			}
			else {
				// Plain labels are requested with zero decimals.
				station = RMAIO.setPrecision(pos, 0);
			}

			int textLength = fm.stringWidth(station);
			int left2, top2;

			int initX = endLeft - left; // if this positive endLeft is to right of left
			int initY = endTop - top; // if this positive endTop is to below of top
			// The label sits beyond the tic's end: left or right of it for a mostly horizontal
			// tic, centred on it for a mostly vertical one, and above or below by the font metrics
			// depending on whether the tic points up. A tic from (110, 50) to (100, 50) gives
			// initX -10, so the text ends at x 100 and its baseline is at 50 plus the ascent.
			if (Math.abs(initX) > Math.abs(initY)) {
				if (initX < 0) {
					left2 = endLeft - textLength;
				}
				else {
					left2 = endLeft;
				}
			}
			else {
				left2 = endLeft - textLength / 2;
			}
			if (initY < 0) {
				top2 = endTop - fm.getMaxDescent();
			}
			else {
				top2 = endTop + fm.getMaxAscent();
			}

			// Labels are queued on the viewport as MapLabelItems at the glyph level instead of
			// being drawn here.
			_mapPanel.viewport().addMapLabelItem(
					new MapLabelItem(station, left2, top2, glyphLevel, drawingData.getTicLabelFont(), drawingData
							.getStreamColor(), null, g));

		}
	}

	/**
	 * Older form that finds the tic point from the station, skips points off the map, and draws
	 * integer labels (pos / 1000 truncated in thousands form) directly on the Graphics.
	 */
	@Deprecated
	public void drawStationTic(java.awt.Graphics g, MapScale ms, StreamElement rch, double pos, boolean major, boolean tk) {

		WorldPt pt = new WorldPt();
		WorldPt perp = new WorldPt();
		double coord = rch.getCoordByStation(pos);

		rch.getLine().getSlopeAtCoord(coord, pt, perp);
		if (!ms.contains(pt)) {
			return;
		}
		perp.n *= -1;

		double ticLength = drawingData.getTicLength();
		double ticLengthFactor = 1;
		if (major) {
			ticLengthFactor = drawingData.getMajorTicLength() / ticLength;
		}

		int signRight = 1;

		int left = ms.e2x(pt.e);
		int top = ms.n2y(pt.n);

		int endLeft = left - (int)(signRight * ticLength * ticLengthFactor * perp.n);
		int endTop = top + (int)(signRight * ticLength * ticLengthFactor * perp.e);

		g.drawLine(left, top, endLeft, endTop);

		if (major && drawingData.isDrawTicLabels()) {
			FontMetrics fm;
			fm = g.getFontMetrics();
			String station = "";
			if (tk) {
				station = Integer.toString((int)(pos / 1000)) + "K";
			}
			else {
				station = Integer.toString((int)pos);
			}

			int textLength = fm.stringWidth(station);
			int left2, top2;

			int initX = endLeft - left; // if this positive endLeft is to right of left
			int initY = endTop - top; // if this positive endTop is to below of top
			if (Math.abs(initX) > Math.abs(initY)) {
				if (initX < 0) {
					left2 = endLeft - textLength;
				}
				else {
					left2 = endLeft;
				}
			}
			else {
				left2 = endLeft - textLength / 2;
			}
			if (initY < 0) {
				top2 = endTop - fm.getMaxDescent();
			}
			else {
				top2 = endTop + fm.getMaxAscent();
			}

			g.drawString(station, left2, top2);
		}
	}

	/**
	 * right is perp with its north component negated; the bar's ends lie arrowLength along (-style
	 * * right.n, style * right.e) from the point and half of arrowWidth on either side along
	 * right, and two feather strokes meet at one end of the bar.
	 */
	public void drawArrow(java.awt.Graphics g, MapScale ms, WorldPt pt, WorldPt perp) {
		double arrowLength = 10.0;
		double arrowWidth = 20.0;
		double feather = 5.0;
		double feather2 = 3.0;
		int style = -1;
		int headDirection = -1;

		WorldPt right = new WorldPt(perp);
		right.n *= -1;

		int left = ms.e2x(pt.e);
		int top = ms.n2y(pt.n);

		int rightLeft = left + (int)(-style * right.n * arrowLength - right.e * arrowWidth / 2);
		int rightTop = top + (int)(style * right.e * arrowLength - right.n * arrowWidth / 2);

		int leftLeft = left + (int)(-style * right.n * arrowLength + right.e * arrowWidth / 2);
		int leftTop = top + (int)(style * right.e * arrowLength + right.n * arrowWidth / 2);

		// draw base of arrow
		g.drawLine(rightLeft, rightTop, leftLeft, leftTop);

		if (headDirection > 0) {
			// arrow head at the left end
			g.drawLine(leftLeft + (int)(-right.n * feather2 - right.e * feather), leftTop
					+ (int)(right.e * feather2 - right.n * feather), leftLeft, leftTop);

			g.drawLine(leftLeft + (int)(right.n * feather2 - right.e * feather), leftTop
					+ (int)(-right.e * feather2 - right.n * feather), leftLeft, leftTop);
		}
		else {
			// arrow head at the right end
			g.drawLine(rightLeft, rightTop, rightLeft - (int)(-right.n * feather2 - right.e * feather), rightTop
					- (int)(right.e * feather2 - right.n * feather));

			g.drawLine(rightLeft, rightTop, rightLeft - (int)(right.n * feather2 - right.e * feather), rightTop
					- (int)(-right.e * feather2 - right.n * feather));
		}
	}

	public double getBestInterval(double test) {
		double decilog;

		// 2.302585093 is ln 10 and 0.4342944819 is log10 e, so decilog is 10 raised to
		// floor(log10(test)), the power of ten at or below test. The ratio then picks 5, 2 or 1
		// times that power: 37 gives power 10 and ratio 3.7, so 50; 17 gives 20; 12 gives 10.
		decilog = Math.exp(2.302585093 * Math.floor(.4342944819 * Math.log(test)));
		double decimyster = test / decilog;
		if (decimyster >= 3.0) {
			return 5 * decilog;
		}
		else if (decimyster > 1.5) {
			return 2 * decilog;
		}
		else {
			return decilog;
		}
	}

	public void drawConformingString_new(java.awt.Graphics g, MapScale ms, WorldLine streamLine, String text,
			double streamCoord) {
		double pointsPerUnit = 0;
		double streamLineLength = streamLine.getLength();

		// number of pixels covered by the length of the line at the current scale
		WorldPt wp = (WorldPt)streamLine.pts.elementAt(0);

		// Measures the line's full length in pixels along x from its first point; a 400-unit line
		// at 0.5 pixels per unit spans 200 pixels, so each pixel is 0.005 of the line's coordinate
		// range.
		pointsPerUnit = ms.e2x(wp.e + streamLineLength) - ms.e2x(wp.e);

		// line coordinate per pixel
		double pixelsPerUnit = 1 / pointsPerUnit;

		FontMetrics fm = g.getFontMetrics();
		int labelPixelLength = fm.stringWidth(text);
		int labelPixelWidth = fm.getHeight();

		// The label width expressed in line coordinate; in that example a 100-pixel label covers
		// 0.5.
		double labelLengthUnits = labelPixelLength * pixelsPerUnit;

		// the signRight variable controls which side of the stream the
		// label is drawn on. It is either +1 or -1.
		int signRight = 1;

		// offset from the stream for drawing first and last segments
		double normalOffsetFrom = drawingData.getTicLength() / 2.0 + labelPixelWidth + 0.5;
		// Pixel offsets become world distances by differencing x2e from pixel 0. The first offset
		// clears half a tic plus the text height, and the text line is then pulled back toward the
		// stream by half the text height, leaving a net gap of about half a tic plus half the text
		// height.
		normalOffsetFrom = ms.x2e((int)normalOffsetFrom) - ms.x2e(0);
		double normalOffsetTo = ms.x2e((int)(labelPixelWidth / 2.0)) - ms.x2e(0);

		// extend the lines out the front and back of the text drawing area
		// to avoid problems with the derivative at the ends of the text.
		// also must make sure that the derivative is not affected by weirdness
		// at ends of the offset line, so must extend offset line beyond the
		// area that the text will cover.
		double lineBufferLength = labelLengthUnits * 0.65;
		// The window spans 1.3 label lengths centred on streamCoord and is shifted to stay inside
		// 0 to 1; if the line is too short to hold it, nothing is drawn. A label covering 0.25 at
		// streamCoord 0.1 gives a window from 0 to 0.325.
		double initBefore = streamCoord - lineBufferLength;
		if (initBefore < 0) {
			initBefore = 0;
		}
		double initAfter = initBefore + labelLengthUnits * 0.65 * 2;
		if (initAfter > 1) {
			initAfter = 1;
			initBefore = initAfter - labelLengthUnits * 0.65 * 2;
			if (initBefore < 0) {
				return;
			}
		}
		// now build the offset line for the text to follow
		WorldLine offsetLine = streamLine.createOffsetLine(initBefore, initAfter, normalOffsetFrom, signRight);
		// createOffsetLine may return null, in which case the label is skipped.
		if (offsetLine == null) {
			return;
		}

		// now create a line to draw text along
		WorldLine textLine = offsetLine.createOffsetLine(0.0, 1.0, normalOffsetTo, -signRight);

		// The text is handed to the viewport as a ConformingMapText that follows textLine, rather
		// than drawn here.
		_mapPanel.viewport().addMapTextObject(
				new ConformingMapText(text, textLine, ms, (float)0.1, drawingData.getNameFont(), drawingData
						.getStreamColor(), null, g));
	}

	public void drawConformingString_old(java.awt.Graphics g, MapScale ms, StreamElement rch, String text, double streamCoord) {

		// first, lets get the WorldLine associated with the reach for
		// easier access.
		WorldLine streamLine = rch.getLine();

		double streamLineLength = streamLine.getLength();

		// number of pixels covered by the length of the line at the current scale
		WorldPt wp = (WorldPt)streamLine.pts.elementAt(0);

		// pointsPerUnit is the x-projected pixel length of the whole line; dividing it by the line
		// length gives pixels per world unit, and its inverse gives line coordinate per pixel.
		double pointsPerUnit = ms.e2x(wp.e + streamLineLength) - ms.e2x(wp.e);

		double pixelsPerUnit = pointsPerUnit / streamLineLength;

		// line coordinate per pixel
		double unitsPerPoint = 1 / pointsPerUnit;

		FontMetrics fm = g.getFontMetrics();
		int h = fm.getHeight();
		int labelPixelWidth = fm.getAscent();
		int labelPixelLength = fm.getMaxAdvance();
		int labelLength = text.length();

		// Label length is estimated as one text height per character and converted to line
		// coordinate.
		double labelLengthUnits = h * labelLength * unitsPerPoint;

		// step along the line between points of the text line
		int nOffset = h;
		// normalOffsetFrom is half the text height in world units; it serves as the step length
		// when walking along the line and, doubled into normalOffsetTo, as the text path's
		// distance from the stream.
		double normalOffsetFrom = nOffset / pixelsPerUnit / 2.0;

		// -1 for right, 1 for left
		int signRight = 1;

		// spacing, in line coordinate, is half a text height; it only controls how many steps each
		// walk takes before passing startCoord or endCoord.
		double spacing = h * unitsPerPoint;
		spacing /= 2;

		// offset of the text line from the stream
		double normalOffsetTo = normalOffsetFrom * 2;

		double startCoord = streamCoord - labelLengthUnits / 2;
		double endCoord = streamCoord + labelLengthUnits / 2;

		// now lets create a polyline to hold the glyphs extents
		WorldLine glyphBounds = new WorldLine();

		WorldPt from = new WorldPt();
		WorldPt ppt = new WorldPt();
		streamLine.getSlopeAtCoord(streamCoord, from, ppt);

		// Labels whose anchor point lies off the map are not drawn.
		if (!ms.contains(from)) {
			return;
		}

		// First point of the text path: the anchor moved normalOffsetTo along (-ppt.n, ppt.e),
		// scaled by signRight.
		WorldPt renderPt = new WorldPt(from.e - signRight * normalOffsetTo * ppt.n, from.n + signRight * normalOffsetTo
				* ppt.e);
		glyphBounds.pts.addElement(renderPt);

		WorldPt tempto = renderPt;
		WorldPt tempp1 = ppt;
		WorldPt tempp2 = new WorldPt();

		double st;

		// walk left from streamCoord pt
		for (double i = streamCoord - spacing; _paintOk && i >= startCoord; i -= spacing) {
			WorldPt tempfrom = tempto;
			WorldPt slope = tempp1;
			// Each step moves normalOffsetFrom against the local direction, projects onto the
			// stream, and rescales the offset from the stream (distance st) to exactly
			// normalOffsetTo, so the path keeps a constant gap from a curving stream.
			tempto = new WorldPt(tempfrom.e - slope.e * normalOffsetFrom, tempfrom.n - slope.n * normalOffsetFrom);

			st = streamLine.getNearestLocation(tempto, tempp2);

			// offset of the computed point from the streamline
			double offsetpr = tempto.e - tempp2.e;
			double offsetn = tempto.n - tempp2.n;

			// rescale the offset to normalOffsetTo
			tempto.init(tempp2.e + offsetpr * normalOffsetTo / st, tempp2.n + offsetn * normalOffsetTo / st);

			// insert at beginning of list to render smoothly (back2front)
			glyphBounds.pts.insertElementAt(tempto, 0);

			// The direction for the next step comes from the stream's slope at the projected
			// point.
			double testcoord = streamLine.getCoordAtLocation(tempp2);
			tempp1 = new WorldPt();
			streamLine.getSlopeAtCoord(testcoord, tempp2, tempp1);
		}

		tempto = renderPt;
		tempp1 = ppt;

		// walk right from streamCoord pt
		for (double i = streamCoord + spacing; _paintOk && i <= endCoord; i += spacing) {
			WorldPt tempfrom = tempto;
			WorldPt slope = tempp1;
			// Mirror of the left walk, stepping along the direction and appending points to the
			// end of the path.
			tempto = new WorldPt(tempfrom.e + slope.e * normalOffsetFrom, tempfrom.n + slope.n * normalOffsetFrom);

			st = streamLine.getNearestLocation(tempto, tempp2);

			// offset of the computed point from the streamline
			double offsetpr = tempto.e - tempp2.e;
			double offsetn = tempto.n - tempp2.n;

			// rescale the offset to normalOffsetTo
			tempto.init(tempp2.e + offsetpr * normalOffsetTo / st, tempp2.n + offsetn * normalOffsetTo / st);

			// push to glyphBounds list
			glyphBounds.pts.addElement(tempto);

			double testcoord = streamLine.getCoordAtLocation(tempp2);
			tempp1 = new WorldPt();
			streamLine.getSlopeAtCoord(testcoord, tempp2, tempp1);
		}

		// background color used to erase behind the text
		Color fg = _mapPanel.viewport().getBackground();
		Color cc = g.getColor();

		char ch[] = new char[labelLength + 1];
		text.getChars(0, labelLength, ch, 0);

		int reverse = 1;

		// Check which end is farthest left
		if (glyphBounds.getFirstPt().e > glyphBounds.getLastPt().e) {
			// With reverse at -1, characters advance from path coordinate 1 toward 0, so the text
			// reads left to right on screen.
			reverse = -1;
		}

		WorldPt firstPt = new WorldPt();
		WorldPt lastPt = new WorldPt();

		// text line coordinate per pixel
		double drawingLength = glyphBounds.getLength();
		// drawingCoord is the text path's coordinate per pixel.
		double drawingCoord = 1.0 / (drawingLength * pixelsPerUnit);

		double coord = 0.0;
		if (reverse < 0) {
			coord = 1.0;
		}
		int xSize = 0;

		// The advance per character depends on steepness: when abs(dn)/abs(de) is at least the
		// text height over the character width, the step is the font ascent; otherwise it is the
		// character width divided by abs(de), the horizontal share of the direction. With height
		// 12 and width 6, ascent steps begin once the slope reaches 2.
		for (int i = 0; _paintOk && i < labelLength; i++) {

			glyphBounds.getSlopeAtCoord(coord, firstPt, lastPt);

			xarray[i] = ms.e2x(firstPt.e);
			yarray[i] = ms.n2y(firstPt.n);

			xSize = fm.charWidth(ch[i]) + 1;

			double yFactor = Math.abs(lastPt.n) / Math.abs(lastPt.e);

			if (yFactor >= (double)h / xSize) {
				coord += reverse * labelPixelWidth * drawingCoord;
			}
			else {
				coord += (double)reverse * xSize / Math.abs(lastPt.e) * drawingCoord;
			}
		}

		// back up from middle of text
		st = 0.5;
		glyphBounds.getSlopeAtCoord(st, firstPt, lastPt);

		double yFactor;
		// Positions are also set from the middle of the path outward, keeping the label centred on
		// its anchor: the first half steps backward from 0.5 before each placement, and the second
		// half places each character and then steps forward.
		for (int i = (labelLength / 2) - 1; _paintOk && i >= 0; i--) {
			xSize = fm.charWidth(ch[i]) + 1;

			yFactor = Math.abs(lastPt.n) / Math.abs(lastPt.e);
			if (yFactor >= (double)h / xSize) {
				st -= reverse * labelPixelWidth * drawingCoord;
			}
			else {
				st -= (double)reverse * xSize / Math.abs(lastPt.e) * drawingCoord;
			}

			// current paint point
			glyphBounds.getSlopeAtCoord(st, firstPt, lastPt);

			xarray[i] = ms.e2x(firstPt.e);
			yarray[i] = ms.n2y(firstPt.n);
		}

		// go forward from middle of text
		st = 0.5;

		for (int i = labelLength / 2; _paintOk && i < labelLength; i++) {

			glyphBounds.getSlopeAtCoord(st, firstPt, lastPt);

			xarray[i] = ms.e2x(firstPt.e);
			yarray[i] = ms.n2y(firstPt.n);

			xSize = fm.charWidth(ch[i]);

			yFactor = Math.abs(lastPt.n) / Math.abs(lastPt.e);
			if (yFactor >= (double)h / xSize) {
				st += reverse * labelPixelWidth * drawingCoord;
			}
			else {
				st += (double)reverse * xSize / Math.abs(lastPt.e) * drawingCoord;
			}
		}

		// erase behind the text
		g.setColor(fg);

		// Each character cell, its width plus one by the text height, is filled with the viewport
		// background from the ascent above the baseline; the characters are then drawn one by one
		// in the colour that was current on entry.
		for (int i = 0; _paintOk && i < labelLength; i++) {
			xSize = fm.charWidth(ch[i]) + 1;
			g.fillRect(xarray[i], yarray[i] - labelPixelWidth, xSize, h);
		}

		g.setColor(cc);
		for (int i = 0; _paintOk && i < labelLength; i++) {
			g.drawChars(ch, i, 1, xarray[i], yarray[i]);
		}
	}

	public StreamJunction findStreamJunction(StreamElement rch, LocalPt point) {

		if (alignment == null || point == null || rch == null) {
			return null;
		}
		// Junction and node searches use the same 5-pixel world tolerance around the point on the
		// given reach.
		double tolerance = _mapPanel.scale().x2e(point.x + 5) - _mapPanel.scale().x2e(point.x);

		WorldPt worldPt = _mapPanel.scale().lp2wp(point);

		return alignment.findStreamJunction(rch, worldPt, tolerance);
	}

	public StreamNode findStreamNode(StreamElement rch, LocalPt point) {

		if (alignment == null || point == null) {
			return null;
		}
		double tolerance = _mapPanel.scale().x2e(point.x + 5) - _mapPanel.scale().x2e(point.x);

		WorldPt worldPt = _mapPanel.scale().lp2wp(point);
		return alignment.findStreamNode(rch, worldPt, tolerance);
	}

	public StreamNode findDownstreamNode(StreamElement rch, LocalPt point) {
		if (alignment == null || point == null) {
			return null;
		}
		// The value passed to the alignment is the reach coordinate of the clicked point, as
		// returned by getCoordByLocation.
		double station = rch.getCoordByLocation(_mapPanel.scale().lp2wp(point));

		return alignment.findDownstreamNode(rch, station);
	}

	public StreamNode findUpstreamNode(StreamElement rch, LocalPt point) {
		if (alignment == null || point == null) {
			return null;
		}
		double station = rch.getCoordByLocation(_mapPanel.scale().lp2wp(point));

		return alignment.findUpstreamNode(rch, station);
	}

	@Override
	public void showMapElement(String part, String name, boolean onOff) {

		if (attributeSet == null || name == null) {
			// either the module is not a alignment module
			// or we don't have an attribute set yet.
			return;
		}

		// The name 'shown', in any letter case, toggles the whole overlay; any other name toggles
		// that attribute, such as the Streams, Stream Junctions and Stream Nodes switches read by
		// draw.
		if (name.equalsIgnoreCase("shown")) {
			attributeSet.setShown(onOff);
		}
		else {
			attributeSet.setAttribute(name, onOff);
		}
	}

	/** sets if this map object is to be displayed in the current mode. */
	@Override
	public void setShown(boolean value) {
		// Without an attribute set the call is ignored.
		if (attributeSet == null) {
			return;
		}
		attributeSet.setShown(value);
	}

	/** get if this map object is to be displayed in the current mode. */
	public boolean getShown() {
		if (attributeSet == null) {
			return false;
		}
		return attributeSet.isShown();
	}

	@Override
	public boolean objectDoubleClick(LocalPt source, int modifierMask) {

		MapApplicationFrame f = (MapApplicationFrame)AppDaddy.getFrame();

		MapMouseAdapter adapter = f.getMapPanel().getMapMouseAdapter();
		MapApplicationModule appModule = f.getCurrentModule();
		// Double clicks are handled in either stream editing adapter or when the current module is
		// a StreamModule; the picked reach becomes the only selection, marked as editing when one
		// of the two adapters is active, and the module then receives the double click.
		if (adapter instanceof StreamAlignmentAdapter || adapter instanceof StreamNodeAdapter
				|| appModule instanceof StreamModule) {

			StreamElement reach = this.findReach(source);
			if (reach != null) {
				selections.removeAllElements();
				Selection s = new Selection(this, reach, (adapter instanceof StreamAlignmentAdapter)
						|| (adapter instanceof StreamNodeAdapter));
				selections.addElement(s);
				_mapPanel.paintMap();
				return appModule.objectDoubleClick(reach, source);
			}
			else {
				// A double click away from every reach clears the selection.
				clearSelection();
			}
		}
		return false;
	}

	@Override
	public boolean objectPopupMenu(LocalPt source, int modifierMask) {

		ApplicationFrame f = AppDaddy.getFrame();
		MapMouseAdapter adapter = ((MapApplicationFrame)f).getMapPanel().getMapMouseAdapter();
		NamedType selected = null;

		// The adapter decides what a right click picks: a reach in alignment mode, or a node on
		// the nearest reach in node mode; in any other mode nothing is picked and false is
		// returned.
		if (adapter instanceof StreamAlignmentAdapter) {
			StreamElement streamElement = this.findReach(source);
			if (streamElement != null) {
				selected = streamElement;
			}
		}
		else if (adapter instanceof StreamNodeAdapter) {
			StreamElement nearestElement = findReach(source);
			if (nearestElement != null) {
				StreamNode nearestNode = findStreamNode(nearestElement, source);
				if (nearestNode != null) {
					selected = nearestNode;
				}
			}
		}

		if (selected == null) {
			return false;
		}

		MapApplicationModule appModule = (MapApplicationModule)f.getCurrentModule();
		// Repaints and waits, clears the selection (which repaints again), then records the picked
		// object as the sole non-editing selection before the module shows its menu; the new
		// selection is not painted here.
		_mapPanel.paintMap();
		_mapPanel.waitforPaintComplete();
		clearSelection();
		selections.add(new Selection(this, selected, false));
		return appModule.objectPopupMenu(selected, source);
	}

	/**
	 * Draws a non-editing highlight for any of the three element kinds; other objects are ignored.
	 */
	protected void drawSelectedObject(Object o, java.awt.Graphics g) {
		if (o instanceof StreamElement) {
			drawSelectedReach(g, _mapPanel.scale(), (StreamElement)o, false, false);
		}
		else if (o instanceof StreamNode) {
			drawSelectedNode(g, _mapPanel.scale(), (StreamNode)o, false);
		}
		else if (o instanceof StreamJunction) {
			drawSelectedJunction(g, _mapPanel.scale(), (StreamJunction)o, false);
		}
	}

	@Override
	public void close() {
		// Sets the alignment's lock to code 1 and removes the Delete binding by its keystroke and
		// name, whichever glyph installed it.
		if (alignment != null) {
			alignment.setLocked(1);
		}

		_mapPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		_mapPanel.getActionMap().remove("deleteStream");
	}

	@Override
	public ModelDrawingAttributeSet getAttributeSet() {
		return attributeSet;
	}

	@Override
	public String getToolTipText(WorldPt wp, MouseEvent event) {
		// Tooltip priority is junction, then node, then the stream itself, each found with the
		// 5-pixel tolerance; the stream tooltip shows the hovered station requested at two
		// decimals.
		StreamElement nearestStream = findReach(wp);
		if (nearestStream != null) {
			LocalPt lp = _mapPanel.scale().wp2lp(wp);
			StreamJunction junction = findStreamJunction(nearestStream, lp);
			if (junction != null) {
				return "Stream Junction";
			}
			else {
				StreamNode node = findStreamNode(nearestStream, lp);
				if (node != null) {
					WorldPt wpNode = node.getLocation();
					return "<html>Stream Node: " + RMAIO.setPrecision(node.getStation(), 3) + "<BR>"
							+ RMAIO.setPrecision(wpNode.e, 3) + ", " + RMAIO.setPrecision(wpNode.n, 3) + "</html>";
				}
				else {
					double station = nearestStream.getStationByLocation(wp);
					return "<html>Stream: " + nearestStream.getName() + "<BR>" + "Station:"
							+ RMAIO.setPrecision2(station, 2) + "</html>";
				}
			}
		}
		return null;
	}

	/**
	 * finds the upstream and downstream nodes of stream segments to get connectivity between streams.
	 * 
	 * @param vUpstreamNodes
	 * @param vDownstreamNodes
	 * @param vAllJunctionNodes
	 */
	public String getStreamSegmentsByNodes(Vector vUpstreamNodes, Vector vDownstreamNodes, Vector vAllJunctionNodes) {
		// With no alignment a message string is returned instead of the alignment's result.
		if (alignment == null) {
			return "Stream Alignment not available";
		}
		return alignment.getStreamSegmentsByNodes(vUpstreamNodes, vDownstreamNodes, vAllJunctionNodes);
	}

	@Override
	public boolean isWriteLocked() {

		// Returns true if the current module already holds the write lock for this glyph;
		// otherwise a StreamModule is asked to start editing and checked again, so this query can
		// change lock state. Other modules, or no module, give false.
		MapApplicationModule appMod = (MapApplicationModule)(AppDaddy.getFrame()).getCurrentModule();

		if (appMod == null) {
			return false;
		}

		if (appMod.hasWriteLock(this)) {
			return true;
		}

		// Other Models - ... request writelock -
		// don't care what the response is.
		if (appMod instanceof StreamModule) {
			StreamModule module = (StreamModule)appMod;
			module.editConfiguration(true);
			return module.hasWriteLock(this);
		}

		return false;

	}

	/**
	 * Lists StreamSegments from station fuks on fs down to ts. The same stream yields one segment
	 * with only its upstream station set; a null stream, or a search that never reaches ts, yields
	 * an empty list.
	 */
	public List getConnectivityTo(StreamElement fs, double fuks, StreamElement ts) {

		List v = new ArrayList();

		if (fs == null || ts == null) {
			return v;
		}

		if (fs == ts) {
			StreamSegment path = new StreamSegment();
			path.setStream(fs);
			path.upstreamStation = fuks;
			v.add(path);
			return v;
		}

		if (alignment == null) {
			return v;
		}

		StreamSegment path = new StreamSegment();
		path.setStream(fs);
		path.upstreamStation = fuks;
		v.add(path);

		// The first segment is added before the search so findPathSegments can set its downstream
		// station once it finds the junction where the path leaves fs.
		boolean works = this.findPathSegments(fs, fuks, ts, v);
		if (!works) {
			v.clear();
			return v;
		}
		return v;
	}

	private boolean findPathSegments(StreamElement fs, double fuks, StreamElement ts, List vPathSegments) {

		// this recursively moves downstream through the streams looking for
		// the destination stream to end the traverse.

		Vector v = new Vector();

		// Depth-first search: nodes of fs, in the order getNodeVectorSorted returns them, are
		// tried if their station is at most fuks and they belong to a junction, and every
		// outflowing stream there other than fs is a candidate. Reaching ts closes the path; any
		// other candidate is appended and searched from its junction node, then removed again if
		// that search fails.
		Vector vv = fs.getNodeVectorSorted();
		for (int i = 0; i < vv.size(); ++i) {
			StreamNode node = (StreamNode)vv.get(i);

			// only need to process downstream nodes
			if (node.getStation() > fuks) {
				continue;
			}
			StreamJunction junc = node.getJunction();
			if (junc == null) {
				continue;
			}

			int numStreams = (v = junc.getOutflowingStreams()).size();
			if (numStreams == 0) {
				continue;
			}

			StreamElement teststream;

			for (int j = 0; j < v.size(); j++) {
				teststream = (StreamElement)v.get(j);

				// don't traverse the stream if node is
				// this stream
				if (teststream == fs) {
					continue;
				}

				// Example: starting on fs at station 500, a node at station 200 joins ts, whose
				// node there is at 900 and whose downstream node is at 0; the list becomes fs 500
				// to 200 followed by ts 900 to 0.
				if (teststream == ts) {
					((StreamSegment)vPathSegments.get(vPathSegments.size() - 1)).downstreamStation = node.getStation();
					StreamSegment path = new StreamSegment(ts);
					StreamNode terminiNode = ts.getDownstreamNode();
					path.downstreamStation = terminiNode.getStation();
					StreamNode startNode = junc.getNodeOnStream(ts);
					path.upstreamStation = startNode.getStation();
					vPathSegments.add(path);
					return true;
				}

				// get offset at which testStream and original stream meet.
				StreamNode newStartNode = junc.getNodeOnStream(teststream);

				// stream path is the path going to the new upstream point
				// from which the search for ts terminus will begin.
				StreamSegment streamPath = (StreamSegment)vPathSegments.get(vPathSegments.size() - 1);

				// add this stream to the vPathSegments vector.
				StreamSegment newPath = new StreamSegment(teststream);

				newPath.upstreamStation = newStartNode.getStation();

				vPathSegments.add(newPath);

				// traverse downstream from junction of this segment.
				boolean backAtTerminus = findPathSegments(teststream, newStartNode.getStation(), ts, vPathSegments);
				// As a successful search unwinds, each level sets the downstream station of its
				// own stream's segment to the junction node where the path left that stream.
				if (backAtTerminus) {
					// let this stream know that the upstream station was next.
					streamPath.downstreamStation = node.getStation();
					return true;
				}
				// A failed branch is removed so the list again ends with this stream's segment
				// before the next candidate is tried.
				vPathSegments.remove(newPath);
			}
		}
		return false;
	}

}
