/*
 * Passes every action event to the panel's overrideCwmsHomeLocalAction. The event object is not
 * read, so any source registered here triggers the same call.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CwmsHomeOverrideListener implements ActionListener {
  
  final OptionsCwmsHomePanel cwmsHomePanel;
  
  CwmsHomeOverrideListener( OptionsCwmsHomePanel panel )
  {
    cwmsHomePanel = panel;
  }
  
  public void actionPerformed(ActionEvent e) {
    cwmsHomePanel.overrideCwmsHomeLocalAction();
  }
  
}
