/*
 * On any action, asks the dialog to move a row up through moveRowUp, without reading the event.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveRowUpListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  MoveRowUpListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.moveRowUp();
  }
}
