/*
 * Routes action events from the data set properties form by comparing the source by identity with
 * four of its components: OK, Cancel, the threshold colors button and the data name field.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataSetActionListener implements ActionListener
{

  final TSNodeDataSetProperties properties;
  
  DataSetActionListener( TSNodeDataSetProperties properties )
  {
    this.properties = properties;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    // Each match goes to its own handler, and a source that matches none of the four is silently
    // ignored.
    Object obj = e.getSource();
    if(obj == properties.OKButton)
    {
      properties.OKButton_ActionPerformed(e);
    }
    else if(obj == properties.CancelButton)
    {
      properties.hideOnAction(e);
    }
    else if(obj == properties.thresholdColorsButton)
    {
      properties.jButtonThresholdColors_actionPerformed( e );
    }
    else if(obj == properties._dataNameField)
    {
      properties.changeDataSets();
    }
  }
}
