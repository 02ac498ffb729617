package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableOptionListener implements ActionListener {
  final SettingsPanel owner;

  EnableOptionListener(SettingsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Closes the forecast editor, offering to apply unsaved changes first.
    owner.frame.closeWindow(true);
  }
}
