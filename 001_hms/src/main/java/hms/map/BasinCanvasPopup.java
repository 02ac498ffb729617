package hms.map;

import hms.ResourceLoader;
import hms.model.Project;
import hms.model.data.DataManager;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu for when user clicks on background of the Basin View.
 */
public class BasinCanvasPopup {

  protected BasinMapGlyph glyph;

  public BasinCanvasPopup(BasinMapGlyph glyph) {
    this.glyph = glyph;
  }

  /**
   * Create the popup menu object that represents the popup menu.
   */
  public JPopupMenu createPopupMenu() {
    JPopupMenu pm = new JPopupMenu();
    JMenuItem menuItem;
    // When set, the plural wording is used for cut, copy and paste. It is set if either the
    // clipboard or the selection holds more than one element.
    boolean counted = false;

    // get the project object.
    Project proj = DataManager.getProject();

    // are there multiple objects in the clipboard.
    if (proj.countElementClipboard() > 1) {
      counted = true;
    } else if (glyph.getSelectedElements().size() > 1) {
      counted = true;
    }

    // create the appropriate cut command.
    if (counted) {
      menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_CutMultiple"));
    } else {
      menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_CutSingle"));
    }
    menuItem.setActionCommand("cut_elements");
    // Cut and copy need at least one selected element.
    if (glyph.getSelectedElements().size() == 0) {
      menuItem.setEnabled(false);
    }
    // Every item routes to the glyph, which dispatches on the action command string. These strings
    // must match the ones the glyph handles.
    menuItem.addActionListener(this.glyph);
    pm.add(menuItem);

    // create copy command.
    if (counted) {
      menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_CopyMultiple"));
    } else {
      menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_CopySingle"));
    }
    menuItem.setActionCommand("copy_elements");
    if (glyph.getSelectedElements().size() == 0) {
      menuItem.setEnabled(false);
    }
    menuItem.addActionListener(this.glyph);
    pm.add(menuItem);

    // create the paste command.
    if (counted) {
      menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_PasteMultiple"));
    } else {
      menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_PasteSingle"));
    }
    menuItem.setActionCommand("paste_elements");
    // Paste depends only on the clipboard, not on the selection.
    if (proj.countElementClipboard() == 0) {
      menuItem.setEnabled(false);
    }
    menuItem.addActionListener(this.glyph);
    pm.add(menuItem);

    // add separator between these items and the next.
    pm.addSeparator();

    // create the select all items.
    menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_SelectAll"));
    menuItem.setActionCommand("select_all");
    menuItem.addActionListener(this.glyph);
    pm.add(menuItem);

    // create the "clear selection" option.
    menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_ClearSelect"));
    menuItem.setActionCommand("clear_selection");
    // This uses the global selection count from DataManager, not the glyph's own selection list.
    if (DataManager.getSelectedCount() < 1) {
      menuItem.setEnabled(false);
    }
    menuItem.addActionListener(this.glyph);
    pm.add(menuItem);

    // add another separator.
    pm.addSeparator();

    // create the view extents command.
    menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_Extents"));
    menuItem.setActionCommand("view_extents");
    menuItem.addActionListener(this.glyph);
    pm.add(menuItem);

    // create the background layers command.
    menuItem = new JMenuItem(ResourceLoader.getString("BasinMap_PopupCanvas_Backgrounds"));
    menuItem.setActionCommand("background_layers");
    menuItem.addActionListener(this.glyph);
    pm.add(menuItem);

    return pm;
  }
}
