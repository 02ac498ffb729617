/*
 * Forwards a click on the new zone dialog's cancel button to the dialog's cancel handler, reached
 * through the builder's dialog field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener2 implements ActionListener {
    final NewZoneDialogBuilder owner;

    CancelButtonListener2(NewZoneDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.dialog.onCancelClicked(event);
    }
}
