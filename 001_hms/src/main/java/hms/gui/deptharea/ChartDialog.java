/*
 * Lists the names of one paired data type from the paired data store that DataManager holds, and
 * edits them through that store. The type box picks the type. refreshNames reads the store for
 * that type, sorts the names by the data collator, keeps the selected name if it survives, and
 * then sets which buttons work. Each action asks for a name or a confirmation and calls the store
 * for the current type; on success it refreshes the list and selects the new name. A project
 * observer closes the dialog when the project closes, and close runs at most once.
 */
package hms.gui.deptharea;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.ProjectObserver;
import hms.model.data.DataSource;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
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
 * The paired data manager: the project's paired data (curves, patterns, unit hydrographs) of one
 * data type at a time, with new, copy, rename, delete and description. The list is read again
 * after each action and whenever the window is activated; the dialog closes with the project.
 */
public class ChartDialog extends JDialog {

  /** The paired data types offered, in the order of the type box. */
  private static final PairedDataType[] TYPES = {
      PairedDataType.STORAGE_OUTFLOW, PairedDataType.ELEVATION_STORAGE, PairedDataType.ELEVATION_AREA,
      PairedDataType.ELEVATION_CONVEYANCE, PairedDataType.STAGE_FLOW, PairedDataType.INFLOW_DIVERSION,
      PairedDataType.DISTANCE_ELEVATION, PairedDataType.DIAMETER_PERCENT_FINER,
      PairedDataType.UNIT_HYDROGRAPH, PairedDataType.PERCENT_GRAPH, PairedDataType.PERCENT_PATTERN,
      PairedDataType.EVAPORATION_PATTERN, PairedDataType.INTERCEPTION_PATTERN,
      PairedDataType.GROUNDMELT_PATTERN, PairedDataType.ATI_COLD_RATE, PairedDataType.ATI_MELT_RATE,
      PairedDataType.ELEVATION_PERCENT_EVAPORATION, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION,
      PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION};


  /**
   * May be null; then edits depend only on the store being present, and a description is saved
   * without a permission check.
   */
  private final Project project;
  /**
   * Read from DataManager once, at construction. When it is null the list stays empty, so every
   * button except Close stays disabled.
   */
  private final PairedDataStore store;
  /**
   * A combo box built from an array starts with its first entry chosen, so the list opens on
   * storage-outflow data.
   */
  private final JComboBox typeBox = new JComboBox(TYPES);
  private final DefaultListModel names = new DefaultListModel();
  private final JList list = new JList(names);
  private JButton newButton;
  private JButton copyButton;
  private JButton renameButton;
  private JButton deleteButton;
  private JButton descriptionButton;
  private ProjectObserver projectListener;
  /**
   * Set once by close. A refresh still queued on the event thread after that finds it true and
   * leaves the disposed list alone.
   */
  private boolean closed = false;

  public ChartDialog(Frame owner, Project project) {
    // Modeless, so the main window stays usable while this dialog is open.
    super(owner, false);
    this.project = project;
    this.store = DataManager.getPairedDataManager();
    build();
    setLocationRelativeTo(owner);
  }

  public ChartDialog(Dialog owner, Project project) {
    super(owner, false);
    this.project = project;
    this.store = DataManager.getPairedDataManager();
    build();
    setLocationRelativeTo(owner);
  }

  public ChartDialog(Project project) {
    super((Frame)null, false);
    this.project = project;
    this.store = DataManager.getPairedDataManager();
    build();
    setLocationRelativeTo(null);
  }

  private void build() {
    setTitle(ResourceLoader.getString("PairedManager_Title"));
    // The close box does nothing by itself; the listener below sends it through close, so the
    // observer is detached and the window slot cleared, just as with the Close button.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        close();
      }

      @Override
      public void windowActivated(WindowEvent e) {
        // Activation reads the store again, so data added or removed in other windows shows up
        // when the user returns here.
        refreshNames();
      }
    });
    // Changing the type rebuilds the list for the new type; the old selection survives only if the
    // same name exists under that type.
    typeBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        refreshNames();
      }
    });
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Only the settled selection updates the buttons, not each step of a drag.
        if (!e.getValueIsAdjusting()) {
          updateButtons();
        }
      }
    });
    JScrollPane pane = new JScrollPane(list);
    pane.setPreferredSize(new Dimension(260, 240));

    newButton = button("PairedManager_New", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        newItem();
      }
    });
    copyButton = button("PairedManager_Copy", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        copyItem();
      }
    });
    renameButton = button("PairedManager_Rename", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        renameItem();
      }
    });
    deleteButton = button("PairedManager_Delete", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        deleteItem();
      }
    });
    descriptionButton = button("PairedManager_Description", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        editDescription();
      }
    });
    JButton closeButton = button("PairedManager_Close", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    // Zero rows and one column, so the five buttons stack vertically at one common width.
    JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
    buttons.add(newButton);
    buttons.add(copyButton);
    buttons.add(renameButton);
    buttons.add(deleteButton);
    buttons.add(descriptionButton);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    east.add(closeButton, BorderLayout.SOUTH);

    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 2));
    top.add(new JLabel(ResourceLoader.getString("PairedManager_Type")));
    top.add(typeBox);

    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    content.add(top, BorderLayout.NORTH);
    content.add(pane, BorderLayout.CENTER);
    content.add(east, BorderLayout.EAST);
    setContentPane(content);

    // Without an engine there is no observer; projectListener stays null and close skips the
    // detach.
    if (Hms.hmsEngine() != null) {
      projectListener = new ProjectObserver(Hms.hmsEngine()) {
        @Override
        public void projectClosing(Project closing) {
          // close hides and disposes Swing components, so it is posted to the event thread instead
          // of running inside the observer's call.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              close();
            }
          });
        }
      };
    }
    // This must follow the button creation above, because refreshNames ends in updateButtons,
    // which touches every button. It also fills the list before pack.
    refreshNames();
    pack();
  }

  private static JButton button(String key, ActionListener action) {
    JButton button = new JButton(ResourceLoader.getString(key));
    button.addActionListener(action);
    return button;
  }

  // ---- list

  private PairedDataType getItemType() {
    return (PairedDataType)typeBox.getSelectedItem();
  }

  /** The paired data of the chosen type, sorted, keeping the selection. */
  void refreshNames() {
    // A caller off the event thread gets the refresh posted to that thread, so the list model is
    // only changed there.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          refreshNames();
        }
      });
      return;
    }
    if (closed) {
      return;
    }
    // The selection is remembered by name, because clearing the model below drops it.
    Object selected = list.getSelectedValue();
    List sorted = new ArrayList();
    if (store != null) {
      for (Iterator it = store.getPairedData(getItemType()).iterator(); it.hasNext(); ) {
        sorted.add(((DataSource)it.next()).getName());
      }
    }
    // The collator gives locale-aware order rather than plain string order.
    Collections.sort(sorted, DataSettings.getCollator());
    names.clear();
    for (int i = 0; i < sorted.size(); i++) {
      names.addElement(sorted.get(i));
    }
    // A surviving name stays selected; otherwise the first row is selected. For example, deleting
    // B from A, B, C leaves A, C with A selected, not C. An empty list leaves nothing selected, so
    // the row buttons are disabled.
    if (selected != null && names.contains(selected)) {
      list.setSelectedValue(selected, true);
    } else if (!names.isEmpty()) {
      list.setSelectedIndex(0);
    }
    updateButtons();
  }

  private void updateButtons() {
    // Editing needs the store and, when there is a project, its save permission. Description needs
    // only a selected row, so it can be read without permission; editDescription checks permission
    // again before storing.
    boolean editable = store != null && (project == null || project.savePermitted());
    boolean chosen = list.getSelectedValue() != null;
    newButton.setEnabled(editable);
    copyButton.setEnabled(editable && chosen);
    renameButton.setEnabled(editable && chosen);
    deleteButton.setEnabled(editable && chosen);
    descriptionButton.setEnabled(chosen);
  }

  private DataSource selectedItem() {
    Object name = list.getSelectedValue();
    // The lookup is by name within the current type, so the same name under another type is a
    // different item.
    return name == null || store == null ? null : store.findByName(name.toString(), getItemType());
  }

  // ---- actions

  private String askName(String titleKey, String suggestion) {
    // The suggestion is the field's starting text; Cancel gives null.
    Object answer = JOptionPane.showInputDialog(this, ResourceLoader.getString("PairedManager_Name"),
        ResourceLoader.getString(titleKey), JOptionPane.PLAIN_MESSAGE, null, null, suggestion);
    // Blank or spaces-only input ends quietly, with no message.
    if (answer == null || answer.toString().trim().length() == 0) {
      return null;
    }
    String name = answer.toString().trim();
    // The trimmed name (for example "Curve 1" from "  Curve 1 ") is checked against the current
    // type only. A taken name shows a warning and returns null, so the caller changes nothing.
    if (store.findByName(name, getItemType()) != null) {
      JOptionPane.showMessageDialog(this, ResourceLoader.getString("PairedManager_NameUsed"),
          ResourceLoader.getString(titleKey), JOptionPane.WARNING_MESSAGE);
      return null;
    }
    return name;
  }

  void newItem() {
    String name = askName("PairedManager_New", store.defaultName(getItemType()));
    // New data gets an empty description; a null result from the store leaves the list as it was.
    if (name != null && store.create(name, "", getItemType()) != null) {
      refreshNames();
      // refreshNames kept the earlier selection, so the new name is selected explicitly.
      list.setSelectedValue(name, true);
    }
  }

  void copyItem() {
    DataSource item = selectedItem();
    if (item == null) {
      return;
    }
    // The suggestion is the store's default name for the type, not one built from the copied item.
    String name = askName("PairedManager_Copy", store.defaultName(getItemType()));
    if (name != null && store.duplicate(item.getName(), name, getItemType()) != null) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  void renameItem() {
    DataSource item = selectedItem();
    if (item == null) {
      return;
    }
    String name = askName("PairedManager_Rename", item.getName());
    if (name != null && store.rename(item.getName(), name, getItemType()) != null) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  void deleteItem() {
    DataSource item = selectedItem();
    if (item == null) {
      return;
    }
    // Deleting here always asks first, naming the item in the question.
    int answer = JOptionPane.showConfirmDialog(this,
        ResourceLoader.getString("PairedManager_DeleteQuestion") + " " + item.getName(),
        ResourceLoader.getString("PairedManager_Delete"), JOptionPane.YES_NO_OPTION);
    if (answer == JOptionPane.YES_OPTION) {
      // The store's result is not checked; the list is read again either way, so it shows whatever
      // the store now holds.
      store.remove(item.getName(), getItemType());
      refreshNames();
    }
  }

  void editDescription() {
    DataSource item = selectedItem();
    if (item == null) {
      return;
    }
    // A missing description is offered as empty text, so pressing OK on an unchanged empty field
    // stores nothing.
    String old = item.getDescription() == null ? "" : item.getDescription();
    Object answer = JOptionPane.showInputDialog(this, item.getName(),
        ResourceLoader.getString("PairedManager_Description"), JOptionPane.PLAIN_MESSAGE, null, null, old);
    // The text is stored only when OK was pressed, the text differs from the old one, and saving
    // is permitted.
    if (answer != null && !answer.toString().equals(old) && (project == null || project.savePermitted())) {
      item.setDescription(answer.toString());
    }
  }

  // ---- window

  public void setBusy(boolean busy) {
    // A null cursor makes the dialog use its parent's cursor again. Only the list is disabled; the
    // buttons keep their state.
    setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    list.setEnabled(!busy);
  }

  /** Same as close, as the window manager asks. */
  public void closeDialog() {
    close();
  }

  /** Closes the dialog and stops following the project and the store. */
  public void close() {
    // Window close, the Close button and a project closing can all reach here; the flag makes
    // every later call return at once.
    if (closed) {
      return;
    }
    closed = true;
    setVisible(false);
    if (projectListener != null) {
      projectListener.detach();
    }
    // A failure in the window manager must not stop the dispose below.
    try {
      Hms.hmsDialogManager().clearChartWindow();
    } catch (RuntimeException re) {
      // no window manager
    }
    // Disposing comes last, after the observer and the window slot are released.
    dispose();
  }
}
