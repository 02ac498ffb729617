/*
 * Switches the sub-graph panel to its zoom tool on click, reading the panel from the initializer's
 * frame each time it fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubGraphZoomListener implements ActionListener {
  final SubGraphFrameInitializer initializer;

  SubGraphZoomListener(SubGraphFrameInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    initializer.frame.resultsPanel.selectZoomTool();
  }
}
