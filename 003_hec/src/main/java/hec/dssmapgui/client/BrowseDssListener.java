/*
 * Forwards any action event, whatever its source, to the dialog's browseDSS method; the event
 * itself is never read.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseDssListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  BrowseDssListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.browseDSS();
  }
  
}
