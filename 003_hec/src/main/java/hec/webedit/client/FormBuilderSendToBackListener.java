/*
 * Routes any action event to the form builder frame's actionSendToBack; the event object itself is
 * never read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderSendToBackListener implements ActionListener
{
  final FormBuilderFrame frame;
  FormBuilderSendToBackListener(FormBuilderFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionSendToBack(); 
  }
}
