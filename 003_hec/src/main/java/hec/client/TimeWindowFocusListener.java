/*
 * Calls the editor's startDateUpdated each time the watched component loses focus. Gaining focus
 * does nothing.
 */
package hec.client;

import java.awt.event.FocusEvent;

class TimeWindowFocusListener implements java.awt.event.FocusListener {
  
  final TimeWindowEditor editor;
  
  TimeWindowFocusListener( TimeWindowEditor timeWindowEditor )
  {
    editor = timeWindowEditor;
  }
  
  public void focusGained(FocusEvent e) {}
  
  public void focusLost(FocusEvent e) {
    editor.startDateUpdated();
  }
	
}
