/*
 * On any action, clears the threshold editor's table by setting it to an empty string; the event
 * goes unread.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTableListener implements ActionListener
{
  final ThresholdColorBarEditor editor;
  
  ClearTableListener( ThresholdColorBarEditor editor )
  {
    this.editor = editor;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    editor.setTable("");
  }
}
