package hec.dssmapgui.client;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.model.TsNode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * The map tool of the time-series icons: a click selects the icon under the mouse (Shift adds
 * to the selection), a double click runs the icon's default action and a popup click opens its
 * menu. After moveMode the next click puts the named icon at the clicked point; a drag of a
 * selected icon moves it while its glyph is write locked.
 */
public class DmgTSMouseAdapter extends MapMouseAdapter {

  /** name of the node the next click places, or null */
  String _moveNodeName = null;
  DmgTSLocationGlyph _dragGlyph = null;
  TsNode _dragNode = null;
  /** where the drag of _dragNode started */
  WorldPt _pressPt = null;
  boolean _dragged = false;

  public DmgTSMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
    super(mapPanel, mapCanvas);
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * The next click on the map moves the node of this name there.
   * @param nodeName name of the time-series node to move
   */
  public void moveMode(String nodeName) {
    _moveNodeName = nodeName;
    setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
  }

  public void abort() {
    _moveNodeName = null;
    _dragGlyph = null;
    _dragNode = null;
    setCursor(Cursor.getDefaultCursor());
  }

  /** The time-series glyphs of the map, the top one last. */
  private DmgTSLocationGlyph[] tsGlyphs() {
    List glyphs = _mapPanel.cloneCombinedGlyphList();
    int n = 0;
    for (int i = 0; i < glyphs.size(); i++) {
      if (glyphs.get(i) instanceof DmgTSLocationGlyph) {
        n++;
      }
    }
    DmgTSLocationGlyph[] ts = new DmgTSLocationGlyph[n];
    n = 0;
    for (int i = 0; i < glyphs.size(); i++) {
      if (glyphs.get(i) instanceof DmgTSLocationGlyph) {
        ts[n++] = (DmgTSLocationGlyph) glyphs.get(i);
      }
    }
    return ts;
  }

  public void mouseClicked(MouseEvent e) {
    if (!pressedButton1(e)) {
      return;
    }
    LocalPt pt = getLocalPt(e);
    DmgTSLocationGlyph[] glyphs = tsGlyphs();
    if (_moveNodeName != null) {
      String name = _moveNodeName;
      abort();
      for (int i = glyphs.length - 1; i >= 0; i--) {
        TsNode node = glyphs[i].getTSLocationSet() == null ? null
            : glyphs[i].getTSLocationSet().findNode(name);
        if (node != null && glyphs[i].isWriteLocked()) {
          node.setLocation(getWorldPt(e.getPoint()));
          glyphs[i].setModified(true);
          _mapPanel.paintMap();
          return;
        }
      }
      return;
    }
    for (int i = glyphs.length - 1; i >= 0; i--) {
      MapGlyph glyph = glyphs[i];
      if (!glyph.isShown()) {
        continue;
      }
      if (e.getClickCount() == 2) {
        if (!glyph.objectDoubleClick(pt, e.getModifiers())) {
          return;
        }
      }
      else if (glyph.objectSelect(pt, e.getModifiers()) != null) {
        return;
      }
    }
  }

  public void mousePressed(MouseEvent e) {
    if (popup(e)) {
      return;
    }
    if (!pressedButton1(e) || _moveNodeName != null) {
      return;
    }
    LocalPt pt = getLocalPt(e);
    DmgTSLocationGlyph[] glyphs = tsGlyphs();
    for (int i = glyphs.length - 1; i >= 0; i--) {
      if (!glyphs[i].isShown()) {
        continue;
      }
      TsNode node = (TsNode) glyphs[i].findNode(pt);
      if (node != null) {
        if (glyphs[i].getSelectedObjects().contains(node)) {
          _dragGlyph = glyphs[i];
          _dragNode = node;
          _pressPt = getWorldPt(e.getPoint());
          _dragged = false;
        }
        return;
      }
    }
  }

  public void mouseDragged(MouseEvent e) {
    if (_dragNode == null) {
      return;
    }
    _dragged = true;
    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
  }

  public void mouseReleased(MouseEvent e) {
    if (popup(e)) {
      return;
    }
    if (_dragNode == null) {
      return;
    }
    TsNode node = _dragNode;
    DmgTSLocationGlyph glyph = _dragGlyph;
    _dragNode = null;
    _dragGlyph = null;
    setCursor(Cursor.getDefaultCursor());
    WorldPt wp = getWorldPt(e.getPoint());
    WorldPt old = node.getLocation();
    // a click without a drag leaves the icon where it is
    if (!_dragged || old == null || (_pressPt.e == wp.e && _pressPt.n == wp.n)) {
      return;
    }
    if (glyph.isWriteLocked()) {
      // the icon moves by as much as the mouse did
      node.setLocation(new WorldPt(old.e + wp.e - _pressPt.e, old.n + wp.n - _pressPt.n));
      glyph.setModified(true);
      _mapPanel.paintMap();
    }
  }

  /** Offers a popup click to the glyphs from the top down; true when one showed a menu. */
  private boolean popup(MouseEvent e) {
    if (!e.isPopupTrigger()) {
      return false;
    }
    LocalPt pt = getLocalPt(e);
    DmgTSLocationGlyph[] glyphs = tsGlyphs();
    for (int i = glyphs.length - 1; i >= 0; i--) {
      if (glyphs[i].isShown() && glyphs[i].objectPopupMenu(pt, e.getModifiers())) {
        return true;
      }
    }
    return false;
  }

  public void mouseMoved(MouseEvent e) {
    WorldPt wp = getWorldPt(e.getPoint());
    String tip = null;
    DmgTSLocationGlyph[] glyphs = tsGlyphs();
    for (int i = glyphs.length - 1; i >= 0 && tip == null; i--) {
      if (glyphs[i].isShown()) {
        tip = glyphs[i].getToolTipText(wp, e);
      }
    }
    _mapCanvas.setToolTipText(tip);
  }
}
