package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link java.awt.event.ActionEvent}s from a menu item and switches the tool menu to
 * kind 4.
 */
class ConfigIndex4Listener implements ActionListener {
  final MainFrame2 owner;

  ConfigIndex4Listener(MainFrame2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Kind 4 makes the tool menu show the meteorologic items.
    owner.setToolMenuKind(4);
  }
}
