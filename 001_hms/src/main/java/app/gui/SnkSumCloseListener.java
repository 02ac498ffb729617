/*
 * Button handler that, when clicked, calls closeWindow on the ComponentSummaryFrame held by the
 * SnkSumInitializer it was given.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnkSumCloseListener
implements ActionListener {
  final SnkSumInitializer window;

  SnkSumCloseListener(SnkSumInitializer snkSumInitializer) {
    this.window = snkSumInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.window.window.closeWindow();
  }
}
