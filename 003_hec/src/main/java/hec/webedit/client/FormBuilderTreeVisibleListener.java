/*
 * Shows or hides the frame's tree scroll pane to match its menu check box, then calls updateLayout
 * so the frame lays out the changed visibility.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderTreeVisibleListener implements ActionListener
{
  final FormBuilderFrame frame;
  FormBuilderTreeVisibleListener(FormBuilderFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
      boolean selected = frame.m_treeVisibleMenuItem.isSelected();
      frame.m_treeScrollPane.setVisible(selected);
      frame.updateLayout();
  }
}
