package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class  DownloadWatershedButtonListener
implements ButtonCmdPanelListener
{
	final DownloadWatershed watershed;
	DownloadWatershedButtonListener(DownloadWatershed adaptee) 
	{
		watershed = adaptee;
	}
  public void buttonCmdActionPerformed(ActionEvent actionEvent)
  {
      // Cancel disposes the dialog without downloading, and OK starts the download. Other IDs do
      // nothing.
      switch(actionEvent.getID())
      {
      case ButtonCmdPanel.CANCEL_CMD:
          watershed.dispose();
          break;
      case ButtonCmdPanel.OK_CMD:
         DownloadWatershed.download(watershed);
         break;
          
      }
  }
}
