/*
 * Asks the node properties dialog to open its scripts dialog on any action event, without
 * inspecting the event at all.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsDialogListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  ScriptsDialogListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.openScriptsDialog();
  }
}
