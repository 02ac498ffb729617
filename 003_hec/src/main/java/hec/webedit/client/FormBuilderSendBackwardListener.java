/*
 * Routes any action event to the form builder frame's actionSendBackward; the event object itself
 * is never read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderSendBackwardListener implements ActionListener
{
  final FormBuilderFrame frame;
  FormBuilderSendBackwardListener(FormBuilderFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      
      frame.actionSendBackward();
  }
}
