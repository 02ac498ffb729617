/*
 * Shows the element settings dialog on whichever thread runs it, building its contents only the
 * first time. The first run fills the dialog's shared fields (the point combo, the compute option
 * box, the parameter panel and the three buttons) and routes every control's action command to the
 * dialog as its listener. Each run then refreshes the combo, selects the dialog's current element
 * and raises the window.
 */
package hms.gui.basin;

import hms.Hms;
import hms.ResourceLoader;
import hms.gui.controls.ElementCombo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Builds the element settings dialog the first time (point chooser, compute option, parameter
 * rows, Apply, Reset and Close), shows the dialog's element and makes it visible.
 */
class UpdateViewTask implements Runnable {
  final ElementSettingsDialog owner;
  private final ElementSettingsDialog dialog;

  UpdateViewTask(ElementSettingsDialog owner, ElementSettingsDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    // A null parameter panel means the dialog has not been built yet; build sets it, so later runs
    // skip straight to the refresh.
    if (dialog.parameterPanel == null) {
      build(dialog);
    }
    // The dialog is detached while the combo refreshes so any action events the refresh raises do
    // not reach it. The combo gets its listener only here, never in build, so removing it first
    // keeps exactly one registration per run.
    dialog.elementCombo.removeActionListener(dialog);
    dialog.elementCombo.refresh();
    dialog.elementCombo.addActionListener(dialog);
    // With no element set, the combo keeps whatever selection the refresh left.
    if (dialog.element != null) {
      dialog.selectElementByName(dialog.element.getName());
    }
    dialog.setVisible(true);
    dialog.toFront();
  }

  private static void build(ElementSettingsDialog dialog) {
    // The title is the resource text followed by the basin name in brackets.
    dialog.setTitle(ResourceLoader.getString("ElemSet_Title") + " [" + dialog.basin.name() + "]");
    dialog.elementCombo = new ElementCombo(dialog);
    dialog.elementCombo.setActionCommand("select_point");
    dialog.computeOptionBox = new JCheckBox(ResourceLoader.getString("ElemSet_ComputeOption"));
    dialog.computeOptionBox.setActionCommand("compute_option");
    // The box starts from the program-wide compute option setting, not from the basin.
    dialog.computeOptionBox.setSelected(Hms.hmsEngine().programSettings().isComputeOption());
    dialog.computeOptionBox.addActionListener(dialog);

    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING, 6, 4));
    top.add(new JLabel(ResourceLoader.getString("ElemSet_Point")));
    top.add(dialog.elementCombo);
    top.add(dialog.computeOptionBox);

    dialog.parameterPanel = new JPanel();
    dialog.parameterPanel.setLayout(new BoxLayout(dialog.parameterPanel, BoxLayout.Y_AXIS));
    JPanel holder = new JPanel(new BorderLayout());
    // The rows sit in the north of a border layout, so they keep their preferred height at the top
    // of the scroll pane instead of stretching to fill it.
    holder.add(dialog.parameterPanel, BorderLayout.NORTH);
    JScrollPane pane = new JScrollPane(holder);
    pane.setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("ElemSet_Parameters")));

    dialog.applyButton = button(dialog, "ElemSet_Apply", "apply");
    dialog.resetButton = button(dialog, "ElemSet_Reset", "reset");
    dialog.closeButton = button(dialog, "ElemSet_Close", "close");
    // When the basin may not be saved, Apply and Reset are disabled; Close stays enabled so the
    // dialog can still be dismissed.
    boolean editable = dialog.basin.savePermitted();
    dialog.applyButton.setEnabled(editable);
    dialog.resetButton.setEnabled(editable);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(dialog.applyButton);
    buttons.add(dialog.resetButton);
    buttons.add(dialog.closeButton);

    JPanel content = new JPanel(new BorderLayout(4, 4));
    content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    content.add(top, BorderLayout.NORTH);
    content.add(pane, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    dialog.setContentPane(content);
    dialog.setSize(480, 380);
    // The 480 by 380 window is centred on its owner window.
    dialog.setLocationRelativeTo(dialog.getOwner());
  }

  /**
   * Makes a button labelled from the resource key that sends the given command to the dialog's
   * actionPerformed.
   */
  private static JButton button(ElementSettingsDialog dialog, String key, String command) {
    JButton button = new JButton(ResourceLoader.getString(key));
    button.setActionCommand(command);
    button.addActionListener(dialog);
    return button;
  }
}
