/*
 * Forwards button-panel commands to MoverDialog2's static handleButtonCmd, together with the
 * dialog instance this listener was created for.
 */
package hec.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class MoverDialog2ButtonListener implements ButtonCmdPanelListener {

    final MoverDialog2 moverDialog;

    MoverDialog2ButtonListener(MoverDialog2 moverDialog) {
        this.moverDialog = moverDialog;
    }

    public void buttonCmdActionPerformed(ActionEvent e) {
        MoverDialog2.handleButtonCmd(this.moverDialog, e);
    }

}
