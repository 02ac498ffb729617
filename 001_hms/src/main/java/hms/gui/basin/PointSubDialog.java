/*
 * Serves as the base for the point manager's list dialogs: a subclass puts entries into the list
 * model in fill() and applies its action to selected entries in act(). Pressing the action button
 * with at least one entry selected calls act() and then fill(), so the list reflects the change at
 * once; with nothing selected the press does nothing. Several ranges can be selected at the same
 * time. The action button is blocked when the basin does not permit saving. Close hides and
 * disposes the dialog.
 */
package hms.gui.basin;

import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Base of the small dialogs of the computation point manager: a list of choices with one action
 * on the chosen entries, and Close.
 */
abstract class PointSubDialog extends JDialog {
  protected final Basin basin;
  protected BasinElement3 element;
  /**
   * Subclasses add their own entry objects here, and the JList shows each one through its
   * toString().
   */
  protected final DefaultListModel choices = new DefaultListModel();
  protected final JList list = new JList(choices);
  private final JButton actionButton;

  /**
   * titleKey and actionKey are resource keys. When element is null, the title has no bracketed
   * name.
   */
  PointSubDialog(Dialog owner, Basin basin, BasinElement3 element, String titleKey, String actionKey) {
    super(owner, false);
    this.basin = basin;
    this.element = element;
    setTitle(ResourceLoader.getString(titleKey) + (element == null ? "" : " [" + element.getName() + "]"));
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    JScrollPane pane = new JScrollPane(list);
    pane.setPreferredSize(new Dimension(320, 240));
    actionButton = new JButton(ResourceLoader.getString(actionKey));
    actionButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Returns the selected values in list order.
        List chosen = list.getSelectedValuesList();
        if (!chosen.isEmpty()) {
          act(chosen);
          fill();
        }
      }
    });
    // Checked only once, at construction. A null basin counts as permitted.
    actionButton.setEnabled(basin == null || basin.savePermitted());
    JButton close = new JButton(ResourceLoader.getString("CP_Close_L"));
    close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        closeDialog();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(actionButton);
    buttons.add(close);
    JPanel content = new JPanel(new BorderLayout(4, 4));
    content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    content.add(pane, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
  }

  /** Puts the choices into the list. */
  protected abstract void fill();

  /** Acts on the chosen entries. */
  protected abstract void act(List chosen);

  /** Fills the list and shows the dialog beside its owner. */
  public void showDialog() {
    // Refills every time the dialog is shown, so the list reflects the current model.
    fill();
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  public void closeDialog() {
    setVisible(false);
    dispose();
  }
}
