/*
 * Maps the command ID of a button-panel event to the editor's OK, Cancel or Apply action.
 */
package hec.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class PanelEditorButtonListener implements ButtonCmdPanelListener {

    final PanelEditor editor;

    PanelEditorButtonListener(PanelEditor ed) {
        editor = ed;
    }
    
    public void buttonCmdActionPerformed(ActionEvent e) {
        // The event ID carries the command, and any ID other than these three does nothing.
        switch (e.getID()) {
          case ButtonCmdPanel.OK_CMD:
            editor.okButtonAction();
            break;
          case ButtonCmdPanel.CANCEL_CMD:
            editor.cancelButtonAction();
            break;
          case ButtonCmdPanel.APPLY_CMD:
            editor.applyButtonAction();
            break;
        }
    }
}
