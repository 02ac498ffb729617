/*
 * Menu counterpart of WebEditOpenFileListener; both route an action to the frame's actionOpenFile.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditOpenFileMenuListener implements ActionListener
{
  final WebEditFrame frame;
  WebEditOpenFileMenuListener(WebEditFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionOpenFile();
  }
}
