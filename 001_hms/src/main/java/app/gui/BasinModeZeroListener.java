/*
 * Sets the selected basin context's mode to 0 when a basin is active; the click is ignored while
 * no basin is active.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinModeZeroListener implements ActionListener {
    final MainFrame2 owner;
    
    BasinModeZeroListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.hasActiveBasin())
            owner.getSelectedBasinModel().basin().getContext().setMode(0);
    }
}
