/*
 * Reads the full pathname list of a DSS file once, in setDSSFilename, and keeps it in pathnames.
 * filter() rebuilds the list model from that array each time the filter text changes. Select, a
 * double click, Cancel and the window's close all end in close(), and the closed flag limits the
 * owner editor to one notice. The nested listener classes only forward events to the dialog's
 * package methods.
 */
package hms.gui.widgets;

import hec.heclib.dss.HecDataManager;

import hms.gui.cloud.GageEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lists the record pathnames of a DSS file, narrowed by the text typed over the list, and puts the
 * one chosen (Select, or a double click) into the target field. The owner editor is told when the
 * dialog closes.
 */
public class DssPathDialog extends JDialog {
  private final DefaultListModel listModel = new DefaultListModel();
  private final JList list = new JList(listModel);
  private final JTextField filterField = new JTextField();
  /**
   * Holds every pathname of the current file, unfiltered. It starts empty so that filter() works
   * before any file is set.
   */
  private String[] pathnames = new String[0];
  private String directory;
  private String dssFilename;
  private JTextField targetField;
  private GageEditor ownerEditor;
  /**
   * The first close() sets this flag. Later calls, such as Cancel and then the window close, still
   * hide and dispose the dialog but don't notify the owner again.
   */
  private boolean closed = false;

  public DssPathDialog(Component parent, String title, boolean modal) {
    // A parent that is not itself a window is replaced by its window ancestor. That ancestor is
    // null when the parent is not inside a window.
    super(parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent), title,
        modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addMouseListener(new DoubleClickChooser(this));
    filterField.getDocument().addDocumentListener(new FilterListener(this));
    JPanel content = new JPanel(new BorderLayout(4, 4));
    content.setBorder(new EmptyBorder(8, 8, 8, 8));
    content.add(filterField, BorderLayout.NORTH);
    content.add(new JScrollPane(list), BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    JButton select = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
    select.addActionListener(new SelectAction(this));
    JButton cancel = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
    cancel.addActionListener(new CancelAction(this));
    buttons.add(select);
    buttons.add(cancel);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    addWindowListener(new CloseWatcher(this));
    setSize(520, 400);
  }

  /** The directory a relative DSS file name is read in. */
  public void setDirectory(String directory) {
    this.directory = directory;
  }

  /** Reads the pathnames of the DSS file into the list. */
  public void setDSSFilename(String name) {
    dssFilename = name;
    // The list is cleared first, so a blank name or a missing file leaves an empty list rather
    // than the previous file's paths.
    pathnames = new String[0];
    if (name != null && name.trim().length() > 0) {
      File file = new File(name.trim());
      // A relative name is resolved against directory, so setDirectory must come before this call.
      // Without a directory, the name resolves against the working directory.
      if (!file.isAbsolute() && directory != null) {
        file = new File(directory, name.trim());
      }
      if (file.exists()) {
        HecDataManager dss = new HecDataManager(file.getPath());
        // The file is released with done() right after the list is read, and a null list becomes
        // an empty array.
        String[] list = dss.getPathnameList(true);
        dss.done();
        pathnames = list == null ? new String[0] : list;
      }
    }
    filter();
  }

  public String getDSSFilename() {
    return dssFilename;
  }

  public void setTargetField(JTextField field) {
    targetField = field;
    // The match must be exact: a matching path is selected and scrolled into view, and any other
    // text clears the selection. The list must already be filled by setDSSFilename.
    if (field != null && field.getText().length() > 0) {
      list.setSelectedValue(field.getText(), true);
    }
  }

  public void setOwnerEditor(GageEditor editor) {
    ownerEditor = editor;
  }

  /** Shows the pathnames that hold the filter text, ignoring case. */
  void filter() {
    // Matching is a case-blind substring test; for example, typing "flow" keeps any path that
    // holds "FLOW". Empty text keeps all paths.
    String text = filterField.getText().trim().toUpperCase();
    // Clearing the model also drops the selection, so a path must be chosen again after the filter
    // changes.
    listModel.clear();
    for (int i = 0; i < pathnames.length; i++) {
      if (text.length() == 0 || pathnames[i].toUpperCase().indexOf(text) >= 0) {
        listModel.addElement(pathnames[i]);
      }
    }
  }

  /** The pathname chosen, or null. */
  public String getSelectedPathname() {
    return (String) list.getSelectedValue();
  }

  /** Puts the chosen pathname into the target field and closes. */
  void select() {
    String path = getSelectedPathname();
    if (path != null && targetField != null) {
      targetField.setText(path);
    }
    // With nothing selected, Select does nothing and the dialog stays open.
    if (path != null) {
      close();
    }
  }

  public void close() {
    setVisible(false);
    dispose();
    if (!closed) {
      closed = true;
      if (ownerEditor != null) {
        ownerEditor.onDialogClosed();
      }
    }
  }

  static class SelectAction implements ActionListener {
    final DssPathDialog dialog;

    SelectAction(DssPathDialog dialog) {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      dialog.select();
    }
  }

  static class CancelAction implements ActionListener {
    final DssPathDialog dialog;

    CancelAction(DssPathDialog dialog) {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      dialog.close();
    }
  }

  static class DoubleClickChooser extends MouseAdapter {
    final DssPathDialog dialog;

    DoubleClickChooser(DssPathDialog dialog) {
      this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
      // Only a double click chooses a path; a single click just selects it.
      if (e.getClickCount() == 2) {
        dialog.select();
      }
    }
  }

  static class FilterListener implements DocumentListener {
    final DssPathDialog dialog;

    FilterListener(DssPathDialog dialog) {
      this.dialog = dialog;
    }

    public void insertUpdate(DocumentEvent e) {
      dialog.filter();
    }

    public void removeUpdate(DocumentEvent e) {
      dialog.filter();
    }

    /**
     * Every kind of document change refilters, so the list follows each edit at once.
     */
    public void changedUpdate(DocumentEvent e) {
      dialog.filter();
    }
  }

  static class CloseWatcher extends WindowAdapter {
    final DssPathDialog dialog;

    CloseWatcher(DssPathDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * The title-bar close also goes through close(), so the owner is told just as it is with
     * Cancel.
     */
    public void windowClosing(WindowEvent e) {
      dialog.close();
    }
  }
}
