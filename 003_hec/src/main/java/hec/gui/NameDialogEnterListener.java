/*
 * Calls the owning NameDialog's enterPressed for every action event it receives and ignores the
 * event's details.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameDialogEnterListener implements ActionListener {

    final NameDialog nameDialog;

    NameDialogEnterListener(NameDialog nameDialog) {
        this.nameDialog = nameDialog;
    }

    public void actionPerformed(ActionEvent evt) {
        this.nameDialog.enterPressed();
    }

}
