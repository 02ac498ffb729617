/*
 * Base of the dialogs that list and edit one kind of project component; the model is reached only
 * through the abstract hooks a subclass supplies. refreshNames asks componentNames for the names,
 * sorts them by the data collator, keeps the selected name if it survives, and sets which buttons
 * work. Each action asks for a name or a confirmation and calls a hook; on success it refreshes
 * and selects the new name. A project observer closes the dialog when the project closes.
 * releaseResources stops refreshing and detaches that observer, and onClosed empties the window
 * manager's slot through clearSlot.
 */
package hms.gui.deptharea;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.ProjectObserver;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A manager of one kind of project component: the sorted names on the left, new, copy, rename,
 * delete and description on the right. The list is read again after each action and whenever
 * the window is activated; the dialog closes with the project. Subclasses reach the model.
 */
abstract class ComponentManagerDialog extends BusyDialog {

  /**
   * May be null. Then the list is empty, every button except Close is disabled, and componentNames
   * is never called.
   */
  protected final Project project;
  private final DefaultListModel names = new DefaultListModel();
  private final JList list = new JList(names);
  private JButton newButton;
  private JButton copyButton;
  private JButton renameButton;
  private JButton deleteButton;
  private JButton descriptionButton;
  private ProjectObserver projectListener;
  /**
   * Set by releaseResources; later refreshes, such as one from window activation, then do nothing.
   */
  private boolean closed = false;

  ComponentManagerDialog(Frame owner, Project project, String titleKey) {
    super(owner);
    this.project = project;
    // build runs refreshNames, which calls componentNames when project is not null. This happens
    // before any subclass field is initialised, so that hook must work from project alone.
    build(titleKey);
  }

  ComponentManagerDialog(Dialog owner, Project project, String titleKey) {
    super(owner);
    this.project = project;
    build(titleKey);
  }

  ComponentManagerDialog(Project project, String titleKey) {
    super();
    this.project = project;
    build(titleKey);
  }

  // ---- the model, for each kind

  /** @return the names of the components of this kind */
  protected abstract List componentNames();

  /** @return a free name for a new component */
  protected abstract String defaultName();

  /** @return true if the name is taken */
  protected abstract boolean hasComponent(String name);

  /** @return true if the component was made */
  protected abstract boolean createComponent(String name);

  /** @return true if the copy was made */
  protected abstract boolean copyComponent(String name, String newName);

  /** @return true if the component was renamed */
  protected abstract boolean renameComponent(String name, String newName);

  protected abstract void deleteComponent(String name);

  protected abstract String getDescription(String name);

  protected abstract void setDescription(String name, String description);

  /** Empties the window manager's slot that holds this dialog. */
  protected abstract void clearSlot();

  // ---- layout

  private void build(String titleKey) {
    setTitle(ResourceLoader.getString(titleKey));
    // Activation reads the names again, so components changed in other windows show up when the
    // user returns.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowActivated(WindowEvent e) {
        refreshNames();
      }
    });
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Only the settled selection updates the buttons.
        if (!e.getValueIsAdjusting()) {
          updateButtons();
        }
      }
    });
    JScrollPane pane = new JScrollPane(list);
    pane.setPreferredSize(new Dimension(260, 240));

    newButton = button("ManagerMD_New", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        newItem();
      }
    });
    copyButton = button("ManagerMD_Copy", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        copyItem();
      }
    });
    renameButton = button("ManagerMD_Rename", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        renameItem();
      }
    });
    deleteButton = button("ManagerMD_Delete", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        deleteItem();
      }
    });
    descriptionButton = button("ManagerMD_Description", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        editDescription();
      }
    });
    JButton closeButton = button("ManagerMD_Close", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    // One column of equal-width buttons.
    JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
    buttons.add(newButton);
    buttons.add(copyButton);
    buttons.add(renameButton);
    buttons.add(deleteButton);
    buttons.add(descriptionButton);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    east.add(closeButton, BorderLayout.SOUTH);

    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    content.add(pane, BorderLayout.CENTER);
    content.add(east, BorderLayout.EAST);
    setContentPane(content);

    // Without an engine there is no observer, and releaseResources has nothing to detach.
    if (Hms.hmsEngine() != null) {
      projectListener = new ProjectObserver(Hms.hmsEngine()) {
        @Override
        public void projectClosing(Project closing) {
          // The close is posted to the event thread rather than run inside the observer's call.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              close();
            }
          });
        }
      };
    }
    // This must follow the button creation, because it ends in updateButtons. It also fills the
    // list before pack sizes the window.
    refreshNames();
    pack();
    setLocationRelativeTo(getOwner());
  }

  private static JButton button(String key, ActionListener action) {
    JButton button = new JButton(ResourceLoader.getString(key));
    button.addActionListener(action);
    return button;
  }

  // ---- list

  /** The names of this kind, sorted, keeping the selection. */
  void refreshNames() {
    if (closed) {
      return;
    }
    // The selection is kept by name, because clearing the model drops it.
    Object selected = list.getSelectedValue();
    // The names are copied before sorting, so the list the subclass returns is never reordered
    // here.
    List sorted = project == null ? new ArrayList() : new ArrayList(componentNames());
    Collections.sort(sorted, DataSettings.getCollator());
    names.clear();
    for (int i = 0; i < sorted.size(); i++) {
      names.addElement(sorted.get(i));
    }
    // For example, deleting B from A, B, C leaves A selected. An empty list leaves nothing
    // selected, so the row buttons are disabled.
    if (selected != null && names.contains(selected)) {
      list.setSelectedValue(selected, true);
    } else if (!names.isEmpty()) {
      list.setSelectedIndex(0);
    }
    updateButtons();
  }

  private void updateButtons() {
    // Editing needs a project that permits saving. Description needs only a selected row;
    // editDescription checks permission itself before storing.
    boolean editable = project != null && project.savePermitted();
    boolean chosen = list.getSelectedValue() != null;
    newButton.setEnabled(editable);
    copyButton.setEnabled(editable && chosen);
    renameButton.setEnabled(editable && chosen);
    deleteButton.setEnabled(editable && chosen);
    descriptionButton.setEnabled(chosen);
  }

  private String selectedName() {
    Object name = list.getSelectedValue();
    return name == null ? null : name.toString();
  }

  // ---- actions

  /** @return the name typed, or null when none was typed or the name is taken */
  protected String askName(String titleKey, String suggestion) {
    Object answer = JOptionPane.showInputDialog(this, ResourceLoader.getString("ManagerMD_Name"),
        ResourceLoader.getString(titleKey), JOptionPane.PLAIN_MESSAGE, null, null, suggestion);
    // Blank or spaces-only input ends quietly, with no message.
    if (answer == null || answer.toString().trim().length() == 0) {
      return null;
    }
    String name = answer.toString().trim();
    // The trimmed name goes to hasComponent. A taken name shows a warning and returns null, so
    // nothing is created, copied or renamed.
    if (hasComponent(name)) {
      JOptionPane.showMessageDialog(this, ResourceLoader.getString("ManagerMD_NameUsed"),
          ResourceLoader.getString(titleKey), JOptionPane.WARNING_MESSAGE);
      return null;
    }
    return name;
  }

  /** @return the choice made among the names, or null when there is none to make or none is made */
  protected String chooseFrom(String key, List choices) {
    // Null or empty choices return null without showing a dialog, so the caller sees the same
    // result as Cancel.
    if (choices == null || choices.isEmpty()) {
      return null;
    }
    Object[] values = choices.toArray();
    // With a values array the input dialog shows a pick list that starts at the first choice; the
    // title reuses the New label.
    Object answer = JOptionPane.showInputDialog(this, ResourceLoader.getString(key),
        ResourceLoader.getString("ManagerMD_New"), JOptionPane.PLAIN_MESSAGE, null, values, values[0]);
    return answer == null ? null : answer.toString();
  }

  void newItem() {
    String name = askName("ManagerMD_New", defaultName());
    // A false result from the hook leaves the list as it was.
    if (name != null && createComponent(name)) {
      refreshNames();
      // Selected explicitly, because refreshNames kept the earlier selection.
      list.setSelectedValue(name, true);
    }
  }

  void copyItem() {
    String item = selectedName();
    if (item == null) {
      return;
    }
    // The suggestion is the hook's free name, not one built from the copied name.
    String name = askName("ManagerMD_Copy", defaultName());
    if (name != null && copyComponent(item, name)) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  void renameItem() {
    String item = selectedName();
    if (item == null) {
      return;
    }
    String name = askName("ManagerMD_Rename", item);
    if (name != null && renameComponent(item, name)) {
      refreshNames();
      list.setSelectedValue(name, true);
    }
  }

  void deleteItem() {
    String item = selectedName();
    if (item == null) {
      return;
    }
    // Asked when Tools > Options has confirm before delete on, as the other managers ask.
    int answer = !DataManager.getModel().isConfirmDelete() ? JOptionPane.YES_OPTION
        : JOptionPane.showConfirmDialog(this,
        ResourceLoader.getString("ManagerMD_DeleteQuestion") + " " + item,
        ResourceLoader.getString("ManagerMD_Delete"), JOptionPane.YES_NO_OPTION);
    // With confirm-delete off, the answer is preset to YES, so the delete runs with no dialog. The
    // list is read again afterwards, whatever the hook did.
    if (answer == JOptionPane.YES_OPTION) {
      deleteComponent(item);
      refreshNames();
    }
  }

  void editDescription() {
    String item = selectedName();
    if (item == null) {
      return;
    }
    // A missing description is offered as empty text.
    String old = getDescription(item) == null ? "" : getDescription(item);
    Object answer = JOptionPane.showInputDialog(this, item,
        ResourceLoader.getString("ManagerMD_Description"), JOptionPane.PLAIN_MESSAGE, null, null, old);
    // The text is stored only when OK was pressed, the text changed, and saving is permitted.
    // project is not null here, because without it the list has no row to select.
    if (answer != null && !answer.toString().equals(old) && project.savePermitted()) {
      setDescription(item, answer.toString());
    }
  }

  // ---- window

  @Override
  public void releaseResources() {
    // closed is set first, so any refresh that follows, such as one from activation, returns at
    // once.
    closed = true;
    if (projectListener != null) {
      projectListener.detach();
      // Cleared so that a second call does not detach again.
      projectListener = null;
    }
  }

  @Override
  public void onClosed() {
    try {
      // A failure in the window manager is swallowed so that closing goes on.
      clearSlot();
    } catch (RuntimeException re) {
      // no window manager
    }
  }
}
