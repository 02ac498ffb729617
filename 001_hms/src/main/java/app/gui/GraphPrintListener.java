/*
 * Toolbar handler that, when clicked, passes the SubGraphInitializer window's current graph panel
 * to FeatureAccess.print, with true as the second argument.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class GraphPrintListener
implements ActionListener {
  final SubGraphInitializer window;

  GraphPrintListener(SubGraphInitializer subGraphInitializer) {
    this.window = subGraphInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    FeatureAccess.print(this.window.window.panel, true);
  }
}
