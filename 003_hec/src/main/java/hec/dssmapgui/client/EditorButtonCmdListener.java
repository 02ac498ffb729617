package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Maps the button panel's Cancel to cancel and OK to save-and-close on the editor.
 */
class EditorButtonCmdListener implements ButtonCmdPanelListener
{
  final ThresholdColorBarEditor editor;

  EditorButtonCmdListener(ThresholdColorBarEditor editor)
  {
    this.editor = editor;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent e)
  {
    // Any other command id does nothing.
    switch (e.getID())
    {
      case ButtonCmdPanel.CANCEL_CMD:
      {
        editor.cancel();
        break;
      }
      case ButtonCmdPanel.OK_CMD:
        editor.saveAndClose();
    }
  }

}
