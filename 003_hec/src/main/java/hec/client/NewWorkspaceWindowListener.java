/*
 * Passes window-closing events to the new-workspace dialog's own closing handler, but only when
 * the event comes from that dialog.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NewWorkspaceWindowListener extends WindowAdapter {
    final NewWorkspaceDlg dialog;

    NewWorkspaceWindowListener(NewWorkspaceDlg dlg) {
        dialog = dlg;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        if (event.getSource() == dialog) {
            dialog.thisWindowClosing(event);
        }
    }
}
