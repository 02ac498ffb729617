package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObject;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.basin.BasinContext;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The background layers of the open basin map: the list of background maps (shapefile, DXF, DLG,
 * image or the program's own line maps) drawn under the basin elements. A map can be added from
 * its file, removed, shown or hidden, and moved up or down in the drawing order. The changes go to
 * the basin's map settings, which the map frame follows.
 */
public class MapOverlayDialog extends JDialog
{
  protected MapView mapView;
  private final DefaultListModel listModel = new DefaultListModel();
  private JList mapList;
  private JCheckBox shownBox;
  private int busyCount = 0;

  public MapOverlayDialog(MapView mapView)
  {
    super(Hms.hmsFrame(), false);
    this.mapView = mapView;
  }

  /** Builds the dialog on its first call, fills the list from the basin and shows it. */
  public void display()
  {
    if (mapList == null)
    {
      buildControls();
    }
    refreshList(-1);
    setVisible(true);
  }

  private void buildControls()
  {
    setTitle(ResourceLoader.getString("MapOverlay_Title"));
    mapList = new JList(listModel);
    mapList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mapList.addListSelectionListener(new OverlaySelectionListener(this));
    shownBox = new JCheckBox(ResourceLoader.getString("MapOverlay_Shown"));
    shownBox.setActionCommand("shown");
    ActionListener handler = new OverlayActionListener(this);
    shownBox.addActionListener(handler);

    JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
    String[][] commands = {{"add", "MapOverlay_Add"}, {"remove", "MapOverlay_Remove"},
        {"up", "MapOverlay_Up"}, {"down", "MapOverlay_Down"}, {"close", "MapOverlay_Close"}};
    for (int i = 0; i < commands.length; i++)
    {
      JButton button = new JButton(ResourceLoader.getString(commands[i][1]));
      button.setActionCommand(commands[i][0]);
      button.addActionListener(handler);
      buttons.add(button);
    }
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);

    JPanel content = new JPanel(new BorderLayout(6, 6));
    content.setBorder(new EmptyBorder(8, 8, 8, 8));
    content.add(new JScrollPane(mapList), BorderLayout.CENTER);
    content.add(shownBox, BorderLayout.SOUTH);
    content.add(east, BorderLayout.EAST);
    setContentPane(content);
    setSize(420, 300);
    setLocationRelativeTo(getOwner());
  }

  /** The open basin's map settings, or null with no basin. */
  private BasinContext context()
  {
    return mapView == null ? null : mapView.getBasinSettings();
  }

  /** Lists the basin's background maps again and selects the one at index. */
  void refreshList(int index)
  {
    listModel.clear();
    BasinContext context = context();
    if (context != null)
    {
      List maps = context.getMapObjects();
      for (int i = 0; i < maps.size(); i++)
      {
        if (maps.get(i) != null)
          listModel.addElement(maps.get(i));
      }
    }
    if (index >= 0 && index < listModel.size())
      mapList.setSelectedIndex(index);
    updateShownBox();
  }

  /** The shown box follows the selected map; it is off with nothing selected. */
  void updateShownBox()
  {
    MapObject map = (MapObject) mapList.getSelectedValue();
    shownBox.setEnabled(map != null);
    shownBox.setSelected(map != null && map.getMapIdentifier().getMapShown());
  }

  void actionPerformed(String command)
  {
    BasinContext context = context();
    int index = mapList.getSelectedIndex();
    MapObject map = (MapObject) mapList.getSelectedValue();
    if ("close".equals(command))
    {
      closeDialog();
    }
    else if (context == null)
    {
      return;
    }
    else if ("add".equals(command))
    {
      addMap(context);
    }
    else if ("remove".equals(command) && map != null)
    {
      context.removeMapObject(map);
      mapView.basinModel.setModelDirty(true);
      refreshList(Math.min(index, listModel.size() - 2));
    }
    else if (("up".equals(command) || "down".equals(command)) && map != null)
    {
      int to = "up".equals(command) ? index - 1 : index + 1;
      Vector maps = new Vector(context.getMapObjects());
      if (to >= 0 && to < maps.size() && maps.remove(map))
      {
        maps.add(to, map);
        context.setMapObjects(maps);
        mapView.basinModel.setModelDirty(true);
        refreshList(to);
      }
    }
    else if ("shown".equals(command) && map != null)
    {
      map.getMapIdentifier().setMapShown(shownBox.isSelected());
      mapView.basinModel.setModelDirty(true);
      MapGlyph glyph = mapView.findGlyphForMapObject(map);
      if (glyph != null)
      {
        glyph.setShown(shownBox.isSelected());
        mapView.paintMap();
      }
    }
  }

  private void addMap(BasinContext context)
  {
    JFileChooser chooser = new JFileChooser();
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    File file = chooser.getSelectedFile();
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    setBusy(true);
    try
    {
      context.addMap(dot > 0 ? name.substring(0, dot) : name, file.getPath());
      // The basin is marked changed, so saving the project writes its maps.
      mapView.basinModel.setModelDirty(true);
    }
    catch (ClassCastException e)
    {
      // The map reader refuses a file of a type no map reads.
      JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
    }
    finally
    {
      setBusy(false);
    }
    refreshList(listModel.size());
  }

  /**
   * Nested busy counter: the wait cursor shows from the first true and goes with the matching
   * false.
   */
  public synchronized void setBusy(boolean busy)
  {
    busyCount += busy ? 1 : -1;
    setCursor(busyCount > 0 ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
  }

  /** Hides and disposes the dialog; the dialog manager forgets it. */
  public void closeDialog()
  {
    setVisible(false);
    Hms.hmsDialogManager().clearMapOverlay();
    dispose();
  }

  /** The buttons and the shown box. */
  static class OverlayActionListener implements ActionListener
  {
    final MapOverlayDialog dialog;

    OverlayActionListener(MapOverlayDialog dialog)
    {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
      dialog.actionPerformed(e.getActionCommand());
    }
  }

  /** The map list's selection. */
  static class OverlaySelectionListener implements ListSelectionListener
  {
    final MapOverlayDialog dialog;

    OverlaySelectionListener(MapOverlayDialog dialog)
    {
      this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e)
    {
      if (!e.getValueIsAdjusting())
        dialog.updateShownBox();
    }
  }
}
