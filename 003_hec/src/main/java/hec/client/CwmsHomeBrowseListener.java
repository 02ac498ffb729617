/*
 * Routes every action event to the panel's browseCwmsHome call. The event itself is never read, so
 * any registered source triggers it.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CwmsHomeBrowseListener implements ActionListener {
  
  final OptionsCwmsHomePanel cwmsHomePanel;
  
  CwmsHomeBrowseListener( OptionsCwmsHomePanel panel )
  {
    cwmsHomePanel = panel;
  }
  
  public void actionPerformed(ActionEvent e) {
    cwmsHomePanel.browseCwmsHome();
  }

}
