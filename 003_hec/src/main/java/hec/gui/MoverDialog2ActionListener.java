/*
 * Forwards every action event to MoverDialog2's static handleAction, together with the dialog this
 * listener was created for.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoverDialog2ActionListener implements ActionListener {

    final MoverDialog2 moverDialog;

    MoverDialog2ActionListener(MoverDialog2 moverDialog) {
        this.moverDialog = moverDialog;
    }

    public void actionPerformed(ActionEvent e) {
        MoverDialog2.handleAction(this.moverDialog, e);
    }

}
