/*
 * Toolbar handler that, when clicked, calls edit() on the graph panel of the SubGraphInitializer's
 * window.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphEditModeListener
implements ActionListener {
  final SubGraphInitializer window;

  GraphEditModeListener(SubGraphInitializer subGraphInitializer) {
    this.window = subGraphInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.window.window.panel.edit();
  }
}
