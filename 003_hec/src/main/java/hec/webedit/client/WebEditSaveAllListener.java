/*
 * Routes any action event to the web edit frame's actionSaveAll; the event object is never read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditSaveAllListener implements ActionListener
{
  final WebEditFrame frame;
  WebEditSaveAllListener(WebEditFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionSaveAll();
  }
}
