/*
 * Manages the parameter grids of one chosen data type in the grid store that DataManager supplies.
 * The type box picks the type, and refreshNames rebuilds the sorted name list and the button
 * states. The New, Copy, Rename, Delete and Description buttons act on the store and then reread
 * it. A StoreListener rereads on every store change, and a ProjectCloseListener ties the dialog to
 * the project. close releases both listeners, clears the window manager's series slot and
 * disposes, and it does this only once.
 */
package hms.gui.deptharea;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridObserver;
import hms.model.data.ParameterGridType;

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
 * The grid data manager: the project's parameter grids of one data type at a time, with new,
 * copy, rename, delete and description. The list follows the grid store and the dialog closes
 * with the project.
 */
public class DialogController extends JDialog {

  private final Project project;
  /**
   * May be null. Then the list stays empty, and every button but Close stays disabled, since
   * nothing can be selected and editing needs a store.
   */
  private final ParameterGridObserver store;
  private final JComboBox typeBox = new JComboBox(ParameterGridType.values());
  private final DefaultListModel names = new DefaultListModel();
  private final JList list = new JList(names);
  private JButton newButton;
  private JButton copyButton;
  private JButton renameButton;
  private JButton deleteButton;
  private JButton descriptionButton;
  private ProjectCloseListener projectListener;
  private ParameterGridAdapter storeListener;
  /**
   * Set by close. It blocks a second close and turns refreshNames calls queued before close into
   * no-ops.
   */
  private boolean closed = false;

  public DialogController(Frame owner, Project project) {
    super(owner, false);
    this.project = project;
    this.store = DataManager.getParameterGridManager();
    build();
    setLocationRelativeTo(owner);
  }

  public DialogController(Dialog owner, Project project) {
    super(owner, false);
    this.project = project;
    this.store = DataManager.getParameterGridManager();
    build();
    setLocationRelativeTo(owner);
  }

  public DialogController(Project project) {
    super((Frame)null, false);
    this.project = project;
    this.store = DataManager.getParameterGridManager();
    build();
    setLocationRelativeTo(null);
  }

  private void build() {
    setTitle(ResourceLoader.getString("GridManager_Title"));
    // The window's close box goes through close, so the listeners are released the same way as
    // with the Close button.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
    // Chosen before the listener is added, so this choice fires no refresh; build refreshes once
    // at its end.
    typeBox.setSelectedItem(ParameterGridType.PRECIPITATION);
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
        // Buttons update once the selection settles, not on each intermediate step of a drag.
        if (!e.getValueIsAdjusting()) {
          updateButtons();
        }
      }
    });
    JScrollPane pane = new JScrollPane(list);
    pane.setPreferredSize(new Dimension(260, 240));

    newButton = button("GridManager_New", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        newGrid();
      }
    });
    copyButton = button("GridManager_Copy", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        copyGrid();
      }
    });
    renameButton = button("GridManager_Rename", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        renameGrid();
      }
    });
    deleteButton = button("GridManager_Delete", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        deleteGrid();
      }
    });
    descriptionButton = button("GridManager_Description", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        editDescription();
      }
    });
    JButton closeButton = button("GridManager_Close", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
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
    top.add(new JLabel(ResourceLoader.getString("GridManager_Type")));
    top.add(typeBox);

    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    content.add(top, BorderLayout.NORTH);
    content.add(pane, BorderLayout.CENTER);
    content.add(east, BorderLayout.EAST);
    setContentPane(content);

    if (Hms.hmsEngine() != null) {
      projectListener = new ProjectCloseListener(this, this, Hms.hmsEngine());
    }
    if (store != null) {
      storeListener = new StoreListener(store);
    }
    // Fills the list and sets the button states before pack, so the dialog opens with the first
    // grid selected.
    refreshNames();
    pack();
  }

  private static JButton button(String key, ActionListener action) {
    JButton button = new JButton(ResourceLoader.getString(key));
    button.addActionListener(action);
    return button;
  }

  /** Reads the grids of the chosen type again on any change of the store. */
  private final class StoreListener extends ParameterGridAdapter {
    StoreListener(ParameterGridObserver target) {
      super(target);
    }

    /**
     * Every kind of store change (new, removed or renamed grid) rereads the whole list. The grid
     * passed in isn't examined, so changes to other types also cause a reread.
     */
    @Override
    public void onPair(ParameterGrid grid) {
      refreshNames();
    }

    @Override
    public void onPairRemoved(ParameterGrid grid) {
      refreshNames();
    }

    @Override
    public void onNamedPair(String newName, ParameterGrid grid) {
      refreshNames();
    }
  }

  // ---- list

  private ParameterGridType getGridType() {
    return (ParameterGridType)typeBox.getSelectedItem();
  }

  /** The name of the chosen data type. */
  public String getGageName() {
    // String.valueOf gives "null" when the type box has no selection.
    return String.valueOf(getGridType());
  }

  public void addGridName(String name) {
    // The name is not used; the list is reread from the store.
    refreshNames();
  }

  public void removeGridName(String name) {
    refreshNames();
  }

  /** The grids of the chosen type, sorted, keeping the selection. */
  void refreshNames() {
    // Store notifications may come from another thread. The call is reposted to the event thread,
    // because the Swing list model must be changed there.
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
    // Remembered before the model is cleared, so the selection can be restored after the reread.
    Object selected = list.getSelectedValue();
    List sorted = new ArrayList();
    if (store != null) {
      for (Iterator it = store.getGrids(getGridType()).iterator(); it.hasNext(); ) {
        sorted.add(((ParameterGrid)it.next()).getName());
      }
    }
    // The data settings collator sets the order, not plain string comparison.
    Collections.sort(sorted, DataSettings.getCollator());
    names.clear();
    for (int i = 0; i < sorted.size(); i++) {
      names.addElement(sorted.get(i));
    }
    // Example: with "B" selected and the store now holding "C" and "A", the list becomes A, C. B
    // is gone, so A at index 0 is selected. An empty list leaves nothing selected.
    if (selected != null && names.contains(selected)) {
      list.setSelectedValue(selected, true);
    } else if (!names.isEmpty()) {
      list.setSelectedIndex(0);
    }
    // Called directly as well, since a reread that keeps the same selection may fire no selection
    // event.
    updateButtons();
  }

  private void updateButtons() {
    // Editing needs a store and, when there is a project, its save permission; with no project,
    // editing is allowed. Description needs only a selection, because editDescription checks save
    // permission itself before storing.
    boolean editable = store != null && (project == null || project.savePermitted());
    boolean chosen = list.getSelectedValue() != null;
    newButton.setEnabled(editable);
    copyButton.setEnabled(editable && chosen);
    renameButton.setEnabled(editable && chosen);
    deleteButton.setEnabled(editable && chosen);
    descriptionButton.setEnabled(chosen);
  }

  private ParameterGrid selectedGrid() {
    Object name = list.getSelectedValue();
    // The name is looked up under the current type, so a grid with the same name under another
    // type is never returned.
    return name == null || store == null ? null : store.findGrid(name.toString(), getGridType());
  }

  // ---- actions

  private String askName(String titleKey, String suggestion) {
    Object answer = JOptionPane.showInputDialog(this, ResourceLoader.getString("GridManager_Name"),
        ResourceLoader.getString(titleKey), JOptionPane.PLAIN_MESSAGE, null, null, suggestion);
    // Cancel (null) and a blank or all-space answer both give null, which every caller treats as
    // no action.
    if (answer == null || answer.toString().trim().length() == 0) {
      return null;
    }
    String name = answer.toString().trim();
    // Needs a non-null store, which the button paths ensure because their buttons are enabled only
    // with one. The grid's own current name counts as used, so a rename that keeps the name shows
    // the warning.
    if (store.findGrid(name, getGridType()) != null) {
      JOptionPane.showMessageDialog(this, ResourceLoader.getString("GridManager_NameUsed"),
          ResourceLoader.getString(titleKey), JOptionPane.WARNING_MESSAGE);
      return null;
    }
    return name;
  }

  void newGrid() {
    String name = askName("GridManager_New", store.createGridName(getGridType()));
    // The new grid gets an empty description. The list is refreshed here rather than left to the
    // store listener, so the name is already in the list when it is selected.
    if (name != null && store.createGrid(name, "", getGridType()) != null) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  void copyGrid() {
    ParameterGrid grid = selectedGrid();
    if (grid == null) {
      return;
    }
    String name = askName("GridManager_Copy", store.createGridName(getGridType()));
    if (name != null && store.copyGrid(grid.getName(), name, getGridType()) != null) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  void renameGrid() {
    ParameterGrid grid = selectedGrid();
    if (grid == null) {
      return;
    }
    String name = askName("GridManager_Rename", grid.getName());
    // rename signals success with 0; any other value leaves the list and the selection unchanged.
    if (name != null && store.rename(grid.getName(), name, getGridType()) == 0) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  void deleteGrid() {
    ParameterGrid grid = selectedGrid();
    if (grid == null) {
      return;
    }
    // The question is the localized text, a space, then the grid name.
    int answer = JOptionPane.showConfirmDialog(this,
        ResourceLoader.getString("GridManager_DeleteQuestion") + " " + grid.getName(),
        ResourceLoader.getString("GridManager_Delete"), JOptionPane.YES_NO_OPTION);
    if (answer == JOptionPane.YES_OPTION) {
      store.removeGrid(grid.getName(), getGridType());
      refreshNames();
    }
  }

  void editDescription() {
    ParameterGrid grid = selectedGrid();
    if (grid == null) {
      return;
    }
    // A null description is shown and compared as an empty string.
    String old = grid.getDescription() == null ? "" : grid.getDescription();
    Object answer = JOptionPane.showInputDialog(this, grid.getName(),
        ResourceLoader.getString("GridManager_Description"), JOptionPane.PLAIN_MESSAGE, null, null, old);
    // Cancel gives null. An unchanged text, or a project that refuses saving, also leaves the grid
    // as it was, and no message is shown.
    if (answer != null && !answer.toString().equals(old) && (project == null || project.savePermitted())) {
      grid.setDescription(answer.toString());
    }
  }

  // ---- window

  public void setBusy(boolean busy) {
    // A null cursor falls back to the parent's cursor. Only the list is disabled; the buttons keep
    // their state.
    setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    list.setEnabled(!busy);
  }

  /** Same as close, as the window manager asks. */
  public void closeDialog() {
    close();
  }

  /** Closes the dialog and stops following the project and the store. */
  public void close() {
    // The guard lets close run more than once, for example from the close box after closeDialog.
    if (closed) {
      return;
    }
    closed = true;
    setVisible(false);
    if (projectListener != null) {
      projectListener.release();
    }
    if (storeListener != null) {
      storeListener.detach();
    }
    try {
      // A RuntimeException is taken as meaning there is no window manager and is ignored, so
      // dispose still runs.
      Hms.hmsDialogManager().clearSeriesWindow();
    } catch (RuntimeException re) {
      // no window manager
    }
    dispose();
  }
}
