/*
 * Hides the dialog held in the LicenseInfoInit's Owner field and then disposes it when any action
 * fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the terms dialog that LicenseInfoInit filled.
 */
class EditableTree implements ActionListener {
  final LicenseInfoInit owner;

  EditableTree(LicenseInfoInit owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.Owner.setVisible(false);
    this.owner.Owner.dispose();
  }
}
