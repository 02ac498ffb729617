/*
 * Opens property editing on the junction graph panel on click, looking the panel up through the
 * initializer's frame when the event arrives.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionEditListener implements ActionListener {
  final ElementGraphInitializer initializer;

  JunctionEditListener(ElementGraphInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    initializer.frame.resultsPanel.editProperties();
  }
}
