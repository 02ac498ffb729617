/*
 * Switches the junction graph to its pointer tool on click, reading the panel from the
 * initializer's frame each time it fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionArrowListener implements ActionListener {
  final ElementGraphInitializer initializer;

  JunctionArrowListener(ElementGraphInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    initializer.frame.resultsPanel.selectPointerTool();
  }
}
