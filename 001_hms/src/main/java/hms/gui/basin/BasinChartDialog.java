/*
 * Manages the zone configurations of one basin in a non-modal dialog: a sorted list of
 * configuration names beside buttons that create, copy, rename, delete, describe or make current a
 * configuration, or open child dialogs for its zones and elements. build lays out the widgets,
 * attaches adapters for the basin, project and program, and fills the list. refreshNames is the
 * one path that rebuilds the list and button states, and it re-posts itself onto the event thread
 * when called from elsewhere. Every action works on the configuration named by the selected entry.
 * closeDialog runs once, detaching the adapters, closing owned child dialogs and disposing.
 */
package hms.gui.basin;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.ZoneSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The zone configuration manager of a basin model: the list of its zone configurations with
 * new, copy, rename, delete and description, the choice of the current configuration, and
 * the zones of the selected configuration ({@link ZoneListDialog}).
 * <p>
 * The list follows the basin (configurations added, removed, renamed), the project (basin
 * state) and the program (another project selected).
 */
public class BasinChartDialog extends JDialog implements ListSelectionListener {

  /**
   * May be null: build then skips the project adapter, and refreshAll skips the basin check.
   */
  private final Project project;
  /**
   * Must be non-null, since build reads its name for the title and its configurations for the
   * list.
   */
  private final Basin basin;
  /**
   * Holds plain name strings; the ZoneSet is looked up again by name on each use.
   */
  private final DefaultListModel names = new DefaultListModel();
  private final JList list = new JList(names);
  private JButton newButton;
  private JButton copyButton;
  private JButton renameButton;
  private JButton deleteButton;
  private JButton descriptionButton;
  private JButton currentButton;
  private JButton zonesButton;
  private JButton elementsButton;

  private BasinChangeAdapter basinListener;
  private ModelChangeAdapter projectListener;
  private ProjectLoadAdapter programListener;
  /**
   * Watches only the selected configuration and is replaced whenever the selection changes.
   */
  private BasinObjectAdapter zoneListener;
  /**
   * Guards closeDialog so repeated calls detach and dispose only once.
   */
  private boolean closed = false;

  public BasinChartDialog(Project project, Basin basin) {
    // Non-modal, with no owner frame.
    super((Frame)null, false);
    this.project = project;
    this.basin = basin;
    build();
  }

  public BasinChartDialog(Frame owner, Project project, Basin basin) {
    super(owner, false);
    this.project = project;
    this.basin = basin;
    build();
    setLocationRelativeTo(owner);
  }

  public BasinChartDialog(Dialog owner, Project project, Basin basin) {
    super(owner, false);
    this.project = project;
    this.basin = basin;
    build();
    setLocationRelativeTo(owner);
  }

  private void build() {
    setTitle(ResourceLoader.getString("ZoneConfigMD_Title") + " [" + basin.name() + "]");
    // Window closing goes through closeDialog, so the adapters are detached before dispose.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        closeDialog();
      }
    });
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(this);
    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A double click opens the zones, as the Zones button does.
        if (e.getClickCount() == 2) {
          showZones();
        }
      }
    });
    JScrollPane pane = new JScrollPane(list);
    pane.setPreferredSize(new Dimension(240, 220));

    newButton = button("ZoneConfigZonesMD_New", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        newConfiguration();
      }
    });
    copyButton = button("ZoneConfigMD_Copy", new BasinCopyListener(this));
    renameButton = button("ZoneConfigZonesMD_Rename", new BasinRenameListener(this));
    deleteButton = button("ZoneConfigZonesMD_Delete", new BasinDeleteListener(this));
    descriptionButton = button("ZoneConfigZonesMD_Description", new BasinDescriptionListener(this));
    currentButton = button("ZoneConfigZonesMD_Current", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        makeCurrent();
      }
    });
    zonesButton = button("ZoneConfigMD_Zones", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        showZones();
      }
    });
    elementsButton = button("ZoneConfigMD_Elements", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        showElements();
      }
    });
    JButton closeButton = button("ZoneConfigMD_Close", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        closeDialog();
      }
    });
    // Zero rows with one column: the grid grows to as many rows as buttons are added.
    JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
    buttons.add(newButton);
    buttons.add(copyButton);
    buttons.add(renameButton);
    buttons.add(deleteButton);
    buttons.add(descriptionButton);
    buttons.add(currentButton);
    buttons.add(zonesButton);
    buttons.add(elementsButton);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    east.add(closeButton, BorderLayout.SOUTH);

    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    content.add(pane, BorderLayout.CENTER);
    content.add(east, BorderLayout.EAST);
    setContentPane(content);

    basinListener = new BasinChangeAdapter(this, this, basin);
    // Project and program adapters are optional; closeDialog skips the ones never made.
    if (project != null) {
      projectListener = new ModelChangeAdapter(this, this, project);
    }
    if (Hms.hmsEngine() != null) {
      programListener = new ProjectLoadAdapter(this, this, Hms.hmsEngine());
    }
    // Built off the event thread, refreshNames defers itself, so the list may still be empty when
    // pack runs.
    refreshNames();
    pack();
  }

  private static JButton button(String key, ActionListener action) {
    JButton button = new JButton(ResourceLoader.getString(key));
    button.addActionListener(action);
    return button;
  }

  // ---- list

  /** The configuration names of the basin, sorted, keeping the selection. */
  public void refreshNames() {
    // The list model and buttons are touched only on the event thread; from any other thread the
    // whole refresh is posted there and this call returns.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          refreshNames();
        }
      });
      return;
    }
    // The selection is remembered by name so it survives the model being cleared and refilled.
    Object selected = list.getSelectedValue();
    List sorted = new ArrayList();
    for (Iterator it = basin.getConfigurations().iterator(); it.hasNext(); ) {
      sorted.add(((ZoneSet)it.next()).getName());
    }
    Collections.sort(sorted, DataSettings.getCollator());
    names.clear();
    for (int i = 0; i < sorted.size(); i++) {
      names.addElement(sorted.get(i));
    }
    // If the selected name is gone, for example after a rename, the first entry is selected
    // instead; an empty list leaves nothing selected and the selection-dependent buttons off.
    if (selected != null && names.contains(selected)) {
      list.setSelectedValue(selected, true);
    } else if (!names.isEmpty()) {
      list.setSelectedIndex(0);
    }
    updateButtons();
  }

  /**
   * The name is not used; the whole list is read again from the basin.
   */
  public void addName(String name) {
    refreshNames();
  }

  public void removeName(String name) {
    refreshNames();
  }

  /** The basin or project changed: the list is read again, or the dialog closes with the basin. */
  public void refreshAll() {
    // The dialog closes when the project's basin is now another basin; with no project basin it
    // only refreshes. The close is posted so it runs after the current event.
    if (project != null && project.basin() != null && project.basin() != basin) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          closeDialog();
        }
      });
      return;
    }
    refreshNames();
  }

  /** The zones of a configuration changed; the buttons follow. */
  static void refreshChart(BasinChartDialog dialog, boolean all) {
    // all rebuilds the names, which also updates the buttons; otherwise only the buttons are
    // updated.
    if (all) {
      dialog.refreshNames();
    } else {
      dialog.updateButtons();
    }
  }

  private ZoneSet selectedConfiguration() {
    Object name = list.getSelectedValue();
    // Null when nothing is selected or the basin no longer has a configuration by that name.
    return name == null ? null : basin.findConfiguration(name.toString());
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events of a drag are skipped; only the settled selection swaps the zone
    // adapter.
    if (e.getValueIsAdjusting()) {
      return;
    }
    // The old adapter is detached first, so at most one configuration is watched at a time.
    if (zoneListener != null) {
      zoneListener.detach();
      zoneListener = null;
    }
    ZoneSet config = selectedConfiguration();
    if (config != null) {
      zoneListener = new BasinObjectAdapter(this, this, config);
    }
    updateButtons();
  }

  private void updateButtons() {
    // Creating, copying, renaming and deleting need a basin that permits saving; description,
    // current, zones and elements only need a selection.
    boolean editable = basin.savePermitted();
    boolean chosen = list.getSelectedValue() != null;
    newButton.setEnabled(editable);
    copyButton.setEnabled(editable && chosen);
    renameButton.setEnabled(editable && chosen);
    deleteButton.setEnabled(editable && chosen);
    descriptionButton.setEnabled(chosen);
    currentButton.setEnabled(chosen);
    zonesButton.setEnabled(chosen);
    elementsButton.setEnabled(chosen);
  }

  // ---- actions

  private String askName(String titleKey, String suggestion) {
    // Returns null on cancel, on a blank answer, or when the basin reports the name as taken,
    // after a warning; "  North " comes back as "North".
    Object answer = JOptionPane.showInputDialog(this, ResourceLoader.getString("ZoneConfigMD_Name"),
        ResourceLoader.getString(titleKey), JOptionPane.PLAIN_MESSAGE, null, null, suggestion);
    if (answer == null) {
      return null;
    }
    String name = answer.toString().trim();
    if (name.length() == 0) {
      return null;
    }
    if (!basin.isConfigurationNameAvailable(name)) {
      JOptionPane.showMessageDialog(this, ResourceLoader.getString("ZoneConfigMD_NameUsed"),
          ResourceLoader.getString(titleKey), JOptionPane.WARNING_MESSAGE);
      return null;
    }
    return name;
  }

  void newConfiguration() {
    String name = askName("ZoneConfigZonesMD_New", basin.nextConfigurationName());
    // The list is refreshed and the new name selected only when the basin reports the add
    // succeeded.
    if (name != null && basin.addConfiguration(name, "", ComponentType.SUB_BASIN)) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  /** Copies the selected configuration under a new name. */
  public void copyBasin() {
    ZoneSet config = selectedConfiguration();
    if (config == null) {
      return;
    }
    String name = askName("CopyComp_Title_ZoneConfiguration", basin.nextConfigurationName());
    // The copy takes over the source configuration's description.
    if (name != null && basin.copyConfiguration(config.getName(), name, config.getDescription())) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  /** Renames the selected configuration. */
  public void renameBasin() {
    ZoneSet config = selectedConfiguration();
    if (config == null) {
      return;
    }
    String name = askName("ZoneConfigZonesMD_Rename", config.getName());
    if (name != null && basin.renameConfiguration(config.getName(), name)) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  /** Deletes the selected configuration, after asking when confirm before delete is on. */
  public void deleteBasin() {
    ZoneSet config = selectedConfiguration();
    if (config == null) {
      return;
    }
    // Asked when Tools > Options has confirm before delete on, as a zone's Delete asks.
    int answer = !DataManager.getModel().isConfirmBeforeDelete() ? JOptionPane.YES_OPTION
        : JOptionPane.showConfirmDialog(this,
        ResourceLoader.getString("ZoneConfigMD_DeleteQuestion") + " " + config.getName(),
        ResourceLoader.getString("ZoneConfigZonesMD_Delete"), JOptionPane.YES_NO_OPTION);
    if (answer == JOptionPane.YES_OPTION) {
      // The adapter on the configuration being removed is detached before the removal.
      if (zoneListener != null) {
        zoneListener.detach();
        zoneListener = null;
      }
      basin.removeConfiguration(config, true);
      refreshNames();
    }
  }

  /** Shows and edits the description of the selected configuration. */
  public void showDescription() {
    ZoneSet config = selectedConfiguration();
    if (config == null) {
      return;
    }
    // A missing description is edited as an empty string, so an unchanged empty answer is not
    // written.
    String old = config.getDescription() == null ? "" : config.getDescription();
    Object answer = JOptionPane.showInputDialog(this, config.getName(),
        ResourceLoader.getString("ZoneConfigZonesMD_Description"), JOptionPane.PLAIN_MESSAGE,
        null, null, old);
    // The description is stored only when the answer is not cancelled, the basin permits saving
    // and the text differs; the basin is then marked dirty.
    if (answer != null && basin.savePermitted() && !answer.toString().equals(old)) {
      config.setDescription(answer.toString());
      basin.setModelDirty(true);
    }
  }

  /** Makes the selected configuration the basin's current one. */
  void makeCurrent() {
    ZoneSet config = selectedConfiguration();
    if (config != null) {
      basin.setActiveConfiguration(config.getName());
    }
  }

  /** Opens the zones of the selected configuration. */
  void showZones() {
    ZoneSet config = selectedConfiguration();
    if (config != null) {
      // Owned by this dialog, so closeDialog finds it among the owned windows.
      ZoneListDialog dialog = new ZoneListDialog(this, basin, config);
      dialog.showDialog();
    }
  }

  /** Opens the elements of the zones of the selected configuration. */
  void showElements() {
    ZoneSet config = selectedConfiguration();
    if (config != null) {
      new ElementsDialog(this, basin, config).showDialog();
    }
  }

  // ---- window

  public void setBusy(boolean busy) {
    // A null cursor falls back to the parent's cursor.
    setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    list.setEnabled(!busy);
  }

  /** Closes the dialog and its zone lists, releasing the listeners. */
  public void closeDialog() {
    // Reached from the window close, the Close button and refreshAll, so later calls return at
    // once.
    if (closed) {
      return;
    }
    closed = true;
    setVisible(false);
    if (basinListener != null) {
      basinListener.detach();
    }
    if (projectListener != null) {
      projectListener.detach();
    }
    if (programListener != null) {
      programListener.detach();
    }
    if (zoneListener != null) {
      zoneListener.detach();
    }
    // Child dialogs are closed through their own closeDialog so they detach their listeners as
    // well.
    java.awt.Window[] owned = getOwnedWindows();
    for (int i = 0; i < owned.length; i++) {
      if (owned[i] instanceof ZoneListDialog) {
        ((ZoneListDialog)owned[i]).closeDialog();
      } else if (owned[i] instanceof ElementsDialog) {
        ((ElementsDialog)owned[i]).closeDialog();
      }
    }
    // A RuntimeException from the dialog manager is ignored so dispose still runs.
    try {
      Hms.hmsDialogManager().clearSummaryWindow();
    } catch (RuntimeException re) {
      // no window manager
    }
    dispose();
  }
}
