/*
 * Calls actionCopyComponent on the FormBuilderFrame given at construction whenever an action event
 * fires; the event itself is unused.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderFrameCopyListener implements ActionListener
{
  final FormBuilderFrame formBuilderFrame;

  FormBuilderFrameCopyListener(FormBuilderFrame formBuilderFrame) {
    this.formBuilderFrame = formBuilderFrame;
  }

  @Override
  public void actionPerformed(ActionEvent anActionEvent) {
    this.formBuilderFrame.actionCopyComponent();
  }
}
