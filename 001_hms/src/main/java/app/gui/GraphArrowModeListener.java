/*
 * Toolbar handler that, when clicked, puts the graph panel of the SubGraphInitializer's window
 * into pointer mode.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphArrowModeListener
implements ActionListener {
  final SubGraphInitializer window;

  GraphArrowModeListener(SubGraphInitializer subGraphInitializer) {
    this.window = subGraphInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.window.window.panel.setPointerMode();
  }
}
