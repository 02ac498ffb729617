package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link java.awt.event.ActionEvent}s from a menu item and switches the tool menu to
 * kind 6.
 */
class ConfigIndex6Listener implements ActionListener {
  final MainFrame2 owner;

  ConfigIndex6Listener(MainFrame2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Kind 6 has no branch of its own in the rebuild, so it shows the project items.
    owner.setToolMenuKind(6);
  }
}
