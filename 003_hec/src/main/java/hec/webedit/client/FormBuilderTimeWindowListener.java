/*
 * Shows or hides the frame's time window panel to match its menu check box, then calls
 * updateLayout so the frame lays out the changed visibility.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderTimeWindowListener implements ActionListener
{
  final FormBuilderFrame frame;
  FormBuilderTimeWindowListener(FormBuilderFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      boolean selected = frame.m_timeWindowMenuItem.isSelected();
      frame.m_timeWindowPanel.setVisible(selected);
      frame.updateLayout();
  }
}
