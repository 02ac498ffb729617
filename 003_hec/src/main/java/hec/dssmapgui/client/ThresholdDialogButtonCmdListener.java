package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Hides the threshold dialog on either command; only OK sets the editor's flag.
 */
class ThresholdDialogButtonCmdListener implements ButtonCmdPanelListener
{
  final RmaJDialog dialog;
  final ThresholdColorBarEditor editor;

  ThresholdDialogButtonCmdListener(ThresholdColorBarEditor editor, RmaJDialog dialog)
  {
    this.editor = editor;
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent e)
  {
    switch (e.getID())
    {
      // Cancel leaves _openThreasdholdOk untouched, so callers must reset it before showing the
      // dialog.
      case ButtonCmdPanel.CANCEL_CMD:
        dialog.setVisible(false);
        break;
      case ButtonCmdPanel.OK_CMD:
        // Set the window property so we can use it to
        // determine if the window was canceled or not.
        editor._openThreasdholdOk = true;

        // The flag is set before hiding so code resuming after a modal dialog sees it.
        dialog.setVisible(false);
        break;
    }
  }
}
