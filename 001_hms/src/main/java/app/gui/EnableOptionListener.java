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
    // Only turns options on; nothing here turns them off again.
    owner.options.setOptionsEnabled(true);
  }
}
