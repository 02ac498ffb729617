/*
 * Window hooks for WizardDialog. The button state is set when the window first opens, and closing
 * the window through its close button is treated as a cancel by calling dialogCanceled.
 */
package hec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// ----------------------------------------------------------------------------
// class WizardDialogWindowListener
// ----------------------------------------------------------------------------
class WizardDialogWindowListener extends WindowAdapter {

    final WizardDialog wizardDialog;

    WizardDialogWindowListener(WizardDialog wizardDialog) {
        this.wizardDialog = wizardDialog;
    }

    public void windowOpened(WindowEvent evt) {
        this.wizardDialog.setButtonState();
    }

    public void windowClosing(WindowEvent evt) {
        this.wizardDialog.dialogCanceled();
    }

}

// ----------------------------------------------------------------------------
// end class WizardDialogWindowListener
// ----------------------------------------------------------------------------
