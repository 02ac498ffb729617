/*
 * Routes any action event to the form builder frame's actionNewFile; the event object is never
 * read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderNewFileListener implements ActionListener
{
  final FormBuilderFrame frame;
  FormBuilderNewFileListener(FormBuilderFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionNewFile();
  }
}
