/*
 * Closes the owner task's results window by calling its close method when the button fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
  final ResultsDisplayTask owner;

  CloseActionListener(ResultsDisplayTask owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ev) {
    this.owner.window.close();
  }
}
