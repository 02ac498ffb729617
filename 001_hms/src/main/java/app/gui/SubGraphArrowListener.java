/*
 * Switches the sub-graph panel to its pointer tool on click, reading the panel from the
 * initializer's frame each time it fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubGraphArrowListener implements ActionListener {
  final SubGraphFrameInitializer initializer;

  SubGraphArrowListener(SubGraphFrameInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    initializer.frame.resultsPanel.selectPointerTool();
  }
}
