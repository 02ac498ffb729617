/*
 * On any action, asks the node properties dialog to start editing data set properties; the event
 * is not examined.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataSetPropertiesListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  DataSetPropertiesListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.editDataSetProperties();
  }
  
}
