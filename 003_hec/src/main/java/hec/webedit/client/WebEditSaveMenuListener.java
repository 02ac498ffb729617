/*
 * Menu counterpart of WebEditSaveListener; both route an action to the frame's actionSave.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditSaveMenuListener implements ActionListener
{
  final WebEditFrame frame;
  WebEditSaveMenuListener(WebEditFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionSave();
  }
}
