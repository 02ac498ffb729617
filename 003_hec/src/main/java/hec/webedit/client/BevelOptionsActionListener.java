/*
 * Forwards each action event to the owning BevelOptionsPanel's borderChanged method; the event
 * itself is never read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BevelOptionsActionListener implements ActionListener
{
  final BevelOptionsPanel panel;
  BevelOptionsActionListener(BevelOptionsPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent e) {
      panel.borderChanged();
  }
}
