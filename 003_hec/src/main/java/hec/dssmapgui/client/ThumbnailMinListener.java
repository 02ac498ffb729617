/*
 * Enables the thumbnail minimum value field only while its check box is selected, reading the
 * check box's current state again on each action.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThumbnailMinListener implements ActionListener
{
  final TSNodeDataSetProperties properties;
  
  ThumbnailMinListener( TSNodeDataSetProperties properties )
  {
    this.properties = properties;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    properties.thumbnailMinValue.setEnabled( properties.thumbnailMinCheck.isSelected() );
  }
}
