/*
 * Calls actionPasteComponent on the FormBuilderFrame given at construction for each action event,
 * ignoring the event's contents.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderFramePasteListener implements ActionListener
{
  final FormBuilderFrame formBuilderFrame;

  FormBuilderFramePasteListener(FormBuilderFrame formBuilderFrame) {
    this.formBuilderFrame = formBuilderFrame;
  }

  @Override
  public void actionPerformed(ActionEvent anActionEvent) {
    this.formBuilderFrame.actionPasteComponent();
  }
}
