/*
 * Routes any action event to the form builder frame's actionOpenFile; the event object is never
 * read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderOpenFileListener implements ActionListener
{
  final FormBuilderFrame frame;
  FormBuilderOpenFileListener(FormBuilderFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionOpenFile();
  }
}
