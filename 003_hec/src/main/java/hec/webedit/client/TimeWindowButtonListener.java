package hec.webedit.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class TimeWindowButtonListener implements ButtonCmdPanelListener {
  final TimeWindowEditor editor;
  TimeWindowButtonListener(TimeWindowEditor editor) {
    this.editor = editor;
  }

  public void buttonCmdActionPerformed(ActionEvent e) {
    switch(e.getID()) {
    case 4:
      TimeWindowEditor.cancelOf(editor);
      break;
    case 8:
      TimeWindowEditor.applyOf(editor);
      break;
    }
  }
}
