/*
 * Prints the owner task's results window by calling its print method when the Print button fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener {
  final ResultsDisplayTask owner;

  PrintActionListener(ResultsDisplayTask owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ev) {
    this.owner.window.print();
  }
}
