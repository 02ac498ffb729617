/*
 * Button handler that, when clicked, passes the frame's current resultPanel to
 * FeatureAccess.print, with true as the second argument.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class DivSumPrintListener
implements ActionListener {
  final DivSumInitializer window;

  DivSumPrintListener(DivSumInitializer divSumInitializer) {
    this.window = divSumInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    FeatureAccess.print(this.window.window.resultPanel, true);
  }
}
