/*
 * Passes each action event straight to the dialog's browseOracle method, ignoring the event's
 * source and contents, so any trigger gets the same result.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseOracleListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  BrowseOracleListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.browseOracle();
  }
  
}
