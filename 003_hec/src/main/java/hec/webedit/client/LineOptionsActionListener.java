/*
 * Forwards each action event to the owning LineOptionsPanel's borderChanged method; the event
 * itself is never read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineOptionsActionListener implements ActionListener
{
  final LineOptionsPanel panel;
  LineOptionsActionListener(LineOptionsPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent e) {
      panel.borderChanged();
  }
}
