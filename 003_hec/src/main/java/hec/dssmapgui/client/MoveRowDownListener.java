/*
 * On any action, asks the dialog to move a row down by calling moveRowDown; the event's source and
 * contents are ignored.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveRowDownListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  MoveRowDownListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.moveRowDown();
  }
}
