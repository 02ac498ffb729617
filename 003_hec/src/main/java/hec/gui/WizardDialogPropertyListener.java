/*
 * Recomputes the WizardDialog's button state on every property change it hears, whatever the
 * property name or values.
 */
package hec.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// ----------------------------------------------------------------------------
// class WizardDialogPropertyListener
// ----------------------------------------------------------------------------
class WizardDialogPropertyListener implements PropertyChangeListener {

    final WizardDialog wizardDialog;

    WizardDialogPropertyListener(WizardDialog wizardDialog) {
        this.wizardDialog = wizardDialog;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        this.wizardDialog.setButtonState();
    }

}
