/*
 * Puts one map panel inside a Swing panel and serves as the MapApplicationModule that glyphs call
 * back into for double clicks and popup menus. Double-clicking a point or line opens a modal name
 * dialog to rename it and edit its description. A popup request shows a one-item menu titled with
 * the object's name. The manager passed to addManagerMap is both kept here, for name lists, and
 * handed to the map panel, so the edit methods need it set first.
 */
package hec.examples.map;

import hec.appInterface.ToolBarButtonManager;
import hec.gui.NameDialog;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import rma.swing.RmaInsets;

public class SimpleModule extends JPanel implements MapApplicationModule {

  private MapPanel      _mapPanel;
  private SimpleApplicationFrame _frame;
  /**
   * Set by addManagerMap and nulled by removeManagerMap. The edit methods dereference it, so they
   * need a manager to be registered.
   */
  private SimpleManager _mgr;

  public SimpleModule(SimpleApplicationFrame frame) {
    _frame = frame;
    buildControls();
    addListeners();
  }

  protected void buildControls() {
    setLayout(new GridBagLayout());
    _mapPanel = new MapPanel();
    // The application frame acts as the map panel's user interface.
    _mapPanel.setUserInterface(_frame);

    // With full weight in both directions, a fill of BOTH and a span of two columns, the map takes
    // all the space in the panel.
    GridBagConstraints gBC = new GridBagConstraints();
    gBC.gridx = 0;
    gBC.gridy = 0;
    gBC.weightx = 1.; gBC.weighty = 1.;
    gBC.gridwidth = 2;
    gBC.anchor = GridBagConstraints.NORTHWEST;
    gBC.fill = GridBagConstraints.BOTH;
    gBC.insets = RmaInsets.INSETS5505;
    add(_mapPanel, gBC);
  }

  protected void addListeners() {

  }

  public MapPanel getMapPanel() {
    return _mapPanel;
  }

  public ToolBarButtonManager getToolBarButtonManager() {
    return null;
  }

  public boolean hasWriteLock(MapGlyph glyph) {
    // Every glyph is treated as writable.
    return true;
  }

  /**
   * Any type other than a line or point returns false, which tells the caller the click was not
   * handled.
   */
  public boolean objectDoubleClick(NamedType nt, LocalPt pt) {
     if (nt instanceof SimpleLine)
      return editSimpleLine((SimpleLine)nt);
    else if (nt instanceof SimplePoint)
      return editSimplePoint((SimplePoint)nt);
    else
      return false;
  }

  /**
   * The dialog is modal and is given the current lines and the line's name and description. Cancel
   * still returns true, as handled, and changes nothing. Otherwise the name and description are
   * replaced and the map is repainted to show the new label.
   */
  public boolean editSimpleLine(SimpleLine line) {
    List simpleLines = _mgr.getSimpleLines();
    NameDialog dialog = new NameDialog(_frame, "Rename "+line.getName(), true);
    dialog.setExistingNames(simpleLines);
    dialog.setName(line.getName());
    dialog.setDescription(line.getDescription());
    dialog.setVisible(true);
    if (dialog.isCanceled())
      return true;
    String name = dialog.getName();
    String desc = dialog.getDescription();
    line.setName(name);
    line.setDescription(desc);
    getMapPanel().paintMap();
    return true;
  }

  /**
   * Works like editSimpleLine, but uses the list of points.
   */
  public boolean editSimplePoint(SimplePoint point) {
    List simplePoints = _mgr.getSimplePoints();
    NameDialog dialog = new NameDialog(_frame, "Rename "+point.getName(), true);
    dialog.setExistingNames(simplePoints);
    dialog.setName(point.getName());
    dialog.setDescription(point.getDescription());
    dialog.setVisible(true);
    if (dialog.isCanceled())
      return true;
    String name = dialog.getName();
    String desc = dialog.getDescription();
    point.setName(name);
    point.setDescription(desc);
    getMapPanel().paintMap();
    return true;
  }

  public boolean objectPopupMenu(NamedType[] objs, LocalPt pt) {
    // Only the first object is used, and an empty array throws ArrayIndexOutOfBoundsException.
    return objectPopupMenu(objs[0], pt);
  }

  /**
   * The menu is shown at pt in viewport pixel coordinates. Its single item carries the object's
   * name, and no listener is attached to it here.
   */
  public boolean objectPopupMenu(NamedType nt, LocalPt pt) {
   if (nt instanceof SimplePoint) {
     SimplePoint point = (SimplePoint)nt;
     JPopupMenu menu = new JPopupMenu();
     JMenuItem mi = new JMenuItem(point.getName());
     menu.add(mi);
     menu.show(_mapPanel.viewport(), pt.x, pt.y);
     return true;
    }
    else if (nt instanceof SimpleLine) {
      SimpleLine sl = (SimpleLine)nt;
      JPopupMenu menu = new JPopupMenu();
      JMenuItem mi = new JMenuItem(sl.getName());
      menu.add(mi);
      menu.show(_mapPanel.viewport(), pt.x, pt.y);
      return true;
    }
    return false;
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void addManagerMap(SimpleManager mgrMap) {
    _mgr = mgrMap;
    getMapPanel().addManagerMap(mgrMap);
  }

  public void removeManagerMap(SimpleManager mgrMap) {
    _mgr = null;
    getMapPanel().removeManagerMap(mgrMap);
  }

}
