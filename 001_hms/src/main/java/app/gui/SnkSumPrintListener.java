/*
 * Button handler that, when clicked, prints the panel currently in the frame's resultPanel field,
 * with true as FeatureAccess.print's second argument.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class SnkSumPrintListener
implements ActionListener {
  final SnkSumInitializer window;

  SnkSumPrintListener(SnkSumInitializer snkSumInitializer) {
    this.window = snkSumInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    FeatureAccess.print(this.window.window.resultPanel, true);
  }
}
