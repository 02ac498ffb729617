/*
 * On each action, calls openEditor on whichever results panel the owner's frame holds at that
 * moment, not at creation.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DivEditListener2 implements ActionListener {
  final DivGraphOpener owner;

  DivEditListener2(DivGraphOpener owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.owner.window.resultsPanel.openEditor();
  }
}
