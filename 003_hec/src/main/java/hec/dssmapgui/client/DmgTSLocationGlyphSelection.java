/*
 * Lists the layer names of a map glyph and offers a popup menu for each layer. The names come from
 * TimeSeriesIconLayersDialog only when the glyph is a DmgTSLocationGlyph. Any other glyph gives an
 * empty list, and its Properties item does nothing. LayerPopupListener turns a popup click into a
 * row selection plus a menu built by buildScaleMenu. Each menu item hands a mode string and the
 * layer name to a ScaleMenuActionListener, which receives this panel and can reach its glyph,
 * frame and map panel through the static access methods.
 */
package hec.dssmapgui.client;

import hec.client.HecClientFrame;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Lists the layers of a time-series icon glyph; the popup menu of a layer sets the map scales
 * it is shown between from the scale the map shows now, clears them, or opens the layer's
 * display settings.
 */
public class DmgTSLocationGlyphSelection extends JPanel {

  private HecClientFrame _frame;
  private MapGlyph _glyph;
  private JList _layerList;

  public DmgTSLocationGlyphSelection(HecClientFrame frame, MapGlyph glyph) {
    super(new BorderLayout());
    _frame = frame;
    _glyph = glyph;
    setBorder(new TitledBorder("Time Series Icon Layers"));
    Vector layers = glyph instanceof DmgTSLocationGlyph
        ? TimeSeriesIconLayersDialog.getLayerNames((DmgTSLocationGlyph) glyph) : new Vector();
    _layerList = new JList(layers);
    add(new JScrollPane(_layerList), BorderLayout.CENTER);
    // The listener is given this panel so it can read _layerList and build the menu for the layer
    // clicked.
    _layerList.addMouseListener(new LayerPopupListener(this));
  }

  /** The popup menu of a layer's scale range and settings. */
  public JPopupMenu buildScaleMenu(String layerName) {
    JPopupMenu menu = new JPopupMenu(layerName);
    // Each item gets its own listener, created with this panel, the mode string and the layer
    // name.
    addItem(menu, "Set Maximum Scale", "MAX", layerName);
    addItem(menu, "Set Minimum Scale", "MIN", layerName);
    addItem(menu, "Clear Scales", "CLEAR", layerName);
    menu.addSeparator();
    addItem(menu, "Properties...", "PROPERTIES", layerName);
    return menu;
  }

  private void addItem(JPopupMenu menu, String text, String scaleMode, String layerName) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(new ScaleMenuActionListener(this, scaleMode, layerName));
    menu.add(item);
  }

  /** Opens the display settings of a layer. */
  private void showProperties(String layerName) {
    // Glyphs of other types have no layer dialog, so the request returns without doing anything.
    if (!(_glyph instanceof DmgTSLocationGlyph)) {
      return;
    }
    new TimeSeriesIconLayersDialog(_frame, (DmgTSLocationGlyph) _glyph, layerName).setVisible(true);
  }

  /**
   * accessSelectedGlyph and accessGlyph return the same field.
   */
  static MapGlyph accessSelectedGlyph(DmgTSLocationGlyphSelection selection) {
    return selection._glyph;
  }

  static MapGlyph accessGlyph(DmgTSLocationGlyphSelection selection) {
    return selection._glyph;
  }

  static HecClientFrame accessFrame(DmgTSLocationGlyphSelection selection) {
    return selection._frame;
  }

  static void accessShowProperties(DmgTSLocationGlyphSelection selection, String layerName) {
    selection.showProperties(layerName);
  }

  /**
   * accessMapPanel and accessMapView both ask the frame for its map panel on each call, so they
   * give the same result.
   */
  static MapPanel accessMapPanel(DmgTSLocationGlyphSelection selection) {
    return selection._frame.getMapPanel();
  }

  static MapPanel accessMapView(DmgTSLocationGlyphSelection selection) {
    return selection._frame.getMapPanel();
  }

  /** Shows a layer's menu on a popup click over the list. */
  static class LayerPopupListener extends MouseAdapter {
    final DmgTSLocationGlyphSelection selection;

    LayerPopupListener(DmgTSLocationGlyphSelection selection) {
      this.selection = selection;
    }

    /**
     * Both press and release are checked because platforms differ in which of the two events is
     * the popup trigger.
     */
    public void mousePressed(MouseEvent e) {
      popup(e);
    }

    public void mouseReleased(MouseEvent e) {
      popup(e);
    }

    private void popup(MouseEvent e) {
      if (!e.isPopupTrigger()) {
        return;
      }
      // JList returns -1 only for an empty list; a click below the last row maps to the nearest
      // row, so the last layer is chosen.
      int index = selection._layerList.locationToIndex(e.getPoint());
      if (index < 0) {
        return;
      }
      // The row is selected first so the highlighted layer matches the menu that opens.
      selection._layerList.setSelectedIndex(index);
      String layer = (String) selection._layerList.getModel().getElementAt(index);
      // The menu opens at the click point, given in the list's own coordinates.
      selection.buildScaleMenu(layer).show(selection._layerList, e.getX(), e.getY());
    }
  }
}
