/*
 * Calls borderChanged on the EtchedOptionsPanel given at construction for every action event,
 * without reading the event itself.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EtchedOptionsPanelBorderChangeListener implements ActionListener
{
  final EtchedOptionsPanel etchedOptionsPanel;

  EtchedOptionsPanelBorderChangeListener(EtchedOptionsPanel etchedOptionsPanel) {
    this.etchedOptionsPanel = etchedOptionsPanel;
  }

  @Override
  public void actionPerformed(ActionEvent anActionEvent) {
    this.etchedOptionsPanel.borderChanged();
  }
}
