/*
 * Button handler that, when clicked, calls closeWindow on the ComponentSummaryFrame reached
 * through the ResSumInitializer it was given.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResSumCloseListener
implements ActionListener {
  final ResSumInitializer window;

  ResSumCloseListener(ResSumInitializer resSumInitializer) {
    this.window = resSumInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.window.window.closeWindow();
  }
}
