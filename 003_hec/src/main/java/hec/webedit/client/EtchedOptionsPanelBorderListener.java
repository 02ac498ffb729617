/*
 * Forwards each action event to borderChanged on the EtchedOptionsPanel passed to the constructor;
 * the event's contents are ignored.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EtchedOptionsPanelBorderListener implements ActionListener
{
  final EtchedOptionsPanel etchedOptionsPanel;

  EtchedOptionsPanelBorderListener(EtchedOptionsPanel etchedOptionsPanel) {
    this.etchedOptionsPanel = etchedOptionsPanel;
  }

  @Override
  public void actionPerformed(ActionEvent anActionEvent) {
    this.etchedOptionsPanel.borderChanged();
  }
}
