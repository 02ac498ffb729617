/*
 * Routes any action event to the web edit frame's actionSave; the event object is never read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditSaveListener implements ActionListener
{
  final WebEditFrame frame;
  WebEditSaveListener(WebEditFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionSave();
  }
}
