/*
 * Button handler that, when clicked, calls edit() on the panel held in the frame of the
 * JunctionGraphInitializer it was given.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultDetailListener
implements ActionListener {
  final JunctionGraphInitializer window;

  ResultDetailListener(JunctionGraphInitializer junctionGraphInitializer) {
    this.window = junctionGraphInitializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.window.frame.panel.edit();
  }
}
