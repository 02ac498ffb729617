package hec.webedit.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Routes command panel buttons to the time window editor. The cancel command calls cancelOf, the
 * OK command calls applyOf, and any other command id does nothing.
 */
class TimeWindowButtonListener implements ButtonCmdPanelListener {
  final TimeWindowEditor editor;
  TimeWindowButtonListener(TimeWindowEditor editor) {
    this.editor = editor;
  }

  public void buttonCmdActionPerformed(ActionEvent e) {
    switch(e.getID()) {
    case ButtonCmdPanel.CANCEL_CMD:
      TimeWindowEditor.cancelOf(editor);
      break;
    case ButtonCmdPanel.OK_CMD:
      TimeWindowEditor.applyOf(editor);
      break;
    }
  }
}
