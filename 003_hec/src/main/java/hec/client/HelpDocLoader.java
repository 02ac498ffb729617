/*
 * Loads a help page into the dialog's editor pane as a Runnable. It then reschedules itself with
 * the url cleared, so the second run restores the supplied cursor and repaints the pane's parent.
 */
package hec.client;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

class HelpDocLoader implements Runnable {
    URL url;
    Cursor cursor;
    final JDocHelpDialog dialog;

    HelpDocLoader(JDocHelpDialog helpDialog, URL url, Cursor cursor) {
        this.dialog = helpDialog;
        this.url = url;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        if (this.url == null) {
            System.out.println("null url");
            JDocHelpDialog.getEditorPane(this.dialog).setCursor(this.cursor);
            JDocHelpDialog.getEditorPane(this.dialog).getParent().repaint();
        } else {
            // Kept so that a failed load can put the pane back on the page it showed before.
            Document previousDocument = JDocHelpDialog.getEditorPane(this.dialog).getDocument();

            try {
                this.dialog.pushJDoc(this.url.getPath(), this.url);
            } catch (Exception e) {
                JDocHelpDialog.getEditorPane(this.dialog).setDocument(previousDocument);
                this.dialog.getToolkit().beep();
                System.out.println("IOException loading" + this.url + " Error:" + e);
            } finally {
                // Runs again with no url to restore the cursor.
                this.url = null;
                SwingUtilities.invokeLater(this);
            }

        }
    }
}
