package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Maps the button panel's Cancel and OK to the dialog's cancel and OK handlers.
 */
class PropertiesButtonCmdListener implements ButtonCmdPanelListener
{
  final TsNodePropertiesJDialog dialog;
  
  PropertiesButtonCmdListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void buttonCmdActionPerformed( ActionEvent e )
  {
    // Any other command id does nothing.
    switch(e.getID())
    {
      case ButtonCmdPanel.CANCEL_CMD:
        dialog.jButtonCancel_actionPerformed( e );
        break;
        
      case ButtonCmdPanel.OK_CMD:
        dialog.jButtonOk_actionPerformed( e );
        break;
    }
  }
}
