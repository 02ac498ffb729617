/*
 * Forwards a click on the new zone dialog's viewer button to the dialog's viewer handler, reached
 * through the builder's dialog field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerButtonListener implements ActionListener {
    final NewZoneDialogBuilder owner;

    ViewerButtonListener(NewZoneDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.dialog.onViewerClicked(event);
    }
}
