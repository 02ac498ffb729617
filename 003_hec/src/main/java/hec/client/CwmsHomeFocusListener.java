/*
 * Calls the panel's cwmsHomeChanged each time the watched component loses focus. Gaining focus
 * does nothing, so changes are picked up only when the user leaves the component.
 */
package hec.client;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class CwmsHomeFocusListener implements FocusListener {
  
  final OptionsCwmsHomePanel homePanel;
  
  CwmsHomeFocusListener( OptionsCwmsHomePanel panel )
  {
    homePanel = panel;
  }
  
  public void focusGained(FocusEvent e) {}
  
  public void focusLost(FocusEvent focuslost) {
    homePanel.cwmsHomeChanged();
  }
  
}
