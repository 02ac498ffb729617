/*
 * Turns mouse presses, drags and the Escape key on a map panel into the creation and editing of
 * stream reaches owned by the first StreamAlignmentGlyph in the panel's glyph list. Holding Ctrl
 * and pressing starts a reach, each later press adds a screen point, and a release without Ctrl
 * finishes it, normally through a naming dialog. A double-click selects a reach for editing; a
 * press near its reference point or a vertex then starts a drag, which mouseDragged previews with
 * XOR drawing and mouseReleased commits. The flags creatingStream and editingElement, the pending
 * point list and the shared LocalPt fields carry state from one callback to the next. init must
 * run before the Escape binding exists, and abort removes it.
 */
package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.gui.NameDialog;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A Mouse Adapter for creating and editing StreamAlignments
 */
public class StreamAlignmentAdapter extends MapMouseAdapter implements
        MouseListener,
        MouseMotionListener,
        KeyListener {

    /**
     * Null when the panel holds no StreamAlignmentGlyph; findGlyph rescans at most entry points,
     * so this is refreshed rather than trusted from an earlier call.
     */
    StreamAlignmentGlyph alignmentGlyph = null;
    /**
     * Screen points of the reach being drawn, in press order; mousePressed appends copies,
     * undoLastPoint pops the last one, and mouseReleased hands the whole list to the glyph.
     */
    Vector pendingPoints = new Vector();
    /**
     * True from the Ctrl-press that starts a reach until a release without Ctrl finishes it or
     * undoLastPoint empties the list.
     */
    boolean creatingStream = false;
    boolean editingElement = false; // selecting existing reach to edit instead of creating a new one
    LocalPt startPt = new LocalPt();
    LocalPt prevPt = new LocalPt();
    /**
     * The rubber-band segment runs from previousPt to currentPt and is erased by redrawing it in
     * XOR mode, so both must still hold the coordinates last drawn or the erase leaves marks.
     */
    LocalPt currentPt = new LocalPt();
    LocalPt previousPt = new LocalPt();
    /**
     * A non-null draggedPt means a drag is in progress; dragReferencePt is the world point taken
     * from the selected element or its line, and its world position is rewritten through lp2wp
     * while dragging.
     */
    LocalPt draggedPt = null;
    WorldPt dragReferencePt = null;
    /**
     * Reused hit box: 8 pixels either side of the cursor for the reference point, 3 pixels for
     * ordinary vertices.
     */
    LocalRect hitRect = new LocalRect();
    WorldRect worldBounds = new WorldRect();
    /**
     * Reach picked by the last click or double-click; may be null when the click hit nothing.
     */
    StreamElement selectedElement;
    ApplicationFrame frame = null;

    private javax.swing.AbstractAction escapeAction;

    /**
     * Scratch corners for one diamond marker; being static, they are shared by every adapter
     * instance.
     */
    static int[] polyX = new int[4];
    static int[] polyY = new int[4];
    /**
     * drawRegion stops at 4000 points so these outline arrays cannot be overrun.
     */
    static int[] regionX = new int[4000];
    static int[] regionY = new int[4000];

    public StreamAlignmentAdapter(MapPanel panel, MapCanvas canvas) {
        super(panel, canvas);
        frame = AppDaddy.getFrame();
    }

    /**
     * Binds Escape under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it fires while focus is anywhere
     * inside the panel; the null check keeps repeated init calls from rebinding, and the action
     * object is created only once.
     */
    public void init() {
        findGlyph();
        if (escapeAction == null) {
            escapeAction = new javax.swing.AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    escapeKeyAction();
                }
            };
        }

        if (_mapPanel.getActionMap().get("streamEscapeKey") == null) {
            _mapPanel.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                    javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "streamEscapeKey");
            _mapPanel.getActionMap().put("streamEscapeKey", escapeAction);
        }
    }

    /**
     * While drawing, Escape steps back one point; while editing, it drops the selection but leaves
     * the key binding in place.
     */
    protected void escapeKeyAction() {
        if (creatingStream)
            undoLastPoint();
        else if (editingElement)
            resetState();
    }

    /**
     * Returns the adapter to idle: no selection, neither flag set, default cursor.
     */
    private void resetState() {
        findGlyph();
        if (alignmentGlyph != null)
            alignmentGlyph.clearSelection();

        creatingStream = false;
        editingElement = false;
        selectedElement = null;
        _mapPanel.viewport().setCursor(getCursor());
    }

    /**
     * Besides resetting, removes the Escape binding, so init must run again before Escape works.
     */
    public void abort() {
        resetState();
        _mapPanel.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(
                javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        _mapPanel.getActionMap().remove("streamEscapeKey");
    }

    /**
     * Takes the first StreamAlignmentGlyph in list order and returns whether one was found,
     * letting callers bail out quietly.
     */
    boolean findGlyph() {
        alignmentGlyph = null;
        List glyphs = _mapPanel.managerGlyphList();
        MapGlyph aGlyph;
        for (int i = 0; i < glyphs.size(); i++) {
            aGlyph = (MapGlyph) glyphs.get(i);
            if (aGlyph != null && (aGlyph instanceof StreamAlignmentGlyph)) {
                alignmentGlyph = (StreamAlignmentGlyph) aGlyph;
                break;
            }
        }
        if (alignmentGlyph == null)
            return false;
        else
            return true;
    }

    /**
     * Exactly one of three cases runs, in priority order: finish a reach being drawn, commit a
     * drag, or open the popup menu.
     */
    public void mouseReleased(MouseEvent evt) {

        if (!findGlyph())
            return;

        if (creatingStream && !evt.isControlDown()) {  // finished a reach
            _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
            creatingStream = false;
            // Boolean.getBoolean reads a JVM system property; when it is "true" the reach gets its
            // default name and no dialog is shown.
            if (Boolean.getBoolean("StreamAlignment.noAskName")) {
                alignmentGlyph.createElement(pendingPoints);
            }
            else {
                // Asks for name of alignment.
                NameDialog askName = new NameDialog((java.awt.Frame) frame, "Create New Stream", true);
                // Needed later when validating name entered by the user
                Vector elementVector = alignmentGlyph.alignment.getElementVector();
                // Collects every existing element name so the dialog can compare the entered name
                // against them.
                Vector aVector = new Vector(elementVector.size());
                for (int i = 0; i < elementVector.size(); i++) {
                    aVector.add(((StreamElement) elementVector.get(i)).getName());
                }
                askName.setExistingNames(aVector);
                askName.setName(alignmentGlyph.alignment.getNextDefaultElementName());

                askName.setVisible(true);
                // On cancel the pending points are left as they are and only the XOR marks are
                // repainted away; the next Ctrl-press that starts a reach clears the list.
                if (askName.isCanceled()) {  // delete aborted Create
                    _mapPanel.paintMap();
                    return;
                }

                // createElement can return null, so the description is applied only when a reach
                // was actually created.
                StreamElement newElement = alignmentGlyph.createElement(askName.getName(), pendingPoints);
                if (newElement != null)
                    newElement.setDescription(askName.getDescription());
            }
        }

        else if (draggedPt != null) {
            draggedPt.init(evt.getX(), evt.getY());
            _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
            // The dragged point decides which node follows it: the line's last point moves the
            // upstream node, its first point moves the downstream node, and an interior vertex
            // moves neither.
            if (selectedElement.getLine().getLastPt().equals(dragReferencePt)) {
                selectedElement.getUpstreamNode().setLocation(dragReferencePt);
            }
            else if (selectedElement.getLine().getFirstPt().equals(dragReferencePt)) {
                selectedElement.getDownstreamNode().setLocation(dragReferencePt);
            }
            // Order matters here: the line is invalidated and node coordinates recomputed before
            // the element is reconnected at the drop position and junctions are relocated, and the
            // paint completes before the alignment is marked modified.
            selectedElement.getLine().invalidate();
            selectedElement.resetNodeCoord();
            alignmentGlyph.connectElement(selectedElement, draggedPt);
            selectedElement.getAlignment().updateJunctionLocations();
            draggedPt = null;
            dragReferencePt = null;

            alignmentGlyph.resetStreamTics(selectedElement);

            _mapPanel.paintMap();
            _mapPanel.waitforPaintComplete();
            alignmentGlyph.alignment.setModified(true);
        }

        else if (evt.isPopupTrigger() || pressedButton3(evt)) {           // popup
            _mapPanel.viewport().setCursor(getCursor());
            LocalPt lpt = new LocalPt(evt.getX(), evt.getY());
            alignmentGlyph.objectPopupMenu(lpt, evt.getModifiers());
        }
    }

    public void mousePressed(MouseEvent evt) {
        if (creatingStream) {
            previousPt.init(currentPt);                 // SHIFT PREV TO CUR POSITION
            currentPt.init(evt.getX(), evt.getY());    // ADJUST CUR TO LATEST LOCATION

            // The first press is always kept; later presses are kept only when they differ from
            // the last point, so two presses at (120,40) add one point, not two.
            if (pendingPoints.size() == 0) {
                pendingPoints.addElement(new LocalPt(currentPt));
                drawPoint(currentPt, true);
            }
            else {
                LocalPt prev = (LocalPt)pendingPoints.elementAt(pendingPoints.size()-1);
                if (prev.x != currentPt.x || prev.y != currentPt.y) {
                    pendingPoints.addElement(new LocalPt(currentPt));
                    drawPoint(currentPt, true);
                }
            }
        }
        else if (editingElement && evt.isControlDown() && evt.isShiftDown()) {  /*  Remove Point  */
            currentPt.init(evt.getX(), evt.getY());
            WorldPt wpt = _mapPanel.scale().lp2wp(currentPt);
            // Tolerance is the world distance covered by 5 pixels horizontally at the current
            // scale; if one pixel spans 2 world units, finessDist is 10.
            double finessDist = _mapPanel.scale().x2e(currentPt.x+5) - _mapPanel.scale().x2e(currentPt.x);
            selectedElement.getLine().removePt(wpt, finessDist);
            _mapPanel.paintMap();
        }
        else if (editingElement && evt.isControlDown() && selectedElement != null
                && alignmentGlyph.findReach(selectedElement.getIndex()) != null) {  /*  Add Point to Selected Reach  */
            currentPt.init(evt.getX(), evt.getY());
            WorldPt wpt = _mapPanel.scale().lp2wp(currentPt);
            double finessDist = _mapPanel.scale().x2e(currentPt.x+5) - _mapPanel.scale().x2e(currentPt.x);
            selectedElement.getLine().insertPt(wpt, finessDist);
            drawSelectedElement(selectedElement, false);
        }
        else if (!creatingStream && evt.isControlDown()) {
            if (!findGlyph())
                return;
            if (! alignmentGlyph.isWriteLocked()) {
                JOptionPane.showMessageDialog((java.awt.Component) frame,
                "StreamAlignment is not locked.\n"
                + "Please lock the Configuration first",
                   "Can't create Stream Alignment", JOptionPane.WARNING_MESSAGE);
                return;
            }
            _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            creatingStream = true;
            previousPt.init(evt.getX(), evt.getY());
            currentPt.init(previousPt);
            drawPoint(currentPt, true);
            // Clears points left over from a cancelled earlier reach before the new start point is
            // stored.
            pendingPoints.removeAllElements();
            pendingPoints.addElement(new LocalPt(currentPt));
        }
        else if (editingElement && selectedElement != null) {  /*  Editing an element  */

            currentPt.init(evt.getX(), evt.getY());
            previousPt.init(currentPt);
            LocalPt lpt = new LocalPt();
            WorldPt wpt = selectedElement.getReferencePt();
            _mapPanel.scale().wp2lp(wpt, lpt);

            hitRect.init(currentPt.x - 8, currentPt.y - 8,
                         currentPt.x + 8, currentPt.y + 8);
            if (hitRect.contains(lpt)) {
                // Endpoints tied to a junction keep the default cursor because mouseDragged will
                // not move them; any other hit shows a crosshair to signal it can be dragged.
                if (selectedElement.getLine().getLastPt().equals(wpt) && selectedElement.getUpstreamNode().getJunction() != null)
                    _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                else if (selectedElement.getLine().getFirstPt().equals(wpt) && selectedElement.getDownstreamNode().getJunction() != null)
                    _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                else
                    _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                draggedPt = lpt;
                dragReferencePt = wpt;
                return;
            }

            // Always allow the first and last node to be draggable, but do not allow middle nodes that are junctions to be dragged
            StreamNode nd = alignmentGlyph.findStreamNode(selectedElement, currentPt);
            // Only stream coordinates of exactly 0.0 or 1.0 count as ends; a node strictly between
            // them ends the press without a drag.
            if (nd != null && nd.getStreamCoord() != 1.0 && nd.getStreamCoord() != 0.0) {
                return;
            }

            hitRect.init(currentPt.x - 3, currentPt.y - 3,
                         currentPt.x + 3, currentPt.y + 3);
            for (int i = 0; i < selectedElement.getLine().pts.size(); i++) {
                wpt = (WorldPt) selectedElement.getLine().pts.elementAt(i);
                if (wpt == null)
                    continue;
                _mapPanel.scale().wp2lp(wpt, lpt);
                if (hitRect.contains(lpt)) {
                    if (selectedElement.getLine().getLastPt().equals(wpt) && selectedElement.getUpstreamNode().getJunction() != null)
                        _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                    else if (selectedElement.getLine().getFirstPt().equals(wpt) && selectedElement.getDownstreamNode().getJunction() != null)
                        _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                    else
                        _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    draggedPt = lpt;
                    dragReferencePt = wpt;
                    return;
                }
            }
        }
    }


    /**
     * Moves the rubber band while drawing; while editing, repeats mousePressed's hit tests but
     * only sets the cursor.
     */
    public void mouseMoved(MouseEvent evt) {
        super.mouseExited(evt);
        if (creatingStream) {
            Graphics g = _mapCanvas.getGraphics();
            // XOR with white makes drawing the same line twice restore the pixels, so the first
            // drawLine erases the old segment and the second draws the new one.
            g.setXORMode(new Color(255, 255, 255));
            g.drawLine(previousPt.x, previousPt.y, currentPt.x, currentPt.y);      // ERASE CUR XLINE
            currentPt.init(evt.getX(), evt.getY());  // ADJUST CUR TO LATEST LOCATION
            g.drawLine(previousPt.x, previousPt.y, currentPt.x, currentPt.y);      // DRAW NEW LINE
            g.setPaintMode();
            g.dispose();
        }

        else if (editingElement && selectedElement != null ) {     // mouse over an existing reach when reach is selected

                currentPt.init(evt.getX(), evt.getY());
                LocalPt lpt = new LocalPt();
            WorldPt wpt = selectedElement.getReferencePt();
            _mapPanel.scale().wp2lp(wpt, lpt);

            // check for hit on reference point
            hitRect.init(currentPt.x - 8, currentPt.y - 8,
                         currentPt.x + 8, currentPt.y + 8);
            if (hitRect.contains(lpt)) {
                if (selectedElement.getLine().getLastPt().equals(wpt) && selectedElement.getUpstreamNode().getJunction() != null)
                    _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                else if (selectedElement.getLine().getFirstPt().equals(wpt) && selectedElement.getDownstreamNode().getJunction() != null)
                    _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                else
                    _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                return;
            }

            hitRect.init(currentPt.x - 3, currentPt.y - 3,
                         currentPt.x + 3, currentPt.y + 3);
            for (int i = 0; i < selectedElement.getLine().pts.size(); i++) {
                wpt = (WorldPt) selectedElement.getLine().pts.elementAt(i);
                if (wpt == null)
                    continue;
                _mapPanel.scale().wp2lp(wpt, lpt);
                if (hitRect.contains(lpt)) {
                    if (selectedElement.getLine().getLastPt().equals(wpt) && selectedElement.getUpstreamNode().getJunction() != null)
                        _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                    else if (selectedElement.getLine().getFirstPt().equals(wpt) && selectedElement.getDownstreamNode().getJunction() != null)
                        _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                    else
                        _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    return;
                }
            }
            // Falls back to the default cursor when neither the reference point nor a vertex is
            // under the mouse.
            _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor when no node is hit

        }
    }

    /**
     * Endpoints joined to a junction never move; otherwise the reach is XOR-erased, the point is
     * moved to the mouse, and the reach is XOR-redrawn at its new shape.
     */
    public void mouseDragged(MouseEvent evt) {

        if (draggedPt != null && selectedElement != null) {
            if (selectedElement.getLine().getLastPt().equals(dragReferencePt) && selectedElement.getUpstreamNode().getJunction() != null)
                return;
            else if (selectedElement.getLine().getFirstPt().equals(dragReferencePt) && selectedElement.getDownstreamNode().getJunction() != null)
                return;
            drawSelectedElement(selectedElement, true);
            draggedPt.init(evt.getX(), evt.getY());
            _mapPanel.scale().lp2wp(draggedPt, dragReferencePt);
            drawSelectedElement(selectedElement, true);
        }
    }

    /**
     * Clicks are ignored while drawing; a double-click selects a reach for editing and forwards to
     * the glyph's double-click handling, or leaves edit mode when it hits nothing.
     */
    public void mouseClicked(MouseEvent evt) {
        if (!creatingStream) {
            if (evt.getClickCount() == 2) {
                if (!findGlyph())
                    return;
                currentPt.init(evt.getX(), evt.getY());
                StreamElement reach = alignmentGlyph.selectElement(currentPt, false, true);  // edit or display
                if (reach != null) {
                    editingElement = true;
                    alignmentGlyph.objectDoubleClick(currentPt, evt.getModifiers());
                }
                else {
                    _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
                    editingElement = false;
                }
                selectedElement = reach;
            }
            else if (!editingElement) {  // not currently editing, so select an element
                if (!findGlyph())
                    return;
                currentPt.init(evt.getX(), evt.getY());
                StreamElement reach = alignmentGlyph.selectElement(currentPt, false, false);
                editingElement = false;
                selectedElement = reach;
            }
        }
    }

    /**
     * Draws a diamond 3 pixels out from pt; for (100,50) the corners are (97,50), (100,53),
     * (103,50) and (100,47). In XOR mode a second call at the same point erases it.
     */
    void drawPoint(LocalPt pt, boolean xor) {
        Graphics g = _mapCanvas.getGraphics();
        if (xor)
            g.setXORMode(new Color(255, 255, 255));
        else
            g.setColor(Color.black);

        polyX[0] = pt.x - 3;
        polyY[0] = pt.y;
        polyX[1] = pt.x;
        polyY[1] = pt.y + 3;
        polyX[2] = pt.x + 3;
        polyY[2] = pt.y;
        polyX[3] = pt.x;
        polyY[3] = pt.y - 3;
        g.fillPolygon(polyX, polyY, 4);
        g.setPaintMode();
        g.dispose();
    }

    /**
     * Marks each non-null point with a diamond, then outlines the polygon through them; j counts
     * only the points drawn, so the outline arrays stay dense and at most the first 4000 entries
     * are used.
     */
    void drawRegion(LocalRegion region, boolean xor) {
        Graphics g = _mapCanvas.getGraphics();
        if (xor)
            g.setXORMode(new Color(255, 255, 255));
        else
            g.setColor(Color.black);

        LocalPt lpt;
        int i=0, j=0;
        for (i = 0; i < region.pts.size() && i < 4000; i++) {
            lpt = (LocalPt) region.pts.elementAt(i);
            if (lpt == null)
                continue;
            polyX[0] = lpt.x - 3;
            polyY[0] = lpt.y;
            polyX[1] = lpt.x;
            polyY[1] = lpt.y + 3;
            polyX[2] = lpt.x + 3;
            polyY[2] = lpt.y;
            polyX[3] = lpt.x;
            polyY[3] = lpt.y - 3;
            g.fillPolygon(polyX, polyY, 4);
            regionX[j] = lpt.x;
            regionY[j] = lpt.y;
            j++;
        }
        g.drawPolygon(regionX, regionY, j);
        g.setPaintMode();
        g.dispose();
    }

    /**
     * Does nothing without a glyph or element; the editingElement flag is passed through to the
     * glyph's drawing.
     */
    void drawSelectedElement(StreamElement element, boolean xor) {
        if (alignmentGlyph == null || element == null)
            return;

        Graphics g = _mapCanvas.getGraphics();

        alignmentGlyph.drawSelectedReach(g, _mapPanel.scale(), element, xor, editingElement);
        g.dispose();
    }

    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}

    /**
     * Only Escape is handled; while editing, it calls abort, which also removes the Escape binding
     * that init installed.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ESCAPE)
            return;
        if (creatingStream)
            undoLastPoint();
        else if (editingElement)
            abort();
    }

    /**
     * With one point or none, drawing ends and the map is repainted. Otherwise the last marker and
     * its segment are XOR-erased, the point is popped, and previousPt moves back to form the new
     * anchor: with points A, B, C, the list becomes A, B and previousPt takes B's coordinates.
     */
    void undoLastPoint() {
        Graphics g = _mapCanvas.getGraphics();
        int size = pendingPoints.size();
        if (size <= 1) {
            pendingPoints.removeAllElements();
            creatingStream = false;
            _mapPanel.viewport().setCursor(getCursor());   // reset initial cursor
            _mapPanel.paintMap();
            g.dispose();
            return;
        }
        g.setXORMode(Color.white);

        // When editingElement is also set, the rubber band and the marker at currentPt are erased
        // first and redrawn from the new anchor afterwards.
        if (editingElement) {
            drawPoint(currentPt, true);
            g.drawLine(previousPt.x, previousPt.y, currentPt.x, currentPt.y);
        }
        drawPoint(previousPt, true);

        LocalPt lpt = (LocalPt)pendingPoints.elementAt(size - 2);
        g.drawLine(previousPt.x, previousPt.y, lpt.x, lpt.y);
        pendingPoints.removeElementAt(size - 1);
        previousPt.init(lpt);

        if (editingElement) {
            g.setXORMode(Color.white);
            g.drawLine(previousPt.x, previousPt.y, currentPt.x, currentPt.y);
            drawPoint(currentPt, true);
        }
        g.setPaintMode();
        g.dispose();
    }
}
