/*
 * Passes window-closing events to NameDialog.dialogClosing, but only when the event comes from
 * that dialog itself.
 */
package hec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NameDialogWindowListener extends WindowAdapter {

    final NameDialog nameDialog;

    NameDialogWindowListener(NameDialog nameDialog) {
        this.nameDialog = nameDialog;
    }

    public void windowClosing(WindowEvent evt) {
        if (evt.getSource() == this.nameDialog) {
            this.nameDialog.dialogClosing(evt);
        }
    }

}
