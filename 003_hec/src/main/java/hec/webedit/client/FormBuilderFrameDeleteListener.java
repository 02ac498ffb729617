/*
 * Calls actionDeleteComponent on the FormBuilderFrame given at construction whenever an action
 * event fires; the event is not read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderFrameDeleteListener implements ActionListener
{
  final FormBuilderFrame formBuilderFrame;

  FormBuilderFrameDeleteListener(FormBuilderFrame formBuilderFrame) {
    this.formBuilderFrame = formBuilderFrame;
  }

  @Override
  public void actionPerformed(ActionEvent anActionEvent) {
    this.formBuilderFrame.actionDeleteComponent();
  }
}
