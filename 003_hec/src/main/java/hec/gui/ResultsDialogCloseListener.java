/*
 * Button-panel listener that hides the ResultsDialog with setVisible(false) for any button
 * command. The dialog is hidden, not disposed, so it can be shown again.
 */
package hec.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

// ----------------------------------------------------------------------------
// class ResultsDialogCloseListener
// ----------------------------------------------------------------------------
class ResultsDialogCloseListener implements ButtonCmdPanelListener {

    final ResultsDialog resultsDialog;

    ResultsDialogCloseListener(ResultsDialog resultsDialog) {
        this.resultsDialog = resultsDialog;
    }

    public void buttonCmdActionPerformed(ActionEvent evt) {
        this.resultsDialog.setVisible(false);
    }

}
