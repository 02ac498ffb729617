/*
 * Handles mouse and key events for creating, selecting and dragging simple points on the map. The
 * create, select and popup handlers return early unless findSimpleManagerGlyph succeeds, and after
 * that they work through _sysGlyph. A drag takes several events: selectObjectForEditing selects a
 * point and sets mode 2, a press with a point selected starts dragging, each drag moves an XOR
 * marker, and the release converts the last position to world coordinates, moves the point and
 * repaints.
 */
package hec.examples.map;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SimplePointMouseAdapter extends AbstractMapMouseAdapter {


  //////////////////////////////////////////////////////////////////////////////
  // current state information for handling various events
  //////////////////////////////////////////////////////////////////////////////

  LocalPt currentPoint = new LocalPt();
  /**
   * The point last created or selected, or null when the last selection missed. A drag can only
   * start when it is set.
   */
  private SimplePoint selectedPoint;
  /**
   * True from a press on a selected point until the next release.
   */
  private boolean dragging;

  ///////////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////////

  public SimplePointMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
    super(mapPanel, mapCanvas);
  }

  /**
   * A point is created on release only while Ctrl is held.
   */
  protected void creatingMouseReleased(MouseEvent evt) {
    // create a point only while the control key is held down.
    if (evt.isControlDown()) {
      createPointAt(evt);
    }
  }
  
  /**
   * The crosshair cursor stays until createPointAt or editingMouseReleased resets it from
   * getCursor.
   */
  @Override
  public void keyPressed(KeyEvent e) {
      // handle control event.
      if (e.isControlDown()) {
          // change the cursor to a crosshair
          _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      }
  }


  /**
   * The new point becomes selectedPoint, and _mode is reset to 0 before the cursor is restored and
   * the map repainted.
   */
  private void createPointAt(MouseEvent evt) {
    Point pt = evt.getPoint();
    currentPoint.init(pt.x, pt.y);
    selectedPoint = _sysGlyph.createPoint(currentPoint);
    _mode = 0;
    _mapPanel.viewport().setCursor(getCursor());
    _mapPanel.paintMap();
  }
  
  protected void initiateCreateObject (MouseEvent evt) {
    if (!findSimpleManagerGlyph()) return;
    createPointAt(evt);
  }
  
  protected void selectObject(MouseEvent evt) {
    if (!findSimpleManagerGlyph()) return;
    currentPoint.init(evt.getX(), evt.getY());
    selectedPoint = _sysGlyph.selectPoint(currentPoint, false, false);
    _mapPanel.paintMap();
  }
  
  protected void selectObjectForEditing (MouseEvent evt) {
    if (!findSimpleManagerGlyph()) return;
    currentPoint.init(evt.getX(), evt.getY());
    // single is true here, so the selected point is drawn with its corner handles.
    selectedPoint = _sysGlyph.selectPoint(currentPoint, false, true);
    _mapPanel.paintMap();
    _mode = 2;
  }
  
  @Override
  void showPopupMenu(MouseEvent evt){
    if (!findSimpleManagerGlyph()) return;
    currentPoint.init(evt.getX(), evt.getY());
    // pointPopupMenu also replaces the selection with the point it finds.
    _sysGlyph.pointPopupMenu(currentPoint, evt.getModifiers());
  }
  
  /**
   * In XOR mode, filling the same 8x8 square twice restores the pixels underneath. So the first
   * fill removes the marker at the old position, and the second draws one from x-4 to x+3 around
   * the new position.
   */
  protected void editingMouseDragged(MouseEvent evt) {
    // keep track of the point; move the point using xor drawing
    if (!dragging) return;
    Graphics g = _mapCanvas.getGraphics();
    // set up g to actually do XOR
    g.setXORMode(new Color(255,255,255));
    // erase old point location with new color
    g.fillRect(currentPoint.x-4, currentPoint.y-4, 8, 8);

    LocalPt newPt = new LocalPt(evt.getX(), evt.getY());
    currentPoint.init(newPt);
    g.fillRect(currentPoint.x-4, currentPoint.y-4, 8, 8);

    // return g to the paint mode
    g.setPaintMode();
    g.dispose();
  }
  
  protected void editingMousePressed(MouseEvent evt){
    // Dragging starts only when a point is selected.
    if (selectedPoint != null)
      dragging = true;
  }
  
  protected void editingMouseReleased(MouseEvent evt){
    if (dragging) {
      // The last tracked screen position, not the release event's position, becomes the point's
      // new world location. The repaint then replaces any leftover XOR marks.
      WorldPt newWPt = _mapPanel.scale().lp2wp(currentPoint);
      _sysGlyph.moveSimplePoint(selectedPoint, newWPt);
      dragging = false;
      _mapPanel.viewport().setCursor(getCursor());
      _mapPanel.paintMap();
    }
  }
  
 
}
