/*
 * Triggers the threshold editor's save on every action event; unlike the button panel's OK,
 * nothing here closes the editor.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener
{
  final ThresholdColorBarEditor editor;
  
  SaveListener( ThresholdColorBarEditor editor )
  {
    this.editor = editor;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    editor.save();
  }
}
