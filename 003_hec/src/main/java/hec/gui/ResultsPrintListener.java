/*
 * Prints the contents of the ResultsDialog's text pane through a DocumentRenderer when an action
 * fires.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.html.HTMLDocument;

import rma.swing.print.DocumentRenderer;

// ----------------------------------------------------------------------------
// class ResultsPrintListener
// ----------------------------------------------------------------------------
class ResultsPrintListener implements ActionListener {

    final ResultsDialog resultsDialog;

    ResultsPrintListener(ResultsDialog resultsDialog) {
        this.resultsDialog = resultsDialog;
    }

    public void actionPerformed(final ActionEvent evt) {
        final DocumentRenderer r = new DocumentRenderer();
        // The cast requires the pane to hold an HTMLDocument; any other document type throws
        // ClassCastException. A new renderer is made for each print request.
        r.print((HTMLDocument) ResultsDialog.getTextPane(this.resultsDialog).getDocument());
    }

}
