/*
 * Builds and shows the open-project dialog as a Runnable. It sorts the project manager's list with
 * BasinNameComparator and copies each entry's name, description and file name into a read-only
 * three-column chooser table. It then adds Browse, Open and Cancel buttons whose listeners call
 * back into the dialog through this object. Selection changes are reported to the owner, which is
 * also set as the table's owner. Finally close is called on the dialog, and it is then sized, made
 * modal, given Open as its default button and shown.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.project.BasinNameComparator;
import hms.model.project.BasinRef;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.GridTableModel;

class OpenProjectSetup implements Runnable {
  final OpenProjectDialog dialog;
  private final OpenProjectDialog owner;

  OpenProjectSetup(OpenProjectDialog src, OpenProjectDialog owner) {
    this.dialog = src;
    this.owner = owner;
  }

  @Override
  public void run() {
    dialog.setTitle(ResourceLoader.getString("OpenPrj_Title"));
    dialog.setResizable(true);
    
    // Each element is cast to BasinRef below, so every entry must be one or the loop throws
    // ClassCastException.
    ArrayList projs = dialog.projectManager.projectList();
    
    Collections.sort(projs, new BasinNameComparator());
    
    // One row per project and three columns; an empty list gives a zero-row array and an empty
    // table.
    Object data[][] = new Object[projs.size()][3];
    for (int i = 0; i < projs.size(); i++) {
      BasinRef r = (BasinRef)projs.get(i);
      data[i][0] = r.getName();
      data[i][1] = r.getDescription();
      data[i][2] = r.getFileName();
    }
    String columnNames[] = { ResourceLoader.getString("OpenPrj_Name"),
                             ResourceLoader.getString("OpenPrj_Description"),
                             ResourceLoader.getString("OpenPrj_Filename") };
    GridTableModel model = new GridTableModel(data, columnNames);
    // All three columns are made non-editable, so the table is only used for choosing a row.
    model.setColumnEditable(false, 0);
    model.setColumnEditable(false, 1);
    model.setColumnEditable(false, 2);
    
    dialog.table = new ChooserTable(model);
    TableColumn column;

    // Widths are in pixels. Name ranges from 50 to 200 and prefers 100; description ranges from
    // 100 to 650 and prefers 100; file name ranges from 100 to 650 and prefers 200.
    column = dialog.table.getColumnModel().getColumn(0);
    column.setMinWidth(50);
    column.setMaxWidth(200);
    column.setPreferredWidth(100);

    column = dialog.table.getColumnModel().getColumn(1);
    column.setMinWidth(100);
    column.setMaxWidth(650);
    column.setPreferredWidth(100);

    column = dialog.table.getColumnModel().getColumn(2);
    column.setMinWidth(100);
    column.setMaxWidth(650);
    column.setPreferredWidth(200);

    // With AUTO_RESIZE_NEXT_COLUMN, dragging a column border only trades width with the column to
    // its right.
    dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    dialog.table.setFont(dialog.getFont());
    dialog.table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    dialog.table.setCellSelectionEnabled(false);
    dialog.table.setRowSelectionAllowed(true);
    dialog.table.setSortingEnabled(true);
    dialog.table.setOwner(owner);
    // Row 0 is preselected only when there is data, since JTable rejects a selection index outside
    // an empty table.
    if (data.length > 0)
      dialog.table.addRowSelectionInterval(0, 0);
    // The listener is added after the preselection, so that initial selection does not notify the
    // owner.
    dialog.table.getSelectionModel().addListSelectionListener(owner);
    JScrollPane scroller = new JScrollPane(dialog.table);
    
    dialog.browseButton = new JButton(ResourceLoader.getString("OpenPrj_Browse"));
    dialog.browseButton.setAlignmentY(0.5f);
    dialog.browseButton.setToolTipText(ResourceLoader.getString("OpenPrj_Browse_TT"));
    dialog.browseButton.addActionListener(new OpenProjectBrowseListener(this));
    dialog.openButton = new JButton(ResourceLoader.getString("OpenPrj_Open"));
    dialog.openButton.setAlignmentY(0.5f);
    dialog.openButton.setToolTipText(ResourceLoader.getString("OpenPrj_Open_TT"));
    // Open starts disabled even though row 0 may already be selected.
    dialog.openButton.setEnabled(false);
    dialog.openButton.addActionListener(new OpenProjectOpenListener(this));
    dialog.cancelButton = new JButton(ResourceLoader.getString("OpenPrj_Cancel"));
    dialog.cancelButton.setAlignmentY(0.5f);
    dialog.cancelButton.setToolTipText(ResourceLoader.getString("OpenPrj_Cancel_TT"));
    dialog.cancelButton.addActionListener(new OpenProjectCancelListener(this));

    JPanel left_pane = new JPanel();
    FlowLayout layout = new FlowLayout();
    layout.setAlignment(FlowLayout.LEADING);
    left_pane.setLayout(layout);
    left_pane.add(dialog.browseButton);
    
    JPanel right_pane = new JPanel();
    layout = new FlowLayout();
    layout.setAlignment(FlowLayout.TRAILING);
    right_pane.setLayout(layout);
    right_pane.add(dialog.openButton);
    right_pane.add(dialog.cancelButton);

    // The scroller in row 0 takes all extra space in both directions. Below it sit the Browse row
    // on the leading edge and the Open and Cancel row on the trailing edge, each stretched only
    // horizontally.
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new GridBagLayout());
     
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;
    mainPanel.add(scroller, gbc);
    
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    mainPanel.add(left_pane, gbc);
    
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    mainPanel.add(right_pane, gbc);
    
    mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
     
    // The panel goes into the owner's content pane, while size, modality and visibility below are
    // set on dialog.
    owner.getContentPane().add(mainPanel);
    
    dialog.close();

    dialog.setSize(625, 400);    
    // Being modal makes setVisible(true) block until the dialog is hidden, so run does not return
    // before then.
    dialog.setModal(true);
    // With Open as the default button, pressing Enter in the dialog triggers Open.
    dialog.getRootPane().setDefaultButton(dialog.openButton);
    dialog.setLocationRelativeTo(dialog.getParent());
    dialog.setVisible(true);
  }

}
