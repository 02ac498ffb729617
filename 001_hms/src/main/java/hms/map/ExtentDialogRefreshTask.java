package hms.map;

import hms.ResourceLoader;
import hms.gui.controls.ScaleSpinner;
import hms.gui.controls.ZoneTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Fills the extent dialog on the event thread and shows it. The controls are built on the first
 * run: the extent method, the north, south, west and east edges, the map scale and the Apply and
 * Cancel buttons. Every run then lists the methods the open basin offers, selects its saved method
 * and fills the edges for that method.
 */
class ExtentDialogRefreshTask implements Runnable
{
  final ExtentDialog owner;
  private final ExtentDialog dialog;

  ExtentDialogRefreshTask(ExtentDialog owner, ExtentDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    boolean first = dialog.contentPanel == null;
    if(first)
    {
      buildControls();
    }
    dialog.populateMethodCombo();
    dialog.selectCurrentMethod();
    // The edges are filled as a choice of the method in the combo would fill them.
    dialog.actionPerformed(new ActionEvent(dialog.methodCombo, ActionEvent.ACTION_PERFORMED, "extent_method"));
    if(first)
    {
      dialog.pack();
      dialog.setLocationRelativeTo(dialog.getOwner());
    }
    dialog.setVisible(true);
  }

  private void buildControls()
  {
    dialog.setTitle(ResourceLoader.getString("HES_Title"));
    dialog.addWindowListener(dialog.windowHandler);

    dialog.methodLabel = new JLabel(ResourceLoader.getString("HES_Method"));
    dialog.methodCombo = new JComboBox();
    dialog.methodCombo.setActionCommand("extent_method");
    dialog.northLabel = new JLabel(ResourceLoader.getString("HES_North"));
    dialog.northField = new ZoneTextField("");
    dialog.southLabel = new JLabel(ResourceLoader.getString("HES_South"));
    dialog.southField = new ZoneTextField("");
    dialog.westLabel = new JLabel(ResourceLoader.getString("HES_West"));
    dialog.westField = new ZoneTextField("");
    dialog.eastLabel = new JLabel(ResourceLoader.getString("HES_East"));
    dialog.eastField = new ZoneTextField("");
    dialog.scaleLabel = new JLabel(ResourceLoader.getString("HES_Scale"));
    dialog.scaleSpinner = new ScaleSpinner();

    dialog.contentPanel = new JPanel(new GridBagLayout());
    dialog.contentPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
    addRow(0, dialog.methodLabel, dialog.methodCombo);
    addRow(1, dialog.northLabel, dialog.northField);
    addRow(2, dialog.southLabel, dialog.southField);
    addRow(3, dialog.westLabel, dialog.westField);
    addRow(4, dialog.eastLabel, dialog.eastField);
    addRow(5, dialog.scaleLabel, dialog.scaleSpinner);

    dialog.applyButton = new JButton(ResourceLoader.getString("HES_Apply"));
    dialog.applyButton.setActionCommand("extent_apply");
    dialog.applyButton.addActionListener(dialog.actionHandler);
    JButton cancelButton = new JButton(ResourceLoader.getString("HES_Cancel"));
    cancelButton.setActionCommand("extent_cancel");
    cancelButton.addActionListener(dialog.actionHandler);
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(dialog.applyButton);
    buttonPanel.add(cancelButton);

    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(dialog.contentPanel, BorderLayout.CENTER);
    dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    dialog.getRootPane().setDefaultButton(dialog.applyButton);
    // Choosing another method fills the edges for it.
    dialog.methodCombo.addActionListener(dialog.actionHandler);
  }

  private void addRow(int row, JLabel label, JComponent field)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = row;
    c.insets = new Insets(2, 2, 2, 6);
    c.anchor = GridBagConstraints.WEST;
    dialog.contentPanel.add(label, c);
    c.gridx = 1;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    dialog.contentPanel.add(field, c);
  }
}
