package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * Maps button panel command ids to cancel and OK handling on the data set properties.
 */
class DataSetButtonCmdListener implements ButtonCmdPanelListener
{
  final TSNodeDataSetProperties properties;
  
  DataSetButtonCmdListener( TSNodeDataSetProperties properties )
  {
    this.properties = properties;
  }
  
  @Override
  public void buttonCmdActionPerformed( ActionEvent e )
  {
    // Ids other than 4 and 8 are ignored.
    switch(e.getID())
    {
       case 4: //Cancel button
         properties.hideOnAction(e);
         break;
       case 8: //OK button
         properties.OKButton_ActionPerformed(e);
    }    
  }
}
