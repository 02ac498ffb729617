package app.gui;

import hms.model.basin.sediment.SedimentMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s from a sediment method menu item.
 */
class SedimentCListener implements ActionListener {
  final MainFrame2 owner;

  SedimentCListener(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Makes the secondary sediment method the current sediment method.
   */
  public void actionPerformed(ActionEvent e) {
    // Each click sets the same method, so repeated clicks are harmless.
    owner.setSedimentMethod(SedimentMethod.SECONDARY);
  }
}
