/*
 * Action handler that copies the selected text of the ResultsDialog's text pane to the clipboard.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ----------------------------------------------------------------------------
// class CopyActionListener
// ----------------------------------------------------------------------------
class CopyActionListener implements ActionListener {

    final ResultsDialog resultsDialog;

    CopyActionListener(ResultsDialog resultsDialog) {
        this.resultsDialog = resultsDialog;
    }

    public void actionPerformed(final ActionEvent evt) {
        // The pane is reached through ResultsDialog's static accessor, because this listener lives
        // outside that class.
        ResultsDialog.getTextPane(this.resultsDialog).copy();
    }

}
