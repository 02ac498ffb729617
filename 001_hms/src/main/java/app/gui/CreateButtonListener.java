/*
 * Forwards a click on the new zone dialog's create button to the dialog's create handler, reached
 * through the builder's dialog field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateButtonListener implements ActionListener {
    final NewZoneDialogBuilder owner;

    CreateButtonListener(NewZoneDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.dialog.onCreateClicked(event);
    }
}
