/*
 * Sets the node's photo icon name when the photo icon control fires: the combo box's selected item
 * as text if the show box is checked, else an empty string.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoIconListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  PhotoIconListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    if ( dialog._showPhotoIcon.isSelected() )
    {
      dialog._node.setPhotoIconName( dialog.jComboPhotoIcon.getSelectedItem().toString() );
    }
    else
    {
      dialog._node.setPhotoIconName( "" );
    }
  }
}
