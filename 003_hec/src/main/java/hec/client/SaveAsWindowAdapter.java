/*
 * Passes the save-as dialog's window-closing event to its onWindowClosing handler, but only when
 * the dialog itself is the event's source.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SaveAsWindowAdapter extends WindowAdapter {
    final DialogSaveAsWorkspace dialog;

    SaveAsWindowAdapter(DialogSaveAsWorkspace workspaceDialog) {
        this.dialog = workspaceDialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        if (event.getSource() == this.dialog) {
            this.dialog.onWindowClosing(event);
        }

    }
}
