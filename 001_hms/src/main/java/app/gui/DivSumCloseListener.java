/*
 * Button handler that, when clicked, calls closeWindow on the ComponentSummaryFrame held by the
 * DivSumInitializer it was given.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DivSumCloseListener
implements ActionListener {
  final DivSumInitializer window;

  DivSumCloseListener(DivSumInitializer divSumInitializer) {
    this.window = divSumInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.window.window.closeWindow();
  }
}
