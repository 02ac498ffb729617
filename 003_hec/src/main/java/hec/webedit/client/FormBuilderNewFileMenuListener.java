/*
 * Menu counterpart to FormBuilderNewFileListener: both route an action to the frame's
 * actionNewFile, so they behave the same.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderNewFileMenuListener implements ActionListener
{
  final FormBuilderFrame frame;
  FormBuilderNewFileMenuListener(FormBuilderFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      frame.actionNewFile();
  }
}
