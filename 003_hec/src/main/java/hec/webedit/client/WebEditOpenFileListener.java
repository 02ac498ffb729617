/*
 * Routes any action event to the web edit frame's actionOpenFile; the event object is never read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditOpenFileListener implements ActionListener
{
  final WebEditFrame frame;
  WebEditOpenFileListener(WebEditFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionOpenFile();
  }
}
