/*
 * Routes any action event to the web edit frame's actionCloseFile; the event object is never read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditCloseFileListener implements ActionListener
{
  final WebEditFrame frame;
  WebEditCloseFileListener(WebEditFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionCloseFile();
  }
}
