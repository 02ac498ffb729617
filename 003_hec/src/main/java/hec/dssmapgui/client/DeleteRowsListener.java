/*
 * Sends each action event to the dialog's deleteRows method, which is given no rows, so the dialog
 * alone picks what to delete.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowsListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  DeleteRowsListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.deleteRows();
  }
}
