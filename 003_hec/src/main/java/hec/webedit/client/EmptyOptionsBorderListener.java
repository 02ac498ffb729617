/*
 * Relays each action event from the border control to the panel by calling borderChanged.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyOptionsBorderListener implements ActionListener {
final EmptyOptionsPanel panel;
EmptyOptionsBorderListener(EmptyOptionsPanel panel) {
  this.panel = panel;
}
public void actionPerformed(ActionEvent e) {
  panel.borderChanged();
}
}
