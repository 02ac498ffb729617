package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link java.awt.event.ActionEvent}s from a menu item and switches the tool menu to
 * kind 0.
 */
class ConfigIndex0Listener implements ActionListener {
  final MainFrame2 owner;

  ConfigIndex0Listener(MainFrame2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Kind 0 falls to the default branch and shows the project items.
    owner.setToolMenuKind(0);
  }
}
