/*
 * On each action, calls enablePointerMode on whichever results panel the owner's frame holds at
 * that moment, not at creation.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResArrowListener2 implements ActionListener {
  final ResGraphOpener owner;

  ResArrowListener2(ResGraphOpener owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.owner.window.resultsPanel.enablePointerMode();
  }
}
