/*
 * Treats closing the URL dialog's window as a cancel. The dialog is hidden and its m_canceled flag
 * is set to true.
 */
package hec.webedit.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//---------------------------------------------------------------------------
/**
 * Listener to handle the dialog's window closing event.
 */
public class URLDialogClosingListener extends WindowAdapter {
    final URLOpenDialog dialog;
    public URLDialogClosingListener(URLOpenDialog dialog) {
        this.dialog = dialog;
    }
    public void windowClosing(WindowEvent evt) {
        // Window events from any source other than this dialog are ignored.
        if(evt.getSource() != dialog) return;
        dialog.setVisible(false);
        dialog.m_canceled = true;
    }
}
