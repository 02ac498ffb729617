package hms.gui.basin;

import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.data.DataSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The elements of the zones of a zone configuration: a zone is chosen in the box; the left list
 * holds its elements, the right list the basin's elements of the configuration's type that are
 * in no zone. Add and Remove move the chosen elements between them.
 * <p>
 * The lists follow the configuration and the chosen zone: a change marks a list stale
 * (setComboEnabled, setFieldsEnabled, setElementsEnabled with false) and it is read again.
 */
public class ElementsDialog extends JDialog {

  final Basin basin;
  /** The zone configuration edited. */
  final ZoneSet zone;
  JComboBox comboBox;
  JList fieldList;
  JList elementList;
  private JButton addButton;
  private JButton removeButton;
  private ElementBasinAdapter configurationListener;
  private ElementSelectionAdapter zoneListener;
  private boolean closed = false;

  public ElementsDialog(Dialog owner, Basin basin, ZoneSet zoneSet) {
    super(owner, false);
    this.basin = basin;
    this.zone = zoneSet;
    this.configurationListener = new ElementBasinAdapter(this, this, zoneSet);
  }

  /** Lays the dialog out and shows it, on the event thread. */
  public void showDialog() {
    SwingUtilities.invokeLater(new ElementsDialogInitializer(this));
  }

  /** Lets the initializer of this package turn on the window events (closing goes to closeDialog). */
  void enableWindowEvents() {
    enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
  }

  @Override
  protected void processWindowEvent(WindowEvent event) {
    if (event.getID() == WindowEvent.WINDOW_CLOSING) {
      closeDialog();
    } else {
      super.processWindowEvent(event);
    }
  }

  void buildLayout() {
    comboBox = new JComboBox(buildComboModel());
    comboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateSelection();
      }
    });
    fieldList = new JList(new DefaultListModel());
    elementList = new JList(new DefaultListModel());
    addButton = new JButton(ResourceLoader.getString("ZoneElements_Add"));
    addButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        addChosen();
      }
    });
    removeButton = new JButton(ResourceLoader.getString("ZoneElements_Remove"));
    removeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        removeChosen();
      }
    });
    boolean editable = basin.savePermitted();
    addButton.setEnabled(editable);
    removeButton.setEnabled(editable);
    JButton close = new JButton(ResourceLoader.getString("ZoneConfigMD_Close"));
    close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        closeDialog();
      }
    });

    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING, 6, 4));
    top.add(new JLabel(ResourceLoader.getString("ZoneElements_Zone")));
    top.add(comboBox);

    JPanel middle = new JPanel();
    middle.setLayout(new BoxLayout(middle, BoxLayout.Y_AXIS));
    middle.add(addButton);
    middle.add(removeButton);

    JPanel lists = new JPanel(new GridLayout(1, 2, 8, 0));
    JScrollPane members = new JScrollPane(fieldList);
    members.setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("ZoneElements_Members")));
    JScrollPane free = new JScrollPane(elementList);
    free.setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("ZoneElements_Free")));
    lists.add(members);
    lists.add(free);

    JPanel center = new JPanel(new BorderLayout(4, 4));
    center.add(lists, BorderLayout.CENTER);
    center.add(middle, BorderLayout.SOUTH);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(close);

    JPanel content = new JPanel(new BorderLayout(4, 4));
    content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    content.add(top, BorderLayout.NORTH);
    content.add(center, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    updateSelection();
  }

  // ---- models

  DefaultComboBoxModel buildComboModel() {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    List names = new ArrayList();
    for (Iterator it = zone.getZones().iterator(); it.hasNext(); ) {
      names.add(((Zone)it.next()).getName());
    }
    Collections.sort(names, DataSettings.getCollator());
    for (int i = 0; i < names.size(); i++) {
      model.addElement(names.get(i));
    }
    return model;
  }

  private Zone selectedZone() {
    Object name = comboBox == null ? null : comboBox.getSelectedItem();
    return name == null ? null : zone.findZone(name.toString());
  }

  /** The elements of the chosen zone. */
  DefaultListModel buildFieldModel() {
    DefaultListModel model = new DefaultListModel();
    Zone chosen = selectedZone();
    if (chosen != null) {
      List names = chosen.getMemberNames();
      Collections.sort(names, DataSettings.getCollator());
      for (int i = 0; i < names.size(); i++) {
        model.addElement(names.get(i));
      }
    }
    return model;
  }

  /** The basin's elements of the configuration's type that are in no zone. */
  DefaultListModel buildElementModel() {
    DefaultListModel model = new DefaultListModel();
    List names = new ArrayList();
    List candidates = zone.getElementType() == null ? basin.getComponents().getElements()
        : basin.getComponents().getElementsOfType(zone.getElementType());
    for (Iterator it = candidates.iterator(); it.hasNext(); ) {
      Object item = it.next();
      if (item instanceof BasinElement3) {
        String name = ((BasinElement3)item).getName();
        if (zone.findZoneForElement(name) == null) {
          names.add(name);
        }
      }
    }
    Collections.sort(names, DataSettings.getCollator());
    for (int i = 0; i < names.size(); i++) {
      model.addElement(names.get(i));
    }
    return model;
  }

  /** Follows the zone chosen in the box: its listener and both lists. */
  void updateSelection() {
    if (zoneListener != null) {
      zoneListener.detach();
      zoneListener = null;
    }
    Zone chosen = selectedZone();
    if (chosen != null) {
      zoneListener = new ElementSelectionAdapter(this, this, chosen);
    }
    fieldList.setModel(buildFieldModel());
    elementList.setModel(buildElementModel());
    boolean editable = basin.savePermitted() && chosen != null;
    addButton.setEnabled(editable);
    removeButton.setEnabled(editable);
  }

  // ---- staleness, as the listeners report it

  /** With false, the zone box is read again. */
  void setComboEnabled(boolean current) {
    if (!current && !closed) {
      SwingUtilities.invokeLater(new ComboBoxRefresher(this));
    }
  }

  /** With false, the chosen zone's elements are read again. */
  void setFieldsEnabled(boolean current) {
    if (!current && !closed) {
      SwingUtilities.invokeLater(new FieldListRefresher(this));
    }
  }

  /** With false, the free elements are read again. */
  void setElementsEnabled(boolean current) {
    if (!current && !closed) {
      SwingUtilities.invokeLater(new ElementsListRefresher(this));
    }
  }

  /** The configuration has no zone left. */
  void clearAll() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (comboBox != null) {
          comboBox.setModel(new DefaultComboBoxModel());
          updateSelection();
        }
      }
    });
  }

  // ---- actions

  private void addChosen() {
    Zone chosen = selectedZone();
    if (chosen == null) {
      return;
    }
    List names = elementList.getSelectedValuesList();
    for (int i = 0; i < names.size(); i++) {
      chosen.addElement((String)names.get(i));
    }
    if (!names.isEmpty()) {
      basin.setModelDirty(true);
    }
    updateSelection();
  }

  private void removeChosen() {
    Zone chosen = selectedZone();
    if (chosen == null) {
      return;
    }
    List names = fieldList.getSelectedValuesList();
    for (int i = 0; i < names.size(); i++) {
      chosen.removeFromZone((String)names.get(i));
    }
    if (!names.isEmpty()) {
      basin.setModelDirty(true);
    }
    updateSelection();
  }

  public void closeDialog() {
    if (closed) {
      return;
    }
    closed = true;
    setVisible(false);
    if (zoneListener != null) {
      zoneListener.detach();
    }
    if (configurationListener != null) {
      configurationListener.detach();
    }
    dispose();
  }
}
