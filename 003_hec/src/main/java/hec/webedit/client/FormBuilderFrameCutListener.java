/*
 * Calls actionCutComponent on the FormBuilderFrame given at construction for each action event,
 * ignoring the event's contents.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderFrameCutListener implements ActionListener
{
  final FormBuilderFrame formBuilderFrame;

  FormBuilderFrameCutListener(FormBuilderFrame formBuilderFrame) {
    this.formBuilderFrame = formBuilderFrame;
  }

  @Override
  public void actionPerformed(ActionEvent anActionEvent) {
    this.formBuilderFrame.actionCutComponent();
  }
}
