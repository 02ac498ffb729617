/*
 * Menu counterpart of WebEditCloseFileListener; both route an action to the frame's
 * actionCloseFile.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditCloseFileMenuListener implements ActionListener
{
  final WebEditFrame frame;
  WebEditCloseFileMenuListener(WebEditFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionCloseFile();
  }
}
