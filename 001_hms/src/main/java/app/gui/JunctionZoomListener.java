/*
 * Switches the junction graph to its zoom tool on click, reading the panel from the initializer's
 * frame each time it fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionZoomListener implements ActionListener {
  final ElementGraphInitializer initializer;

  JunctionZoomListener(ElementGraphInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    initializer.frame.resultsPanel.selectZoomTool();
  }
}
