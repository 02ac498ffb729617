/*
 * Passes each action event to the dialog's insertRow method; no position is passed, so the dialog
 * alone decides where the row goes.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertRowListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  InsertRowListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.insertRow();
  }
}
