/*
 * Button listener that forwards the Cancel action, with its event, to the dialog held by the setup
 * object.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenProjectCancelListener implements ActionListener {

  final OpenProjectSetup setup;
  
  OpenProjectCancelListener(OpenProjectSetup setup) {
    this.setup = setup;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    this.setup.dialog.cancel(evt);
  }

}
