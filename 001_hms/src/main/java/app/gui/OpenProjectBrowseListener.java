/*
 * Button listener that forwards the Browse action, with its event, to the dialog held by the setup
 * object.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenProjectBrowseListener implements ActionListener {

  final OpenProjectSetup setup;
  
  OpenProjectBrowseListener(OpenProjectSetup setup) {
    this.setup = setup;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    this.setup.dialog.browse(evt);
  }
  
}
