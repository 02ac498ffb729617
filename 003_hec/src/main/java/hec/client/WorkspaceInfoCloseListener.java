/*
 * Hides the workspace info dialog for any button-panel command, whatever the event's ID. The
 * dialog is hidden, not disposed.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class WorkspaceInfoCloseListener implements ButtonCmdPanelListener {

    final WorkspaceInfoDialog dialog;

    WorkspaceInfoCloseListener( WorkspaceInfoDialog dialog ) {
        this.dialog = dialog;
    }

    public void buttonCmdActionPerformed( ActionEvent e ) {
        dialog.setVisible( false );
    }

}
