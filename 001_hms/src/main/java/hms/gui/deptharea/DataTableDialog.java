/*
 * Shows a read-only table of the project's basin models, meteorologic models and control
 * specifications, one row each with kind, name, description and file. build lays out the table and
 * a Close button, rereads the project on each window activation and, when an engine exists, closes
 * the dialog when a project closes. refreshRows rebuilds the whole table model each time. The
 * closed flag set by releaseResources stops later refreshes, and onClosed frees the window manager
 * slot.
 */
package hms.gui.deptharea;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.ProjectObserver;
import hms.model.project.BasinRef;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A table of the project's model components: each basin model, meteorologic model and control
 * specifications with its kind, name, description and file. The table is read again whenever
 * the window is activated; the dialog closes with the project. The window manager holds it in
 * its compare window slot.
 */
public class DataTableDialog extends BusyDialog {

  private final Project project;
  /**
   * Four localized column headers and no rows to start with; refreshRows fills it. Cells can't be
   * edited, so the table only displays the project.
   */
  private final DefaultTableModel rows = new DefaultTableModel(new Object[] {
      ResourceLoader.getString("DataTable_Kind"), ResourceLoader.getString("DataTable_Name"),
      ResourceLoader.getString("DataTable_Description"), ResourceLoader.getString("DataTable_File")}, 0) {
    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  /**
   * Present only when an engine existed at build time; detached in releaseResources.
   */
  private ProjectObserver projectListener;
  /**
   * Once set, an activation event that arrives after release leaves the model alone.
   */
  private boolean closed = false;

  public DataTableDialog(Frame owner, Project project) {
    super(owner);
    this.project = project;
    build();
  }

  public DataTableDialog(Dialog owner, Project project) {
    super(owner);
    this.project = project;
    build();
  }

  public DataTableDialog(Project project) {
    super();
    this.project = project;
    build();
  }

  private void build() {
    setTitle(ResourceLoader.getString("DataTable_Title"));
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowActivated(WindowEvent e) {
        // Rereading on activation shows components added or removed while another window had
        // focus.
        refreshRows();
      }
    });
    JTable table = new JTable(rows);
    table.setAutoCreateRowSorter(true);
    JScrollPane pane = new JScrollPane(table);
    pane.setPreferredSize(new Dimension(520, 260));
    JButton closeButton = new JButton(ResourceLoader.getString("ManagerMD_Close"));
    closeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    JPanel south = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    south.add(closeButton);
    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    content.add(pane, BorderLayout.CENTER);
    content.add(south, BorderLayout.SOUTH);
    setContentPane(content);

    if (Hms.hmsEngine() != null) {
      projectListener = new ProjectObserver(Hms.hmsEngine()) {
        @Override
        public void projectClosing(Project closing) {
          // The notification may come off the event thread, so close is posted to it. The closing
          // project is not compared with this dialog's, so any project closing closes the dialog.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              close();
            }
          });
        }
      };
    }
    // First fill, before pack. The scroll pane's fixed 520 by 260 preferred size, not the row
    // count, sets the packed size.
    refreshRows();
    pack();
    setLocationRelativeTo(getOwner());
  }

  /** One row for each basin model, meteorologic model and control specifications. */
  void refreshRows() {
    if (closed) {
      return;
    }
    // Cleared before the null check, so with no project the table shows empty. Example: 2 basin
    // models, 1 meteorologic model and no control specifications give 3 rows.
    rows.setRowCount(0);
    if (project == null) {
      return;
    }
    String basinKind = ResourceLoader.getString("DataTable_Basin");
    for (Iterator it = project.getBasinNameList().iterator(); it.hasNext(); ) {
      addRow(basinKind, project.getBasinInfo(it.next().toString()));
    }
    String metKind = ResourceLoader.getString("DataTable_Met");
    for (Iterator it = project.getMetNameList().iterator(); it.hasNext(); ) {
      addRow(metKind, project.getMetInfo(it.next().toString()));
    }
    String controlKind = ResourceLoader.getString("Control_NN");
    List controls = project.getControlNameList();
    for (Iterator it = controls.iterator(); it.hasNext(); ) {
      addRow(controlKind, project.getControlInfo(it.next().toString()));
    }
  }

  private void addRow(String kind, BasinRef info) {
    // A listed name with no info gets no row, so there can be fewer rows than names.
    if (info != null) {
      rows.addRow(new Object[] {kind, info.getName(), info.getDescription(), info.getFileName()});
    }
  }

  @Override
  public void releaseResources() {
    closed = true;
    // Detached and nulled so a second release skips it.
    if (projectListener != null) {
      projectListener.detach();
      projectListener = null;
    }
  }

  @Override
  public void onClosed() {
    // A RuntimeException is taken to mean there is no window manager and is ignored, so closing
    // does not fail over the slot.
    try {
      Hms.hmsDialogManager().clearCompareWindow();
    } catch (RuntimeException re) {
      // no window manager
    }
  }
}
