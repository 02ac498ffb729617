/*
 * Routes any action event to the form builder frame's actionCloseFile; the event object is never
 * read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderCloseFileListener implements ActionListener
{
  final FormBuilderFrame frame;
  FormBuilderCloseFileListener(FormBuilderFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionCloseFile();
  }
}
