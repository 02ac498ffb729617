/*
 * Opens the photo properties dialog through the node properties dialog on any action event;
 * nothing in the event is used.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoPropertiesActionListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  PhotoPropertiesActionListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.openPhotoPropertiesDialog();
  }
  
}
