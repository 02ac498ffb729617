/*
 * Dispatches actions from the time window editor's OK, Apply and Cancel buttons to their matching
 * handlers by comparing the event source. Events from any other source are ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowButtonListener implements ActionListener {
  
  final TimeWindowEditor editor;
  
  TimeWindowButtonListener( TimeWindowEditor timeWindowEditor )
  {
    editor = timeWindowEditor;
  }
  
  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    if (obj == editor.jButtonOK)
      editor.jButtonOK_actionPerformed(e);
    else if (obj == editor.jButtonApply)
      editor.jButtonApply_actionPerformed(e);
    else if (obj == editor.jButtonCancel)
      editor.jButtonCancel_actionPerformed(e);
  }
	
}
