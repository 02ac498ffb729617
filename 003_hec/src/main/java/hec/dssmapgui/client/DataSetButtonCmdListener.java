/*
 * Turns button panel commands for the data set properties form into calls, keyed on the event ID
 * rather than the source: Cancel hides the form and OK runs its OK handler.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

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
    // Any other command ID matches no case and does nothing.
    switch(e.getID())
    {
       case ButtonCmdPanel.CANCEL_CMD:
         properties.hideOnAction(e);
         break;
       case ButtonCmdPanel.OK_CMD:
         properties.OKButton_ActionPerformed(e);
    }    
  }
}
