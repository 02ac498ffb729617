/*
 * When a basin is active, copies the flag-six menu item's checked state into the selected basin's
 * context; with no active basin the click does nothing.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinFlagSixListener implements ActionListener {
    final MainFrame2 owner;
    
    BasinFlagSixListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.hasActiveBasin())
            owner.getSelectedBasinModel().basin().getContext().setFlagSix(owner.flagSixItem.isSelected());
    }
}
