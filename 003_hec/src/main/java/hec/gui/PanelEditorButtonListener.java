package hec.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PanelEditorButtonListener implements ButtonCmdPanelListener {

    final PanelEditor editor;

    PanelEditorButtonListener(PanelEditor ed) {
        editor = ed;
    }
    
    public void buttonCmdActionPerformed(ActionEvent e) {
        // The event ID tells which button was pressed. IDs other than these three are ignored.
        switch (e.getID()) {
          case 8: // OK
            editor.okButtonAction();
            break;
          case 4: // Cancel
            editor.cancelButtonAction();
            break;
          case 2: // Apply
            editor.applyButtonAction();
            break;
        }
    }
}
