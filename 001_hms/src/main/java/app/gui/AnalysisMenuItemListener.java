/*
 * Forwards a click on an Analysis menu item to the main frame, naming the chosen analysis only by
 * the item's visible text.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Receives {@link ActionEvent}s from menu items in the "Analysis" menu.
 */
class AnalysisMenuItemListener implements ActionListener {
  final AnalysisMenuRefreshTask owner;

  AnalysisMenuItemListener(AnalysisMenuRefreshTask owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    // The event source must be a button or menu item.
    AbstractButton mi = (AbstractButton) ae.getSource();
    owner.owner.onAnalysisSelected(mi.getText());
  }
}
