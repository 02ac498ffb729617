/*
 * Button handler that, when clicked, passes the panel held in a JunctionGraphInitializer's frame
 * to FeatureAccess.print, reading it at click time and passing true as well.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class JunctionGraphPrintListener
implements ActionListener {
  final JunctionGraphInitializer window;

  JunctionGraphPrintListener(JunctionGraphInitializer junctionGraphInitializer) {
    this.window = junctionGraphInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    FeatureAccess.print(this.window.frame.panel, true);
  }
}
