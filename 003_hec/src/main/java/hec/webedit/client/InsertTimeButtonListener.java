package hec.webedit.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Dispatches the command panel buttons by event ID.
 */
class InsertTimeButtonListener implements ButtonCmdPanelListener
{
  final InsertTimeEditor editor;
  InsertTimeButtonListener(InsertTimeEditor editor) {
    this.editor = editor;
  }
  public void buttonCmdActionPerformed(ActionEvent e) {
     // the event id identifies the pressed command button
     switch(e.getID()) {
  	// Cancel cancels the insert-time editor, OK confirms it, and any other ID is ignored.
  	case ButtonCmdPanel.CANCEL_CMD:
	   InsertTimeEditor.cancel(editor);
  	   break;
  	 case ButtonCmdPanel.OK_CMD:
  	 	InsertTimeEditor.confirm(editor);
  	 	break;
     }
  }
}
