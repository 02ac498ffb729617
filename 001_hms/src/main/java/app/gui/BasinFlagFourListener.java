/*
 * When a basin is active, copies the flag-four menu item's checked state into the selected basin's
 * context; with no active basin the click does nothing.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinFlagFourListener implements ActionListener {
    final MainFrame2 owner;
    
    BasinFlagFourListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.hasActiveBasin())
            owner.getSelectedBasinModel().basin().getContext().setFlagFour(owner.flagFourItem.isSelected());
    }
}
