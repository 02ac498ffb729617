/*
 * Passes the junction graph panel, read from the initializer's frame when clicked, to
 * FeatureAccess.print with its flag set true.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class JunctionPrintListener2 implements ActionListener {
  final ElementGraphInitializer initializer;

  JunctionPrintListener2(ElementGraphInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    FeatureAccess.print(initializer.frame.resultsPanel, true);
  }
}
