/*
 * Button handler that, when clicked, prints the frame's resultPanel as it stands then, passing
 * true as FeatureAccess.print's second argument.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class ResSumPrintListener
implements ActionListener {
  final ResSumInitializer window;

  ResSumPrintListener(ResSumInitializer resSumInitializer) {
    this.window = resSumInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    FeatureAccess.print(this.window.window.resultPanel, true);
  }
}
