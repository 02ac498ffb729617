package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.MapGlyphPopupMenus;
import hec.gfx2d.PlotIconBase;
import hec.heclib.util.ObjectContainer;
import hec.lang.NamedType;
import hec.map.IconGlyph;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.model.IconNode;
import hec.model.TSLocationSet;
import hec.model.TsDataSetName;
import hec.model.TsNode;
import hec.util.PhotoViewerIcon;
import hec.watershed.client.WatershedConfigMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import rma.util.RMAIO;

/**
 * Creates a Dmg TS LocationGlyph used to draw ts locations on a map.  This
 * class is mainly done as a wrapper on the TSLocationSet class.
  */
public class DmgTSLocationGlyph
        extends MapGlyph
        implements IconGlyph, ActionListener {

  public static final int DEFAULT_ICON_SIZE = -1;
  public static final int SMALL_ICON_SIZE = 0;
  public static final int MEDIUM_ICON_SIZE = 1;
  public static final int LARGE_ICON_SIZE = 2;
  public static final int CUSTOM_ICON_SIZE = 3;
  TSGlobalProperties globalProperties = new TSGlobalProperties();
  TSLocationSet locationSet = null;
  String copiedNodeName = null;

  protected String _iconType = "Default";
  protected static int _iconOverrideSize = DEFAULT_ICON_SIZE;
  List<MapGlyph.Selection> selections = new ArrayList<MapGlyph.Selection>();

  static Vector iconEntries;
  static String iconPropertyFile = RMAIO.getPropertyFilePath(
      "iconimage.properties");
  DmgTsLocationAttributeSet attributeSet = null;
  int glyphLevel;
  LocalPt scratchPoint = new LocalPt();

  static {
    //  Load icon image file names from properties file...
    Properties props = new Properties();
    iconEntries = new Vector();
    FileInputStream in = null;
    try {
      in = new FileInputStream(iconPropertyFile);
      props.load(in);
      Enumeration keys = props.keys();
      String delims = ",";
      while (keys.hasMoreElements()) {
        String key = keys.nextElement().toString();
        String line = props.getProperty(key);
        StringTokenizer st = new StringTokenizer(line, delims);
        // Each property value must hold six comma-separated tokens; a short line makes nextToken
        // throw, which ends loading of all later entries through the catch below.
        String name = st.nextToken();
        String levelStr = st.nextToken();
        String imageName = st.nextToken();
        String selectedImageName = st.nextToken();
        String sizeStrX = st.nextToken();
        String sizeStrY = st.nextToken();
        int level = RMAIO.parseInt(levelStr);
        int sizex = RMAIO.parseInt(sizeStrX);
        int sizey = RMAIO.parseInt(sizeStrY);
        // RMAIO.parseInt yields Integer.MIN_VALUE for text it cannot parse, so a bad level falls
        // back to level 0 and a bad size to 20 by 20 pixels.
        if (level == Integer.MIN_VALUE) {
          level = 0;
        }

        if (sizex == Integer.MIN_VALUE) {
          sizex = 20;
        }

        if (sizey == Integer.MIN_VALUE) {
          sizey = 20;
        }

        IconEntry e = new IconEntry(name, level);
        e.width = sizex;
        e.height = sizey;
        e.imagePath = imageName;
        e.selectedImagePath = selectedImageName;
        iconEntries.addElement(e);
      }
    }
    catch (Exception e) {
      // On any failure the entries read so far stay in iconEntries and the rest are skipped, so
      // drawing falls back to built-in sizes and the red dot marker.
      System.out.println("Error loading Icon Images from file: " +
                         iconPropertyFile + "  " + e);
      System.out.println("Using default graphic icons.");
      ClientApp.app().postWarning("Cannot access icon image property file: " +
                                  iconPropertyFile + "\n" + e);

    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (Exception ex) {
        }
      }
    }
  }

  /**
   * Constructor of a TS Location glyph.
   * @param mp MapPanel instance
   * @param locationSet TSLocationSet instance
   */
  public DmgTSLocationGlyph(MapPanel mp, TSLocationSet locationSet) {
    super(mp, locationSet);
    this.locationSet = locationSet;

    ClientMode cm = ClientApp.frame().getCurrentMode();
    String cms = cm.toString();
    ModeDrawingAttributeSet mdas = ModeDrawingAttributeSet.getModeAttributeSet(
        cms);
    // With no drawing attribute set for the current mode, attributeSet stays null and isShown,
    // setShown and showMapElement will throw on this glyph.
    if (mdas == null) {
      return;
    }

    //  DmgTsLocationAttributeSet
    attributeSet = (DmgTsLocationAttributeSet) mdas.getModelAttributeSet(
        "Time Series Icons");
  }

  public TSLocationSet getTSLocationSet() {
    return this.locationSet;
  }

  public String[] getIconNames() {
    //  create list of all icon names from iconimage.properties file
    Vector v1 = new Vector(); //  for first 'addresed' names
    Vector v2 = new Vector(); //  for last 'legacy' names
    for (int i = 0; i < iconEntries.size(); i++) {
      IconEntry e = (IconEntry) iconEntries.elementAt(i);
      if (e.imagePath == null || e.imagePath.length() <= 1) {
        if (!v2.contains(e.name)) {
          v2.add(e.name);
        }
      }
      else {
        if (!v1.contains(e.name)) {
          v1.add(e.name);
        }
      }
    }

    //  sort and consoidate them into nice string array
    int n1 = v1.size();
    v1.addAll(v2);
    String[] iconNames = new String[v1.size()];
    v1.copyInto(iconNames);

    java.util.Arrays.sort(iconNames, 0, n1);
    java.util.Arrays.sort(iconNames, n1, v1.size());

    return iconNames;
  }

  /**
   * Counts distinct names only, so one name given at several size levels counts once.
   */
  public int getNumIcons() {
    Hashtable uniqueNames = new Hashtable();
    Enumeration e = iconEntries.elements();
    while (e.hasMoreElements()) {
      IconEntry iconEntry = (IconEntry) e.nextElement();
      uniqueNames.put(iconEntry.name, iconEntry);
    }

    return uniqueNames.size();
  }

  public ImageIcon getIconImage(String iconName, int iconSize) {
    try {
      IconEntry iconEntry = findIconEntry(iconName, iconSize);
      if (iconEntry == null) {
        return null;
      }

      // Icons are loaded once and cached on the shared static entry, so every glyph reuses the
      // same ImageIcon for a name and level.
      if (iconEntry.icon == null) {

        Image image = rma.swing.RmaImage.loadURLImage(_mapPanel,
            iconEntry.imagePath);
        try {
          if (image == null) {
            return null;
          }

          iconEntry.icon = new ImageIcon(image);
        }
        catch (Exception e) {
          throw e;
        }
      }

      return iconEntry.icon;
    }
    catch (Exception ex) {
      return null;
    }
  }

  /**
   * Retrieves the Icon image to draw, when the icon is selected
   */
  public ImageIcon getSelectedIconImage(String iconName, int iconSize) {
    IconEntry iconEntry = findIconEntry(iconName, iconSize);
    if (iconEntry == null) {
      return null;
    }

    // The selected icon is cached on its own; a null result is not cached, so the load is tried
    // again on the next call.
    if (iconEntry.selectedIcon == null) {
      Image image = rma.swing.RmaImage.loadURLImage(_mapPanel,
          iconEntry.selectedImagePath);
      if (image == null) {
        return null;
      }
      iconEntry.selectedIcon = new ImageIcon(image);
    }

    return iconEntry.selectedIcon;
  }

  /**
   * Gets the icon width and height for the specified node
   * @param name Name of the Icon
   * @param iconSize Size of the Icon
   * @return Height and Width of the Icon
   */
  @Override
  public int[] getIconWidthAndHeight(String name, int iconSize) {
    return getIconWidthAndHeight(name, iconSize, "");
  }

  public static void setIconOverrideSize(int size) {
    _iconOverrideSize = size;
  }

  @Override
  public int getIconOverrideSize() {
    return _iconOverrideSize;
  }

  /**
   * Gets the icon width and height when being displayed on a map.
   * @param name big short name or a wild card selector name
   * @param size icon size, replaced by the override size if one is set
   * @param layer Name of the layer.  ie..."Precipitation"
   * @return Array of width and height
   */
  public int[] getIconWidthAndHeight(String name, int size, String layer) {
    int[] widthHeight = new int[2];
    // A non-default override size replaces the size the caller passes, for every glyph, because
    // the field is static.
    if (_iconOverrideSize != DmgTSLocationGlyph.DEFAULT_ICON_SIZE) {
      size = _iconOverrideSize;
    }

    // Custom size ignores the properties file and reads per-layer sizes from the global
    // properties, picking the thumbnail, colour bar or graphic group by substring of the name.
    if (size == DmgTSLocationGlyph.CUSTOM_ICON_SIZE) { //  override settings
      if (name.indexOf("ThumbnailPlot") > -1) {
        widthHeight[0] = globalProperties.getCustomThumbWidth(layer);
        widthHeight[1] = globalProperties.getCustomThumbHeight(layer);
      }
      else if (name.indexOf("Quality") > -1 || name.indexOf("Threshold") > -1) {
        widthHeight[0] = globalProperties.getCustomColorWidth(layer);
        widthHeight[1] = globalProperties.getCustomColorHeight(layer);
      }
      else { //  standard graphic symbol
        widthHeight[0] = globalProperties.getCustomGraphicWidth(layer);
        widthHeight[1] = globalProperties.getCustomGraphicHeight(layer);
      }

      return widthHeight;
    }

    IconEntry iconEntry = findIconEntry(name, size);
    // With no entry at this level or any lower one, built-in sizes are used: thumbnails 30 by 30,
    // colour bars 70 by 8, anything else 8 by 8.
    if (iconEntry == null) {
      if (name.indexOf("ThumbnailPlot") > -1) {
        widthHeight[0] = 30;
        widthHeight[1] = 30;
      }
      else if (name.equalsIgnoreCase("QualityColorBar")) {
        widthHeight[0] = 70;
        widthHeight[1] = 8;
      }
      else if (name.indexOf("Threshold") > -1) {
        widthHeight[0] = 70;
        widthHeight[1] = 8;
      }
      else {
        widthHeight[0] = 8;
        widthHeight[1] = 8;
      }

      return widthHeight;
    }
    widthHeight[0] = iconEntry.width;
    widthHeight[1] = iconEntry.height;

    return widthHeight;
  }

  /**
   * Gets the icon rectangle for the specified node used to select and identify
   * if a mouse click is inside the icon rectangle.
   * @param tsNode The time nodes for which the rectangle is to be drawn
   * @param iconSize The size of the icon
   * @return The local rectangle under which IS the icon
   */
  public LocalRect getIconRectangle(TsNode tsNode, int iconSize) {
    // A rectangle stored on the node takes priority over any size computed from the icon tables.
    LocalRect r = tsNode.getRectangle();
    if (r != null) {
      return r;
    }

    String iconLayer = getActiveLayerName(tsNode);
    if (iconLayer == null) {
      iconLayer = "";
    }

    String name = tsNode.getIconTypeName(false);
    // The first icon type means the node draws its own graphic symbol, so the size lookup must use
    // the node's icon name.
    if (name.equals(TsNode.IconTypes[0])) {
      name = tsNode.getIconName();
    }
    int[] widthHeight = getIconWidthAndHeight(name, iconSize, iconLayer);

    r = new LocalRect();
    // The rectangle is centred on the node; with odd widths the extra pixel falls on the right and
    // bottom, e.g. width 9 gives l = -4 and r = 5.
    r.l = -(widthHeight[0] / 2);
    r.r = widthHeight[0] + r.l;
    r.t = -(widthHeight[1] / 2);
    r.b = widthHeight[1] + r.t;

    return r;
  }

  private IconEntry findIconEntry(String name, int iconSize) {
    //  fixes the threshold color bar name....
    //  ThresholdColorBar is used for Cumulative threshold colorbars
    if (name.equals("CumulativeThreshold")) {
      name = "ThresholdColorBar";
    }

    // Negative sizes such as DEFAULT_ICON_SIZE are treated as small (level 0).
    if (iconSize < 0) {
      iconSize = 0;
    }

    for (int i = 0; i < iconEntries.size(); i++) {
      IconEntry iconEntry = (IconEntry) iconEntries.elementAt(i);
      if (iconEntry.name.equals(name) && iconEntry.level == iconSize) {
        return iconEntry;
      }
    }

    // When there is no entry at the requested level, the search steps down one level at a time
    // until level 0, so a large request can return a medium or small entry.
    if (iconSize > 0) {
      return findIconEntry(name, iconSize - 1);
    }

    return null;
  }

  /**
   * The index follows Hashtable key order, which is neither file order nor sorted order; a name
   * that is not found gives the count of unique names.
   */
  public int getNameIndex(String name) {
    Hashtable uniqueNames = new Hashtable();
    Enumeration e = iconEntries.elements();
    while (e.hasMoreElements()) {
      IconEntry iconEntry = (IconEntry) e.nextElement();
      uniqueNames.put(iconEntry.name, iconEntry);
    }

    int index = 0;
    Enumeration keys = uniqueNames.keys();
    while (keys.hasMoreElements()) {
      String key = keys.nextElement().toString();
      if (name.equals(key)) {
        break;
      }
      ++index;
    }

    return index;
  }

  /**
   * Simulate a double click on the icon, running the default program for that
   * icon.
   *
   * @param pt Point being used as the mouse location
   * @param modifiers Not used; the same argument being passed to handleMouse.
   */
  @Override
  public boolean objectDoubleClick(LocalPt pt, int modifiers) {
    IconNode tsNode = this.findNode(pt);
    if (tsNode != null) {
      defaultMouseAction(tsNode);
      // Returns false when a node handled the double click and true when no node lies under the
      // point.
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Default mouse action for pushing on an icon.
   *
   * @param node		Node the mouse button was pushed on
   */
  @Override
  public void defaultMouseAction(IconNode node) {
    if (!isShown()) {
      return;
    }

    ClientMode cm = ClientApp.frame().getCurrentMode();
    cm.defaultMouseAction((TsNode) node);
  }

  /**
   * Activate a popup menu for iconNode of points under the mouse.  Draw the
   * icon selected, and open the menu.
   *
   * @param pt		point being used as the mouse location
   * @param modifiers   these are the same values as these methods could get from an InputEvent.
   */
  @Override
  public boolean objectPopupMenu(LocalPt pt, int modifiers) {
    IconNode tsn = null;

    // With Shift held, selectNode toggles the node under the point, so a node already selected is
    // removed from the selection before its menu opens.
    if ( (modifiers & MouseEvent.SHIFT_MASK) != 0) { // Shift held: add to the selection
      tsn = selectNode(pt, true, false);
    }
    else {
      tsn = findNode(pt);
      if (tsn != null) {
        // A right click on a node that is already selected keeps the whole selection; on any other
        // node the selection is replaced by that node.
        if (!getSelectedObjects().contains(tsn)) {
          clearSelection();
          selectNode(tsn, false, false);
        }
      }
    }

    return this.nodePopupMenu(pt, tsn);
  }

  /**
   * Activate a popup menu for node of points under the mouse.
   */
  public boolean nodePopupMenu(LocalPt pt) {
    return nodePopupMenu(pt, null);
  }

  /**
   * Activate a popup menu for node of points under the mouse.
   * @param pt point being used as the mouse location
   * @param selectedNode node to show the menu for; if null, the node under pt is used
   * @return true if a menu was shown
   */
  @Override
  public boolean nodePopupMenu(LocalPt pt, IconNode selectedNode) {
    if (!this.isShown()) {
      return false;
    }

    if (locationSet == null || pt == null) {
      return false;
    }

    //  Get the new set of tools for this node
    TsNode tNode = null;

    locationSet.getNodeVector();
    IconNode tsn = null;
    if (selectedNode != null) {
      tsn = selectedNode;
    }
    else {
      tsn = findNode(pt);
    }

    if (tsn == null) {
      return false;
    }

    tNode = (TsNode) tsn;
    ClientMode clientMode = ClientApp.frame().getCurrentMode();
    JPopupMenu menu = MapGlyphPopupMenus.buildPopupMenu(tNode.getName(), clientMode, tNode, this);
    String cmn = clientMode.menuName().toLowerCase();

    //  Add view photo to menu if photo exists for this node.
    if (cmn.indexOf("setup") == -1) { //  no photo in setup mode
      // add any photos to the menu
      if (tNode.hasPhotos()) {
        Vector photoNames = tNode.getPhotoNameList(cmn);

        if (photoNames.size() > 0) {
          //  Add seperator
          menu.addSeparator();
          if (tNode.getIcon() instanceof PhotoViewerIcon) {
            //  Add Show default item
            JMenuItem menuItem = new JMenuItem("Show Default");
            menu.add(menuItem);
            menuItem.addActionListener(this);
            // The node name is stored as the item name so actionPerformed can find the node again;
            // the "View " and "Run " text prefixes route the action.
            menuItem.setName(tNode.getName());
          }
          for (int i = 0; i < photoNames.size(); i++) {
            String t = "View " + (String) photoNames.elementAt(i);
            JMenuItem item = new JMenuItem(t);
            menu.add(item);
            item.addActionListener(this);
            item.setName(tNode.getName());
          }
        }
      }

      //  add any scripts to the menu
      if (tNode.hasScripts()) {
        Vector scriptNames = tNode.getScriptNameList(cmn);

        if (scriptNames.size() > 0) {
          //  Add seperator
          menu.addSeparator();
          for (int i = 0; i < scriptNames.size(); i++) {
            String t = "Run " + (String) scriptNames.elementAt(i);
            JMenuItem item = new JMenuItem(t);
            menu.add(item);
            item.addActionListener(this);
            item.setName(tNode.getName());
          }
        }
      }
    }

    // look up the plot and tabulate sub menus

    JMenu menuPlot = null;
    JMenu menuTabulate = null;
    JMenu menuPlotLive = null;
    // These menus are looked up by exact text; the results are not used below.
    for (int i = 0; i < menu.getComponentCount(); i++) {
      Component c = menu.getComponentAtIndex(i);
      if (c instanceof JMenu) {
        JMenu m = (JMenu) c;
        if (m.getText().equals("Plot Parameter")) {
          menuPlot = m;
        }
        else if (m.getText().equals("Tabulate Parameter")) {
          menuTabulate = m;
        }
        else if (m.getText().equals("Plot Live Data")) {
          menuPlotLive = m;
        }
      }
    }

    tNode.getManager().getDSSFileManager();

    //  listen to menu and return status
    menu.show(_mapPanel.viewport(), pt.x, pt.y);
    return true;
  }

  /**
   * Intercept the action from a tooltip or popup menu, decide what to do.
   *
   * @param e		Action event to handle
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    TsNode tsNode;
    String name;
    ClientMode cm;

    if (locationSet == null) {
      return;
    }

    if (source instanceof JMenuItem) {
      JMenuItem item = (JMenuItem) source;
      // Actions are sent by the exact menu text, so any text change in PopupMenuBuilder must be
      // matched here.
      if (item.getText().equals("Properties...")) {
        name = item.getName();
        tsNode = locationSet.findNode(name);
        if (tsNode == null) {
          return;
        }

        cm = ClientApp.frame().getCurrentMode();
        TsNodePropertiesJDialog tsdlg = new TsNodePropertiesJDialog(
            ClientApp.frame(), _mapPanel, false, tsNode, this, cm);
        tsdlg.pack();
        tsdlg.setVisible(true);
        _mapPanel.paintMap();
      }

      else if (item.getText().equals("Icon Legend")) {
        name = item.getName();
        tsNode = locationSet.findNode(name);
        if (tsNode == null) {
          return;
        }

        PlotIconBase icon = tsNode.getPlotIcon();
        if (icon == null) {
          return;
        }

        if (icon instanceof QualityColorBarContainer) {
          new QualityColorBarLegend(ClientApp.frame(),
                                    (QualityColorBarContainer) icon).setVisible(
              true);
          return;
        }
        else if (icon instanceof CumulativeColorBarContainer) {
          ThresholdColorBarLegend tcbl =
              new ThresholdColorBarLegend(
              ClientApp.frame(), (CumulativeColorBarContainer) icon,
              tsNode.getLocationId().getLocation());
          tcbl.setVisible(true);
          return;
        }
        else if (icon instanceof ThumbnailPlot) {
          ThumbnailPlotLegend tnl = new ThumbnailPlotLegend(
              ClientApp.frame(), (ThumbnailPlot) icon,
              tsNode.getLocationId().getLocation());
          tnl.setVisible(true);
          return;
        }
      }

      else if (item.getText().equals("Move")) {
        MapMouseAdapter mouseAdapter = _mapPanel.getMapMouseAdapter();
        if (mouseAdapter == null) {
          return;
        }

        if (mouseAdapter instanceof DmgTSMouseAdapter) {
          name = item.getName();
          DmgTSMouseAdapter tsMouseAdapter = (DmgTSMouseAdapter) mouseAdapter;
          tsMouseAdapter.moveMode(name);
        }

        setModified(true);
      }

      else if (item.getText().equals("Delete")) {
        name = item.getName();
        Object[] options = {"Yes", "No"};
        int answer = JOptionPane.showOptionDialog(
            ClientApp.frame(),
            "Ok to delete time series location " + name + "?",
            "",
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            options,
            options[0]);
        if (answer == 0) {
          // Clears the copy source when it is the node being deleted, so a later Paste reports
          // that there is nothing to copy.
          if (copiedNodeName != null && copiedNodeName.equals(name)) {
            copiedNodeName = null;
          }

          clearSelection(name);
          if (locationSet != null) {
            locationSet.deleteNode(name);
          }

          _mapPanel.paintMap();
          ClientApp.frame().printMessage(
              "\nTime Series location " + name + " deleted.");
          setModified(true);
        }
      }

      else if (item.getText().equals("Copy")) {
        copiedNodeName = item.getName();
      }

      else if (item.getText().equals("Paste")) {
        if (copiedNodeName == null) {
          JOptionPane.showMessageDialog(ClientApp.frame(),
                                        "No node to copy from", " ",
                                        JOptionPane.INFORMATION_MESSAGE);
          return;
        }

        TsNode copyNode = locationSet.findNode(copiedNodeName);
        if (copyNode == null) {
          return;
        }

        //  Create a table of the locations so the user can change locNames
        Vector fromLocationNames = copyNode.getLocationNames();
        // The clone is a shallow copy: the user edits only the "To" list, and the "From" list
        // keeps the source names for paste.
        Vector toLocationNames = (Vector) fromLocationNames.clone();

        name = item.getName();
        PasteDataTableModel tableModel = new PasteDataTableModel(
            fromLocationNames, toLocationNames);
        JTable table = new JTable(tableModel);
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());
        jPanel.add(table.getTableHeader(), BorderLayout.NORTH);
        jPanel.add(table, BorderLayout.CENTER);

        //  Display table for user to change the data loc names
        String text = "Copy data names in icon " + copiedNodeName +
                      " to icon " + name;
        Object[] message = {text, "and change the location name(s) as follows?\n ", jPanel};
        Object[] options = {"Yes", "No"};
        int answer = JOptionPane.showOptionDialog(
            ClientApp.frame(),
            message,
            "Paste Icon",
            JOptionPane.DEFAULT_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
            null,
            options,
            options[0]);
        if (answer == 0) {
          //  "Yes"
          //  If anything is currently being edited, stop it (that's what is
          //  supposed to happen when tab or enter is pressed, but doesn't
          //  consistantly seem to.
          TableCellEditor editor = table.getCellEditor();
          if (editor != null) {
            editor.stopCellEditing();
          }

          //  now copy stuff
          tsNode = locationSet.findNode(name);
          if (tsNode == null) {
            return;
          }

          tsNode.paste(copyNode, fromLocationNames, toLocationNames);
          _mapPanel.paintMap();
          setModified(true);
        }
      }

      else if (item.getText().startsWith("View ")) {
        name = item.getName();
        tsNode = locationSet.findNode(name);
        if (tsNode == null) {
          return;
        }

        // Removes the five-character "View " prefix to get the photo name; the lookup needs an
        // exact match.
        String photoMenuName = item.getText().substring(5);

        Vector photoNameList = tsNode.getPhotoNameList(false);

        for (int i = 0; i < photoNameList.size(); i++) {
          String photoName = (String) photoNameList.elementAt(i);

          if (photoName.equals(photoMenuName)) {
            tsNode.showPhoto(photoName, false);
            _mapPanel.paintMap();
            return;
          }
        }
      }

      else if (item.getText().equals("Show Default")) {
        name = item.getName();
        tsNode = locationSet.findNode(name);
        if (tsNode == null) {
          return;
        }

        // Marking the node dirty and repainting brings back the default icon in place of a photo
        // that is being shown.
        tsNode.setDirty(true, true);
        this._mapPanel.paintMap();
        return;
      }

      else if (item.getText().startsWith("Run ")) {
        name = item.getName();
        tsNode = locationSet.findNode(name);
        if (tsNode == null) {
          return;
        }

        // Removes the four-character "Run " prefix to get the script name.
        String scriptMenuName = item.getText().substring(4);
        Vector scriptNameList = tsNode.getScriptNameList();

        for (int i = 0; i < scriptNameList.size(); i++) {
          String scriptName = (String) scriptNameList.elementAt(i);
          if (scriptName.equals(scriptMenuName)) {
            tsNode.runScript(scriptName);
            return;
          }
        }
      }
    }
  }

  /**
   * Whether this map element should be drawn.
   */
  @Override
  public boolean isShown() {
    return attributeSet.isShown();
  }

  @Override
  public void setShown(boolean b) {
    attributeSet.setShown(b);
  }

  /**
   * Clear the selection, and tell the map panel to redraw
   */
  @Override
  public void clearSelection() {
    selections.clear();
    _mapPanel.paintMap();
  }

  /**
   * Clear the selection of a specific Node and tell the map panel to redraw
   * @param name TsNode to be unselected
   */
  @Override
  public void clearSelection(String name) {
    boolean clear = false;
    // Removes only the first selection whose object has this name, then repaints only if something
    // was removed.
    for (int i = 0; i < selections.size(); i++) {
      Selection sel = selections.get(i);
      if (sel != null) {
        if (sel.object instanceof NamedType) {
          String n = ( (NamedType) sel.object).getName();
          if (name.equals(n)) {
            selections.remove(sel);
            clear = true;
            break;
          }
        }
      }
    }

    if (clear) {
      _mapPanel.paintMap();
    }
  }

  /**
   * Get the list of currently selected point locations
   *
   * @return List object containing the currently selected point IconNodes
   */
  @Override
  public List<IconNode> getSelectedObjects() {
    int sz = selections.size();
    // Every selection object must be an IconNode, or the cast throws.
    List<IconNode> retVal = new ArrayList(sz);
    for (int i = 0; i < sz; i++) {
      Selection s = selections.get(i);
      retVal.add((IconNode) s.object);
    }

    return retVal;
  }

  /**
   * If there is a TsNode at pt, return it
   *
   * @param pt	Point at which to find a TsNode
   * @return the visible node whose icon covers pt, or null
   */
  @Override
  public IconNode findNode(LocalPt pt) {
    TsNode retTsNode = null;
    if (locationSet == null) {
      return null;
    }

    if (pt == null) {
      return null;
    }

    LocalPt lp;

    // Bounding rectangle for node in local coordinates
    LocalRect rangeRect = new LocalRect();
    Vector nodes = locationSet.getNodeVector();

    // Searches from the last node down so the node drawn last, and so on top, wins when icons
    // overlap.
    for (int i = nodes.size() - 1; i >= 0; i--) {
      TsNode tsNode = (TsNode) nodes.elementAt(i);
      if (tsNode == null) {
        continue;
      }

      //  Get icon size in local (screen) coords.
      String iconLayer = getActiveLayerName(tsNode);
      LocalRect r =
          getIconRectangle(
          tsNode, globalProperties.getIconSize(iconLayer));

      //  World point location (center of icon)
      WorldPt loc = tsNode.getLocation();

      //  Local point location (center of icon)
      lp = _mapPanel.scale().wp2lp(loc);
      // The icon rectangle is offset by the node's screen position to make its hit area in local
      // coordinates.
      rangeRect.init(lp.x + r.l, lp.y + r.t, lp.x + r.r, lp.y + r.b);

      // If it is visible and contains the point, return it
      if (rangeRect.contains(pt) && tsNode.isVisible()) {
        retTsNode = tsNode;
        break;
      }
    }

    return retTsNode;
  }

  /** objectSelect (may not have old points select)
      Select an existing TsNode near pt and return it.  If more than one node
      is near pt, return the last one in the nodes array.

      @param pt	Point at which to find a TsNode
      @param modifiers  input event modifiers; Shift keeps the current selection
      @return the selected node, or null
   */
  @Override
  public NamedType objectSelect(LocalPt pt, int modifiers) {
    return (NamedType)selectNode(pt,
                                 (modifiers & MouseEvent.SHIFT_MASK) != 0,
                                 false);
  }

  /**
   * Does not clear selection, if in keepOld mode
   *
   * Can be called from elsewhere to select a node.
   *
   * @param pt  Point at which to select a TsNode
   * @param keepOld	Keep current selections
   * @return IconNode, or null
   */
  @Override
  public IconNode selectNode(LocalPt pt, boolean keepOld, boolean editing) {
    IconNode retval = null;

    // clear selections
    if (!keepOld) {
      selections.clear();
    }

    if (locationSet == null || pt == null) {
      return null;
    }

    MapMouseAdapter mAdapter = _mapPanel.getMapMouseAdapter();
    if (mAdapter == null) {
      return null;
    }

    // Nodes are picked only while the map's mouse adapter is a DmgTSMouseAdapter; with any other
    // adapter null is returned.
    if (mAdapter instanceof DmgTSMouseAdapter) {
      // Select it
      retval = selectNode(findNode(pt), keepOld, editing);
      if (retval == null) {
        return retval;
      }
    }

    return retval;
  }

  /**
   * Does not clear selection, if in keepOld mode
   *
   * @param activeIconNode  node to select, or to unselect if already selected
   * @param keepOld	Keep current selections
   * @param editing  true if the node is being edited
   * @return IconNode
   */
  @Override
  public IconNode selectNode(IconNode activeIconNode, boolean keepOld,
                             boolean editing) {
    if (activeIconNode == null) {
      // With no node to select, a replacing selection still repaints so that the cleared selection
      // disappears.
      if (!keepOld) {
        _mapPanel.paintMap();
      }
      return activeIconNode;
    }

    Selection selection = new Selection(this, activeIconNode, editing);

    boolean alreadyChecked = false;
    for (int i = 0; i < selections.size(); i++) {
      Selection selectedNode = selections.get(i);
      // Compares by identity: a node is counted as selected only when this same object is already
      // in the list.
      if (selection.object == selectedNode.object) {
        alreadyChecked = true;
        break;
      }
    }

    if (!alreadyChecked) {
      selections.add(selection);
      if (keepOld) {
        // In keepOld mode the node is drawn as selected straight away on the viewport graphics,
        // before the full repaint.
        Graphics g = _mapPanel.viewport().getGraphics();
        drawTSNode(g, _mapPanel.scale(), (TsNode) activeIconNode, true, false, editing);
        g.dispose();
        _mapPanel.paintMap();
        return activeIconNode;
      }

      _mapPanel.paintMap();
      return activeIconNode;

    }
    else {
      // Selecting a node that is already selected removes it from the selection, and null is
      // returned.
      selections.remove(selection);
      Graphics g = _mapPanel.viewport().getGraphics();
      drawTSNode(g, _mapPanel.scale(), (TsNode) activeIconNode);
      g.dispose();
      _mapPanel.paintMap();
      return null;
    }
  }

  @Override
  public IconNode selectNode(String tsNodeName, boolean keepOld,
                             boolean editing) {
    if (!keepOld) {
      selections.clear();
    }

    TsNode resultNode = null;

    if (locationSet == null || tsNodeName == null ||
        tsNodeName.length() < 1) {
      return null;
    }

    Vector nodes = locationSet.getNodeVector();

    // With duplicate names, the last matching node in the vector is selected.
    for (int i = nodes.size() - 1; i >= 0; i--) {
      TsNode tsNode = (TsNode) nodes.elementAt(i);
      if (tsNode == null) {
        continue;
      }
      if (tsNode.getName().equals(tsNodeName)) {
        resultNode = tsNode;
        break;
      }
    }

    if (resultNode == null) {
      System.out.println("selectTSNode: failed to find TsNode named " +
                         tsNodeName);
      return null;
    }

    // keepOld is always true here because clearing has already been done above when asked for; a
    // node that is already selected will be toggled off.
    return selectNode(resultNode, true, editing);
  }

  /**
   * Create a node at pt
   *
   * @param pt Point at which to create a TsNode
   * @return New TsNode
   */
  @Override
  public IconNode createNode(LocalPt pt) {
    TsNode tsNode = null;

    if (locationSet == null) {
      return tsNode;
    }
    WorldPt wp = _mapPanel.scale().lp2wp(pt);

    tsNode = (TsNode) locationSet.addNode(wp);
    if (tsNode != null) {
      selectNode(tsNode, true, false);
    }

    return tsNode;
  }

  public String getActiveLayerName(TsNode tsNode) {
    // The map scale is truncated to int before it is compared with each layer's integer minimum
    // and maximum.
    int mapScale = (int)_mapPanel.viewport().computeMapScale();

    Vector paths = tsNode.getActiveDataNameList();
    if (paths == null) {
      return "";
    }

    if (paths.size() == 0) {
      return "";
    }

    int layerCount = 0;

    // Watershed modules ignore the layers and always use the empty layer name.
    if (locationSet.getCurrentModuleName().startsWith("Watershed")) {
      return "";
    }

    for (int j = 0; j < paths.size(); j++) {
      TsDataSetName dsn = (TsDataSetName) paths.elementAt(j);
      if (dsn.layers == null) {
        continue;
      }

      for (int i = 0; dsn.layers != null && i < dsn.layers.size(); i++) {
        layerCount++;
        String iconLayer = (String) dsn.layers.elementAt(i);
        if (getAttributeSet().isAttributeShown(iconLayer)) {
          int max = globalProperties.getMaximumScale(iconLayer);
          int min = globalProperties.getMinimumScale(iconLayer);
          // The first shown layer whose scale range includes the current map scale wins; both
          // range bounds are inclusive.
          if (mapScale >= min && mapScale <= max) {
            return (String) dsn.layers.elementAt(i);
          }
        }
      }
    }

    // Gives "" when no data name has a layer at all, but null when there are layers and none fit
    // the scale; callers must tell these apart.
    if (layerCount == 0) {
      return "";
    }

    return null;
  }

  public void setIconType(String iconType) {
    _iconType = iconType;
  }

  /**
   * Draws a TSNode
   *
   * @param g		Graphics object to use for drawing
   * @param scale	Scale to use when drawing these
   * @param tsNode      Time Nodes you want to draw
   */
  public void drawTSNode(Graphics g, MapScale scale, TsNode tsNode) {
    drawTSNode(g, scale, tsNode, false, false, false);
  }

  /**
   * Draws a selected TSNode
   *
   * @param g		Graphics object to use for drawing
   * @param scale	Scale to use when drawing these
   * @param iconNode    Time Node you want to draw
   * @param xorMode	xorMode
   * @param editing     true to draw the resize handles
   */
  @Override
  public void drawSelectedNode(Graphics g, MapScale scale, IconNode iconNode,
                               boolean xorMode, boolean editing) {
    drawTSNode(g, scale, (TsNode) iconNode, true, xorMode, editing);
  }

  /**
   * Draws a TSNode
   *
   * @param g		Graphics object to use for drawing
   * @param scale	Scale to use when drawing these
   * @param tsNode      Time Nodes you want to draw
   * @param selected    true if you are drawing a selected icon
   * @param xorMode	xorMode
   * @param editing     true to draw the resize handles
   */
  public void drawTSNode(Graphics g, MapScale scale, TsNode tsNode,
                         boolean selected, boolean xorMode, boolean editing) {

    if (tsNode == null) {
      return;
    }

    if (_iconType == null) {
      return;
    }

    /////  Set up for drawing icon
    if (!tsNode.isVisible()) {
      return;
    }

    /////  Set up for drawing icon
    if (xorMode) {
      // In XOR mode drawing a second time erases the icon; paint mode is restored before each
      // return below.
      g.setXORMode(new Color(255, 255, 255));
    }

    String iconLayer = getActiveLayerName(tsNode);
    int iconSize = globalProperties.getIconSize(iconLayer);

    /////  Draw icon
    //Get center point to draw icon on
    WorldPt loc = tsNode.getLocation();
    int xLoc = scale.e2x(loc.e);
    int yLoc = scale.n2y(loc.n);
    int[] widthHeight = {0, 0};
    int iconHeight = 0;
    int iconWidth = 0;
    float labelOffset = -1;

    // An icon type of "none" draws no icon and uses a 0 by 1 size, which only affects the handle
    // positions.
    if (_iconType.equalsIgnoreCase("none")) {
      widthHeight[0] = 0;
      widthHeight[1] = 1;
    }
    else {
      String name = _iconType;
      // "Default" or a blank type uses the node's own icon type name for each node.
      if (_iconType.equals("Default") ||
          _iconType.trim().length() == 0) {
        name = tsNode.getIconTypeName(true);
      }
      // the icon name is different then
      // the actual drawn name...

      String iconName;

      if (name.equals("Graphic Symbol")) {
        iconName = tsNode.getIconName();
      }
      else {
        iconName = name;
      }

      widthHeight = getIconWidthAndHeight(iconName, iconSize, iconLayer);
      ImageIcon icon = null;
      if (! (name.equals("Graphic Symbol"))) {
        icon = tsNode.getIcon(iconName);
      }
      
      if (icon == null) {
        ImageIcon img;
        if (selected) {
          img = getSelectedIconImage(iconName,
                                     globalProperties.getIconSize(iconLayer));
        }
        else {
          img = getIconImage(iconName, globalProperties.getIconSize(iconLayer));
        }

        // Stops drawing when painting has been cancelled while images were loading.
        if (!_paintOk) {
          if (xorMode) {
            g.setPaintMode();
          }
          return;
        }

        if (img != null) {
          g.drawImage(img.getImage(),
                      xLoc - widthHeight[0] / 2,
                      yLoc - widthHeight[1] / 2,
                      widthHeight[0], widthHeight[1],
                      _mapPanel);
        }
        else {
          g.setColor(Color.red);
          // Fallback marker drawn when no image could be loaded: an 8 pixel red dot with a blue
          // outline, centred on the node.
          g.fillOval(xLoc - 4, yLoc - 4, 8, 8);
          g.setColor(Color.blue);
          g.drawOval(xLoc - 4, yLoc - 4, 8, 8);
        }
      }
      else {
        if (icon instanceof PlotIconBase) {
          ( (PlotIconBase) icon).setSize(new Dimension(widthHeight[0],
              widthHeight[1]));

          ( (PlotIconBase) icon).setSelected(selected);
          ( (PlotIconBase) icon).paintIcon(_mapPanel, g,
                                           xLoc - widthHeight[0] / 2,
                                           yLoc - widthHeight[1] / 2);
          ( (PlotIconBase) icon).setSelected(false);
        }
        else {
          // For plain icons, widthHeight is reused to hold the top-left draw position instead of a
          // size, so the handles and labels below use those values.
          widthHeight[0] = xLoc - icon.getIconWidth() / 2;
          widthHeight[1] = yLoc - icon.getIconHeight() / 2;
          icon.paintIcon(_mapPanel, g, widthHeight[0], widthHeight[1]);
        }
      }

      LocalRect r = tsNode.getRectangle();
      if (r == null) {
        // Without a stored rectangle the label dimensions come from widthHeight.
        iconHeight = widthHeight[1];
        iconWidth = widthHeight[0];
      }
      else {
        iconHeight = r.height();
        iconWidth = r.width();
      }
    }

    if (!_paintOk) {
      if (xorMode) {
        g.setPaintMode();
      }
      return;
    }

    ////// Draw labels
    if (!globalProperties.drawLabels(iconLayer) &&
        !locationSet.getCurrentModuleName().startsWith("Watershed")) {
      if (xorMode) {
        g.setPaintMode();
      }
      return;
    }

    // Draw the resize handles on the selected TsNode.
    if (editing) {
      g.setColor(Color.black);
      // Four 4 by 4 handles placed just outside the icon corners, e.g. a 20 by 20 icon at x 100
      // puts the left handles at x 86.
      g.fillRect(xLoc - (widthHeight[0] / 2 + 4),
                 yLoc - (widthHeight[1] / 2 + 4), 4, 4);
      g.fillRect(xLoc - (widthHeight[0] / 2 + 4),
                 yLoc + (widthHeight[1] / 2 + 2), 4, 4);
      g.fillRect(xLoc + (widthHeight[0] / 2 + 2),
                 yLoc - (widthHeight[1] / 2 + 4), 4, 4);
      g.fillRect(xLoc + (widthHeight[0] / 2 + 2),
                 yLoc + (widthHeight[1] / 2 + 2), 4, 4);
    }

    // label offset depends on whether labels may overlap
    if (globalProperties.overlapLabels(iconLayer)) {
      labelOffset = -1;
    }
    else {
      // Without overlap the label offset is taken from the glyph level plus 0.3, so labels of
      // different glyphs use separate levels.
      labelOffset = glyphLevel + .3f;
    }

    // get label information
    ObjectContainer data = new ObjectContainer();
    String label = tsNode.getLabelData(data);
    Color labelColor = (Color) data.object;
    Color font = null;
    Color background = globalProperties.getBackgroundColor(iconLayer);

    // determine if contrast is good enough
    if (labelColor == Color.BLACK) {
      font = globalProperties.getLabelForeground(iconLayer);
    }
    else {

      //  Ensure good contrast
      float[] hsbVals = Color.RGBtoHSB(labelColor.getRed(), labelColor.getGreen(),
                                       labelColor.getBlue(), null);
      // Bright colours with hue between 0.1 and 0.5 (yellow to green) would be hard to read on a
      // light background, so black text is used for them.
      if (hsbVals[2] > .6 && hsbVals[0] > .1 && hsbVals[0] < .5) { //  then color is too bright and in the yellow range (low contrast, so set background black)
        background = Color.BLACK;
      }

      //  the label color becomes the background, the background the text color
      font = background;
      background = labelColor;
      if (font == null) {
        font = Color.WHITE;
      }
    }

    // add the label to the map label table for drawing
    _mapPanel.viewport().addMapLabelItem(
        new MapLabelItem(label, xLoc, yLoc,
                         tsNode.getLabelPosition(), iconWidth,
                         iconHeight, labelOffset,
                         globalProperties.getFont(iconLayer), font, background, false, g ));

    if (xorMode) {
      g.setPaintMode();
    }
  }

  /**
   * Draws all TSNodes of the location set, then draws the selected ones
   * again on top.
   *
   * @param g		Graphics object to use for drawing
   * @param scale	Scale to use when drawing these
   */
  @Override
  public void draw(java.awt.Graphics g, MapScale scale) {

    if (locationSet == null) {
      return;
    }

    // Watershed modules always draw every node as its graphic symbol, and this overwrites the icon
    // type for later draws.
    if (locationSet.getCurrentModuleName().startsWith("Watershed")) {
      _iconType = "Graphic Symbol";
    }

    glyphLevel = _mapPanel.getGlyphLevel(this);
    Vector tsNodes = locationSet.getNodeVector();
    for (int i = 0; _paintOk && i < tsNodes.size(); i++) {
      TsNode tsNode = (TsNode) tsNodes.elementAt(i);
      if (tsNode != null) {
        drawTSNode(g, scale, tsNode);
      }
    }

    // Selected nodes are drawn a second time after all the others so they appear on top with their
    // selected image and handles.
    for (int i = 0; _paintOk && i < selections.size(); i++) {
      Selection selection = selections.get(i);
      if (selection.object != null && selection.object instanceof TsNode) {
        drawTSNode(g, scale, (TsNode) selection.object, true, false,
                   selection.editing);
      }
    }
  }

  /**
   * call this after any change is made to a glyph.
   *
   * @param bool  modified state
   */
  public void setModified(boolean bool) {
    locationSet.setModified(bool);
  }

  /**
   * Shows this map element that an attribute has changed via Layers Panel
   * or "Change Map Settings".
   * @param layerName   example: "Gages" in Settings menu.
   * @param name	    name of attribute that changed
   * @param isOn        true if the name is currently turned on.
   */
  @Override
  public void showMapElement(String layerName, String name, boolean isOn) {

    // A null attribute name is ignored; "shown" (any case) toggles visibility of the whole glyph,
    // and any other name toggles that attribute.
    if (name == null) {
      return;
    }

    if (name.equalsIgnoreCase("shown")) {
      attributeSet.setShown(isOn);
    }
    else {
      attributeSet.setAttribute(name, isOn);
    }
  }

  @Override
  public ModelDrawingAttributeSet getAttributeSet() {
    return attributeSet;
  }

  /**
   * Overloaded method from MapGlyph.  This will use the icon under the mouse
   * to popup its tooltip.  If no icon is in the way then null is returned.
   *
   * @param wp  the world map coordinate of clicked mouse pos.
   * @return tooltip String, or null
   **/
  @Override
  public String getToolTipText(WorldPt wp, MouseEvent event) {
    if (wp == null) {
      return null;
    }

    _mapPanel.scale().wp2lp(wp, scratchPoint);
    TsNode selected = (TsNode) findNode(scratchPoint);

    if (selected == null) {
      return null;
    }

    return selected.getToolTip();
  }

  /**
   * Gets the current glyph properties (Global properties)
   * @return Global TS Properties
   */
  public TSGlobalProperties getProperties() {
    return globalProperties;
  }

  /**
   * Is currrent client mode ready to edit the map?
   *
   * @return true if the current mode holds the write lock for this glyph
   */
  @Override
  public boolean isWriteLocked() {
    ClientMode mode = ClientApp.frame().getCurrentMode();
    if (mode == null) {
      return false;
    }

    if (mode.hasWriteLock(this)) {
      return true;
    }

    // A watershed configuration mode without the lock is switched into editing, then asked again
    // whether it now holds the lock.
    if (mode instanceof WatershedConfigMode) {
      boolean editStatus = true;
      WatershedConfigMode watershedMode = (WatershedConfigMode) mode;
      watershedMode.editConfiguration(editStatus);
      return watershedMode.hasWriteLock(this);
    }

    return false;
  }

  /**
   * For putting up the change data locations table when copying icons.
   */
  public class PasteDataTableModel
      extends AbstractTableModel {
    Vector _fromLocationNames = null;
    Vector _toLocationNames = null;

    public PasteDataTableModel(Vector fromLocationNames, Vector toLocationNames) {
      _fromLocationNames = fromLocationNames;
      _toLocationNames = toLocationNames;
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public int getRowCount() {
      return _toLocationNames.size();
    }

    @Override
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    @Override
    public Object getValueAt(int row, int col) {
      if (col == 0) {
        return (String)_fromLocationNames.elementAt(row);
      } else {
        return (String)_toLocationNames.elementAt(row);
      }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
      // Only the "To" column can be changed; edits write straight into the vector passed to paste.
      if (col == 1) {
        _toLocationNames.setElementAt(value, row);
      }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      if (col == 0) {
        return false;
      }
      return true;
    }

    @Override
    public String getColumnName(int column) {
      if (column == 0) {
        return "From";
      }
      return "To";
    }
  }

}
