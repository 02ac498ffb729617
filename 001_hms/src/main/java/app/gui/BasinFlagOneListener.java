/*
 * When a basin is active, copies the flag-one menu item's checked state into the selected basin's
 * context; with no active basin the click does nothing at all.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinFlagOneListener implements ActionListener {
    final MainFrame2 owner;
    
    BasinFlagOneListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.hasActiveBasin())
            owner.getSelectedBasinModel().basin().getContext()
                .setFlagOne(owner.flagOneItem.isSelected());
    }
}
